package unnamed

import android.content.Context
import com.rentetia.jni.CXLog
import com.rentetia.jni.FileUtils

/** Points the native log at its folder in the app's private files (loading the native log library). */
object NativeLoader {
    fun load(context: Context, dirName: String) {
        runCatching { CXLog.setDirectory(FileUtils.getPrivateFilePath(context, dirName)) }
    }
}
