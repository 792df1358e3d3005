/*
 * Returns Boolean true only when external storage is mounted with read and write access.
 */
package unnamed;

import android.os.Environment;

import java.util.concurrent.Callable;

public final class SdCardMountedCheck implements Callable {

    @Override
    public final Object call() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

}
