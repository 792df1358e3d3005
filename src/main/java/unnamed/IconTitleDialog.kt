/*
 * Full-width dialog docked at the bottom of the screen, showing a title and an icon from resource
 * IDs plus a close button. Construction binds the views and then sizes the window, and the close
 * button only dismisses the dialog.
 */
package unnamed

import android.app.Activity
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import com.rentetia.libdialog.R

class IconTitleDialog(mContext: Activity, id: Int, resourceId: Int) :
    AnimatedDialog(mContext, R.style.libdialog_AppBaseDialog) {

    val activity: Activity = mContext
    val titleRes: Int = id
    val iconRes: Int = resourceId

    /**
     * The properties above are initialized before this block runs, so titleRes and iconRes already
     * hold their values when initViews binds them.
     */
    init {
        initViews()
        applyWindowLayout()
    }

    // applyWindowLayout() 会把对话框窗口的宽度设置为屏幕宽度，高度自适应，并把它显示在屏幕底部。
    private fun applyWindowLayout() {
        // If the window or its attributes are null, the layout is left unchanged.
        window?.attributes?.apply {
            width = ScreenUtils2.getScreenWidth()
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            gravity = Gravity.BOTTOM
        }
    }

    private fun initViews() {
        // 通过 DialogBinding.inflate() 生成视图绑定类，完成布局加载，拿到根视图并调用 setContentView(view) 作为整个对话框的内容。
        val binding = DialogBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        // binding.tvTitle.setText(titleRes): 把配置层传入的标题 StringRes 绑定到标题控件
        binding.tvTitle.setText(titleRes)

        // binding.ivIcon.setImageResource(iconRes): 把配置层传入的图标 DrawableRes 绑定到头部图标
        binding.ivIcon.setImageResource(iconRes)

        // 点击关闭按钮时，会调用 onCloseClick(it)，其中 dismiss() 会关闭当前对话框。
        binding.ivClose.clickWithTrigger { onCloseClick(it) }
    }


    /**
     * 关闭对话框,通过 dismiss() 关闭当前对话框
     */
    private fun onCloseClick(it: ImageView) {
        dismiss()
    }

}
