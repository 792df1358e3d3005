/*
 * Shows a bottom-anchored dialog where the user picks up to three model labels from a list loaded
 * through a view model, then submits the chosen ids. Construction inflates the binding, wires the
 * list, the click handlers and the view model observers, then sizes the window. showWithLabels
 * shows the dialog, stores the preselected labels and a dismiss callback, and starts loading. When
 * the list arrives, labels equal to a preselected one are marked selected, and updateSelectedCount
 * refreshes the counter and greys the rest once three are chosen. The edit and create actions open
 * another screen, and updateLabel applies changes back into the list.
 */
package com.rentetia.sdprinter.module.izone.model

import android.graphics.Rect
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.Gravity
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.chad.library.adapter.base.BaseQuickAdapter
import com.rentetia.baselibrary.base.BaseActivity
import com.rentetia.baselibrary.base.DataBindBaseViewHolder
import com.rentetia.m.group.model.ModelLabelBean
import com.rentetia.sdprinter.R
import unnamed.BaseDialog
import unnamed.ClickUtils
import unnamed.DefaultEmptyStateView
import unnamed.DensityUtils
import unnamed.EmptyStateHelper
import unnamed.EmptyStateView
import unnamed.LabelItemBinder
import unnamed.LazyClickListener
import unnamed.LoadResult
import unnamed.ModelerTagDialogBinding
import unnamed.ModelerTagViewModel
import androidx.lifecycle.Observer
import unnamed.ScreenUtils
import unnamed.ViewClickUtils

/**
 *展示模型标签选择弹窗
 */
class ModelerTagDialog(mContext:BaseActivity): BaseDialog(mContext, R.style.normalActivityDialogTheme){
    /**
     * ViewModelProvider is scoped to the activity, so every caller in that activity that asks for
     * this class gets the same instance.
     */
    private val viewModel:ModelerTagViewModel by lazy { createViewModel() }

    val adapter:MyAdapter by lazy { MyAdapter() }

    /**
     * Assigned at the start of initViews, which init runs before anything reads it.
     */
    lateinit var viewBinding:ModelerTagDialogBinding

    /**
     * Stays null until showWithLabels runs, and every loaded label is then left unselected.
     */
    private var selectedLabels:List<ModelLabelBean>? = null

    private var dismissCallback:(() -> Unit)? = null

    private var emptyStateView:EmptyStateView? = null

    val activity = mContext

    /**
     * Only passed to the create/edit screen; tapping rows uses a separate hard-coded limit of
     * three.
     */
    private val maxSelectCount = 20

    /**
     * initViews must come first because the observers and updateSelectedCount read viewBinding and
     * the adapter.
     */
    init{
        initViews()
        setupWindow()  // 统一设置Window属性
    }

    // 设置Window宽度与位置
    private fun setupWindow() {
        window?.attributes?.apply {
            width = ScreenUtils.getScreenWidth()
            gravity = Gravity.BOTTOM
        }
    }

    //更新标签
    fun updateLabel(type:Int, labelBean: ModelLabelBean){
        // indexOf relies on ModelLabelBean equality, so for types 1 and 3 the passed label must
        // equal an entry already in the list.
        val index = adapter.data.indexOf(labelBean)
        when(type){
            1 ->{  //更新指定Label
                adapter.data[index] = labelBean
                adapter.notifyItemChanged(index)
            }
            2->{  //添加新的Label
                adapter.addData(0,labelBean)
                viewBinding.rvTags.smoothScrollToPosition(0)
            }
            3->{  //删除指定Label
                adapter.data.removeAt(index)
                adapter.notifyItemRemoved(index)
                // The removed label may have been selected, so the count is recomputed from the
                // remaining rows.
                updateSelectedCount(adapter.data.count { it.select })
            }
            else -> {}
        }
    }

    fun setupRecyclerView(){
        // The list takes 40% of the screen height; for example, 2000 px gives 800 px.
        viewBinding.rvTags.layoutParams.height = (ScreenUtils.getScreenHeight()*0.4).toInt()
        viewBinding.rvTags.layoutManager = LinearLayoutManager(activity)
        val dp5 = DensityUtils.dp2px(5.0f)
        viewBinding.rvTags.addItemDecoration(object : RecyclerView.ItemDecoration(){
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // Only the last item gets a 5 dp bottom gap; all other items get no offset.
                outRect.set(0, 0, 0, if (parent.getChildAdapterPosition(view) == adapter.data.size - 1) dp5 else 0)
            }
        })

        val animator = viewBinding.rvTags.itemAnimator as SimpleItemAnimator
        // Changed rows are rebound in place instead of cross-fading when a tap toggles them.
        animator.supportsChangeAnimations = false  //关闭item变化动画
        adapter.setOnItemChildClickListener { adapter, view, position ->
            if (!ClickUtils.isValidClick(500)) return@setOnItemChildClickListener
            val item = adapter.getItem(position)
            if (item !is ModelLabelBean) return@setOnItemChildClickListener
            if (view.id == R.id.iv_edit_tag){
                ModelerTagCreateActivity.start(activity,item, maxSelectCount)
            }else{
                // The selection is counted before toggling. With three already selected, tapping
                // an unselected row is ignored, while deselecting is always allowed.
                val selected = this@ModelerTagDialog.adapter.data.filter { t: ModelLabelBean -> t.select }
                if (selected.size >= 3 && !item.select) return@setOnItemChildClickListener
                item.select = !item.select
                this@ModelerTagDialog.adapter.notifyItemChanged(position)
                // The new count is derived from the pre-toggle count; for example, two selected
                // plus one new selection gives 3, which greys the remaining rows.
                updateSelectedCount(if (item.select) (selected.size + 1) else (selected.size - 1))
            }
        }

        emptyStateView = DefaultEmptyStateView(activity)
        adapter.setEmptyView(emptyStateView?.getView())
        viewBinding.rvTags.adapter = adapter
        ViewClickUtils.setSafeClickListener(viewBinding.btnClose){
            dismiss()
        }
        ViewClickUtils.setSafeClickListener(viewBinding.btnConfirm){
            //选择确认
            val selectedLabel = adapter.data.filter { it.select }
            val ids = arrayListOf<String>()
            selectedLabel.forEach { ids.add(it.id) }
            viewModel.submitLabels(ids)
        }
        ViewClickUtils.setSafeClickListener(viewBinding.llCreateTag){
            ModelerTagCreateActivity.start(activity, maxSelectCount = maxSelectCount)
        }
        // Runs on every dismissal, including the close button, a successful submit and error code
        // 1000.
        setOnDismissListener {
            dismissCallback?.invoke()
        }
    }

    //更新已选标签数量
    fun updateSelectedCount(count:Int){
        // The count is formatted into a string resource and shown at 12 dp after the leading text.
        val midPart = String.format(activity.resources.getString(R.string.formatter_string_label_count),count)
        val leftPart = activity.resources.getString(R.string.formatter_string_selected_tags)
        val spannableString = SpannableString(midPart)

        spannableString.setSpan(AbsoluteSizeSpan(12,true),0,midPart.length,Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        val builder = SpannableStringBuilder()
        builder.append(leftPart)
        builder.append(spannableString)
        viewBinding.tvSelectedCount.text = builder
        // At exactly three, every unselected row is greyed; any other count clears the grey. The
        // full rebind lets convert recolour every row.
        if (count == 3){
            adapter.data.forEach { t -> t.isGray = !t.select }
        }else{
            adapter.data.forEach { t -> t.isGray = false }
        }
        adapter.notifyDataSetChanged()
    }

    private fun createViewModel():ModelerTagViewModel = ViewModelProvider(activity).get(ModelerTagViewModel::class.java)

    fun showWithLabels(cuList: List<ModelLabelBean>, u: () -> Unit) {
        // The dialog is shown before the state is stored; the selection is applied later, when the
        // label list arrives.
        super.show()
        selectedLabels=cuList
        dismissCallback=u
        viewModel.loadLabels()
    }

    private fun initViews(){
        viewBinding = ModelerTagDialogBinding.inflate(layoutInflater)
        setupRecyclerView()
        observeViewModel()
        setContentView(viewBinding.root)
    }

    //显示失败状态及刷新按钮
    private fun showLoadError(){
        // Reuses the empty-state view as an error state whose refresh action calls loadLabels
        // again.
        val description = activity.getString(R.string.string_load_content_failed)
        emptyStateView?.let { EmptyStateHelper.setTip(it, R.mipmap.ic_get_model_failed, tipText = description) }
        emptyStateView?.let {
            val operateName = activity.getString(R.string.string_refresh)
            EmptyStateHelper.setOperate(it, operateName)
        }

        emptyStateView?.setOperateClickListener(object : LazyClickListener {
            override fun onLazyClick(v: View) {
               viewModel.loadLabels()
            }
        })
    }

    private fun observeViewModel(){
        updateSelectedCount(0)
        // Observed with the activity as lifecycle owner, so delivery follows the activity's
        // lifecycle, not the dialog's.
        viewModel.submitState().observe(activity, Observer<LoadResult<Boolean>>{
            when(it){
                is LoadResult.SUCCESS ->{
                    dismiss()
                }
                is LoadResult.ERROR->{
                    val errorCode = it.errorCode
                    // Error code 1000 is handled like success and closes the dialog without a
                    // toast; other codes show the exception message and the error state.
                    if (errorCode != 1000){
                        val exception = it.exception
                        activity.showToast(exception?.message)
                        showLoadError()
                    }else{
                        dismiss()
                    }
                }
                else -> {}
            }
        })

        viewModel.labelList().observe(activity, Observer<List<ModelLabelBean>> { t ->
            t?.let {
                var selectCount = 0
                t.forEach { label ->
                    label.select = selectedLabels?.contains(label) ?: false
                    if (label.select) selectCount++
                }
                // Replaces the whole list, then the counter and grey state are refreshed with the
                // preselected count.
                adapter.setNewData(t)
                updateSelectedCount(selectCount)
            }
        })
    }

    inner class MyAdapter:BaseQuickAdapter<ModelLabelBean,DataBindBaseViewHolder>(R.layout.base_item_model_tag){
        override fun convert(
            helper: DataBindBaseViewHolder,
            item: ModelLabelBean
        ) {
           val itemBinding = helper.binding as? LabelItemBinder
           itemBinding?.setLabel(item)
           // Grey takes precedence over selected, which takes precedence over the default colour.
           helper.setTextColor(R.id.tv_label_name,if (item.isGray) ContextCompat.getColor(this@ModelerTagDialog.context,R.color.color_B5B5B5) else if(item.select) ContextCompat.getColor(this@ModelerTagDialog.context,R.color.main_Color) else ContextCompat.getColor(this@ModelerTagDialog.context,R.color.color_262727))
           // Both child ids route taps to the item child listener: the edit icon opens the edit
           // screen, and the card toggles selection.
           helper.addOnClickListener(R.id.iv_edit_tag)
           helper.addOnClickListener(R.id.cl_tag_card)
           // Applies the label binding immediately so the row is correct before the next frame.
           itemBinding?.executePendingBindings()
        }
    }

}
