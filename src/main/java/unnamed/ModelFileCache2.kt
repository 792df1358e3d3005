/*
 * Maps a download key and an extension to a File under the app's "Model/Slice" directory, creating
 * that directory once when the object initializes.
 */
package unnamed

import com.rentetia.baselibrary.BaseApplication
import com.rentetia.libutils.EglGCodeTypeIndex
import java.io.File

object ModelFileCache2 {
  private val modelSliceDir = File(FileUtils.getDirPath(BaseApplication.appContext, "Model/Slice"))

  init {
    if (!modelSliceDir.exists()) modelSliceDir.mkdirs()
  }


  /**
   * For key "abc" and extension "x", textured models resolve to abc/abc.x and plain ones to abc.x;
   * a null or blank extension drops the dot and suffix.
   */
  fun resolveModelFile(downloadFileKey:String,extension:String?= EglGCodeTypeIndex.TYPE_GCODE.value,hasTexture:Boolean = false):File{
       if (hasTexture){
             return if (extension.isNullOrBlank()){
                       File(modelSliceDir, downloadFileKey + File.separator + downloadFileKey)
            } else{
                 File(modelSliceDir, downloadFileKey + File.separator + "${downloadFileKey}.${extension}")
             }
       }else{
             return if (extension.isNullOrBlank()){
                 File(modelSliceDir, downloadFileKey)
             } else{
                 File(modelSliceDir, "${downloadFileKey}.${extension}")
             }
       }
  }

}
