/*
 * Resolves named subdirectories of the app's internal files directory, creating them on demand.
 */
package com.rentetia.jni;

import android.content.Context;

import java.io.File;

public class FileUtils {
    public static File getPrivateDirFile(Context context, String retFBO) {
        File ret = null;
        String target = context.getFilesDir() + File.separator + retFBO;
        File target_dir = new File(target);
        // Creates missing parent directories too. If a plain file already has this name, exists()
        // is true and that file is returned.
        if (target_dir.exists() || target_dir.mkdirs()) {
            ret = target_dir;
        }
        // Null means the directory did not exist and could not be created.
        return ret;
    }

    public static String getPrivateFilePath(Context context, String fileDir) {
        // For example, "NativeXlog" gives filesDir/NativeXlog; a null directory yields a null
        // path.
        File f = getPrivateDirFile(context, fileDir);
        String f_path = f != null ? f.getAbsolutePath() : null;
        return f_path;
    }
}
