package unnamed

import android.app.Activity
import android.content.Intent
import com.rentetia.modulemodel.module.renderstl.ModelRenderActivity

/**
 * Opens the page that follows a photo to 3D print job: the model render page, which polls the job
 * and shows the model it makes.
 */
object ModelPrintNavigator {

    fun openPrintResult(context: Activity, jobId: Int, taskName: String, toolId: String, requestCode: Int) {
        val intent = Intent(context, ModelRenderActivity::class.java)
            .putExtra("taskId", jobId)
            .putExtra("fileName", taskName)
            .putExtra("toolId", toolId)
        context.startActivityForResult(intent, requestCode)
    }
}
