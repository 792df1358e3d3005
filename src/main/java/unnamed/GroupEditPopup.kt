/*
 * Shows a wrap-content popup with add, edit and remove entries. init inflates the layout and wires
 * its listeners, and callers attach optional callbacks through the setters. Every click, including
 * one on the root view, runs its callback if one is set and then dismisses. An optional
 * arrowEndMargin moves the arrow to the end edge.
 */
package unnamed

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import com.rentetia.moduledevices.R

class GroupEditPopup(
    val activity: Activity,
    val arrowEndMargin: Int?
) : PopupWindow(
    activity,
    null,
    0,
    com.rentetia.libdialog.R.style.libdialog_listpopwindow
) {
    /**
     * Each stays null until its setter runs; a click with no action still dismisses the popup.
     */
    private var addAction: (() -> Unit)? = null
    private var editAction: (() -> Unit)? = null
    private var delAction: (() -> Unit)? = null


    init {
        initView()
    }

    fun onAddClick(view: View) {
        addAction?.invoke()
        dismiss()
    }

    fun onEditClick(view: View) {
        editAction?.invoke()
        dismiss()
    }

    fun onDeleteClick(view: View) {
        delAction?.invoke()
        dismiss()
    }

    fun onRootClick(view: View) {
        dismiss()
    }

    fun setAddAction(addAction: (() -> Unit)?) {
        this.addAction = addAction
    }

    fun setEditAction(editAction: (() -> Unit)?) {
        this.editAction = editAction
    }

    fun setDelAction(delAction: (() -> Unit)?) {
        this.delAction = delAction
    }

    fun configureWindow() {
        isOutsideTouchable = true
        isFocusable = true
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
    }

    fun initView() {
        // ColorDrawable(0) is fully transparent, so only the inflated layout is visible.
        setBackgroundDrawable(ColorDrawable(0))
        val contentView = LayoutInflater.from(activity)
            .inflate(R.layout.m_devices_pupwidnow_group_edit, null)
        contentView.findViewById<View>(R.id.addTv).setOnClickListener { onAddClick(it) }
        contentView.findViewById<View>(R.id.editTv).setOnClickListener { onEditClick(it) }
        contentView.findViewById<View>(R.id.removeTv).setOnClickListener { onDeleteClick(it) }
        contentView.setOnClickListener { onRootClick(it) }

        // The cast requires arrowIv to sit in a LinearLayout; a null margin leaves the arrow's
        // layout params as inflated.
        if (arrowEndMargin != null) {
          val lp =  (contentView.findViewById<View>(R.id.arrowIv).layoutParams as LinearLayout.LayoutParams)
            lp.gravity = Gravity.END
            lp.marginEnd = arrowEndMargin
        }

        // The content is set before configureWindow sizes the window as wrap-content and makes it
        // focusable and dismissible by an outside touch.
        setContentView(contentView)
        configureWindow()
        animationStyle = com.rentetia.libdialog.R.style.libdialog_popwin_anim_style
    }
}
