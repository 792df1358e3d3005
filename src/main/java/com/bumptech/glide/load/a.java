/*
 * Finds an image's orientation or type by asking each ImageHeaderParser in list order and
 * returning the first answer that is not unknown. Each public entry point wraps one source (a file
 * descriptor rewinder, an InputStream or a ByteBuffer) in a callback. The callback runs one parser
 * and then puts the source back at its start, so every parser reads from the beginning. d drives
 * the orientation callbacks of type g, and h drives the type callbacks of interface h.
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.ImageHeaderParser.ImageType;
import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;
import com.bumptech.glide.util.ByteBufferUtil;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

public final class a {

	public static int a(List<ImageHeaderParser> parsers, final ParcelFileDescriptorRewinder rewinder,
			final ArrayPool byteArrayPool) throws IOException {
		return d(parsers, new g() {
			@Override
			public int a(ImageHeaderParser parser) throws IOException {
				// Starts as null so the finally block skips release when opening the stream
				// throws.
				RecyclableBufferedInputStream is = null;
				try {
					is = new RecyclableBufferedInputStream(new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()),byteArrayPool);
					return parser.getOrientation(is, byteArrayPool);
				} finally {
					if (is != null) {
						is.release();
					}
					// Rewinds again after the parser, so the descriptor is back at its start for
					// the next parser and for the caller.
					rewinder.rewindAndGet();
				}
			}
		});
	}


	/**
	 * A null stream returns -1 at once. A stream without mark support is wrapped in a
	 * RecyclableBufferedInputStream so that reset works between parsers.
	 */
	public static int b(List<ImageHeaderParser> parsers, InputStream is,
			final ArrayPool byteArrayPool) throws IOException {
		if (is == null) {
			return -1;
		}
		if (!is.markSupported()) {
			is = new RecyclableBufferedInputStream(is, byteArrayPool);
		}
		// The read limit is 5242880 bytes, which is 5 × 1024 × 1024. Under the InputStream
		// contract, a parser that reads past this limit may leave the mark invalid for reset.
		is.mark(5242880);
		// This final copy is needed because is was reassigned above, and the anonymous class can
		// capture only a final or effectively final local.
		final InputStream markedIs = is;

		return d(parsers, new g() {
			@Override
			public int a(ImageHeaderParser parser) throws IOException {
				try {
					return parser.getOrientation(markedIs, byteArrayPool);
				} finally {
					// The reset runs even if the parser throws, so the next parser starts at the
					// mark.
					markedIs.reset();
				}
			}
		});
	}


	public static int c(List<ImageHeaderParser> parsers, final ByteBuffer buffer,
			final ArrayPool byteArrayPool) throws IOException {
		if (buffer == null) {
			return -1;
		}

		return d(parsers, new g() {
			@Override
			public int a(ImageHeaderParser parser) throws IOException {
				try {
					return parser.getOrientation(buffer, byteArrayPool);
				} finally {
					// Rewinds the buffer after each parser, whether the parser returned or threw.
					ByteBufferUtil.rewind(buffer);
				}
			}
		});
	}


	/**
	 * Returns the first result other than UNKNOWN_ORIENTATION and calls no later parser. An empty
	 * list gives UNKNOWN_ORIENTATION, and an IOException from a callback ends the loop. Example:
	 * if the first parser returns unknown and the second returns 6, the result is 6.
	 */
	public static int d(List<ImageHeaderParser> parsers, g callback)
			throws IOException {
		final int size = parsers.size();
		for (int i = 0; i < size; i++) {
			ImageHeaderParser parser = parsers.get(i);
			int orientation = callback.a(parser);
			if (orientation != ImageHeaderParser.UNKNOWN_ORIENTATION) {
				return orientation;
			}
		}
		return ImageHeaderParser.UNKNOWN_ORIENTATION;
	}


	public static ImageType e(List<ImageHeaderParser> parsers, final ParcelFileDescriptorRewinder rewinder,
			final ArrayPool byteArrayPool) throws IOException {
		return h(parsers, new h() {
			@Override
			public ImageType a(ImageHeaderParser parser) throws IOException {
				RecyclableBufferedInputStream is = null;
				try {
					is = new RecyclableBufferedInputStream(new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()), byteArrayPool);
					return parser.getType(is);
				} finally {
					if (is != null) {
						is.release();
					}
					rewinder.rewindAndGet();
				}
			}
		});
	}


	public static ImageType f(List<ImageHeaderParser> parsers, InputStream is,
			final ArrayPool byteArrayPool) throws IOException {
		if (is == null) {
			return ImageType.UNKNOWN;
		}
		if (!is.markSupported()) {
			is = new RecyclableBufferedInputStream(is, byteArrayPool);
		}
		is.mark(5242880);
		final InputStream markedIs = is;

		return h(parsers, new h() {
			@Override
			public ImageType a(ImageHeaderParser parser) throws IOException {
				try {
					return parser.getType(markedIs);
				} finally {
					markedIs.reset();
				}
			}
		});
	}


	public static ImageType g(List<ImageHeaderParser> parsers, final ByteBuffer buffer)
			throws IOException {
		if (buffer == null) {
			return ImageType.UNKNOWN;
		}

		return h(parsers, new h() {
			@Override
			public ImageType a(ImageHeaderParser parser) throws IOException {
				try {
					return parser.getType(buffer);
				} finally {
					ByteBufferUtil.rewind(buffer);
				}
			}
		});
	}


	/**
	 * Same first-match loop as d, but ImageType.UNKNOWN is the value that moves on to the next
	 * parser.
	 */
	public static ImageType h(List<ImageHeaderParser> parsers, h callback)
			throws IOException {
		final int size = parsers.size();
		for (int i = 0; i < size; i++) {
			ImageHeaderParser parser = parsers.get(i);
			ImageType type = callback.a(parser);
			if (type != ImageType.UNKNOWN) {
				return type;
			}
		}
		return ImageType.UNKNOWN;
	}

	public interface h {
		ImageType a(ImageHeaderParser parser) throws IOException;
	}

	public interface g {
		int a(ImageHeaderParser parser) throws IOException;
	}
}
