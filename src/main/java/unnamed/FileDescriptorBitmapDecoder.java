/*
 * Decodes bitmaps from a ParcelFileDescriptor by passing every call to a Glide Downsampler, after
 * first refusing large descriptors on some manufacturers' devices.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.ParcelFileDescriptor;

import java.io.IOException;

public final class FileDescriptorBitmapDecoder implements ResourceDecoder<ParcelFileDescriptor, Bitmap> {
    public final com.bumptech.glide.load.resource.bitmap.Downsampler decoder;

    public FileDescriptorBitmapDecoder(com.bumptech.glide.load.resource.bitmap.Downsampler downsampler) {
        this.decoder = downsampler;
    }

    @Override
    public Resource<Bitmap> decode(ParcelFileDescriptor source, int width, int height, KeyedOptions options) throws IOException {
        return this.decoder.decode(source, width, height, options);
    }

    @Override
    public boolean handles(ParcelFileDescriptor source, KeyedOptions options) {
        // The size check runs first and short-circuits, so the Downsampler is never asked about a
        // descriptor that is too large.
        return isSizeSupported(source) && this.decoder.handles(source);
    }

    // On HUAWEI and HONOR devices only descriptors up to 512 MiB are accepted.
    public final boolean isSizeSupported(ParcelFileDescriptor source) {
        String str = Build.MANUFACTURER;
        // The manufacturer match ignores case, and on any other manufacturer the size is not
        // checked. Example: a 600 MiB file on a HONOR device gives false, and a 100 MiB file gives
        // true.
        return (!"HUAWEI".equalsIgnoreCase(str) && !"HONOR".equalsIgnoreCase(str)) || source.getStatSize() <= 536870912L;
    }
}
