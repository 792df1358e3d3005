/*
 * Shows a dialog anchored to the bottom of the screen at full screen width; the constructor
 * installs the lazily inflated binding as content, wires the close icon to dismiss, then sizes the
 * window.
 */
package unnamed

import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import com.rentetia.libdialog.R

class ContentDialog (context:Activity) : AnimatedDialog(context, R.style.libdialog_AppBaseDialog){
    val binding : DialogContentBinding by lazy { DialogContentBinding.inflate(LayoutInflater.from(context)) }
    init {
        initView()
        initLayoutParams()
    }

    private fun initLayoutParams(){
        val attributes = window?.attributes
        attributes?.width = ScreenUtils.getScreenWidth()
        // Leaves 85dp at the top of the screen uncovered.
        attributes?.height = ScreenUtils.getScreenHeight() - DensityUtils2.dp2px(85.0f)
        attributes?.gravity= Gravity.BOTTOM
    }

    private fun initView(){
        binding.ivClose.click {
            dismiss()
        }
        setContentView(binding.root)
    }

    fun setContentText(content : String?){
      binding.content = content ?:""
    }
}
