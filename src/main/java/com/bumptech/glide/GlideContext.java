package com.bumptech.glide;

import android.content.Context;
import android.content.ContextWrapper;
import android.widget.ImageView;

import java.util.List;
import java.util.Map;

/**
 * A {@link ContextWrapper} around the application context that holds the components shared by
 * loads.
 */
public class GlideContext extends ContextWrapper {

  @SuppressWarnings("rawtypes")
  static final l_2<?, ?> DEFAULT_TRANSITION_OPTIONS =
      new a_2<>();

  private final m0.b_2 arrayPool;
  private final x0.f_2 imageViewTargetFactory;
  private final b_2.a_2 requestOptionsFactory;
  private final List<com.bumptech.glide.request.h_2<Object>> defaultRequestListeners;
  private final Map<Class<?>, l_2<?, ?>> transitionOptions;
  private final com.bumptech.glide.load.engine.k_2 engine;
  private final e_2 experiments;
  private final int logLevel;
  private final a1.f_2.b_2<h_2> b;
  private com.bumptech.glide.request.i_2 defaultRequestOptions;

  public GlideContext(
      Context context,
      m0.b_2 arrayPool,
      a1.f_2.b_2<h_2> supplier,
      x0.f_2 imageViewTargetFactory,
      b_2.a_2 requestOptionsFactory,
      Map<Class<?>, l_2<?, ?>> transitionOptions,
      List<com.bumptech.glide.request.h_2<Object>> defaultRequestListeners,
      com.bumptech.glide.load.engine.k_2 engine,
      e_2 experiments,
      int logLevel) {
    super(context.getApplicationContext());
    this.arrayPool = arrayPool;
    this.imageViewTargetFactory = imageViewTargetFactory;
    this.requestOptionsFactory = requestOptionsFactory;
    this.defaultRequestListeners = defaultRequestListeners;
    this.transitionOptions = transitionOptions;
    this.engine = engine;
    this.experiments = experiments;
    this.logLevel = logLevel;
    this.b = a1.f_2.a(supplier);
  }

  /** Builds a target for the given image view and transcode class. */
  @SuppressWarnings("unchecked")
  public <X> x0.i_2<ImageView, X> buildImageViewTarget(
      ImageView imageView, Class<X> transcodeClass) {
    return imageViewTargetFactory.a(imageView, transcodeClass);
  }

  /** Returns the {@link m0.b_2} passed in at construction. */
  public m0.b_2 getArrayPool() {
    return arrayPool;
  }

  /** Returns the listeners applied to every request started for this context. */
  public List<com.bumptech.glide.request.h_2<Object>> getDefaultRequestListeners() {
    return defaultRequestListeners;
  }

  /** Returns the default request options, built and locked on first use. */
  public synchronized com.bumptech.glide.request.i_2 getDefaultRequestOptions() {
    if (defaultRequestOptions == null) {
      defaultRequestOptions = requestOptionsFactory.build().Q();
    }
    return defaultRequestOptions;
  }

  /**
   * Returns the {@link l_2} registered for the given class, else the last one registered for an
   * assignable class, else {@link #DEFAULT_TRANSITION_OPTIONS}.
   *
   * @param transcodeClass The class to look up.
   * @param <T> The type of resource that will be transcoded to.
   */
  @SuppressWarnings("unchecked")
  public <T> l_2<?, T> getTransitionOptions(
      Class<T> transcodeClass) {
    l_2<?, ?> result = transitionOptions.get(transcodeClass);
    if (result == null) {
      for (Map.Entry<Class<?>, l_2<?, ?>> transitionEntry : transitionOptions.entrySet()) {
        if (transitionEntry.getKey().isAssignableFrom(transcodeClass)) {
          result = transitionEntry.getValue();
        }
      }
    }

    return (l_2<?, T>)
        (result != null ? result : DEFAULT_TRANSITION_OPTIONS);
  }

  /** Returns the engine for this context. */
  public com.bumptech.glide.load.engine.k_2 getEngine() {
    return engine;
  }

  /** Returns the current set of experiments. */
  public e_2 getExperiments() {
    return experiments;
  }

  /** Returns the log level. */
  public int getLogLevel() {
    return logLevel;
  }

  /** Returns the value of the stored supplier. */
  public h_2 i() {
    return b.get();
  }
}
