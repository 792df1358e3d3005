package unnamed

import android.content.Context
import android.net.Uri
import com.rentetia.iofile.model.bean.PictureInfoBean
import com.rentetia.modulemodel.model.bean.ImagePrintModeBean

/**
 * The photo to 3D print page (ImagePrintActivity) and its presenter (AddImagePresenter): one picture,
 * uploaded and sent with the relief parameters as a generation job, whose id is kept as a draft.
 */
interface AddImageContract {

    interface View {
        var presenter: Presenter

        fun getBasePresenter(): BaseView2

        fun getViewContext(): Context?

        /** A message to show: a string or a string resource id. */
        fun showToast(msg: Any?)

        fun showLoadingDialog()

        fun dismissLoadingDialog()

        /** The picture was set or cleared: show it, or the add button. */
        fun handleImageSelected()

        /** The job was created; null when the answer carried no id. */
        fun onImageSubmitted(jobId: Int?)

        /** The state of the job asked for from the submit button. */
        fun onTaskStateChecked(i: Int)

        /** The state of the draft's job, asked for when the page opens. */
        fun showPrintDialog(i: Int)

        fun showFailure(msg: Any)

        fun showError(message: Any)
    }

    interface Presenter : BaseView2 {
        fun isSubmitting(): Boolean

        fun setSubmitting(isSubmitting: Boolean)

        fun setFileName(fileName: String)

        fun getTaskName(): String

        fun setJobId(jobId: Int)

        fun getJobId(): Int

        fun addCapturedPicture(uri: Uri, path: String)

        fun addPicture(info: PictureInfoBean)

        fun getPicture(): PictureInfoBean?

        /** Uploads the picture, then asks for the job with these parameters. */
        fun submitImage(base: String?, up: String?, model: String?, smooth: String?, isSmooth: Boolean, isBack: Boolean)

        /** Asks for the job's state; [type] 1 answers to onTaskStateChecked, any other to showPrintDialog. */
        fun queryTaskState(jobId: Int, type: Int?)

        fun getPrintMode(): ImagePrintModeBean?

        fun savePrintMode(bean: ImagePrintModeBean)

        /** Drops the saved draft. */
        fun retry()
    }
}
