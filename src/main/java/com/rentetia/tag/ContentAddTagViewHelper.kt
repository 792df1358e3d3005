/*
 * Shows a bottom dialog where the user collects tag names as chips, from a hot-tag list or from
 * search results for the text typed, and hands the chip names to a callback when the confirm view
 * is clicked. Each call makes its own coroutine scope, which every view model request uses.
 * Search, hot-tag and add-tag results come back through view model live data, observed forever
 * while the dialog is open. Dismissing the dialog removes those three observers and cancels the
 * scope. Each chip view stores its name in View.tag, and the current selection is read back from
 * there.
 */
package com.rentetia.tag

import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.libutils.KeyboardUtils
import com.google.android.material.chip.ChipGroup
import kotlin.jvm.internal.Ref
import unnamed.AppDispatchers
import kotlinx.coroutines.Job
import unnamed.DialogHelper
import unnamed.FormatUtils
import unnamed.ScopeUtils
import unnamed.TagItemBinding
import unnamed.TagViewModel
import unnamed.ToastUtils
import unnamed.clickWithTrigger

/**
 * 内容添加标签帮助类
 */
class ContentAddTagViewHelper(val activity: FragmentActivity) {
    /**
     * Holds the most recently built dialog, and addChip's remove handler reaches the text field
     * through it, so chips act on the latest dialog's field.
     */
    private var dialog: DialogHelper.DialogWrapper? = null
    private val viewModel by activity.viewModels<TagViewModel>()

    /**
     * The callback gets the names of the chips present at confirm time, in chip order, with the
     * chips from tagList added first.
     */
    fun showTagDialog(tagList: List<String>, u: (List<String>) -> Unit) {
        val dialog = DialogHelper.create(activity)
            .setLayoutRes(R.layout.m_tag_dialog_tag_add)
            .setWidthPercent(1f)
            .setHeightPercent(0.9f)
            .setDimAmount(0.5f)
            .setGravity(Gravity.BOTTOM)
            .build().apply {
                this@ContentAddTagViewHelper.dialog = this
            }
        // Every request from this dialog runs in this scope, so the cancel in the dismiss listener
        // also stops pending searches and adds.
        val gs = ScopeUtils.createScope(AppDispatchers.context())
        // If any of these four views is missing, the method returns before any listener is set and
        // before the dialog is shown.
        val etTag = dialog.findView<AppCompatEditText>(R.id.m_model_dialog_et_tag) ?: return
        val chipGroup = dialog.findView<ChipGroup>(R.id.m_model_chip_group) ?: return
        val recyclerView = dialog.findView<RecyclerView>(R.id.recyclerView) ?: return
        val recyclerViewHot = dialog.findView<RecyclerView>(R.id.recyclerView_hot) ?: return
        recyclerViewHot.visibility = View.VISIBLE
        this@ContentAddTagViewHelper.dialog?.getDialog()?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        dialog.findView<AppCompatTextView>(R.id.m_model_tv_title_hint)?.setText(R.string.m_tag_add_content_tag_hint)
        dialog.findView<View>(R.id.m_model_iv_close)?.clickWithTrigger { this@ContentAddTagViewHelper.dialog?.dismiss() }
        tagList.forEach {
            addChip(it, chipGroup)
        }
        // The dialog is dismissed before the chips are read, which still works because the chip
        // views stay in the group after dismissal.
        dialog.findView<View>(R.id.m_model_iv_right)?.clickWithTrigger {
            this@ContentAddTagViewHelper.dialog?.dismiss()
            val items = arrayListOf<String>()
            for (index in 0 until chipGroup.childCount) {
                chipGroup.getChildAt(index).tag.let {
                    if (it is String) {
                        items.add(it)
                    }
                }
            }
            u(items)
        }
        // The hot-tag request starts before the observers are attached further down;
        // observeForever still delivers any value the live data already holds when it is attached.
        viewModel.loadHotTags(gs)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        val adapter = MyAdapter(false)
        recyclerView.adapter = adapter
        recyclerViewHot.layoutManager = LinearLayoutManager(activity)
        val hotAdapter = MyAdapter(true)
        recyclerViewHot.adapter = hotAdapter
        // The duplicate check runs before the count check, and size > 2 means three chips are
        // already present, so a fourth hot tag gets the limit toast with 3.
        hotAdapter.setOnItemClickListener { _, _, index ->
            KeyboardUtils.hideSoftInputFromView(etTag)
            etTag.clearFocus()
            val items = getTags(chipGroup)
            val bean = hotAdapter.data[index]
            if (items.contains(bean.name)) {
                ToastUtils.showToast(activity.getString(R.string.m_tag_ready_have))
            } else if (items.size > 2) {
                ToastUtils.showToast(activity.getString(R.string.m_tag_most_sum_tag, 3))
            } else {
                addChip(bean.name, chipGroup)
            }
        }
        hotAdapter.addHeaderView(activity.layoutInflater.inflate(R.layout.m_tag_layout_head, recyclerViewHot, false))
        // A row with totalCount -1 is the row made in the search observer for the typed text, and
        // it creates the tag through addTag; its chip is added only when the add result arrives.
        // Other rows are added as chips at once, and the field and results are then cleared.
        adapter.setOnItemClickListener { _, _, index ->
            val bean = adapter.data[index]
            if (bean.totalCount == -1) {
                val tags = getTags(chipGroup)
                if (tags.contains(bean.name)) {
                    ToastUtils.showToast(activity.getString(R.string.m_tag_ready_have))
                    return@setOnItemClickListener
                }
                viewModel.addTag(gs, bean.name)
            } else {
                val tags = getTags(chipGroup)
                if (tags.contains(bean.name)) {
                    ToastUtils.showToast(activity.getString(R.string.m_tag_ready_have))
                    return@setOnItemClickListener
                }
                addChip(bean.name, chipGroup)
                etTag.setText("")
                adapter.setNewData(null)
            }
            // For the -1 row this count comes before the server adds the chip, so it can still be
            // below three here.
            val items = getTags(chipGroup)
            if (items.size > 2) {
                KeyboardUtils.hideSoftInputFromView(etTag)
                etTag.clearFocus()
            }
        }
        val clearIv = dialog.findView<View>(R.id.clearIv)
        clearIv?.clickWithTrigger {
            etTag.setText("")
        }
        // Gaining focus with three or more chips turns the field off entirely, and only removing a
        // chip in addChip turns it back on.
        etTag.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                val items = getTags(chipGroup)
                if (items.size > 2) {
                    ToastUtils.showToast(activity.getString(R.string.m_tag_most_sum_tag, 3))
                    etTag.clearFocus()
                    etTag.isEnabled = false
                    etTag.isFocusableInTouchMode = false
                    etTag.isFocusable = false
                }
            }
        }
        // 6 is the value of EditorInfo.IME_ACTION_DONE, which the action listener below checks
        // for.
        etTag.imeOptions = 6
        etTag.setSingleLine(true)
        etTag.setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                KeyboardUtils.hideSoftInputFromView(v)
                true
            } else {
                false
            }
        }
        // Holds the latest search job so that each edit can cancel the search started by the
        // previous one.
        val ref = Ref.ObjectRef<Job?>()
        etTag.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Typing "a" and then "ab" cancels the search for "a", shows the result list, starts a
            // search for "ab" and hides the hot list. Text made only of spaces has length above
            // zero, so the list stays visible, but its data is cleared and the hot list is shown.
            override fun afterTextChanged(s: Editable?) {
                ref.element?.cancel(null)
                clearIv?.visibility = if ((s?.length ?: 0) > 0) View.VISIBLE else View.GONE
                recyclerView.visibility = if ((s?.length ?: 0) > 0) View.VISIBLE else View.GONE
                if (s != null) {
                    if (s.isBlank()) {
                        adapter.setNewData(null)
                        recyclerViewHot.visibility = View.VISIBLE
                    } else {
                        ref.element = viewModel.searchTags(gs, s.toString())
                        recyclerViewHot.visibility = View.GONE
                    }
                }
            }

        })
        etTag.requestFocus()
        // The field's trimmed text is read when the result arrives, not when the search started.
        // An empty result gives a single -1 row for that text. Typing "cat" and getting back
        // ["cats"] gives the rows "cat" (-1) and "cats", in that order.
        val observerSearch = Observer<NetLiveData<List<TagBean>>> {
            if (it is NetLiveData.Success) {
                val list = it.data
                if (list?.isEmpty() == true) {
                    adapter.setNewData(arrayListOf(TagBean(etTag.text?.toString()?.trim() ?: "", -1)))
                } else {
                    adapter.setNewData(it.data)
                    // The match is exact and case-sensitive against the trimmed text, so "Cat" in
                    // the results still lets a "cat" row be inserted.
                    if (it.data?.find { tag -> tag.name == etTag.text?.toString()?.trim()} == null) {
                        adapter.addData(0, TagBean(etTag.text?.toString()?.trim() ?: "", -1))
                    }
                }
            }
        }
        val observerHot = Observer<NetLiveData<List<TagBean>>> {
            if (it is NetLiveData.Success) {
                hotAdapter.setNewData(it.data)
            }
        }
        val observerTag = Observer<NetLiveData<String>> {
            if (it is NetLiveData.Success) {
                // The chip text is the name the add result carries, not the field's text when the
                // result arrives.
                addChip(it.data ?: "", chipGroup)
                etTag.setText("")
                adapter.setNewData(null)
                val items = getTags(chipGroup)
                if (items.size > 2) {
                    KeyboardUtils.hideSoftInputFromView(etTag)
                    etTag.clearFocus()
                }
            } else if (it is NetLiveData.Error) {
                // One error code gets its own string resource, and any other error shows the
                // message carried by the result.
                if (it.code == 514) {
                    ToastUtils.showToast(activity.getString(R.string.m_tag_tag_as_black))
                } else {
                    ToastUtils.showToast(it.msg)
                }
            }
        }
        viewModel.addTagLiveData().observeForever(observerTag)
        viewModel.searchLiveData().observeForever(observerSearch)
        viewModel.hotTagsLiveData().observeForever(observerHot)
        // Without this cleanup the forever observers would keep running for a dismissed dialog and
        // add chips to views that are no longer shown.
        this@ContentAddTagViewHelper.dialog?.setOnDismissListener {
            viewModel.searchLiveData().removeObserver(observerSearch)
            viewModel.addTagLiveData().removeObserver(observerTag)
            viewModel.hotTagsLiveData().removeObserver(observerHot)
            ScopeUtils.cancelScope(gs)
        }
        this@ContentAddTagViewHelper.dialog?.show()
    }

    /**
     * Inflates a chip with a remove button, stores str in the root's tag so that getTags and the
     * confirm handler can read it back, and keeps the group hidden while it has no chips.
     */
    private fun addChip(str: String, rootView: ViewGroup) {
        val chipBinding = TagItemBinding.inflate(LayoutInflater.from(activity), rootView, false)
        chipBinding.mchipTxt.text = str
        chipBinding.mchipIv.clickWithTrigger {
            // The attachment check ignores clicks on a chip that is no longer in a window.
            if (chipBinding.root.isAttachedToWindow) {
                rootView.removeView(chipBinding.root)
                rootView.visibility = if (rootView.childCount > 0) View.VISIBLE else View.GONE
                // Removing any chip makes the text field usable again after the focus listener
                // turned it off at three chips.
                dialog?.findView<AppCompatEditText>(R.id.m_model_dialog_et_tag)?.isEnabled = true
                dialog?.findView<AppCompatEditText>(R.id.m_model_dialog_et_tag)?.isFocusableInTouchMode = true
                dialog?.findView<AppCompatEditText>(R.id.m_model_dialog_et_tag)?.isFocusable = true
            }
        }
        chipBinding.root.tag = str
        rootView.addView(chipBinding.root)
        rootView.visibility = if (rootView.childCount > 0) View.VISIBLE else View.GONE
    }

    /**
     * Returns the string tags of the group's children in order, skipping children whose tag is not
     * a String, so an empty group gives an empty list.
     */
    fun getTags(chipGroup: ViewGroup): List<String> {
        val list = arrayListOf<String>()
        for (index in 0 until chipGroup.childCount) {
            chipGroup.getChildAt(index).tag.let {
                if (it is String) {
                    list.add(it)
                }
            }
        }
        return list
    }

    /**
     * isHot decides the row layout: hot rows show a flame icon with a formatted heat value, and
     * search rows show either a usage count or the add-new hint.
     */
    inner class MyAdapter(private val isHot: Boolean) : BaseQuickAdapter<TagBean, BaseViewHolder>(R.layout.m_tag_layout_add_tag_search_item) {

        override fun convert(holder: BaseViewHolder, item: TagBean) {
            holder.setText(R.id.m_model_tv_name, item.name)
            val tvHot = holder.getView<AppCompatTextView>(R.id.m_model_tv_hot)
            val tvTagHint = holder.getView<AppCompatTextView>(R.id.m_model_tv_add_tag_hint)
            val ivHot = holder.getView<AppCompatImageView>(R.id.m_tag_iv_hot)
            if (isHot) {
                ivHot.visibility = View.VISIBLE
                // A missing heatValue is shown as 0.
                tvHot.text = FormatUtils.formatCountObject(item.heatValue ?: 0)
            } else {
                ivHot.visibility = View.GONE
                // A negative totalCount marks the row for the typed text, so the add hint is shown
                // instead of a count.
                if (item.totalCount < 0) {
                    tvHot.visibility = View.GONE
                    tvTagHint.visibility = View.VISIBLE
                } else {
                    tvHot.text = activity.getString(R.string.m_tag_count_ust, item.totalCount)
                    tvHot.visibility = View.VISIBLE
                    tvTagHint.visibility = View.GONE
                }
            }
        }
    }

    companion object
}
