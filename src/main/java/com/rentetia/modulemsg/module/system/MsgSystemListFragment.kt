package com.rentetia.modulemsg.module.system

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.rentetia.baselibrary.CustomLinearLayoutManager
import com.rentetia.baselibrary.module.common.BaseCommonListFragment
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.model.ModelFromType
import com.rentetia.modulemsg.R
import com.rentetia.modulemsg.model.bean.MsgSystemBean
import com.rentetia.modulemsg.module.system.adapter.MsgSystemListAdapter
import com.didi.drouter.annotation.Router
import unnamed.BasePresenter
import unnamed.EventTracker
import unnamed.JumpRouter
import unnamed.LocalizedUrls
import unnamed.MsgSystemPresenter
import unnamed.MsgSystemPresenterImpl
import unnamed.MsgSystemView
import unnamed.AppConfig
import unnamed.PrivacyUrlConfigHolder
import unnamed.RouterNavigator
import java.net.URL

@Router(path = "/msg/system/list")
class MsgSystemListFragment : BaseCommonListFragment(), MsgSystemView {

    lateinit var presenter: MsgSystemPresenter
    lateinit var mAdapter: MsgSystemListAdapter
    /**
     * Lazy, so the arguments are read once, on first use in onCreate.
     */
    private val msgTypeLazy = lazy { readMsgType() }

    override fun createAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder> {
        // The adapter is built on the presenter's own list and needs presenter, which onCreate
        // assigns.
        mAdapter = MsgSystemListAdapter(presenter.getDataList())
        initEmptyView()
        val emptyView = getEmptyStateView()
        mAdapter.setEmptyView(emptyView?.getRootView())
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            val itemData = presenter.getDataList().get(position)
            // Every child click is tracked before routing, whatever the link type.
            EventTracker.getInstance().trackMsgClick(eventMsgId = itemData.id, getMsgType().toString())

            // A positive linkType takes precedence over targetType, and here any child view,
            // avatar included, opens the link. Otherwise only msgMainLayout routes.
            if(itemData.linkType > 0){
                JumpRouter.handleLink(requireContext(),itemData.linkType,itemData.linkUrl,-1, trackType = "SystemMsg")
            }else{
                if(view.id == R.id.msgMainLayout){
                    // A targetType missing from this list does nothing.
                    when(itemData.targetType){
                        MsgIndex.MSG_GROUP.index ->{
                            //圈子
                            if(itemData.targetId.isNotEmpty()){
                                RouterNavigator.toGroupDetail(this,itemData.targetId,0)
                            }
                        }
                        MsgIndex.MSG_MODEL.index ->{
                            //模型
                            if(itemData.targetId.isNotEmpty()){
                                RouterNavigator.toModelDetail(this,itemData.targetId,false,0,ModelFromType.F_MSG_SYSTEM.v)
                            }
                        }

                        MsgIndex.MSG_PRINTER.index ->{
                            //设备
                            if(itemData.targetId.isNotEmpty()){
                                RouterNavigator.toPrinterDetail(this,itemData.targetId,0,0)
                            }
                        }
                        MsgIndex.MSG_INVITE_FRIENDS.index ->{
                            //邀请好友
                            RouterNavigator.toWebPage(this,"",appendMsgTypeParam(PrivacyUrlConfigHolder.getInviteFriendsUrl()),-1)
                        }
                        MsgIndex.MSG_BILL_DETAIL.index ->{
                            //账单明细
                             RouterNavigator.toBillDetail(this,-1)
                        }
                        MsgIndex.MSG_TO_PRINT_BILL.index ->{
                            //去打印服务足迹页
                            RouterNavigator.toWebPage(this,"",PrivacyUrlConfigHolder.getPrintBillUrl(itemData.targetId,false),-1)
                        }
                        MsgIndex.MSG_TO_PRINT_BILL_BUY.index ->{
                            //去打印服务足迹页 购买回调
                            RouterNavigator.toWebPage(this,"",PrivacyUrlConfigHolder.getPrintBillUrl(itemData.targetId,true),-1)
                        }
                        MsgIndex.MSG_TO_PRINT_PROVICER_ADD.index ->{
                            //打印服务供应商入驻申请页
                            RouterNavigator.toWebPage(this,"",PrivacyUrlConfigHolder.getProviderApplyUrl(),-1)
                        }
                        MsgIndex.MSG_TO_PRINT_PROVICER_ADD_2.index ->{
                            //打印服务供应商入驻进度页
                            RouterNavigator.toWebPage(this,"",PrivacyUrlConfigHolder.getProviderProgressUrl(4),-1)
                        }
                        MsgIndex.MSG_TO_PRINT_LOGISTICS.index ->{
                            //打印服务订单物流追踪页
                            RouterNavigator.toWebPage(this,"",PrivacyUrlConfigHolder.getLogisticsUrl(itemData.targetId),-1)
                        }
                        MsgIndex.MSG_TO_PRINT_WELFARE_MALL.index ->{
                            //福利商城
                            RouterNavigator.navigateToPath(requireContext(),"/page_ku_wei_welfare_mall",null)
                        }
                        MsgIndex.MSG_TOPIC.index ->{
                            //话题
                           RouterNavigator.toWebPage(requireContext(),"", LocalizedUrls.getUrl(AppConfig.topicPath)+itemData.targetId,-1)
                        }
                        MsgIndex.MSG_TO_VIP_CENTER.index ->{
                            //跳转vip中心
                            val linkParams = hashMapOf<String, Any>()

                            // linkUrl is still parsed here, although linkType is not positive on
                            // this path.
                            val paramsMap = JumpRouter.parseUrlParams(itemData.linkUrl)

                            linkParams.putAll(paramsMap)

                            RouterNavigator.toVipCenter(requireContext(), linkParams, -1, "8")
                        }
                        MsgIndex.MSG_TO_CLOUD_STORAGE.index ->{
                            //云储存
                            val linkParams = hashMapOf<String, Any>()
                            linkParams["source"] = "3"
                            RouterNavigator.toCloudStorage(requireContext(),linkParams,-1)
                        }
                        MsgIndex.MSG_TO_BUY_CLOUD_STORAGE.index ->{
                            //去购买
                            RouterNavigator.toBuyCloudStorage(requireContext(),"3",-1)
                        }
                        MsgIndex.MSG_TO_BILL_PAGE.index ->{
                            //账单页面
                            RouterNavigator.toBillPage(requireContext(),null,-1)
                        }
                        MsgIndex.MSG_TO_WITHDRAW_DETAIL.index ->{
                            //提现申请、审核详情
                            RouterNavigator.toWithdrawDetail(requireContext(),itemData.targetId, -1)
                        }
                    }
                }
            }
        }
        // Unchecked cast; the base class only needs a RecyclerView adapter.
        return mAdapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
    }


    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return CustomLinearLayoutManager(requireContext())
    }

    override fun setResultMsg(msg: MsgSystemBean) {
        //设置页面结果数据
        activity?.apply {
            val data = Intent()
            data.putExtra("msg",msg)
            // No result is set when the fragment is not attached to an activity.
            setResult(Activity.RESULT_OK,data)
        }
    }

    override fun onLoadSuccess(currentPage: Int, size: Int, isRefresh: Boolean, isReplace: Boolean) {
        // The empty view stays disabled until the first load returns, so it never shows while that
        // load is running.
        mAdapter.isUseEmpty(true)
        // The empty state appears only when a refresh returns nothing; an empty load-more page
        // leaves the list as it is.
        if (isRefresh && size <= 0) {
            showEmptyView()
        }
        handleLoadSuccess(currentPage, size, isRefresh, isReplace)
    }

    override fun onLoadFailed(code: Int, errorMsg: String, isRefresh: Boolean) {
        mAdapter.isUseEmpty(true)
        finishLoading(isRefresh)
        handleError(RetrofitThrowable.create(code,errorMsg))
        // The error view replaces the list only on refresh. notifyDataSetChanged makes the adapter
        // show it when no items remain.
        if (isRefresh) {
            this.showErrorView(code, errorMsg)
            mAdapter.notifyDataSetChanged()
        }
    }

    private fun readMsgType():Int {
        // A missing argument gives 0, and that value is passed to the presenter.
        return arguments?.getInt("msgType") ?: 0
    }

    public fun getMsgType():Int {
        return msgTypeLazy.value
    }

    private fun showEmptyView(){
        getEmptyStateView()?.run {
            setEmptyContent(
                com.rentetia.baselibrary.R.mipmap.bg_list_empty_comment,
                textStr = getString(R.string.m_msg_empty_text_no_message)
            )
            setActionButton(
                "",
                View.GONE
            )
        }
    }


    override fun getListPresenter(): BasePresenter<*>? {
        return presenter
    }

    override fun getViewContext(): Context? {
        return context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // msgType must be in the arguments before onCreate, since the presenter is built with it
        // here.
        val impl = MsgSystemPresenterImpl(getMsgType(),this)
        addPresenter(impl)
        presenter = impl
    }


    override fun initView(view: View) {
        super.initView(view)

        // Turned back on in onLoadSuccess and onLoadFailed.
        mAdapter.isUseEmpty(false)

        //设置标题
        getTitleBarHelper()?.run {
            // A title already set by the host is kept; the default is used only when it is empty.
            if(titleText.text.isEmpty()){
                titleText.text = getString(R.string.m_msg_title_system)
            }
        }
    }

    /**
     * With a query x=1 the result ends in x=1&type=msg, and with no query it ends in ?type=msg.
     * Any string URL cannot parse also gets ?type=msg.
     */
    fun appendMsgTypeParam(url:String):String{
        return try {
            val info = URL(url)
            if (info.query != null && info.query.isNotEmpty()) {
                url + "&type=msg"
            } else {
                url + "?type=msg"
            }
        } catch (e: Throwable) {
            url + "?type=msg"
        }
    }

    companion object
}
