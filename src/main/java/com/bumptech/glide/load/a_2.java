/*
 * Asks a list of ImageHeaderParser objects, in list order, for either an int result or an
 * ImageType, reading from a ParcelFileDescriptorRewinder, an InputStream or a ByteBuffer, and
 * returns the first answer that is not -1 or ImageType.UNKNOWN. The public methods a, b and c
 * (int) and e, f and g (ImageType) each wrap their source in an anonymous g_2 or h_2 callback. The
 * private loops d and h hand every parser to that callback until one gives a real answer. Each
 * callback does its per-parser cleanup in a finally block, so the cleanup runs whether the parser
 * returns or throws.
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.ImageHeaderParser.ImageType;
import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;
import com.bumptech.glide.load.resource.bitmap.e0_2;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import m0.b_2;

/**
 * Runs each given parser in turn until one of them returns a known result.
 */
public final class a_2 {
  /**
   * Builds a fresh e0_2 over a new FileInputStream for each parser instead of sharing one stream.
   * After every parser, even one that throws, the wrapper is closed off with f() and rewinder.a()
   * is called again.
   */
  public static int a(List<ImageHeaderParser> parsers,
      final ParcelFileDescriptorRewinder rewinder, final b_2 byteArrayPool)
      throws IOException {
    return d(parsers, new g_2() {
      @Override
      public int a(ImageHeaderParser parser) throws IOException {
        e0_2 is = null;
        try {
          is = new e0_2(new FileInputStream(rewinder.a().getFileDescriptor()), byteArrayPool);
          return parser.b(is, byteArrayPool);
        } finally {
          if (is != null) {
            is.f();
          }
          rewinder.a();
        }
      }
    });
  }

  public static int b(final List<ImageHeaderParser> parsers,
      InputStream is, final b_2 byteArrayPool) throws IOException {
    // A null stream gives -1 without asking any parser, the same answer as when every parser
    // returns -1.
    if (is == null) {
      return -1;
    }
    if (!is.markSupported()) {
      is = new e0_2(is, byteArrayPool);
    }
    // Mark the stream so we can rewind after each parser.
    final InputStream finalIs = is;
    // The mark's read limit is 5 * 1024 * 1024 = 5,242,880 bytes, and every reset below returns to
    // this point. Under the InputStream contract, that return is only assured while a parser has
    // read no more than this many bytes.
    is.mark(5 * 1024 * 1024);
    return d(parsers, new g_2() {
      @Override
      public int a(ImageHeaderParser parser) throws IOException {
        try {
          return parser.b(finalIs, byteArrayPool);
        } finally {
          // Runs in finally so that the next parser, and the caller once the loop ends, read the
          // stream from the marked position.
          finalIs.reset();
        }
      }
    });
  }

  public static int c(List<ImageHeaderParser> parsers,
      final ByteBuffer buffer, final b_2 byteArrayPool)
      throws IOException {
    // A null buffer gives -1 without consulting any parser.
    if (buffer == null) {
      return -1;
    }

    return d(parsers, new g_2() {
      @Override
      public int a(ImageHeaderParser parser) throws IOException {
        try {
          return parser.d(buffer, byteArrayPool);
        } finally {
          // Applied to the shared buffer after each parser's call, including one that throws.
          a1.a_2.d(buffer);
        }
      }
    });
  }

  /**
   * Walks the list by index and stops at the first result other than -1. For example, results [-1,
   * 90, 0] return 90, and the third parser is never called. An empty list, or all parsers
   * returning -1, gives -1, and an exception from any parser ends the loop at once.
   */
  private static int d(List<ImageHeaderParser> parsers, g_2 parser)
      throws IOException {
    //noinspection ForLoopReplaceableByForEach
    for (int i = 0, size = parsers.size(); i < size; i++) {
      ImageHeaderParser imageHeaderParser = parsers.get(i);
      int result = parser.a(imageHeaderParser);
      if (result != -1) {
        return result;
      }
    }
    return -1;
  }

  /**
   * Callback that binds one input source, so that d can try each parser against it.
   */
  private interface g_2 {
    int a(ImageHeaderParser parser) throws IOException;
  }

  /**
   * Same flow as a, but each parser's c is asked for an ImageType and no pool is passed to it.
   */
  public static ImageType e(List<ImageHeaderParser> parsers,
      final ParcelFileDescriptorRewinder rewinder, final b_2 byteArrayPool)
      throws IOException {
    return h(parsers, new h_2() {
      @Override
      public ImageType a(ImageHeaderParser parser) throws IOException {
        e0_2 is = null;
        try {
          is = new e0_2(new FileInputStream(rewinder.a().getFileDescriptor()), byteArrayPool);
          return parser.c(is);
        } finally {
          if (is != null) {
            is.f();
          }
          rewinder.a();
        }
      }
    });
  }

  public static ImageType f(final List<ImageHeaderParser> parsers,
      InputStream is, final b_2 byteArrayPool) throws IOException {
    // A null stream gives UNKNOWN with no parser consulted.
    if (is == null) {
      return ImageType.UNKNOWN;
    }
    if (!is.markSupported()) {
      is = new e0_2(is, byteArrayPool);
    }
    // Mark the stream so we can rewind after each parser.
    final InputStream finalIs = is;
    is.mark(5 * 1024 * 1024);
    return h(parsers, new h_2() {
      @Override
      public ImageType a(ImageHeaderParser parser) throws IOException {
        try {
          return parser.c(finalIs);
        } finally {
          finalIs.reset();
        }
      }
    });
  }

  /**
   * Unlike c, no array pool is used here, because parser.a takes only the buffer.
   */
  public static ImageType g(List<ImageHeaderParser> parsers,
      final ByteBuffer buffer)
      throws IOException {
    if (buffer == null) {
      return ImageType.UNKNOWN;
    }

    return h(parsers, new h_2() {
      @Override
      public ImageType a(ImageHeaderParser parser) throws IOException {
        try {
          return parser.a(buffer);
        } finally {
          a1.a_2.d(buffer);
        }
      }
    });
  }

  /**
   * Mirrors d, with UNKNOWN as the "no answer" value. The first other type wins, and an empty list
   * gives UNKNOWN.
   */
  private static ImageType h(List<ImageHeaderParser> parsers,
      h_2 parser) throws IOException {
    //noinspection ForLoopReplaceableByForEach
    for (int i = 0, size = parsers.size(); i < size; i++) {
      ImageHeaderParser imageHeaderParser = parsers.get(i);
      ImageType result = parser.a(imageHeaderParser);
      if (result != ImageType.UNKNOWN) {
        return result;
      }
    }
    return ImageType.UNKNOWN;
  }

  private interface h_2 {
    ImageType a(ImageHeaderParser parser) throws IOException;
  }
}
