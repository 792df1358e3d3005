package unnamed

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import com.rentetia.baselibrary.BaseCameraPermissionActivity
import com.rentetia.modulemodel.model.bean.ChildModelInfoBean
import com.rentetia.modulemodel.model.bean.GroupModelInfoBean
import com.rentetia.modulemodel.module.childmodel.GroupFileStorageActivity

/**
 * The model files of a group on its detail page: one row a file in [container], which opens the group's file list
 * (GroupFileStorageActivity: download, add to cart; its result, request code 601, reloads the page), and printing one
 * (after the storage permission, request code 605) by handing its download url to a printing app.
 */
class ChildModelHelper(
    private val parentModelId: String,
    private val activity: BaseCameraPermissionActivity,
    private val container: LinearLayout,
    private val fromPageCode: Int
) {
    private var pendingChild: ChildModelInfoBean? = null
    private val rows = ArrayList<AppCompatTextView>()

    fun bindData(info: GroupModelInfoBean) {
        rows.forEach { container.removeView(it) }
        rows.clear()
        info.childs.forEach { child ->
            val row = AppCompatTextView(activity)
            row.text = child.name
            row.setOnClickListener { openFiles(info) }
            container.addView(row)
            rows.add(row)
        }
    }

    fun openFiles(info: GroupModelInfoBean) {
        val group = info.groupItem ?: return
        GroupFileStorageActivity.start(activity, group.getGroupModelSimpleBean(), fromPageCode, parentModelId,
            GroupFileStorageActivity.TAB.MODEL.v, 601, "")
    }

    fun printChild(child: ChildModelInfoBean) {
        pendingChild = child
        activity.toReadLocalStorage(605)
    }

    fun showChildPicker(info: GroupModelInfoBean) {
        val names = info.childs.map { it.name }.toTypedArray()
        AlertDialog.Builder(activity)
            .setItems(names) { _, which -> printChild(info.childs[which]) }
            .show()
    }

    fun onPrintPermissionGranted() {
        val child = pendingChild ?: return
        pendingChild = null
        if (child.downloadUrl.isNotEmpty()) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(child.downloadUrl))
                .putExtra("parentModelId", parentModelId)
                .putExtra("fromPageCode", fromPageCode)
            activity.startActivity(Intent.createChooser(intent, child.name))
        }
    }

    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean = false

    fun release() {
        pendingChild = null
        rows.clear()
    }
}
