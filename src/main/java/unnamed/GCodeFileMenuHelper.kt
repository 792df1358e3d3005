/*
 * Manages the G-code file list of an AddGCodeActivity. setupRecyclerView builds the adapter from
 * the activity's files and sends taps on each row's menu icon to a bottom sheet that offers edit
 * and delete. Both choices first pass LoginManager.ensureLoggedIn(activity, 3). Edit opens a
 * reused rename dialog that checks the typed name and passes it, with the old extension put back,
 * to activity.renameGCode, while delete calls activity.removeGCode. The refresh methods only
 * notify the adapter, so the activity changes the data, and setupRecyclerView must run before any
 * of them.
 */
package unnamed

import android.animation.ValueAnimator
import android.view.animation.RotateAnimation
import androidx.recyclerview.widget.LinearLayoutManager
import com.rentetia.baselibrary.R
import com.rentetia.libdb.bean.GCodeFileInfoBean
import com.rentetia.libdialog.bean.LibDialogCommonItemBean
import com.rentetia.modulecloudslice.R as CloudSliceR
import com.rentetia.modulecloudslice.module.upload.AddGCodeActivity
import com.rentetia.modulecloudslice.module.upload.adapter.AddGCodeFileAdapter

class GCodeFileMenuHelper(private val activity: AddGCodeActivity) {

    /**
     * Lateinit: refreshList, onItemRemoved, refreshItem and refreshAll throw
     * UninitializedPropertyAccessException if called before setupRecyclerView.
     */
    private lateinit var mGCodeAdapter: AddGCodeFileAdapter

    /**
     * Created on the first rename and reused afterwards; each rename sets its right-click listener
     * again, so the latest pos and file are used.
     */
    private var dialog: EditTextDialog? = null
    private var rotateAnimation: RotateAnimation? = null
    private var animator: ValueAnimator? = null

    fun setupRecyclerView() {
        mGCodeAdapter =
            AddGCodeFileAdapter(activity.getGCodeFiles()).also { adapter ->
                adapter.setOnItemChildClickListener { quickAdapter, v, position ->
                    val bean = quickAdapter.getItem(position)
                    // Only taps on the menu icon of a GCodeFileInfoBean row open the menu; other
                    // child clicks do nothing.
                    if (bean is GCodeFileInfoBean) {
                        if (v.id == CloudSliceR.id.gCodeFileMenuIv) {
                            showItemMenu(position, bean)
                        }
                    }
                }
            }
        activity.getBinding().recyclerView.apply {
            isNestedScrollingEnabled = false
            itemAnimator = null

            layoutManager = LinearLayoutManager(activity)
            adapter = this@GCodeFileMenuHelper.mGCodeAdapter
        }
    }

    fun refreshList() {
        mGCodeAdapter.notifyDataSetChanged()
    }

    fun onItemRemoved(pos: Int) {
        mGCodeAdapter.notifyItemRemoved(pos)
    }

    fun refreshItem(pos: Int) {
        mGCodeAdapter.notifyItemChanged(pos)
    }

    fun cancelAnimations() {
        dialog?.removeWatcher()
        rotateAnimation?.cancel()
        animator?.cancel()
    }

    private fun showItemMenu(pos: Int, item: GCodeFileInfoBean) {
        val list = arrayListOf<LibDialogCommonItemBean>()
        list.add(
            LibDialogCommonItemBean(
                name = activity.getString(R.string.m_model_text_edit)
            ),
        )
        list.add(
            LibDialogCommonItemBean(
                name = activity.getString(R.string.delete)
            ),
        )
        BottomListDialog(activity).showItems(list) { dialog, which ->
            dialog.dismiss()
            // which is the index in list, so 0 is the edit item and 1 the delete item, matching
            // the order they were added.
            when (which) {
                0 -> {
                    if (LoginManager.ensureLoggedIn(
                            activity,
                            3
                        )
                    ) {
                        showRenameDialog(
                            pos,
                            item
                        )
                    }
                }
                1 -> {
                    if (LoginManager.ensureLoggedIn(
                            activity,
                            3
                        )
                    ) {
                        activity.removeGCode(pos)
                    }
                }
            }
        }
    }

    private fun showRenameDialog(
        pos: Int,
        model: GCodeFileInfoBean
    ) {
        if (dialog == null) {
            dialog = EditTextDialog(activity)
        }
        dialog?.apply {
            val name =
                GcodeFileTypes.stripExtension(
                    model.name.trim()
                )
            // The suffix comes from the current name and is appended to the new text, so the user
            // edits only the part that GcodeFileTypes.stripExtension leaves.
            val suffix =
                GcodeFileTypes.getExtension(
                    model.name.trim()
                )
            this.setListener(
                object : EditTextDialog.EditOnClickListener {
                }
            )

            setRightClickListener { dialog, which ->
                val text = getText2()?.trim()
                val tip = validateName(text)
                // A non-empty tip means the name failed the checks: the tip is shown and the
                // dialog stays open for correction.
                if (!tip.isNullOrEmpty()) {
                    activity.showToast(tip)
                } else {
                    dialog.dismiss()
                    activity.renameGCode(
                        pos,
                        text.orEmpty() + suffix
                    )
                }
            }
            showText(name)
            show()
        }
    }

    private fun validateName(name: String?): String? {
        if (name.isNullOrEmpty()) {
            return activity.getString(
                R.string.m_cs_text_tips_name_not_empty
            )
        }
        // A weighted length above 30 fails; the plural string is chosen with quantity 30 and
        // formatted with 30.
        val wlen = FormatUtils.getWeightedLength(name, 1)
        if (wlen > 30) {
            return activity.resources.getQuantityString(
                CloudSliceR.plurals.m_cs_text_tips_name_length,
                30,
                30
            )
        }
        return null
    }

    fun refreshAll(
        pos: Int,
        range: Int
    ) {
        // Redraws the whole list; pos and range do not narrow the update.
        mGCodeAdapter.notifyDataSetChanged()
    }
}
