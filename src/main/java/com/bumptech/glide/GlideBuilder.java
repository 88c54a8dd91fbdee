/*
 * Gathers optional image-loading components and settings, then in build fills each null one it
 * covers with a default and assembles them into a com.bumptech.glide.b_2. The defaults must be
 * created in order. The memory size calculator comes before the bitmap pool, array pool and memory
 * cache, which take their sizes from it. The executors, memory cache and disk cache factory come
 * before the engine that receives them. Anything set before build is kept as given.
 */
package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.manager.q_2;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Collects the components used to create the {@link com.bumptech.glide.b_2} instance; missing ones
 * get defaults in {@link #build}.
 */
public final class GlideBuilder {
  private final Map<Class<?>, l_2<?, ?>> transitionOptions = new j.a_2<>();
  private final e_2.a_2 experimentsBuilder = new e_2.a_2();
  private m0.d_2 bitmapPool;
  private m0.b_2 arrayPool;
  private com.bumptech.glide.load.engine.k_2 engine;
  private n0.h_2 memoryCache;
  private n0.a_2.a_3 diskCacheFactory;
  private n0.i_2 memorySizeCalculator;
  private com.bumptech.glide.manager.d_2 connectivityMonitorFactory;
  private int logLevel = android.util.Log.INFO;
  private q_2.b_2 requestManagerFactory;
  private o0.a_2 sourceExecutor;
  private o0.a_2 diskExecutor;
  private o0.a_2 animationExecutor;
  // Flag handed to the engine unchanged.
  private boolean p;
  /**
   * Default options factory: each call returns a new com.bumptech.glide.request.i_2 built with no
   * arguments.
   */
  private com.bumptech.glide.b_2.a_2 requestOptionsFactory =
      new com.bumptech.glide.b_2.a_2() {
        @Override
        public com.bumptech.glide.request.i_2 build() {
          return new com.bumptech.glide.request.i_2();
        }
      };
  private List<com.bumptech.glide.request.h_2<Object>> defaultRequestListeners;

  /**
   * build gives this no default and passes it straight to q_2, so it may reach q_2 as null.
   */
  void setRequestManagerFactory(q_2.b_2 factory) {
    this.requestManagerFactory = factory;
  }

  com.bumptech.glide.b_2 build(
      Context context,
      List<v0.b_2> manifestModules,
      v0.a_2 annotationGeneratedModule) {
    if (sourceExecutor == null) {
      sourceExecutor = o0.a_2.h();
    }

    if (diskExecutor == null) {
      diskExecutor = o0.a_2.f();
    }
    if (animationExecutor == null) {
      animationExecutor = o0.a_2.d();
    }
    if (memorySizeCalculator == null) {
      memorySizeCalculator = new n0.i_2.a_2(context).a();
    }

    if (connectivityMonitorFactory == null) {
      connectivityMonitorFactory = new com.bumptech.glide.manager.f_2();
    }

    // Only a positive size from b() produces a sized m0.k_2. For example, b() = 0 selects m0.e_2
    // instead.
    if (bitmapPool == null) {
      int size = memorySizeCalculator.b();
      if (size > 0) {
        bitmapPool = new m0.k_2(size);
      } else {
        bitmapPool = new m0.e_2();
      }
    }

    if (arrayPool == null) {
      arrayPool = new m0.i_2(memorySizeCalculator.a());
    }

    if (memoryCache == null) {
      memoryCache = new n0.g_2(memorySizeCalculator.d());
    }

    if (diskCacheFactory == null) {
      diskCacheFactory = new n0.f_2(context);
    }

    if (engine == null) {
      // The fifth executor comes from o0.a_2.i() on each build and is not stored on the builder.
      engine =
          new com.bumptech.glide.load.engine.k_2(
              memoryCache,
              diskCacheFactory,
              diskExecutor,
              sourceExecutor,
              o0.a_2.i(),
              animationExecutor,
              p);
    }

    // The listeners are written back to the field as an unmodifiable list, or as an empty list
    // when null. The same list object then goes to b_2.
    List<com.bumptech.glide.request.h_2<Object>> defaultRequestListeners = this.defaultRequestListeners;
    if (defaultRequestListeners == null) {
      this.defaultRequestListeners = Collections.emptyList();
    } else {
      this.defaultRequestListeners = Collections.unmodifiableList(defaultRequestListeners);
    }

    // The experiments object is built once and shared by the retriever and by the resulting b_2.
    e_2 experiments = experimentsBuilder.b();
    q_2 requestManagerRetriever =
        new q_2(requestManagerFactory, experiments);

    return new com.bumptech.glide.b_2(
        context,
        engine,
        memoryCache,
        bitmapPool,
        arrayPool,
        requestManagerRetriever,
        connectivityMonitorFactory,
        logLevel,
        requestOptionsFactory,
        transitionOptions,
        this.defaultRequestListeners,
        manifestModules,
        annotationGeneratedModule,
        experiments);
  }

  public static final class c_3 {}

  static final class b_2 {}

  public static final class d_2 {
    private d_2() {}
  }
}
