package unnamed

import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.baselibrary.model.bean.Evaluation
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.libnet.ExtendedRetrofitClient as RC
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.modulecomment.model.bean.CommentBean
import io.reactivex.disposables.CompositeDisposable
import unnamed.ResultCallback2 as ResultCallback

class CommentRepository(compositeDisposable: CompositeDisposable = CompositeDisposable())
    : BaseRepository2(compositeDisposable) {

    /**
     * Callers may pass null for both id and callback; a null id is still sent as the "id" key.
     */
    fun reactComment(id: String?, action: Int, callback: ResultCallback<Any>?) {
        val params = hashMapOf<String, Any?>().apply {
            this["id"] = id
            this["action"] = action
        }
        RC.applySchedulers(
            RC.createService(CommentApi::class.java)
                .operateComment(createTokenRequestBody(params))
        ).K({
            if (it.code == 0) {
                callback?.onSuccess(it.result)
            } else {
                // code 1057 is reported without a message
                callback?.onError(it.code, if (it.code == 1057) "" else it.msg, null)
            }
        }, {
            // Network and HTTP failures keep their own code and message. Any other throwable
            // reports code 0 with an empty message.
            if (it is RetrofitThrowable) {
                callback?.onError(it.code.v, it.message, it)
            } else {
                callback?.onError(0, "", it)
            }
        }).apply {
            // Registering the subscription lets the repository's composite dispose it, so the
            // callback is not invoked after teardown.
            addDisposable(this)
        }
    }

    fun sendComment(
        targetId: String,
        parentId: String?,
        beReplyId: String?,
        type: Int,
        content: String,
        pictures: List<String>,
        atUserIds: List<Long>,
        callback: ResultCallback<CommentBean>
    ) {
        val params = hashMapOf<String, Any?>().apply {
            this["targetId"] = targetId
            this["type"] = type
            this["version"] = 1
            // Trimming happens only after the emptiness check, so whitespace-only content is still
            // sent, as an empty string.
            if (content.isNotEmpty()) {
                this["content"] = content.trim()
            }
            // Absent parentId or replyId leaves the key out rather than sending null.
            parentId?.also {
                this["parentId"] = it
            }
            beReplyId?.also {
                this["replyId"] = it
            }
            // Empty picture and mention lists are left out entirely, not sent as empty arrays.
            if (pictures.isNotEmpty()) {
                this["pictures"] = gson.toJsonTree(pictures).asJsonArray
            }
            if (atUserIds.isNotEmpty()) {
                this["atUserIds"] = gson.toJsonTree(atUserIds).asJsonArray
            }
        }
        val itemObj = hashMapOf<String, Any?>()
            .apply {
                // The server expects the fields nested under "item" as a JSON object, for example
                // {"item":{"targetId":..,"type":..,"version":1}}.
                this["item"] = gson.toJsonTree(params).asJsonObject
            }
        RC.applySchedulers(
            RC.createService(CommentApi::class.java)
                .postComment(createTokenRequestBody(itemObj))
        ).K({
            if (it.code == 0) {
                callback.onSuccess(it.result)
            } else {
                callback.onError(it.code, it.msg, null)
            }
        }, {
            if (it is RetrofitThrowable) {
                callback.onError(it.code.v, it.message, it)
            } else {
                callback.onError(0, "", it)
            }
        }).apply {
            addDisposable(this)
        }
    }

    /**
     * This blocks on Retrofit's execute(), so it must not run on the Android main thread.
     */
    fun sendCommentSync(
        targetId: String,
        content: String,
        pictures: List<String>,
        atUserIds: List<Long>,
        deviceId: String,
        deviceName: String,
        printId: String,
        evaluation: List<Evaluation>
    ): SimpleResponseBean<CommentBean>? {
        val params = hashMapOf<String, Any?>().apply {
            this["targetId"] = targetId
            // The type is fixed at 1 here, unlike sendComment where the caller chooses it.
            this["type"] = 1
            if (content.isNotEmpty()) {
                this["content"] = content.trim()
            }
            if (pictures.isNotEmpty()) {
                this["pictures"] = gson.toJsonTree(pictures).asJsonArray
            }
            if (atUserIds.isNotEmpty()) {
                this["atUserIds"] = gson.toJsonTree(atUserIds).asJsonArray
            }
            // The evaluation list is always sent, even when it is empty.
            this["evaluation"] = evaluation
            this["printerInfo"] = hashMapOf<String, Any>().apply {
                this["id"] = deviceId
                this["name"] = deviceName
            }
        }
        val itemObj = hashMapOf<String, Any?>()
            .apply {
                this["item"] = gson.toJsonTree(params).asJsonObject
                // printId goes beside "item", not inside it.
                this["printId"] = printId
            }
        val call = RC.createService(CommentApi::class.java)
            .postCommentRx(createTokenRequestBody(itemObj))
        return runCatching {
            call.execute().a()
        }.getOrElse {
            val error = RetrofitThrowable.transferThrowable(it)
            SimpleResponseBean<CommentBean>().apply {
                this.code = error?.code?.v ?: 0
                this.msg = error?.message ?: ""
                this.result = null
            }
        }
    }


    suspend fun reactCommentSuspend(id: String, action: Boolean): SimpleResponseBean<Boolean> {
        return runCatching {
            val params = hashMapOf<String, Any?>().apply {
                this["id"] = id
                this["action"] = action
            }
            RC.createService(CommentApi::class.java)
                .commentTop(createTokenRequestBody(params))
        }.let {
            if (it.isSuccess) {
                val body = it.getOrNull()
                // A null body or a nonzero code counts as failure. A null body gives code -1.
                if (body != null && body.code == 0) {
                    SimpleResponseBean<Boolean>().apply {
                        this.code = 0
                        this.msg = ""
                        // Success reports true whatever the server put in its result.
                        this.result = true
                    }
                } else {
                    SimpleResponseBean<Boolean>().apply {
                        this.code = body?.code ?: -1
                        this.msg = it.getOrNull()?.msg ?: ""
                        this.result = false
                    }
                }
            } else {
                // A thrown error yields result false, with code 0 unless it maps to a
                // RetrofitThrowable.
                val error = it.exceptionOrNull()?.let { e -> RetrofitThrowable.transferThrowable(e) }
                SimpleResponseBean<Boolean>().apply {
                    this.code = error?.code?.v ?: 0
                    this.msg = error?.message ?: ""
                    this.result = false
                }
            }
        }
    }

    fun likeComment(id: String, action: Boolean, callback: ResultCallback<Boolean>?) {
        val params = hashMapOf<String, Any?>().apply {
            this["id"] = id
            this["action"] = action
        }
        RC.applySchedulers(
            RC.createService(CommentApi::class.java)
                .commentTopCall(createTokenRequestBody(params))
        ).K({
            if (it.code == 0) {
                // Only the response code matters; the body's result is ignored.
                callback?.onSuccess(true)
            } else {
                callback?.onError(it.code, it.msg, null)
            }
        }, {
            if (it is RetrofitThrowable) {
                callback?.onError(it.code.v, it.message, it)
            } else {
                callback?.onError(0, "", it)
            }
        }).apply {
            addDisposable(this)
        }
    }
    
    suspend fun fetchComment(id: String): SimpleResponseBean<CommentBean> {
        return runCatching {
            val params = hashMapOf<String, Any?>().apply {
                this["id"] = id
            }
            RC.createService(CommentApi::class.java)
                .getCommentInfo(createTokenRequestBody(params))
        }.getOrElse {
            val error = RetrofitThrowable.transferThrowable(it)
            SimpleResponseBean<CommentBean>().apply {
                this.code = error?.code?.v ?: 0
                this.msg = error?.message ?: ""
                this.result = null
            }
        }
    }

    fun fetchCommentList(
        id: String?,
        page: Int,
        pageSize: Int = 10,
        type: Int,
        parentId: String?,
        sortBy: String? = null,
        id3mf: String? = null,
        printId: String? = null,
        filterKey: String? = null,
        filterValue: String? = null,
        callback: ResultCallback<CommonListBean<CommentBean>>?
    ) {
        val params = hashMapOf<String, Any?>().apply {
            this["targetId"] = id
            this["type"] = type
            this["page"] = page
            this["pageSize"] = pageSize
            this["version"] = 1
            // parentId is always sent, even when null, unlike the optional keys below.
            this["parentId"] = parentId
            id3mf?.also {
                this["id3mf"] = it
            }
            printId?.also {
                this["printId"] = it
            }
            sortBy?.also {
                this["sortBy"] = sortBy
            }
            filterKey?.also {
                this["filterKey"] = it
                this["filterValue"] = filterValue
            }
        }
        RC.applySchedulers(
            RC.createService(CommentApi::class.java)
                .listComments(createTokenRequestBody(params))
        ).K({
            if (it.code == 0) {
                callback?.onSuccess(it.result)
            } else {
                callback?.onError(it.code, it.msg, null)
            }
        }, {
            if (it is RetrofitThrowable) {
                callback?.onError(it.code.v, it.message, it)
            } else {
                callback?.onError(0, "", it)
            }
        }).apply {
            addDisposable(this)
        }
    }
}
