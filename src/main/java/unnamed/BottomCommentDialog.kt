/*
 * Builds a bottom-anchored dialog with a title, a close button and a vertical list of strings. The
 * constructor inflates and wires the content first, then sizes the window. The list adapter is
 * created once, and callers reach it through the child-click listener setter or selectAndShow,
 * which selects a row before showing.
 */
package unnamed

import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.rentetia.libdialog.R
import com.rentetia.libdialog.adapter.BottomSheetAdapter
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout

class BottomCommentDialog(
    context: Activity,
    private val title: String,
    private val items: List<String>?,
    private val hasLabel: Boolean = false,
    private val showLine: Boolean = true
) : AnimatedDialog(context, R.style.libdialog_AppBaseDialog) {

    private var adapter: BottomSheetAdapter? = null
    private var rightIv: AppCompatImageView? = null
    private var titleTv: AppCompatTextView? = null

    private var bottomMenuQll: QMUIRoundLinearLayout? = null


    init {
        initContent()
        val window = window
        val layoutParams = window?.attributes
        // Runs after initContent has set the content; the screen width plus bottom gravity pins
        // the sheet to the bottom edge.
        layoutParams?.width = ScreenUtils2.getScreenWidth()
        layoutParams?.gravity = Gravity.BOTTOM
    }

    private fun initContent() {
        val root = LayoutInflater.from(context).inflate(R.layout.libdialog_dialog_comment_bottom_sheet, null)
        root.findViewById<AppCompatTextView>(R.id.titleTv).text = title
        titleTv = root.findViewById(R.id.titleTv)
        bottomMenuQll = root.findViewById(R.id.bottomMenuQll)
        titleTv?.text = title
        val rv = root.findViewById<RecyclerView>(R.id.bottomSheet)
        rightIv = root.findViewById(R.id.rightIv)
        rightIv?.clickWithTrigger {
            dismiss()
        }
        val manager = LinearLayoutManager(context)
        manager.orientation = RecyclerView.VERTICAL
        rv?.layoutManager = manager
        // The adapter gets a new mutable list, so later changes to the caller's list do not reach
        // it; a null list stays null.
        adapter = BottomSheetAdapter(items?.toMutableList(), context, hasLabel = hasLabel, showLine = showLine)
        rv.adapter = adapter
        // 列表最高为屏幕高度的 70%
        val h = (ScreenUtils2.getScreenHeight() * 0.7).toInt()
        // Posted so the list has been laid out and its height measured before capping it. With a
        // 2000 px screen the cap is 1400, so a 1600 px list shrinks to 1400 while a 900 px list
        // keeps 900.
        rv.post {
            val w = rv.height
            rv.layoutParams.height = if (w < h) w else h
            rv.requestLayout()
        }
        setContentView(root)
    }

    fun getCloseView(): AppCompatImageView? {
        return rightIv
    }
    fun getTitleView(): AppCompatTextView? {
        return titleTv
    }
    fun setOnItemChildClickListener(listener: BaseQuickAdapter.OnItemChildClickListener) {
        adapter?.setOnItemChildClickListener(listener)
    }

    fun selectAndShow(index: Int) {
        adapter?.selectPosition(index)
        this.show()
    }
}
