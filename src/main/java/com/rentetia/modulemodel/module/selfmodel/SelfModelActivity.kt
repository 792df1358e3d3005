/*
 * Hosts SelfModelListFragment together with an edit toggle, a select-all button, a delete bar and
 * a total-size readout. Tapping edit flips isEditing, and refreshEditState passes that to the
 * fragment and to the toolbar and bottom bar. The fragment reports its full list through the
 * change listener, and the activity works out the selected count, the delete label, the summed
 * size and the select-all state from it. Deleting needs a confirmation dialog, after which the
 * fragment submits the checked ids. One lazily created fragment instance serves the transaction
 * and every listener.
 */
package com.rentetia.modulemodel.module.selfmodel

import android.view.View
import android.view.ViewGroup
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.base.BaseConfigActivity
import com.rentetia.model.bean.GroupModelSimpleBean
import com.rentetia.modulemodel.R
import com.didi.drouter.annotation.Router
import unnamed.ActivitySelfModelBinding
import unnamed.FormatUtils
import unnamed.MessageDialog2
import unnamed.StatusBarUtils
import unnamed.clickWithTrigger

/**
 * DRouter opens this activity by this path.
 */
@Router(path = "/model/selfModel")
class SelfModelActivity : BaseConfigActivity() {

    /**
     * Assigned in setupContentView, which has to run before initView reads the binding.
     */
    private lateinit var mDataBind: ActivitySelfModelBinding

    private var isEditing = false
    /**
     * Cached from the latest change callback so the delete dialog can show the count.
     */
    private var selectedCount = 0

    /**
     * The lazy delegate makes sure the container and the listeners all share one fragment.
     */
    private val listFragmentLazy = lazy { createListFragment() }

    override fun setupContentView() {
        mDataBind = ActivitySelfModelBinding.inflate(layoutInflater)
        setContentView(mDataBind.root)
    }

    override fun getLayoutId(): Int {
        // No layout id is returned; the content view comes from the binding set in
        // setupContentView.
        return 0
    }

    override fun initView() {
        setupToolbar()

        supportFragmentManager.beginTransaction().apply {
            // commit is asynchronous, but the listeners below are set on the same instance, so
            // they are in place before the fragment's views exist.
            replace(mDataBind.mModelFlContent.id, listFragment)
            commit()
        }

        // 点击编辑按钮，切换编辑模式
        mDataBind.mModelTvEdit.clickWithTrigger {
            isEditing = !isEditing
            refreshEditState()
        }

        // 监听空态变化，以决定是否隐藏编辑状态按钮
        listFragment.setEmptyListener {
            // An empty list hides the edit button, and any other list shows it.
            mDataBind.mModelTvEdit.visibility = if (it) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }

        listFragment.setChangeListener {
            // 管理数据为空时，隐藏编辑状态和删除工具栏
            if (it.isEmpty()) {
                // An empty list leaves editing and hides both the edit button and the bottom bar.
                isEditing = false
                mDataBind.mModelTvEdit.visibility = View.GONE
                mDataBind.mModelClBottom.visibility = View.GONE
            }

            val selectedItems: MutableList<GroupModelSimpleBean<SimpleUserInfo>> = mutableListOf()

            it.forEach { model ->
                if (model.isCheck) {
                    selectedItems.add(model)
                }
            }
            selectedCount = selectedItems.size

            if (selectedItems.isEmpty()) {
                mDataBind.mModelTvDelete.text = getString(com.rentetia.baselibrary.R.string.text_del)
                mDataBind.mModelTvDelete.isEnabled = false
                mDataBind.tvAllSpace.visibility = View.GONE
                mDataBind.mModelTvSpaceHint.visibility = View.GONE
            } else {
                // The count is added after the delete text, so three selected items append "(3)".
                mDataBind.mModelTvDelete.text = getString(com.rentetia.baselibrary.R.string.text_del) + "(" + selectedItems.size +")"
                mDataBind.mModelTvDelete.isEnabled = true
                // The sizes of the selected items are added up before formatting: 300 and 200 give
                // 500.
                var totalFileSize = 0L
                selectedItems.forEach {item ->
                    totalFileSize+=item.fileSize
                }
                mDataBind.tvAllSpace.visibility = View.VISIBLE
                mDataBind.mModelTvSpaceHint.visibility = View.VISIBLE
                mDataBind.tvAllSpace.text= FormatUtils.formatFileSizeRounded(totalFileSize)
            }

            // Select-all lights up only when every item is checked; an empty list also gives 0 ==
            // 0, which is true.
            mDataBind.mModelIvSelectAll.isSelected = selectedItems.size == it.size
        }

        // 全选按钮
        mDataBind.mModelIvSelectAll.clickWithTrigger {
            // The button flips its own state first and then applies that new state to every item.
            it.isSelected = !it.isSelected
            listFragment.selectAll(it.isSelected)
        }

        // 关闭提示
        mDataBind.mModelIvCloseHint.clickWithTrigger {
            mDataBind.mModelClHint.visibility = View.GONE
        }

        // 删除确认
        mDataBind.mModelTvDelete.clickWithTrigger {
            // Nothing is deleted until the user confirms; the message uses the cached
            // selectedCount.
            showConfirmDialog(1, selectedCount) {
                listFragment.submitCheckedIds()
            }
        }

    }

    private fun createListFragment() = SelfModelListFragment.newInstance()

    val listFragment: SelfModelListFragment
        get() = listFragmentLazy.value

    private fun setupToolbar() {
        initTitleBar()

        titleBar?.apply {
            this.leftBackIcon.setImageResource(com.rentetia.ui.R.mipmap.ic_back_btn)
            this.leftBackIcon.clickWithTrigger { onBackPressed() }
            setTitle(getString(R.string.m_model_privite_title))
            setLineVisible(true)
        }

        // In immersive mode the edit button moves down by the status bar height.
        if (StatusBarUtils.isImmersiveEnabled()) {
            val statusHeight = StatusBarUtils.getStatusBarHeight(this)
            val lp = mDataBind.mModelTvEdit.layoutParams as ViewGroup.MarginLayoutParams
            lp.topMargin = statusHeight
            mDataBind.mModelTvEdit.layoutParams = lp
        }
    }

    /**
     * Type 1 shows the delete message and any other type the share message, each with sum filled
     * in. The dialog cannot be dismissed by back or by tapping outside. Cancel only closes it,
     * while confirm closes it and then runs u.
     */
    fun showConfirmDialog(type: Int, sum: Int, u: () -> Unit) {
        val message = if (type == 1) getString(R.string.m_model_delete_dialog, sum)
        else getString(R.string.m_model_share_dialog, sum)
        val leftText = getString(com.rentetia.ui.R.string.cancel_text)
        val rightText = getString(com.rentetia.baselibrary.R.string.new_ok)
        val dialog = MessageDialog2(
            this,
            message,
            "",
            leftText,
            { dialog, _ -> dialog.dismiss() },
            rightText
        ) { dialog, _ -> dialog.dismiss();u() }
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    override fun onBackPressed() {
        // Result code 123 is set on every back exit, including the toolbar back icon, which calls
        // this method.
        setResult(123);
        super.onBackPressed()
    }

    /**
     * Passes the current isEditing to the fragment and switches the button text, the button color
     * and the bottom bar to match.
     */
    fun refreshEditState() {
        listFragment.setEditMode(isEditing)
        if (isEditing) {
            mDataBind.mModelTvEdit.text = getString(com.rentetia.baselibrary.R.string.finish_text)
            mDataBind.mModelTvEdit.setTextColor(android.graphics.Color.parseColor("#00C651"))
            mDataBind.mModelClBottom.visibility = View.VISIBLE
        } else {
            mDataBind.mModelTvEdit.text = getString(com.rentetia.baselibrary.R.string.m_model_text_edit)
            mDataBind.mModelTvEdit.setTextColor(resources.getColor(com.rentetia.ui.R.color.textNormalColor))
            mDataBind.mModelClBottom.visibility = View.GONE
        }
    }
}
