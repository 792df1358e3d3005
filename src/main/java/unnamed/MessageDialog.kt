/*
 * Shows a centred dialog with a title, two text lines and one button. The constructor builds the
 * backgrounds, wires the button and sets the content view, then sizes the window. showContent only
 * fills in the texts and shows the dialog.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import com.rentetia.ui.R

class MessageDialog(
    context: Context,
    private var rightText: String,
    private var rightClickListener: DialogInterface.OnClickListener? = null,
    private var width: Int = 0
) : Dialog(context, com.rentetia.libdialog.R.style.libdialog_AppBaseDialog) {


    private val binding = DialogLayoutBinding.inflate(LayoutInflater.from(context))




    init {
        setupViews()

        this.adjustWidth()
    }

    fun showContent(
        title : CharSequence,
        text1: CharSequence,
        text2: CharSequence
    ){
        binding.titleView.text = title
        binding.firstTextView.text = text1

        binding.secondTextView.text = text2

        show()
    }

    /**
     * The width is the smaller of the screen width minus dip2px(110f) and dip2px(265f). For
     * example, at 3 px per unit a 1080 px screen gets min(750, 795) = 750. The height wraps the
     * content.
     */
    private fun adjustWidth(){
        val maxSafeWidth = ScreenUtils2.getScreenWidth() - DensityUtils2.dip2px(110f)
        val maxDefaultWidth = DensityUtils2.dip2px(265f)
        window?.attributes?.apply {
            width = if (maxSafeWidth >= maxDefaultWidth){
                maxDefaultWidth
            }else{
                maxSafeWidth
            }
            height = WindowManager.LayoutParams.WRAP_CONTENT
            gravity = Gravity.CENTER
        }
    }

    /**
     * Both backgrounds are solid rounded rectangles built in code, with a radius of 8 for the
     * content and 24 for the button.
     */
    private fun setupViews() {
        val rectGradientShape = GradientDrawable()
        rectGradientShape.shape = GradientDrawable.RECTANGLE
        rectGradientShape.gradientType = GradientDrawable.LINEAR_GRADIENT
        rectGradientShape.orientation = GradientDrawable.Orientation.TOP_BOTTOM
        rectGradientShape.setColor(context.resources.getColor(R.color.dn_white_32353E))
        rectGradientShape.cornerRadius = DensityUtils2.dip2px(8f).toFloat()
        binding.contentLayout.background = rectGradientShape

        val rightButtonRect = GradientDrawable()
        rightButtonRect.shape = GradientDrawable.RECTANGLE
        rightButtonRect.gradientType = GradientDrawable.LINEAR_GRADIENT
        rightButtonRect.orientation = GradientDrawable.Orientation.LEFT_RIGHT
        rightButtonRect.setColor(context.resources.getColor(R.color.colorPrimary))
        rightButtonRect.cornerRadius = DensityUtils2.dip2px(24f).toFloat()
        binding.rightButton.background = rightButtonRect

        binding.rightButton.text = rightText
        // Only forwards the click, passing 0 as which. This lambda does not dismiss the dialog.
        binding.rightButton.clickWithTrigger{
            rightClickListener?.onClick(this@MessageDialog, 0)
        }

        setContentView(binding.root)
    }



}
