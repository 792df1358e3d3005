/*
 * Shows a paged list of asset messages, each row with a time, a title and content text in which
 * object ids are replaced by coloured, tappable names. The view model feeds the list through two
 * LiveData streams observed in onViewReady: listData replaces the adapter rows, and viewState ends
 * the refresh or load and shows the empty or error status. Tapping a name opens a model, post,
 * group or user page by jump type, or otherwise falls back to the message link. Tapping the
 * content or the row reports a click and follows the message link when its linkType is a nonzero
 * number.
 */
package com.rentetia.modulemsg.module.assets

import android.app.Activity
import android.content.Intent
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.baselibrary.R as BaseR
import com.rentetia.baselibrary.module.common.CommonListDataBindingFragment
import com.rentetia.group.model.SimplePostInfo
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.modulemsg.R
import com.rentetia.modulemsg.model.bean.MsgAssetsCheckBean
import com.rentetia.modulemsg.model.bean.MsgAssetsClickBean
import com.rentetia.modulemsg.model.bean.MsgAssetsType
import com.rentetia.ui.R as UiR
import com.qmuiteam.qmui.span.QMUITouchableSpan
import com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView
import unnamed.EventTracker
import unnamed.JumpRouter
import unnamed.BaseViewModel3 as ListDataSource
import unnamed.MsgAssetsViewModel
import unnamed.TimeFormatter
import unnamed.ViewState
import unnamed.WebNavigator

/**
 * 资产-列表
 */
class MsgAssetsListFragment: CommonListDataBindingFragment() {

    /**
     * Created once through the fragment-scoped viewModels delegate in createViewModel, and also
     * handed to the base class as the list controller.
     */
    val viewModel: MsgAssetsViewModel by lazy { createViewModel() }
    /**
     * One lazy instance serves both createAdapter and setAdapterData, so the base class and the
     * observers work on the same adapter.
     */
    private val adapter: BaseQuickAdapter<MsgAssetsCheckBean, BaseViewHolder> by lazy { buildAdapter() }

    /**
     * 网络请求成功结果的处理
     *
     * @param nextPage Request的下一页页码
     * @param nextOffset Request的下一页起始位置
     * @param isRefresh 是否刷新列表
     * @param isMore 是否还有更多数据
     */
    private fun onLoadSuccess(nextPage : Int, nextOffset : Int, isRefresh : Boolean, isMore : Boolean) {
        // Turns on the adapter's empty view only after a response arrives, whether it succeeds or
        // fails.
        this.adapter.isUseEmpty(true)
        finishRefreshOrLoad(isRefresh)
        finishDataLoad(nextPage, nextOffset, isRefresh, isMore)

        // Only a refresh sets the activity result and configures the empty status. A load-more
        // leaves both as they are.
        if (isRefresh) {
            setActivityResultOk()
            showEmptyView()
        }
    }

    override fun createAdapter(): RecyclerView.Adapter<*> = this.adapter

    override fun getController(): ListDataSource = this.viewModel

    /**
     * 网络请求失败结果的处理
     *
     * @param errorCode 错误码
     * @param errorMsg 错误信息
     * @param isRefresh 是否刷新列表
     */
    fun onLoadError(errorCode: Int, errorMsg: String, isRefresh : Boolean) {
        this.adapter.isUseEmpty(true)
        finishRefreshOrLoad(isRefresh)
        // Every failure shows a toast. The error view appears only on refresh, so rows already
        // loaded stay visible when a later page fails.
        showToast(RetrofitThrowable.resolveErrorMessage(errorCode, errorMsg))
        if (isRefresh) {
            showErrorView(errorCode, errorMsg)
        }
    }

    override fun onViewReady(view: View) {
        // listData swaps the whole row list. viewState only drives the loading and status
        // handling.
        this.viewModel.listData.observe(this) { setAdapterData(it) }
        this.viewModel.viewState.observe(this) { handleUiState(it) }
        super.onViewReady(view)
    }

    /**
     * 根据跳转类型打开对应页面
     */
    fun jumpToObj(bean: MsgAssetsCheckBean?, objBean: MsgAssetsClickBean) {
        val jumpId = objBean.jumpId
        // A null or blank jumpId does nothing at all, not even the link fallback.
        if (jumpId.isNullOrBlank()) return
        val typeInt = objBean.jumpType
        when {
            // Each known type opens its page with request code -1, so no result is expected back.
            typeInt == MsgAssetsType.MODEL.v -> {
                WebNavigator.openModel(this, objBean.jumpId, -1)
            }
            typeInt == MsgAssetsType.POST.v -> {
                WebNavigator.openPost(this, SimplePostInfo(objBean.jumpId), -1)
            }
            typeInt == MsgAssetsType.GROUP.v -> {
                WebNavigator.openGroup(this, objBean.jumpId, -1)
            }
            typeInt == MsgAssetsType.USER.v -> {
                WebNavigator.openUser(this, objBean.jumpId, requestCode = -1)
            }
            else -> {
                // Any other jump type uses the message's own link. A missing bean or a non-numeric
                // linkType gives type 0, and a missing URL gives an empty string. For example,
                // linkType "abc" navigates with type 0.
                val type = bean?.linkType?.toIntOrNull() ?: 0
                JumpRouter.navigate(
                    this, type, bean?.linkUrl ?: "", -1
                )
            }
        }
    }

    /**
     * 根据linkType跳转页面
     */
    fun jumpByLink(bean: MsgAssetsCheckBean) {
        // A non-numeric linkType becomes type 0 here. The item click listener filters out 0 and
        // null before it calls this.
        JumpRouter.navigate(
            this, bean.linkType.toIntOrNull() ?: 0, bean.linkUrl, -1
        )
    }

    /**
     * Returns RESULT_OK with an empty Intent to the host activity after each successful refresh.
     */
    private fun setActivityResultOk() = this.activity?.setResult(Activity.RESULT_OK, Intent())

    private fun showEmptyView() {
        this.statusViewProperty?.showEmpty(BaseR.mipmap.bg_list_empty_comment, text = getString(R.string.m_msg_empty_text_no_message))
        // An empty button label with GONE hides the status view's button.
        this.statusViewProperty?.setButton("", View.GONE)
    }

    private fun buildAdapter() : BaseQuickAdapter<MsgAssetsCheckBean, BaseViewHolder> {
        val layoutItem = R.layout.m_msg_item_type_system_layout
        return object: BaseQuickAdapter<MsgAssetsCheckBean, BaseViewHolder>(layoutItem, arrayListOf()) {
            override fun convert(helper: BaseViewHolder, item: MsgAssetsCheckBean?) {
                bindItemView(helper, item)
            }
        }.apply {
            // Fires for the child ids that bindItemView registers: msgContentTv and msgMainLayout.
            // Each tap reports the item id with "9". It navigates only when linkType parses to a
            // nonzero int, so "", "0" and "x" report a click but stay put.
            this.setOnItemChildClickListener { _, view, position ->
                val item = this.getItem(position)
                if (item != null) {
                    EventTracker.getInstance().reportMsgClick(item.id, "9")
                    if (item.linkType.isNotEmpty()) {
                        val type = item.linkType.toIntOrNull()
                        if (type != null && type != 0) {
                            jumpByLink(item)
                        }
                    }
                }
            }
        }
    }

    /**
     * 设置适配器数据
     */
    private fun setAdapterData(data: ArrayList<MsgAssetsCheckBean>) {
        // Replaces every row with the emitted list rather than appending to it.
        adapter.setNewData(data)
    }

    /**
     * 处理页面状态
     */
    private fun handleUiState(state: ViewState) {
        // Other ViewState kinds are ignored. Success passes its pageSize as the nextOffset
        // argument.
        when(state){
            is ViewState.Success -> onLoadSuccess(state.page, state.pageSize, state.isRefresh, state.hasMore)
            is ViewState.Error -> onLoadError(state.code, state.errorMsg, state.isRefresh)
        }
    }

    private fun createViewModel(): MsgAssetsViewModel {
        val vm: MsgAssetsViewModel by viewModels()
        return vm
    }

    /**
     * 对象点击事件处理类
     */
    class ObjClickSpan(
        color: Int,
        pressedBgColor: Int,
        private val fragment: MsgAssetsListFragment,
        private val bean: MsgAssetsCheckBean?,
        private val clickBean: MsgAssetsClickBean
    ) : QMUITouchableSpan(color, color, pressedBgColor, pressedBgColor) {

        /**
         * Forwards the tap to the fragment with both the row bean and the tapped object, so the
         * link fallback in jumpToObj still has the row's link. The same colour is used for normal
         * and pressed text.
         */
        override fun onSpanClick(widget: View) {
            fragment.jumpToObj(bean, clickBean)
        }
    }

    /**
     * 列表item的数据处理
     *
     * @param item 数据对象
     */
    fun bindItemView(helper: BaseViewHolder, item: MsgAssetsCheckBean?) {
        /** 设置时间 */
        helper.setText(R.id.msgTimeTv, TimeFormatter.formatTime(this.context, item?.createTime ?: 0L))
        /** 设置名称 */
        helper.setText(R.id.msgTitleTv, item?.title ?: "")

        /** 设置内容 */
        val content = item?.content ?: ""
        // A null item or null content gives empty text with no spans.
        val span = SpannableStringBuilder(content)
        val list = item?.objs
        if (list.isNullOrEmpty().not()) {
            list?.forEach {
                // Objects with a blank id are skipped. A null name becomes "", which removes the
                // id and leaves a zero-length span.
                if (it.objId.isNullOrBlank()) return@forEach
                val oldStr = it.objId?.trim()
                val newStr = it.objName?.trim() ?: ""
                oldStr ?: return@forEach
                // Each object's trimmed id is a placeholder in the content. Its first occurrence
                // is swapped for the trimmed name, and that inserted name is then
                // coloured and made clickable. For example, "Model 12 approved" with id "12" and
                // name "Cube" becomes "Model Cube approved", with the span over "Cube".
                val index = span.indexOf(oldStr)
                // An id that does not appear in the text skips that object. Each later object
                // searches the text as already rewritten by the earlier ones.
                if (index == -1) return@forEach
                span.replace(index, index + oldStr.length, newStr)
                val startIndex = index
                if (startIndex == -1) return@forEach
                // Both colours are resolved from resources for each object.
                val spanColor = ContextCompat.getColor(requireContext(), UiR.color.c00C651)
                val bg = ContextCompat.getColor(requireContext(), UiR.color.transparent)
                // Both spans cover exactly the inserted name. SPAN_EXCLUSIVE_EXCLUSIVE keeps text
                // inserted at either edge out of them.
                span.setSpan(ForegroundColorSpan(spanColor), startIndex, startIndex + newStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                span.setSpan(ObjClickSpan(spanColor, bg, this, item, it), startIndex, startIndex + newStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        val tv = helper.getView<QMUISpanTouchFixTextView>(R.id.msgContentTv)
        // Sets up the QMUI text view's touch handling so the touchable spans receive taps.
        tv.setMovementMethodDefault()
        tv.text = span

        /** 监听item点击事件 */
        helper.addOnClickListener(R.id.msgContentTv)
        // Both registered ids lead to the item child click listener set in buildAdapter.
        helper.addOnClickListener(R.id.msgMainLayout)
    }

}
