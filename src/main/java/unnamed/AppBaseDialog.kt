/*
 * Shows a title and a description in a dialog built from an inflated binding. The dialog is
 * cancelable by back press and by touching outside, and its close button dismisses it.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.WindowManager
import com.rentetia.libdialog.R

class AppBaseDialog constructor(context: Context) : Dialog(context, R.style.libdialog_AppBaseDialog) {

    private val binding by lazy {
        inflateBinding(context)
    }

    companion object {

        private fun inflateBinding(context: Context): AppBaseDialogBinding {
            return AppBaseDialogBinding.inflate(LayoutInflater.from(context))
        }

    }

    /**
     * setupViews runs first, so the lazy binding is inflated and set as the content view before
     * the window attributes are adjusted.
     */
    init {
        setupViews()
        applyWindowSize()
    }

    private fun applyWindowSize() {
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        window?.attributes?.apply {
            // The width is the screen width minus DensityUtils.dp(100f), which leaves a fixed
            // margin, and the height follows the content.
            width = ScreenUtils.screenWidth() - DensityUtils.dp(100f)
            height = WindowManager.LayoutParams.WRAP_CONTENT
        }
    }

    private fun setupViews() {
        binding.closeButton.clickWithTrigger {
            dismiss()
        }
        setContentView(binding.root)
    }

    fun setContent(name: String, desc: String) {
        binding.titleText.text = name
        binding.descText.text = desc
    }
}
