/*
 * Shows a dialog for editing a child item's name beside its thumbnail, with cancel, confirm and
 * replace buttons. The constructor inflates the views. bind then fills in the name and loads the
 * image. The image path is kept so that a tap opens a preview and getImagePath can return it.
 * Confirm and replace only invoke the callbacks the caller set, so closing the dialog and reading
 * the input are left to the caller.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatEditText
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.imagego.core.utils.RoundType
import com.rentetia.modulemodel.R
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2

class EditChildDialog(context: Context) : Dialog(context, com.rentetia.libdialog.R.style.libdialog_AppBaseDialog) {

    private var editText: AppCompatEditText? = null
    private var imageView: QMUIRadiusImageView2? = null
    private var imagePath: String? = null

    /**
     * Set through the setters below; while a callback is null its button does nothing.
     */
    private var confirm: (() -> Unit)? = null
    private var replace: (() -> Unit)? = null

    init {
        initView()
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        val window = window
        val layoutParams = window?.attributes
        // Leaves a 45 dp total margin across the screen width; the height wraps the content.
        layoutParams?.width = ScreenUtils2.getScreenWidth() - DensityUtils2.dp2px(45F)
        layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
    }

    fun getImagePath() = imagePath
    fun getInputText(): String {
        return editText?.text.toString()
    }

    fun bind(imagePath: String, name: String?) {
        this.editText?.let {
            it.setText(name)
            // Places the cursor after the last character of the loaded name.
            it.setSelection(it.text.toString().length)
            it.filters = arrayOf(CharSplitFilter.create())
        }
        loadImage(imagePath)
        
    }

    private fun initView() {
        val view = LayoutInflater.from(context).inflate(R.layout.m_model_dialog_edit_child_model, null)
        editText = view.findViewById(R.id.editTextView)
        view.findViewById<View>(R.id.cancelTv).clickWithTrigger {
            dismiss()
        }
        view.findViewById<View>(R.id.confirmTv).clickWithTrigger {
            confirm?.invoke()
        }
        view.findViewById<View>(R.id.childEditReplaceTv).clickWithTrigger {
            replace?.invoke()
        }
        imageView = view.findViewById<QMUIRadiusImageView2>(R.id.childEditImageIv).apply {
            clickWithTrigger {
                // Needs a path from bind or loadImage first, because the tap forces imagePath to
                // be non-null.
                previewImage(imagePath!!)
            }
        }
        setContentView(view)
    }

    private fun previewImage(imagePath: String) {
        // The preview opens a one-item list at index 0.
        PicturePreviewLauncher.openPreview(0, java.util.ArrayList<String>().apply { add(imagePath) }, context)
    }

    /**
     * Can also be called on its own, for example after a replacement, and it updates the path used
     * by getImagePath and the preview.
     */
    fun loadImage(imagePath: String) {
        this.imagePath = imagePath
        imageView?.let {
            it.setBackgroundResource(com.rentetia.baselibrary.R.drawable.bg_model_thumbnail)
            it.setTag(com.rentetia.imagego.core.R.id.load_image_size, "w_300,h_300")
            ImageLoader.showRound(
                imagePath,
                it,
                DensityUtils2.dp2px(5F), RoundType.ALL, com.rentetia.baselibrary.R.drawable.bg_radius5_gray
            )
        }
    }

    fun setConfirmListener(l: (() -> Unit)?) {
        confirm = l
    }

    fun setReplaceListener(l: (() -> Unit)?) {
        replace = l
    }
}
