/*
 * Persists a list of GCode entities as a UTF-8 JSON file named draft under a per-user directory,
 * and reads it back, reporting results through DraftCallback on the main thread. Saving stamps
 * each entity with the current user id, serialises the list with Gson and rewrites the file on an
 * IO thread. Loading reads the file, parses it and delivers the list only when its first entry
 * belongs to the current user. Both chains hand their subscriptions to the optional
 * GCodeRepository so it can dispose them, while removeDraft deletes the same file synchronously.
 */
package unnamed

import com.rentetia.libdb.bean.GCodeDBEntity
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.libutils.LogUtils
import com.rentetia.libutils.Utils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.nio.charset.Charset
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class DraftRepository(
    private val dbRepository: GCodeRepository?,
    private val callBack: DraftCallback) {

    /**
     * Resolved once at construction from the user id at that moment, so a later login change does
     * not alter the directory this instance uses.
     */
    private var gcodeDir: String = "${LoginConstant.loginTokenInfo?.userId}${File.separator}GCODE"

    fun removeDraft(){
        try {
            // Runs on the calling thread; any failure is logged and swallowed, and a missing file
            // is simply left alone.
            val dirFile = FileUtils.getDir(Utils.getApp().applicationContext, gcodeDir)
            val folder = File(dirFile, "draft")
            if (folder.exists()) {
                folder.delete()
            }
        }catch (e: Exception){
            e.printStackTrace()
            LogUtils.d("removeDraft", e)
        }
    }

    fun saveGCodeDraft(model : ArrayList<GCodeDBEntity>){
        Observable.just(model)
            .map {
                // Stamps each entity before serialising, so the saved JSON carries the owner id
                // that loadDraftInternal later compares; with no logged-in user the id becomes
                // empty.
                model.forEach {
                    it.userId = LoginConstant.loginTokenInfo?.userId ?: ""
                }
                val list = it
                Gson().toJson(list)
            }
            .map { jsonStr ->
                var suc = false
                val dirFile = FileUtils.getDir(Utils.getApp().applicationContext, gcodeDir)
                val f = File(dirFile, "draft")
                var os: FileOutputStream? = null
                var bis: OutputStream? = null
                try {
                    // Removes any earlier draft so the file holds only this list.
                    if (f.exists()) {
                        f.delete()
                    }
                    FileUtils.createFile(f)
                    os = FileOutputStream(f)
                    bis = os.buffered()
                    val result = jsonStr.toByteArray(Charset.forName("utf-8"))
                    bis.write(result)
                    bis.close()
                    os.close()
                    suc = true
                } catch (e: Exception) {
                    // Write failures here still reach onNext as false; errors thrown outside this
                    // try, such as from getDir, go to the error consumer, which also reports
                    // false.
                    suc = false
                } finally {
                    //异常或者成功都要关流
                    try {
                        bis?.close()
                        os?.close()
                    } catch (e: IOException){
                        e.printStackTrace()
                    }
                }
                suc
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                callBack.onSaveResult(it)
            }, Consumer {
                callBack.onSaveResult(false)
            })?.let {
                // The subscription is kept for disposal only when a repository was supplied.
                dbRepository?.addDisposable(it)
            }
    }

    fun loadDraft(){
        loadDraftInternal()
    }

    fun loadDraftInternal(){
        // Called synchronously on the caller's thread before the read starts, while onLoadFinish
        // arrives later on the main thread.
        callBack.onLoadStart()
        Observable.just("draft")
            .map {

                val dirFile = FileUtils.getDir(Utils.getApp().applicationContext, gcodeDir)
                val f = File(dirFile, it)
                var str=""
                val scanner = StringBuffer()
                var taInputFile: FileInputStream?=null
                var bis: BufferedInputStream?=null
                try {
                    // A missing file leaves the buffer empty, which the next step turns into an
                    // empty list.
                    if (FileUtils.isFileExists(f)) {
                        taInputFile = FileInputStream(f)
                        bis = BufferedInputStream(taInputFile)
                        val result = Charset.forName("utf-8")
                        str = String(bis.readBytes(), result)
                        scanner.append(str)
                        bis.close()
                        taInputFile.close()
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }finally {
                    try {
                        bis?.close()
                        taInputFile?.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }

                scanner.toString()
            }
            .map { jsonStr ->
                val entityList = ArrayList<GCodeDBEntity>()

                // Empty content and unparsable JSON both fall back to an empty list, so the
                // subscriber never sees a parse error.
                if (jsonStr.isNotEmpty()) {
                    try {
                        return@map Gson().fromJson<ArrayList<GCodeDBEntity>>(jsonStr, GCodeListTypeToken().type)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                entityList
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                // onLoadFinish always comes before onGCodeLoaded. A non-empty list is delivered
                // only when its first entry's userId equals the current one; e.g. a draft saved by
                // user A and loaded by user B produces no onGCodeLoaded call. An empty list is
                // always delivered.
                callBack.onLoadFinish()
                if (it.isNotEmpty()) {
                    if (it[0].userId == LoginConstant.loginTokenInfo?.userId) {
                        callBack.onGCodeLoaded(it, true)
                    }
                } else {
                    callBack.onGCodeLoaded(it, true)
                }
            }, Consumer {
                // Errors such as one from getDir only end the load, and onGCodeLoaded is not
                // called.
                callBack.onLoadFinish()
            })?.let {
                dbRepository?.addDisposable(it)
            }
    }

    /**
     * The subclass captures the generic ArrayList<GCodeDBEntity> type so Gson can build typed
     * elements despite type erasure.
     */
    class GCodeListTypeToken : TypeToken<ArrayList<GCodeDBEntity>>()

    interface DraftCallback {

        /**
         * 保存草稿结果
         * @param isSuc 是否成功
         */
        fun onSaveResult(isSuc: Boolean)


        /**
         * gcode列表从草稿/本地Json 加载完成
         * @param gCodeList GCode列表
         * @param isLocal 是否本地草稿
         */
        fun onGCodeLoaded(gCodeList : ArrayList<GCodeDBEntity>, isLocal : Boolean)

        /**
         * 数据导入之前的回调
         */
        fun onLoadStart()

        /**
         * 数据导入之后的回调
         */
        fun onLoadFinish()
    }
}
