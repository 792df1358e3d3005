/*
 * Reacts to clicks on posts. Only the gcode view and print callbacks do anything; the ad, post and
 * group callbacks are empty. Both route on printRecordCount: with at most one record they act on
 * that gcode directly, otherwise they open the gcode list for the blog. Routed pages come back as
 * a Result whose fragment is shown as a bottom sheet on the given FragmentManager. Printing a
 * single gcode needs a login and an asynchronous purchase check in the lifecycle's coroutine
 * scope. That check then opens either the print page or the purchase confirmation.
 */
package unnamed

import com.didi.drouter.api.DRouter
import com.didi.drouter.router.Result

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.cloudslice.R
import com.rentetia.cloudslice.model.bean.PrintFileOutInfoBean
import com.rentetia.cloudslice.model.bean.PrintFileTaskBean
import com.rentetia.m.group.model.CircleAdPostInfoBean
import com.rentetia.model.bean.GroupModelSimpleBean
import com.rentetia.model.bean.SimpleModelInfo
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.coroutines.launch

open class PrintActionHandler(
    val context: Context,
    private val lifecycle: Lifecycle,
    private val fragmentManager: FragmentManager,
) : PostItemListener {

    override fun onAdClick(position: Int, ad: CircleAdPostInfoBean) {}

    override fun onPostClick(
        position: Int,
        postInfoBean: MultiItemEntity,
        groupModel: GroupModelSimpleBean<SimpleUserInfo>?,
    ) {
    }

    override fun onGroupClick(groupModel: GroupModelSimpleBean<SimpleUserInfo>) {}

    override fun onGcodeViewClick(fileOutInfo: PrintFileOutInfoBean<SimpleUserInfo>?, blogId: String) {
        // A null fileOutInfo makes the click do nothing.
        fileOutInfo?.let {
            if (it.printRecordCount <= 1) {
                DRouter.build("/slice/record/gcodeView")
                    .putExtra("gcodeId", it.gcodeId)
                    .putExtra("gcodeName", it.gcodeName)
                    .putExtra("eventSource", "6")
                    .start(context) { showGcodeSheet(it) }
            } else {
                DRouter.build("/slice/record/gcodeList")
                    .putExtra("blogId", blogId)
                    .putExtra("eventSource", "6")
                    .start(context) { showPrintListSheet(it) }
            }
        }
    }

    override fun onPrintClick(fileOutInfo: PrintFileOutInfoBean<SimpleUserInfo>?, blogId: String) {
        fileOutInfo?.let {
            if (it.printRecordCount <= 1) {
                // Without a successful login check, neither the purchase check nor the tracking
                // event runs.
                if (LoginManager.checkLogin(context, 3)) {
                    lifecycle.coroutineScope.launch {
                        // If the service cannot be resolved, result stays null and the flow ends
                        // in the toast branch.
                        val modelService = DRouter.build(PrintFileService::class.java).getService() as PrintFileService?
                        val result = modelService?.checkModelBuy(it.gcodeId)
                        // Only code 0 with a non-null payload counts as success; every other case,
                        // including a null result, shows a toast.
                        if (result?.code == 0 && result.result != null) {
                            // This runs after the suspending service call, so the host may have
                            // saved its state in the meantime. In that case nothing is opened.
                            if (fragmentManager.isStateSaved()) {
                                return@launch
                            }
                            if (result.result!!.isBuy) {
                                // The printer list holds the post's printer when one is set and is
                                // empty otherwise; the gcode list always holds exactly this gcode.
                                val designedTask = PrintFileTaskBean(
                                    ArrayList(listOfNotNull(it.printer)),
                                    arrayListOf(it.gcodeId),
                                    blogId,
                                    it.gcodeName
                                )
                                RouteNavigator.openPrintPage(
                                    context, Bundle().apply {
                                        putSerializable("designatedTask", designedTask)
                                    }, isDesignated = true, gcodeId = it.gcodeId, deviceName = it.printer?.name
                                )
                            } else {
                                RouteNavigator.navigate(context, DRouter.build("/model/purchase/confirmOrder")
                                    .putExtras(Bundle().apply {
                                        putSerializable("group", SimpleModelInfo<SimpleUserInfo>(
                                            id = result.result!!.modelGroupId
                                        ))
                                    })!!, -1)
                            }
                        } else {
                            // Uses the server message when it is non-empty. It falls back to the
                            // string resource when the message is empty or there is no result.
                            val msg = result?.msg?.ifEmpty { context.resources.getString(R.string.e_cs_text_buy_model_before_print) } ?: context.resources.getString(R.string.e_cs_text_buy_model_before_print)
                            ToastUtils.show(msg)
                        }
                    }
                    // launch returns at once, so this event is recorded right after the check
                    // starts, whatever the check's outcome.
                    SensorsTracker.trackEvent("model_slice_file_click",
                        "6",
                        "3",
                        null,
                        "0")
                }
            } else {
                DRouter.build("/slice/record/gcodeList")
                    .putExtra("blogId", blogId)
                    .putExtra("eventSource", "6")
                    .start(context) { showToPrintSheet(it) }
            }
        }
    }

    /**
     * A fragment that is not a BottomSheetDialogFragment, or a missing one, is simply not shown.
     */
    private fun showToPrintSheet(it: Result) {
        val sheet = it.fragment
        (sheet as? BottomSheetDialogFragment)?.show(fragmentManager, "toPrint")
    }

    private fun showGcodeSheet(it: Result) {
        val sheet = it.fragment
        (sheet as? BottomSheetDialogFragment)?.show(fragmentManager, "gcode")
    }

    /**
     * This uses the same "toPrint" tag as showToPrintSheet.
     */
    private fun showPrintListSheet(it: Result) {
        val sheet = it.fragment
        (sheet as? BottomSheetDialogFragment)?.show(fragmentManager, "toPrint")
    }
}
