/*
 * Bottom-anchored dialog that lists label categories and their tags in a flexbox RecyclerView,
 * where the user toggles tag selection, removes tags and expands or collapses categories. The
 * selection being edited lives in selector; show() loads it from the activity-scoped
 * LabelViewModel's aigcLabels, and the reset and confirm buttons copy it back through
 * syncSelectedTags. Tag close clicks go through selector.createLabel, and a successful result
 * removes the matching tag locally before the rows are rebuilt. refreshTagList flattens categories
 * into header and tag entries, truncating collapsed categories.
 */
package unnamed

import android.graphics.Rect
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.m.group.R
import com.rentetia.m.group.model.ClassLabelBean
import com.rentetia.m.group.model.PostLabelInfoBean
import com.rentetia.m.group.module.publish.tag.MySectionEntity
import com.rentetia.m.group.module.storage.filter.CommTagListAdapter
import com.google.android.flexbox.FlexboxLayoutManager

class TagFilterDialog(val activity: FragmentActivity) :
    AnimatedDialog(activity, com.rentetia.libdialog.R.style.libdialog_AppBaseDialog) {

    /**
     * Created directly rather than through a ViewModelProvider, so each dialog has its own
     * selection state and needsRefresh flag.
     */
    val selector = LabelSelectViewModel()
    /**
     * Resolved against the activity, so it is the same instance anything else gets from this
     * activity's ViewModelProvider.
     */
    private val viewModelLazy by lazy { ViewModelProvider(activity).get(LabelViewModel::class.java) }
    private val arrowDownLazy by lazy { ContextCompat.getDrawable(activity, com.rentetia.baselibrary.R.mipmap.ic_tag_down) }
    private val arrowUpLazy by lazy { ContextCompat.getDrawable(activity, com.rentetia.baselibrary.R.mipmap.ic_tag_up) }
    /**
     * Null until set, and only invoked when set.
     */
    private var confirm: ((List<PostLabelInfoBean>) -> Unit)? = null
    private var reset: (() -> Unit)? = null

    /**
     * Pixel value of 10dp, used as each item's bottom offset and each tag's right offset.
     */
    val itemSpacing = DensityUtils2.dp2px(10f)

    var adapter: CommTagListAdapter? = null

    /**
     * Content is inflated and the window sized at construction, so show() can be called right
     * away.
     */
    init {
        setupViews()
        applyWindowLayout()
    }

    private fun setupViews() {
        val binding = TagFilterDialogBinding.inflate(layoutInflater)
        setupRecyclerView(binding)
        setContentView(binding.root)
        selector.resultLiveData.observeForever {
            if (it is NetLiveData.Success) {
                val extra = it.data
                // On success the data is the id or name of the removed label; tags in attention
                // categories are compared against it.
                extra?.let { labelId ->
                    getViewModel().labels.forEach { classLabel ->
                        if (classLabel.isAttention) {
                            // Custom tags are matched by id, the others by name
                            val tagsIterator = classLabel.tags?.listIterator()
                            // Removing through the iterator keeps the walk valid while deleting,
                            // and requires the tags list to be mutable.
                            while (tagsIterator?.hasNext() == true) {
                                val tag = tagsIterator.next()
                                if (tag.isCustom) {
                                    if (tag.id == labelId) tagsIterator.remove()
                                } else {
                                    if (tag.name == labelId) tagsIterator.remove()
                                }
                            }
                            // Once an attention category is emptied, the flag toggled by the
                            // managerTv button is cleared.
                            if (classLabel.tags?.isEmpty() == true) {
                                selector.needsRefresh = false
                            }
                        }
                    }
                    refreshTagList(getViewModel().labels)
                }
            } else if (it is NetLiveData.Error) {
                // A null message is shown as an empty string.
                ToastUtils.show(it.msg ?: "")
            }
        }
    }

    /**
     * Replaces the shared selection with a copy of the working one.
     */
    fun syncSelectedTags() {
        getViewModel().aigcLabels.clear()
        getViewModel().aigcLabels.addAll(selector.selectedLabels)
    }

    fun setConfirmListener(listener: (List<PostLabelInfoBean>) -> Unit) {
        confirm = listener
    }

    fun setResetListener(listener: () -> Unit) {
        reset = listener
    }

    /**
     * Rebuilds every row from scratch. Example: a collapsed category with hideCount 3 and 5 tags
     * yields its header plus the first 3 tags; a hideCount of 0 or less never matches an index, so
     * all tags show.
     */
    private fun refreshTagList(data: List<ClassLabelBean>){
        adapter?.data?.clear()
        data.forEach { classLabel ->
            adapter?.data?.add(MySectionEntity(classLabel))
            // parentId is stamped only on tags that get a row.
            classLabel.tags?.forEachIndexed { index, item ->
                item.parentId = classLabel.categoryId
                adapter?.data?.add(MySectionEntity(item))
                // A collapsed category only shows its first hideCount tags
                if (!classLabel.isExp && index == classLabel.hideCount - 1) {
                    // Labeled return leaves the outer category lambda, skipping this category's
                    // remaining tags.
                    return@forEach
                }
            }
        }
        adapter?.notifyDataSetChanged()
    }

    fun setupRecyclerView(binding: TagFilterDialogBinding) {
        binding.recyclerView.layoutManager = FlexboxLayoutManager(activity).apply {
            // 0 is FlexDirection.ROW, so tags run horizontally.
            setFlexDirection(0)
        }
        binding.recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                val position = parent.getChildAdapterPosition(view)
                val mData = adapter?.data
                // Headers get no right spacing
                val headerSpace =
                    if (mData?.get(position)?.isHeader == true) {
                        0
                    } else {  itemSpacing }
                // Right and bottom offsets only; headers get no right offset.
                outRect.set(0, 0, headerSpace, itemSpacing)
            }
        })
        // The adapter receives selector so rows can reflect selection and the needsRefresh flag.
        adapter = CommTagListAdapter(selector).apply {
            this.setOnItemChildClickListener { baseAdapter, view, position ->
                val item = baseAdapter.getItem(position) as MySectionEntity
                when (view.id) {
                    R.id.close -> {
                        // Custom tags are identified by id, the others by name, mirroring the
                        // matching in the result observer.
                        if (item.t.isCustom) {
                            selector.createLabel(true, item.t.id, ope = false)
                        } else {
                            selector.createLabel(false, newLabel = item.t.name, ope = false)
                        }
                    }
                    R.id.managerTv -> {
                        // Flipping the flag changes every row, hence the full redraw.
                        selector.needsRefresh = !selector.needsRefresh
                        this@TagFilterDialog.adapter?.notifyDataSetChanged()
                    }
                    R.id.hideTv -> {
                        // Only the header entry carries isExp; the clicked button is relabeled,
                        // then rows are rebuilt to apply the new truncation.
                        item.headBean?.apply {
                            this.isExp = !(item.headBean?.isExp ?: false)
                        }
                        updateHideButton(item.headBean?.isExp ?: false, view)
                        refreshTagList(getViewModel().labels)
                    }
                    R.id.tagName -> {
                        // Toggles in the working selection only; the shared copy changes on
                        // confirm or reset.
                        selector.toggleSelection(item.t)
                        this@TagFilterDialog.adapter?.notifyDataSetChanged()
                    }
                    else -> {}
                }
            }
        }
        binding.recyclerView.adapter = adapter

        // Clears both working and shared selections immediately, then notifies the reset listener.
        binding.resetTv.clickWithTrigger {
            selector.selectedLabels.clear()
            syncSelectedTags()
            adapter?.notifyDataSetChanged()
            reset?.invoke()
        }

        binding.closeIv.clickWithTrigger {
            dismiss()
        }

        binding.confirmTv.clickWithTrigger {
            // The listener receives the selector's own list, before it is copied into the shared
            // view model.
            confirm?.invoke(selector.selectedLabels)
            syncSelectedTags()
            adapter?.notifyDataSetChanged()
            dismiss()
        }
    }

    /**
     * Each showing reloads the working selection from the shared one, discarding unconfirmed
     * toggles from earlier showings.
     */
    override fun show() {
        selector.selectedLabels.clear()
        val tags = getViewModel().aigcLabels
        // Both branches add exactly the stored labels; an empty list adds nothing.
        selector.selectedLabels.addAll(tags.ifEmpty { null } ?: mutableListOf())
        refreshTagList(getViewModel().labels)
        super.show()
    }

    private fun applyWindowLayout() {
        window?.attributes?.let { attrs ->
            attrs.width = ScreenUtils2.getScreenWidth()
            // Full screen width, pinned to the bottom edge.
            attrs.gravity = Gravity.BOTTOM
        }
    }

    /**
     * Expanded shows the collapse text with an up arrow; collapsed shows the expand text with a
     * down arrow.
     */
    fun updateHideButton(isExp: Boolean, view: View) {
        view.findViewById<AppCompatTextView>(R.id.hideTv).apply {
            if (isExp) {
                setText(R.string.m_group_text_collapsed)
                setCompoundDrawablesWithIntrinsicBounds(null, null, getArrowUp(),null)
            } else {
                setText(R.string.m_group_text_expand)
                setCompoundDrawablesWithIntrinsicBounds(null, null, getArrowDown(),null)
            }
        }
    }

    fun getArrowDown() = arrowDownLazy

    fun getArrowUp() = arrowUpLazy

    fun getViewModel(): LabelViewModel {
        return viewModelLazy
    }

}
