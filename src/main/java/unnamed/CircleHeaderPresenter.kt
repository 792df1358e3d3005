/*
 * Manages the publish page header that shows, and lets the user pick, the circle or channel a post
 * goes to. inflateHeader builds the views, maps the bundle type to publishFrom through
 * applySourceType, sets the arrow in refreshHeaderViews and resolves the first circle through
 * updateCircleInfo. restoreDraft repeats those steps for a draft. A circle comes from a given
 * name, from circleRepository via loadCircle, or from the picker result routed through
 * onActivityResult, and every path ends in setGroup. publishFrom and draftId together decide
 * whether the header can be tapped and whether its arrow shows.
 */
package unnamed

import com.didi.drouter.api.DRouter

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.helper.PublishFromType
import com.rentetia.baselibrary.model.bean.CommonBundleBean
import com.rentetia.m.group.R
import com.rentetia.m.group.model.CircleItemBean
import com.rentetia.m.group.model.EditPostInfoBean
import com.rentetia.m.group.model.GroupInfoBean

/**
 * 负责发布页顶部圈子/频道来源信息的展示与选择
 *
 * 主要功能：
 * - 渲染头部视图（图标、标题、右侧箭头、频道提示）
 * - 根据 [CommonBundleBean] 与草稿数据更新所属圈子
 * - 打开选圈页面，并处理选圈结果
 * - 对外提供 [isFromExperiment] 标记
 */
class CircleHeaderPresenter(
    private val context: Activity,
    private val type: Int,
    private val circleRepository: CircleRepository,
    private val listener: GroupListener
) {
    /**
     * View references stay null until inflateHeader runs; the other methods use safe calls, so
     * calling them earlier changes state but no views.
     */
    private var headerView: View? = null
    private var circleIconView: AppCompatImageView? = null
    private var titleView: AppCompatTextView? = null
    private var rightTextView: AppCompatTextView? = null
    private var rightIconView: AppCompatImageView? = null
    private var channelTipView: AppCompatTextView? = null

    var selectedGroup: GroupInfoBean? = null
        private set
    /**
     * Set only by applySourceType for TYPE_EXP and never cleared here, so once true it stays true
     * for this presenter.
     */
    private var fromExperiment: Boolean = false
    /**
     * Non-zero means a draft is being edited; it lets a TYPE_CIRCLE_INDEX header open the picker
     * and show its arrow.
     */
    private var draftId: Long = 0L
    private var sendState = WidgetMaterialRepository()

    var publishFrom = PublishFromType.TYPE_CHANNEL
        private set
    /**
     * Assigned only from the bundle in inflateHeader; later picks change selectedGroup, not this
     * id.
     */
    var selectedCircleId: String? = ""
        private set

    fun isFromExperiment(): Boolean = fromExperiment

    fun inflateHeader(dataBean: CommonBundleBean?): View {
        headerView = LayoutInflater.from(context).inflate(R.layout.m_group_send_header, null)
        circleIconView = headerView!!.findViewById(R.id.bundleCircleIconIv)
        titleView = headerView!!.findViewById(R.id.bundleCircleTitleTv)
        rightTextView = headerView!!.findViewById(R.id.bundleCircleRightText)
        rightIconView = headerView!!.findViewById(R.id.bundleCircleRightIv)
        channelTipView = headerView!!.findViewById(R.id.bundleChannelTipTv)

        // The picker opens only from a community circle, or from a circle index page while a draft
        // is restored (draftId not 0); taps from other sources do nothing.
        headerView!!.clickWithTrigger {
            if (publishFrom == PublishFromType.TYPE_COMM_CIRCLE ||
                (publishFrom == PublishFromType.TYPE_CIRCLE_INDEX && draftId != 0L)
            ) {
                openGroupPicker()
            }
        }

        // Must run before refreshHeaderViews, which reads publishFrom; a null bundle passes 0,
        // which is matched like any other index and otherwise falls back to TYPE_CHANNEL.
        applySourceType(dataBean?.type ?: 0)
        refreshHeaderViews()
        selectedCircleId = dataBean?.id
        updateCircleInfo( dataBean?.id,dataBean?.name)
        return headerView!!
    }

    /**
     * Both values blank shows the tip text; an id with no name fetches details, e.g. ("12", null)
     * calls loadCircle("12"); otherwise a bean is built from what was given, so ("", "Foo") is
     * stored with an empty id and setGroup leaves the title and listener alone. TYPE_TAG headers
     * never change here.
     */
    fun updateCircleInfo(circleId: String?,circleName:String?=null) {
        if (publishFrom == PublishFromType.TYPE_TAG) return
        if (circleId.isNullOrBlank() && circleName.isNullOrBlank()) {
            titleView?.setText(R.string.m_group_text_circle_send_title_tip)
        } else if (!circleId.isNullOrBlank() && circleName.isNullOrEmpty()) {
            loadCircle(circleId)
        } else {
            val info = GroupInfoBean(circleId?:"", circleName?:"", "", "", "", 0, 0)
            setGroup(info)
        }
    }

    fun restoreDraft(editInfo: EditPostInfoBean?) {
        // Recorded before any refresh, since both the arrow visibility and the click rule read
        // draftId.
        draftId = editInfo?.draftId ?: 0L
        // A page type of 0 keeps the source type already set from the bundle and only refreshes
        // the views.
        if ((editInfo?.pageType ?: 0) == 0) {
            refreshHeaderViews()
            return
        }

        editInfo?.let { applySourceType(it.pageType) }
        refreshHeaderViews()
        // A group id wins over a channel id; the channel id is passed without a name and so is
        // looked up through loadCircle.
        if (!editInfo?.groupId.isNullOrEmpty()) {
            updateCircleInfo(editInfo?.groupId,editInfo?.name)
        } else if (!editInfo?.channelId.isNullOrEmpty()) {
            updateCircleInfo(editInfo?.channelId)
        }
    }

    fun loadCircle(circleId: String) {
        // The result arrives through the callback; a null body is treated as an error, and an
        // error clears selectedGroup via setGroup(null) without resetting the title.
        circleRepository.loadCircleDetail(circleId, object : ResultCallback2<CircleItemBean<GroupInfoBean, List<SimpleUserInfo>, SimpleUserInfo>> {
            override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                setGroup(null)
            }

            override fun onSuccess(t: CircleItemBean<GroupInfoBean, List<SimpleUserInfo>, SimpleUserInfo>?) {
                if (t != null) {
                    setGroup(t.item)
                } else {
                    onError(0, "", null)
                }
            }
        })
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 8450 是打开选圈页面时使用的请求码
        if (requestCode == 8450) {
            handlePickResult(resultCode, data)
        }
    }

    /**
     * A cancelled pick keeps the current selection; an OK result without a GroupInfoBean under
     * groupInfo clears it.
     */
    fun handlePickResult(resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            val info = data?.getSerializableExtra("groupInfo")
            if (info is GroupInfoBean) {
                setGroup(info)
            } else {
                setGroup(null)
            }
        }
    }

    fun openGroupPicker() {
        val configData = DRouter.build("/group/pick")
        // The request code must match the one checked in onActivityResult, or the pick result is
        // ignored.
        RouteNavigator.instance.navigateForResult(context, configData, 8450)
    }

    /**
     * A group with an empty id is stored but changes no view and notifies nobody; the title
     * changes only when the name is also non-empty. Pass isNotifyColumn as false to update without
     * notifying.
     */
    fun setGroup(group: GroupInfoBean?,isNotifyColumn:Boolean = true) {
        selectedGroup = group
        if (group != null && group.id.isNotEmpty()) {
            if (group.name.isNotEmpty()) {
                titleView?.setText(group.name)
            }
            if (isNotifyColumn){listener.onColumnChanged()}
        }
    }

    fun applySourceType(source: Int) {
        when {
            source == PublishFromType.TYPE_CHANNEL.index -> publishFrom = PublishFromType.TYPE_CHANNEL
            source == PublishFromType.TYPE_CIRCLE_INDEX.index -> publishFrom = PublishFromType.TYPE_CIRCLE_INDEX
            source == PublishFromType.TYPE_COMM_CIRCLE.index -> publishFrom = PublishFromType.TYPE_COMM_CIRCLE
            // Experiment sources behave like channel ones but also raise fromExperiment.
            source == PublishFromType.TYPE_EXP.index -> {
                fromExperiment = true
                publishFrom = PublishFromType.TYPE_CHANNEL
            }
            source == PublishFromType.TYPE_TAG.index -> publishFrom = PublishFromType.TYPE_TAG
            source == PublishFromType.TYPE_EDIT.index -> publishFrom = PublishFromType.TYPE_EDIT
            else -> publishFrom = PublishFromType.TYPE_CHANNEL
        }
    }

    fun refreshHeaderViews() {
        // The title width is the screen width minus 80dp; e.g. on a 1080-pixel screen where
        // dpToPx(80f) gives 240, the title is capped at 840.
        titleView?.maxWidth = ScreenUtils2.screenWidth() - DensityUtils2.dpToPx(80f)
        // The tip and arrow are reset first, so each call reflects the current publishFrom and
        // draftId; the arrow then hides for a new post from a circle index page and for editing.
        channelTipView?.visibility = View.GONE
        rightIconView?.visibility = View.VISIBLE
        if ((publishFrom == PublishFromType.TYPE_CIRCLE_INDEX && draftId == 0L) ||
            publishFrom == PublishFromType.TYPE_EDIT
        ) {
            rightIconView?.visibility = View.GONE
        }
    }

    interface GroupListener {
        fun onColumnChanged()
    }

    companion object
}
