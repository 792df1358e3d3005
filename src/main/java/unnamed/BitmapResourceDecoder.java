/*
 * Wraps a Bitmap that is already decoded as a Resource: handles accepts every source, and decode
 * returns a BitmapResource around the same instance.
 */
package unnamed;

import android.graphics.Bitmap;

/** Converts {@link Bitmap}s into {@link BitmapResource}. */
public final class BitmapResourceDecoder implements ResourceDecoder<Bitmap, Bitmap> {


	public final static class BitmapResource implements Resource<Bitmap> {
		public final Bitmap bitmap;

		public BitmapResource(Bitmap bitmap) {
			this.bitmap = bitmap;
		}

		@Override
		public Class<Bitmap> getResourceClass() {
			return Bitmap.class;
		}

		@Override
		public Bitmap get() {
			return bitmap;
		}

		@Override
		public int getSize() {
			// Computed through ImageUtil on every call, not cached.
			return ImageUtil.getBitmapByteSize(bitmap);
		}

		@Override
		public void recycle() {
			// Do nothing.
		}
	}

	@Override
	public boolean handles(Bitmap source, KeyedOptions options) {
		return true;
	}


	@Override
	public Resource<Bitmap> decode(
			Bitmap source, int width, int height, KeyedOptions options) {
		// The width, height and options are ignored; the bitmap is not scaled.
		return new BitmapResource(source);
	}
}
