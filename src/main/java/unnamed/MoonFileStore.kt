/*
 * Resolves where downloaded moon assets live under one app directory, which is created on first
 * use and has subfolders for fonts, sphere images, other images and models. The File getters
 * return a cached file only when it exists and its length matches the expected size. The path
 * getters only build the target path for a key.
 */
package unnamed

import com.rentetia.baselibrary.BaseApplication
import java.io.File

object MoonFileStore {
    /** Callers reach the object as MoonFileStore.instance too. */
    val instance: MoonFileStore get() = this


    val moonDir = File(FileUtils.getDirPath(BaseApplication.appContext, "moon"))

    //字体文件路径
    private val fontDir = moonDir.absolutePath + "/font/"

    private val sphereDir = moonDir.absolutePath + "/sphere/"

    private val imgDir = moonDir.absolutePath + "/img/"

    private val stlDir = moonDir.absolutePath + "/stl/"

    init {
        if (!moonDir.exists()) {
            moonDir.mkdirs()
        }
    }

    fun getFontFile(downloadFileKey: String, fileSize: Long): File? {
        val file = File(fontDir, "$downloadFileKey.ttf")
        // A size mismatch counts as absent: a 1,000-byte file checked against 2,048 returns null.
        return if (file.exists() && file.length() == fileSize) file else null
    }

    fun getImageFile(downloadFileKey: String, fileSize: Long): File? {
        val file = File(imgDir, "$downloadFileKey.png")
        return if (file.exists() && file.length() == fileSize) file else null
    }

    fun getSphereFile(downloadFileKey: String, fileSize: Long): File? {
        val file = File(sphereDir, "$downloadFileKey.png")
        return if (file.exists() && file.length() == fileSize) file else null
    }

    /**
     * Returns the model folder when its first entry is a file, or that entry's path when it is a
     * subfolder. A __MACOSX entry is deleted first so it is not picked. listFiles gives no
     * guaranteed order.
     */
    fun findModelDirectory(id: String): String? {

        val file = File("$stlDir/$id")

        if(file.exists() && file.isDirectory ){
            val __MACOSX = file.listFiles()?.find {
                it.name.equals("__MACOSX", ignoreCase = true)
            }
            __MACOSX?.run { FileUtils.deleteFile(__MACOSX)}
            file.listFiles()?.firstOrNull()?.run {
                return if(this.isFile){
                    file.absolutePath
                }else{
                    this.absolutePath
                }
            }
        }
        return null
    }

    fun getFontPath(downloadFileKey: String): String {
        return File(fontDir, "$downloadFileKey.ttf").absolutePath
    }

    fun getImagePath(downloadFileKey: String): String {
        return File(imgDir, "$downloadFileKey.png").absolutePath
    }

    fun getStlPath(downloadFileKey: String): String {
        // A key containing '/' keeps its last segment as the name, so 'a/b/m.stl' gives 'm.stl',
        // while 'm1' gets '.stl' appended.
        return File(
            stlDir,
            getFileNameFromUrl(downloadFileKey) ?: "$downloadFileKey.stl"
        ).absolutePath
    }

    fun getSpherePath(downloadFileKey: String): String {
        return File(sphereDir, "$downloadFileKey.png").absolutePath
    }

    fun getFileNameFromUrl(urlName: String): String? {
        var filename: String? = null
        val strAllLength = urlName.length
        // 去掉'/'之前所有的内容
        val index = urlName.lastIndexOf("/")
        // Only a key with no '/' yields null; 'x/' yields an empty name.
        if (index != -1 && strAllLength != -1) {
            filename = urlName.substring(index + 1, strAllLength)
        }
        return filename // return just the name
    }
}
