/*
 * Checks whether the user may get a model's file before a download and hands the caller a
 * SimpleModelInfo that describes it. The observer registers itself on the given Lifecycle when
 * constructed, and on destroy it dismisses its loading dialog and clears the repository's
 * disposables. checkModelPermission shows the dialog and asks for the model's file info. If that
 * returns no item or fails, it falls back to checkOrderAndProceed, which looks up an order for the
 * model and group and, on success, reports the model as purchased and ordered. Only when that
 * lookup also fails does shoToast receive the first request's message.
 */
package unnamed

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.libdb.bean.DownModelInfoBean
import com.rentetia.model.bean.SimpleModelInfo
import com.rentetia.modulemodel.model.bean.ModelFileTinyInfo
import com.rentetia.modulemodel.model.bean.ModelOrderChildBean
import io.reactivex.disposables.CompositeDisposable

class DownloadModelObserver(
    var context: Context,
    lifecycle: Lifecycle
) : DefaultLifecycleObserver {


    init {
        lifecycle.addObserver(this)
    }

    //    蒙层
    private var loadingDialog: LoadingDialog? = null

    //    通用错误提示
    var shoToast: ((Any?) -> Unit)? = null

    /**
     * The repository gets its own CompositeDisposable, and onDestroy calls clearDisposables on it.
     */
    private val repository = GroupModelRepository(CompositeDisposable())

    private fun dismissLoadingDialog() {
        loadingDialog?.dismiss()
    }

    private fun showLoadingDialog() {
        // The dialog is created on first use and reused afterwards. It can be cancelled with back
        // but not by touching outside it.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(context).apply {
                setCancelable(true)
                setCanceledOnTouchOutside(false)
            }
        }
        loadingDialog?.show()
    }


    /**
     *校验花费
     * */
    fun checkModelPermission(
        info: DownModelInfoBean,
        checkSuc: ((SimpleModelInfo<SimpleUserInfo>) -> Unit)?
    ) {
        showLoadingDialog()
        repository.fetchModelFileInfo(info.modelId, object : ResultCallback2<ModelFileTinyInfo> {
            override fun onSuccess(t: ModelFileTinyInfo?) {
                dismissLoadingDialog()
                val item = t?.item
                // A null response or a missing item is treated as a failure, so the order lookup
                // runs next with an empty error message.
                if (item != null) {
                    checkSuc?.invoke(
                        SimpleModelInfo<SimpleUserInfo>(
                            id = info.modelId,
                            name = info.name,
                            thumbnail = info.coverUrl,
                            groupId = info.groupId,
                            groupName = info.groupName,
                            isPurchased = item.isPurchased,
                            isOrder = item.isOrder,
                            orderId = item.orderId,
                            fileKey = item.fileKey,
                            fileFormat = info.fileFormat,
                            fileSize = info.fileSize,
                            isVip = item.isVip,
                        )

                    )
                    // This return is needed; without it, a successful check would also fall
                    // through into the failure path.
                    return
                }
                onFailure(0, "", null)
            }

            override fun onFailure(errorCode: Int, errorMsg: String?, errorObject: Throwable?) {
                fun showErrorAndDismiss(msg: String?) {
                    dismissLoadingDialog()
                    shoToast?.invoke(msg)
                }
                // The dialog stays up through the order lookup. It is dismissed either when that
                // lookup succeeds or here, together with the toast, when it fails.
                checkOrderAndProceed(info, checkSuc, { showErrorAndDismiss(errorMsg) })
            }
        })
    }


    /**
     * Does not show the loading dialog itself but dismisses it on success. On failure only
     * checkFail runs, so when this is called directly, checkFail has to deal with any dialog that
     * is showing.
     */
    fun checkOrderAndProceed(
        info: DownModelInfoBean,
        checkSuc: ((SimpleModelInfo<SimpleUserInfo>) -> Unit)?,
        checkFail: (() -> Unit)?,
    ) {
        repository.getModelOrderChild(
            info.modelId,
            info.groupId,
            object : ResultCallback2<ModelOrderChildBean> {
                override fun onSuccess(t: ModelOrderChildBean?) {
                    // Dismissed before the null check, so a null body still closes the dialog
                    // before it reaches checkFail.
                    dismissLoadingDialog()
                    if (t == null) {
                        onFailure(0, "", null)
                        return
                    }
                    // isVip is not set here, unlike in checkModelPermission.
                    checkSuc?.invoke(
                        SimpleModelInfo<SimpleUserInfo>(
                            id = info.modelId,
                            name = info.name,
                            thumbnail = info.coverUrl,
                            groupId = info.groupId,
                            groupName = info.groupName,
                            isPurchased = true,
                            isOrder = true,
                            orderId = t.orderId,
                            fileKey = t.fileKey,
                            fileFormat = info.fileFormat,
                            fileSize = info.fileSize,
                        )

                    )
                }

                override fun onFailure(
                    errorCode: Int,
                    errorMsg: String?,
                    errorObject: Throwable?
                ) {
                    checkFail?.invoke()
                }
            })
    }

    override fun onDestroy(owner: LifecycleOwner) {
        dismissLoadingDialog()
        repository.clearDisposables()
    }

}
