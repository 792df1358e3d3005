/*
 * Turns a Drawable into a Drawable resource by wrapping it unchanged. It accepts every drawable
 * and ignores the requested width, height and options.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public class DrawableResourceTransformer implements ResourceDecoder<Drawable, Drawable> {

    @Override
    public boolean handles(Drawable drawable, KeyedOptions options) {
        return true;
    }

    @Override
    public Resource<Drawable> transform(Drawable drawable, int i, int j, KeyedOptions options) {
        return DrawableResourceWrapper.wrap(drawable);
    }
}
