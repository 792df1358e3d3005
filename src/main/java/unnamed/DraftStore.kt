/*
 * Reads, parses and deletes a model's draft, kept as a JSON file named draft inside a directory
 * resolved from the context and a caller-given path. loadDraft reads the whole file as UTF-8 text
 * and decodes it with Gson into a GroupModelDBEntity. removeDraft and deleteDraft both delete that
 * same file, printing and logging any failure instead of throwing. clearLongCircleDraft works on a
 * per-user preference entry, not on the draft file.
 */
package unnamed

import android.content.Context
import com.rentetia.libdb.bean.GroupModelDBEntity
import com.rentetia.libutils.LogUtils
import com.rentetia.libutils.SharePreferenceUtils
import com.google.gson.Gson
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.nio.charset.Charset

/**
 * Util for store model's draft data.
 */


class DraftStore {
    private val draftIds = ArrayList<String>()




    /**
     * Returns null when the file is absent, empty or could not be read. If text was read but Gson
     * throws, the default-constructed entity below is returned instead of null.
     */
    fun loadDraft(context: Context, mDraftPath : String) : GroupModelDBEntity? {
        var result: String
        val draftPath = FileUtils.getDir(context.applicationContext, mDraftPath)
        val file = File(draftPath, "draft")
        val stringBuffer = StringBuffer()
        var stream: BufferedInputStream? = null
        var input: FileInputStream? = null
        try {
            if (FileUtils.isFileExists(file)) {
                input = FileInputStream(file)
                stream = BufferedInputStream(input)
                val format = Charset.forName("utf-8")
                stringBuffer.append(String(stream.readBytes(), format))
                stream.close()
                input.close()
            }
        } catch (e : Exception){
            e.printStackTrace()
        } finally {
            // Runs on every path, so the streams are closed even when reading throws; both stay
            // null when the file did not exist.
            try {
                stream?.close()
                input?.close()
            } catch (ex: IOException) {
                ex.printStackTrace()
            }
        }
        result = stringBuffer.toString()
        // Kept as the fallback when parsing throws, so malformed text yields an empty entity
        // rather than null.
        var detailModel: GroupModelDBEntity? = GroupModelDBEntity()
        if (result.length > 0) {
            try {
                val gson = Gson()
                detailModel = gson.fromJson(result, GroupModelDBEntity::class.java)
            } catch (e : Exception){
                e.printStackTrace()
            }
        } else {
            return null
        }
        return detailModel
    }

    /**
     * Exceptions from resolving the directory or deleting the file are printed and logged, never
     * rethrown.
     */
    fun removeDraft(context: Context, mDraftPath : String) {
        try {
            val draftPath = FileUtils.getDir(context.applicationContext, mDraftPath)
            val file = File(draftPath, "draft")
            FileUtils.deleteFile(file)
        }catch (e : Exception){
            e.printStackTrace()
            LogUtils.d("removeDraft",e)
        }
    }
    fun clearLongCircleDraft(userId: String,context: Context) {
        // The preference key is a fixed prefix followed by userId, so each user's entry is cleared
        // on its own.
        val load = SharePreferenceUtils(context, "LongCircleSendPostActivity$userId", "")
        load.remove()
    }

    /**
     * Does the same as removeDraft: same draft file, same handling of errors and same log tag.
     */
    fun deleteDraft(context: Context, mDraftPath : String) {
        try {
            val draftPath = FileUtils.getDir(context.applicationContext, mDraftPath)
            val file = File(draftPath, "draft")
            FileUtils.deleteFile(file)
        }catch (e : Exception){
            e.printStackTrace()
            LogUtils.d("removeDraft",e)
        }
    }
}
