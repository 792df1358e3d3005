/*
 * Saves, queries and deletes G-code records through the gCodeDao field and uploads them to a cloud
 * service with RxJava. Saving, group deletion and upload subscribe on the IO scheduler, deliver on
 * the main thread through a ResultCallback, and pass each subscription to addDisposable. The query
 * and delete methods that return Observables do nothing until subscribed, and they run on whatever
 * scheduler the caller chooses. The companion helpers are static, so they receive the repository
 * to reach its dao.
 */
package unnamed

import android.content.Context
import com.rentetia.iofile.model.bean.OssInfoBean
import com.rentetia.libdb.bean.GCodeDBEntity
import com.rentetia.libnet.ExtendedRetrofitClient
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.libutils.LogUtils
import com.rentetia.modulecloudslice.model.bean.GcodeSimpleBean
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.disposables.CompositeDisposable
import unnamed.ResultCallback2 as ResultCallback

/**
 * G代码数据仓库
 *
 */
class GCodeRepository(context: Context, compositeDisposable: CompositeDisposable) :
    BaseRepository2(compositeDisposable) {

    /**
     * Companion state is shared by every repository instance in the process, and
     * synchronized(this) locks the companion object. So two batches saved at the same time reserve
     * id ranges that do not overlap.
     */
    companion object {
        /**
         * 最近一次分配的G代码ID
         */
        private var lastGCodeId = 0L

        /**
         * 批量插入G代码信息到本地
         */
        private fun insertGCodes(
            gCodeList: java.util.ArrayList<GCodeDBEntity>,
            repository: GCodeRepository,
            emitter: ObservableEmitter<java.util.ArrayList<GCodeDBEntity>>
        ) {
            // Ids are consecutive within one batch: three items saved at time t get t, t+1 and
            // t+2, or start just after the last id issued when that is later than t.
            var now = synchronized(this) {
                // Example: the clock reads 1000 and lastGCodeId is 1005, so start is 1006; a batch
                // of three then leaves lastGCodeId at 1008. For an empty list, lastGCodeId becomes
                // start minus 1 and no ids are used.
                val start = maxOf(System.currentTimeMillis(), lastGCodeId + 1)
                lastGCodeId = start + gCodeList.size - 1
                start
            }
            // Ids are written outside the lock; this is safe because the range was already
            // reserved for this batch.
            gCodeList.forEachIndexed { index, g ->
                g.id = now++
            }

            // The whole list, now carrying its ids, is emitted once. A false result from insertAll
            // turns into an error instead.
            if (repository.gCodeDao.insertAll(gCodeList)) {
                emitter.onNext(gCodeList)
                emitter.onComplete()
            } else {
                emitter.onError(RetrofitThrowable(message = "insert db error"))
            }
        }

        /**
         * 查询用户下所有G代码
         *
         * @param emitter 数据发射器
         */
        private fun queryAllInternal(
            emitter: ObservableEmitter<List<GCodeDBEntity>>,
            repository: GCodeRepository
        ) {
            // A missing login token does not fail the query; the lookup then uses an empty user
            // id.
            val userId = LoginConstant.loginTokenInfo?.userId ?: ""
            emitter.onNext(repository.gCodeDao.findByUserId(userId))
            emitter.onComplete()
        }

        /**
         * 通过G码ID列表查询G码信息
         *
         * @param gCodeIds G码ID列表
         * @param emitter Observable的onNext,onComplete和onError
         */
        private fun emitGCodesByIds(
            gCodeIds: List<String>,
            repository: GCodeRepository,
            emitter: ObservableEmitter<java.util.ArrayList<GCodeDBEntity>>
        ) {
            // Ids with no stored record are skipped silently. For example, for ids a and b where
            // only a exists, the result is a list holding just a.
            val gCodes = java.util.ArrayList<GCodeDBEntity>()
            gCodeIds.forEach { id ->
                repository.gCodeDao.findById(id)?.let {
                    gCodes.add(it)
                }
            }

            // An error is raised only when none of the ids matched.
            if (gCodes.isNotEmpty()) {
                emitter.onNext(gCodes)
                emitter.onComplete()
            } else {
                emitter.onError(RetrofitThrowable(message = "The GCodes is not found"))
            }
        }

        /**
         * 构建上传请求的请求参数
         *
         * @param waitingUploadGCodes 准备上传的G代码数据
         * @return 返回请求参数
         */
        private fun buildUploadGCodeParams(
            waitingUploadGCodes: ArrayList<GCodeDBEntity>,
            ossInfo: OssInfoBean
        ): HashMap<String, Any> {
            val paramsMap = HashMap<String, Any>()

            val list = JsonArray()

            // Each record becomes one JSON object, in the same order as the input list.
            waitingUploadGCodes.forEach { gCode ->
                val isCxFile = GcodeFileTypes.hasCxExtension(gCode.path)
                list.add(JsonObject().apply {
                    addProperty("name", gCode.name)
                    addProperty("filekey", gCode.fileKey)
                    // Type 2 marks files with the cx extension, and 1 marks all other files.
                    addProperty("type", if (isCxFile) 2 else 1)
                    // modelInfo is added only for a model id that is neither empty nor "0".
                    if (gCode.modelId.isNotEmpty() && gCode.modelId != "0") {
                        val modelInfo = JsonObject()
                        modelInfo.addProperty("id", gCode.modelId)
                        add("modelInfo", modelInfo)
                    }
                })
            }
            paramsMap["list"] = list

            return paramsMap
        }
    }

    /**
     * G代码Dao
     */
    private val gCodeDao: GCodeRepository2 = AppDatabaseProvider.getDownloadRepository(context)

    /**
     * 批量保存G代码列表信息
     *
     * @param dbList G代码列表
     * @param callback 回调
     */
    fun saveGCodeList(
        dbList: java.util.ArrayList<GCodeDBEntity>,
        callback: ResultCallback<java.util.ArrayList<GCodeDBEntity>>
    ) {
        // The insert runs inside Observable.create on the IO scheduler, and the saved list is
        // delivered on the main thread.
        val disposable =
            Observable.create<java.util.ArrayList<GCodeDBEntity>> { emitter -> insertGCodes(dbList, this@GCodeRepository, emitter) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    callback.onSuccess(it)
                }) {
                    LogUtils.e("uploadGCodeList", it)
                    // Every failure reaches the callback with code 0 and an empty message; the
                    // throwable is the only detail.
                    callback.onError(0, "", it)
                }
        addDisposable(disposable)
    }

    /**
     * 查询用户下所有G代码
     *
     * @return 返回G代码列表
     */
    fun queryUserGCodes(): Observable<List<GCodeDBEntity>> {
        return Observable.create { emitter -> queryAllInternal(emitter, this@GCodeRepository) }
    }

    /**
     * 通过G码ID列表查询G码信息
     *
     * @param gCodeIds 多个G码ID,用逗号区分
     * @return 返回G代码信息列表
     */
    fun queryGCodesByIds(gCodeIds: String): Observable<java.util.ArrayList<GCodeDBEntity>> {
        // Split on commas. For example, "a,b" gives a and b. A string without a comma becomes a
        // single id. Empty pieces such as the one in "a," are kept and simply match nothing.
        val idList = if (gCodeIds.contains(",")) {
            gCodeIds.split(",")
        } else {
            arrayListOf(gCodeIds)
        }
        return Observable.create { emitter ->
            emitGCodesByIds(
                idList,
                this@GCodeRepository,
                emitter
            )
        }
    }

    /**
     * 往云端上传G代码
     *
     * @param gCodeList 云端需要的G代码参数
     * @param callback 回调
     */
    fun uploadGCodeList(
        gCodeList: ArrayList<GCodeDBEntity>,
        callback: ResultCallback<ArrayList<GcodeSimpleBean>>
    ) {
        // 获取oss信息
        val disposable = OssInfoRepository(compositeDisposable).fetchOssInfo().map {
            // 构建上传参数
            buildUploadGCodeParams(gCodeList, it)
        }.observeOn(Schedulers.io()).flatMap { params ->
            // 准备网络请求
            ExtendedRetrofitClient.create(CloudSliceApi::class.java)
                .uploadGcode(createTokenRequestBody(params))
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
            // By this point the OSS info has been fetched, mapped into request params and uploaded
            // on IO, and the response reaches here on the main thread. Only code 0 counts as
            // success.
            if (it.code == 0) {
                // Storage figures from the response update the login state before the caller is
                // told of success.
                it.result?.storageSpace?.let { storageSpace ->
                    LoginConstant.updateUserModelStorageValue(storageSpace.maxStorageSpace,
                        storageSpace.usedStorageSpace)
                }
                // The result may be null, so the callback can receive a null list.
                callback.onSuccess(it.result?.list)
            } else {
                callback.onError(it.code, it.msg, null)
            }

        }, {
            // A RetrofitThrowable passes its own code and message on. Any other error is reported
            // as code 0 with an empty message.
            if (it is RetrofitThrowable) {
                callback.onError(it.code.v, it.message, it)
            } else {
                callback.onError(0, "", it)
            }
        })
        addDisposable(disposable)
    }

    /**
     * 删除保存在本地的G代码数据
     *
     * @param gCodeDbBean 要删除的G代码
     */
    fun deleteGCode(gCodeDbBean: GCodeDBEntity): Observable<Boolean> {
        // The dao call runs on subscription. It emits true then completes, or emits an error that
        // includes the record's text.
        return Observable.create { emitter ->
            if (gCodeDao.insertOne(gCodeDbBean)) {
                emitter.onNext(true)
                emitter.onComplete()
            } else {
                emitter.onError(RetrofitThrowable(message = "Failed to remove the history of gCodeDbBean = ${gCodeDbBean}"))
            }
        }
    }

    /**
     * 分组删除G代码数据
     */
    fun deleteGCodeGroup(gCodeList: ArrayList<GCodeDBEntity>): Observable<Boolean> {
        // The list is copied now because the work below runs only on subscription, so later
        // changes to the caller's list do not affect it.
        val needDeleteGCodes = ArrayList<GCodeDBEntity>().apply {
            addAll(gCodeList)
        }
        return Observable.create { emitter ->
            if (gCodeDao.saveAllInTransaction(needDeleteGCodes)) {
                emitter.onNext(true)
                emitter.onComplete()
            } else {
                emitter.onError(RetrofitThrowable(message = "Failed to remove the history of GroupId = $gCodeList"))
            }
        }
    }

    /**
     * 分组删除数据库里面的G代码数据
     *
     * @param gCodeList 一组G代码
     * @param callback 回调
     */
    fun deleteGCodeList(
        gCodeList: ArrayList<GCodeDBEntity>,
        callback: ResultCallback<Boolean>
    ) {
        // Subscribes the group Observable on IO and reports on the main thread. Every failure
        // becomes code 0 with an empty message.
        val disposable = deleteGCodeGroup(gCodeList).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe({
                callback.onSuccess(it)
            }) {
                callback.onError(0, "", it)
            }
        addDisposable(disposable)
    }

    /**
     * Runs the dao call directly on the calling thread and returns its boolean, with no Rx
     * scheduling.
     */
    fun checkGCodeList(list: ArrayList<GCodeDBEntity>): Boolean {
        return gCodeDao.deleteAllInTransaction(list)
    }
}
