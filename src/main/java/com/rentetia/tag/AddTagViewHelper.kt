/*
 * Shows text tags as removable chips in a host group, followed by a plus button while fewer than
 * twenty tags are shown, and edits them through a bottom dialog. Each chip stores its name as its
 * view tag, and getTags reads names back from those tags; the plus button has no tag, which is how
 * it is found and skipped. The plus button opens showTagDialog with the current names. The dialog
 * edits a copy in its own chip group, searches and creates tags through the activity-scoped
 * TagViewModel, and on confirm hands the new list back to rebuild the host group. The host group
 * gets its first plus button only from setTags, so callers should call setTags first.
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
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.children
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.libutils.KeyboardUtils
import com.google.android.material.chip.ChipGroup

import unnamed.AddTagButtonBinding
import kotlinx.coroutines.Job
import unnamed.DialogHelper
import unnamed.DispatcherProvider
import unnamed.ScopeUtils
import unnamed.TagChipBinding
import unnamed.TagViewModel
import unnamed.ToastUtils
import unnamed.clickWithTrigger

class AddTagViewHelper(
    val chipView: ViewGroup,
    private val activity: FragmentActivity
) {

    companion object

    /**
     * Scoped to the activity, so every helper and dialog on the same activity shares one view
     * model and its result streams.
     */
    private val viewModel: TagViewModel by activity.viewModels()

    /**
     * Run when the plus button is tapped, just before the dialog opens.
     */
    private var addTagButtonClick: (() -> Unit)? = null

    /**
     * Run whenever a close icon removes a chip, in the host group or in the dialog, and when the
     * dialog is confirmed; setTags and chips added in the dialog do not trigger it.
     */
    private var changeListener: (() -> Unit)? = null

    fun setAddTagButtonClick(addTagButtonClick: (() -> Unit)?) {
        this.addTagButtonClick = addTagButtonClick
    }

    fun setChangeListener(changeListener: (() -> Unit)?) {
        this.changeListener = changeListener
    }

    fun setTags(tags: List<String>?) {
        // Rebuilds from scratch, which also drops any plus button; blank entries get no chip.
        chipView.removeAllViews()
        tags?.forEach { tag ->
            if (tag.isNotBlank()) {
                addTagChip(tag, chipView)
            }
        }
        // At 20 or more entries no plus button is added. The count is taken over the given list,
        // so blank entries count too; a null list counts as empty and gives just the plus button.
        if ((tags ?: arrayListOf()).size > 19) return
        addPlusButton()

    }


    /**
     * Inflates one chip and appends it to rootView, which is either the host group or the dialog's
     * chip group; the name goes into the view tag so getTags can read it.
     */
    private fun addTagChip(name: String, rootView: ViewGroup) {
        val binding =
            TagChipBinding.inflate(LayoutInflater.from(activity), rootView, false)
        binding.tagName.text = name
        binding.closeIcon.clickWithTrigger {
            if (binding.root.isAttachedToWindow){
                changeListener?.invoke()
                rootView.removeView(binding.root)
                // In the host group, removing a chip frees a slot, so a plus button is appended
                // again if 20 chips had left none. In the dialog's group, the group is hidden
                // instead once it is empty.
                if (rootView == chipView) {

                    // 检查 + 按钮是否还在（+ 按钮没有 tag）
                    var isPlusButtonExist = false
                    for (childView in rootView.children) {
                        // Only the plus button has a null tag, because every chip carries its
                        // name.
                        if (childView.tag == null) {
                            isPlusButtonExist = true
                            break
                        }
                    }

                    // 如果没有 + 按钮，添加 + 按钮
                    if (!isPlusButtonExist) {
                        addPlusButton()
                    }
                }else{
                    rootView.visibility = if (rootView.childCount > 0) View.VISIBLE else View.GONE
                }



            }

        }
        binding.root.tag = name
        rootView.addView(binding.root)
        // Adding always leaves at least one child, so this makes a hidden group visible again, for
        // example the dialog's group after all its chips were closed.
        rootView.visibility = if (rootView.childCount > 0) View.VISIBLE else View.GONE
    }

    /**
     * Appends the untagged plus button at the end of the host group.
     */
    private fun addPlusButton() {
        val binding = AddTagButtonBinding.inflate(LayoutInflater.from(activity), chipView, false)
        binding.root.clickWithTrigger {
            if (binding.root.isAttachedToWindow){
                addTagButtonClick?.invoke()
                // The callback clears the host group and rebuilds it from the returned list,
                // without the blank check that setTags applies.
                showTagDialog(getTags(chipView)) { newTags: List<String> ->
                    chipView.removeAllViews()
                    newTags.forEach { tag ->
                        addTagChip(tag, chipView)
                    }
                    // Same limit as setTags: 19 tags get a plus button, 20 do not.
                    if (newTags.size < 20) {
                        addPlusButton()
                    }
                }
            }

        }
        chipView.addView(binding.root)
    }

    fun getActivity(): FragmentActivity {
        return activity
    }

    /**
     * Returns the String view tags of chipGroup's direct children in display order, so the
     * untagged plus button is left out.
     */
    fun getTags(chipGroup: ViewGroup): List<String> {
        val tags = mutableListOf<String>()
        for (i in 0 until chipGroup.childCount) {
            val chip = chipGroup.getChildAt(i)
            if (chip.tag != null && chip.tag is String) {
                (chip.tag as? String)?.let { tags.add(it) }
            }
        }
        return tags
    }

    //展示添加tag的弹框
    fun showTagDialog(tagList: List<String>, u: (List<String>) -> Unit) {
        // Full width, 90% of the screen height, anchored at the bottom over a half-dimmed
        // background.
        val dialog = DialogHelper.builderFactory.create(activity)
            .setLayoutRes(R.layout.m_tag_dialog_tag_add)
            .setWidthPercent(1f)
            .setHeightPercent(0.9f)
            .setDimAmount(0.5f)
            .setGravity(Gravity.BOTTOM)
            .build()

        // Main-dispatcher scope for search and add requests; it is cancelled in the dismiss
        // listener.
        val gs = ScopeUtils.createScope(DispatcherProvider.main())



        val editText: AppCompatEditText = dialog.findView(R.id.m_model_dialog_et_tag)
        val chipGroup: ChipGroup = dialog.findView(R.id.m_model_chip_group)
        val recyclerView: RecyclerView = dialog.findView(R.id.recyclerView)
        val window = dialog.getDialog().window
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        // Closing this way discards the edits, because u is not called.
        dialog.findView<View>(R.id.m_model_iv_close).clickWithTrigger {
            dialog.dismiss()
        }
        // 添加已有的标签到 ChipGroup 中
        tagList.forEach { tag ->
            addTagChip(tag, chipGroup)
        }


        // Confirm runs changeListener even when nothing changed, then reads the dialog group's
        // names in order and passes them to u.
        dialog.findView<View>(R.id.m_model_iv_right).clickWithTrigger {

            changeListener?.invoke()

            dialog.dismiss()
            val newTags = mutableListOf<String>()
            for (i in 0 until chipGroup.childCount) {
                val chip = chipGroup.getChildAt(i)
                if (chip.tag != null && chip.tag is String) {
                    (chip.tag as? String)?.let { newTags.add(it) }
                }
            }

            // 调用回调函数返回新标签列表
            u.invoke(newTags)
        }
        recyclerView.layoutManager = LinearLayoutManager(activity)
        val adapter = MyAdapter()
        recyclerView.adapter = adapter
        // A row with totalCount -1 is the synthetic entry for creating the typed text as a new
        // tag; any other row is an existing tag and is added locally at once.
        adapter.setOnItemClickListener { _, _, position ->
            val tagBean = adapter.data[position]
            if (tagBean.totalCount == -1) {

                if (getTags(chipGroup).contains(tagBean.name)) {
                    ToastUtils.show(activity.getString(R.string.m_tag_ready_have))
                    return@setOnItemClickListener
                } else if (recyclerView.isEnabled) {
                    // Creating goes through the view model, and the list stays disabled until
                    // otherObserver gets a result, so a second tap cannot start another request.
                    viewModel.addTag(gs, tagBean.name)
                    recyclerView.isEnabled = false
                }
            } else {
                if (getTags(chipGroup).contains(tagBean.name)) {
                    ToastUtils.show(activity.getString(R.string.m_tag_ready_have))
                    return@setOnItemClickListener
                } else {
                    addTagChip(tagBean.name, chipGroup)
                    editText.setText("")
                    // setText("") also triggers afterTextChanged, which hides the list because the
                    // text is now empty.
                    adapter.setNewData(null)
                }
            }
            // At 20 tags the keyboard is closed and focus is dropped, so tapping the field again
            // hits the focus listener's limit check.
            if (getTags(chipGroup).size > 19) {
                KeyboardUtils.hideSoftInputFromView(editText)
                editText.clearFocus()
            }
        }


        val clearIV: View = dialog.findView(R.id.clearIv)
        clearIV.clickWithTrigger {
            editText.setText("")
        }

        // If focus arrives with 20 tags already present, a toast names the limit of 20 and focus
        // is dropped again.
        editText.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                if (getTags(chipGroup).size > 19) {
                    ToastUtils.show(
                        activity.getString(
                            R.string.m_tag_most_sum_tag,
                            20
                        )
                    ) // 最多创建20个标签
                    editText.clearFocus()
                }

            }

        }
        editText.imeOptions = EditorInfo.IME_ACTION_DONE
        editText.setSingleLine(true)
        // Done only hides the keyboard and does not add the typed text.
        editText.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // 点击完成按钮

                KeyboardUtils.hideSoftInputFromView(editText)
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
        // Job of the latest search, kept so the next text change can cancel it.
        var element: Job? = null
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {



            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Each change cancels the last search job, so only the search for the newest text
                // keeps running.
                element?.cancel()
                clearIV.visibility = if (s?.isNotEmpty()==true) View.VISIBLE else View.GONE
                recyclerView.visibility = if (s?.isNotEmpty()==true) View.VISIBLE else View.GONE
                // Whitespace-only text clears the list but leaves it visible, while empty text
                // hides the list without clearing it.
                if (s != null) {
                    if (s.isNotBlank()) {
                        element = viewModel.searchTags(gs, s.toString())
                    } else {
                        adapter.setNewData(null)
                    }
                }
            }
        })
        // Focus is requested after the focus listener is set, so opening the dialog with 20 tags
        // shows the limit toast at once.
        editText.requestFocus()
        // With no matches the list becomes a single create row for the trimmed text. Otherwise the
        // matches are shown with a create row put first, unless a match equals the trimmed text
        // exactly; typing " cat" with results [cats] gives [cat (create), cats].
        val observer = Observer { it: NetLiveData<List<TagBean>> ->
            if (it is NetLiveData.Success<*>) {
                val data = it.data as List<TagBean>?
                if (data?.isEmpty() == true) {
                    val edit = editText.text?.toString()?.trim() ?: ""
                    adapter.setNewData(arrayListOf(TagBean(edit, -1)))
                } else {
                    adapter.setNewData(data)
                    var item = data?.let {
                        data.firstOrNull {
                            it.name == editText.text?.toString()?.trim()
                        }
                    }
                    if (item == null) {
                        val edit = editText.text?.toString()?.trim() ?: ""
                        adapter.addData(0, TagBean(edit, -1))
                    }

                }
            }
        }

        // Handles the result of a create request started from the create row; both branches
        // re-enable the list.
        val otherObserver = Observer<NetLiveData<String>> {
            if (it is NetLiveData.Success<*>) {
                recyclerView.isEnabled = true
                // The chip is named by the add result, not by the field's text when it arrives.
                addTagChip(it.data as? String ?: "", chipGroup)
                editText.setText("")
                adapter.setNewData(null)
                if (getTags(chipGroup).size > 19) {
                    KeyboardUtils.hideSoftInputFromView(editText)
                    editText.clearFocus()
                }
            } else if (it is NetLiveData.Error) {
                recyclerView.isEnabled = true

                // Code 514 gets its own string resource, and any other error shows the error's
                // message.
                if (it.code == 514) {
                    ToastUtils.show(activity.getString(R.string.m_tag_tag_as_black))
                } else {
                    ToastUtils.show(it.msg)
                }
            }
        }
        // observeForever is not tied to a lifecycle, so these observers stay registered until the
        // dismiss listener removes them, and the scope is cancelled there as well.
        viewModel.addTagResult().observeForever(otherObserver)
        viewModel.searchResult().observeForever(observer)
        dialog.setOnDismissListener {
            viewModel.searchResult().removeObserver(observer)
            viewModel.addTagResult().removeObserver(otherObserver)
            ScopeUtils.cancelScope(gs)
        }
        dialog.show()
    }

    /**
     * In the suggestion rows, a negative totalCount shows the add hint instead of a usage count.
     */
    inner class MyAdapter :
        BaseQuickAdapter<TagBean, BaseViewHolder>(R.layout.m_tag_layout_add_tag_search_item) {
        override fun convert(holder: BaseViewHolder, item: TagBean) {
            holder.setText(R.id.m_model_tv_name, item.name)

            val hotCount = holder.getView<AppCompatTextView>(R.id.m_model_tv_hot)
            val hotTag = holder.getView<AppCompatTextView>(R.id.m_model_tv_add_tag_hint)
            if (item.totalCount < 0) {
                hotCount.visibility = View.GONE
                hotTag.visibility = View.VISIBLE
            } else {
                hotCount.text =
                    getActivity().getString(R.string.m_tag_count_ust, item.totalCount)
                hotCount.visibility = View.VISIBLE
                hotTag.visibility = View.GONE
            }
        }
    }


}
