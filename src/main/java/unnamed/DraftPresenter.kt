/*
 * Loads a group-model draft, either from the local draft store or from the database repository,
 * and saves drafts back for the logged-in user. Reads and writes run on the io scheduler, and
 * results come back on the main thread. Each load calls rootView.dismiss() before it starts and
 * rootView.onBack() when it finishes, whether it succeeds or fails. Loaded drafts go to
 * callBack.onSaved with a flag that marks local or database origin. A save reports true or false
 * through rootView.notifyResult. Every stream's subscription is handed to dbRepository when that
 * repository is present.
 */
package unnamed

import com.rentetia.libdb.bean.GroupModelDBEntity
import com.rentetia.libuser.common.LoginConstant
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class DraftPresenter(
    val newDraftId: Long,
    val draftId: Long,
    val rootView: ShareViewContract,
    val dbRepository: ModelGroupRepository?,
    val callBack: SaveCallback
) {
    val groupModelStore: GroupDraftViewModel =
        GroupDraftViewModel()

    interface SaveCallback {
        fun onSaved(modelData: GroupModelDBEntity, isLocal: Boolean)
    }

    /**
     * A positive newDraftId wins, and draftId is then never consulted; if both ids are zero or
     * negative, nothing is loaded.
     */
    fun load() {
        if (newDraftId > 0) {
            loadLocalDraft()
        } else {
            loadDraftFromDb()
        }
    }
    private fun loadDraftFromDb() {
        // The early return comes before dismiss(), so an invalid id or a missing repository
        // produces no dismiss/onBack pair.
        if (draftId <= 0 || dbRepository == null) {
            return
        }
        rootView.dismiss()
        val pg = dbRepository.getGroupModel(draftId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { this.onDraftLoadedFromDb(it) },
                { this.onLoadFailed(it) }
            )
        dbRepository.addDisposable(pg)
    }


    private fun loadLocalDraft() {
        rootView.dismiss()
        // The "draft" seed is ignored by queryLocalDraft, which queries by newDraftId on the io
        // thread.
        val pg = Observable
            .just("draft")
            .map { this.queryLocalDraft(it) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { this.onDraftLoadedForLocal(it) },
                { this.onLocalLoadError(it) }
            )
        dbRepository?.addDisposable(pg)
    }
    private fun queryLocalDraft(it: String): GroupModelDBEntity? {
        // A null context throws here inside map, so the failure reaches onLocalLoadError; in
        // RxJava 2 a null loadDraft result also fails the stream.
        val context = rootView.getContext()!!
        return groupModelStore.loadDraft(context, newDraftId)
    }

    // A draft that belongs to another user is ignored; drafts without an owner are accepted.
    private fun onDraftLoadedForLocal(entity: GroupModelDBEntity?) {
        // onBack runs before the ownership check, so it happens even when the callback is skipped.
        rootView.onBack()
        if (entity != null && !entity.userId.isNullOrEmpty()) {
            // With no logged-in user, a draft that has an owner never matches and is dropped.
            if (entity.userId == LoginConstant.loginTokenInfo?.userId) {
                entity?.let { callBack.onSaved(it, true) }
            }
        } else {
            entity?.let { callBack.onSaved(it, true) }
        }
    }
    private fun onLocalLoadError(e: Throwable) {
        rootView.onBack()
    }

    /**
     * Calls the store directly, without switching threads; u, if non-null, runs from saveGroup's
     * completion block.
     */
    fun saveModel(groupModelDBEntity: GroupModelDBEntity,u:(()->Unit)?) {
        val context = rootView.getContext()!!
        groupModelStore.saveGroup(context,groupModelDBEntity){
            u?.let { it() }
        }
    }


    /**
     * Success maps to notifyResult(true), and any error thrown while stamping or writing maps to
     * notifyResult(false).
     */
    fun saveDraft(model: GroupModelDBEntity) {
        val pg = Observable.just(model)
            .map{ saveDraftWithUser(it) }
            .map { toTrue(it) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { this.showLoading(it) },
                { this.hideLoadingOnError(it) }
            )
        dbRepository?.addDisposable(pg)
    }

    private fun saveDraftWithUser(entity: GroupModelDBEntity) {
        // With no login the draft is stored with an empty owner, which the local load path accepts
        // as ownerless.
        entity.userId = LoginConstant.loginTokenInfo?.userId ?: ""
        // Any non-zero id, negative ones included, updates an existing draft, while zero inserts a
        // new one; load instead tests newDraftId > 0, so a newDraftId of -1 loads from the
        // database but saves by update.
        if (newDraftId != 0L) {
            groupModelStore.updateDraft(rootView.getContext()!!, entity)
        } else {
            groupModelStore.saveDraft(rootView.getContext()!!, entity)
        }
    }
    private fun toTrue(unit: Unit): Boolean = true
    private fun showLoading(b: Boolean) {
        rootView.notifyResult(b)
    }
    private fun hideLoadingOnError(e: Throwable) {
        rootView.notifyResult(false)
    }


    private fun onDraftLoadedFromDb(entity: GroupModelDBEntity?) {
        rootView.onBack()
        // A null entity throws here, and rootView.onBack() has already run.
        callBack.onSaved(entity!!, false)
    }
    private fun onLoadFailed(e: Throwable) {
        rootView.onBack()
    }

}
