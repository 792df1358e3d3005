/*
 * Drives a circle detail screen and caches what it loads for the view to read back. start and
 * refresh fetch the column list, and each column result then triggers the detail load, which
 * stores the group and author and hands them to rootView. Joining or leaving sends the opposite of
 * the circle's current state and reloads the detail only on success. Share parameters are built
 * lazily from the cached group and author, and onDestroy clears the repository's disposables.
 */
package unnamed

import android.app.Activity
import android.view.Gravity
import androidx.lifecycle.LifecycleOwner
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.R
import com.rentetia.baselibrary.helper.SendContentHelper
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.libshare.ShareParamBean
import com.rentetia.m.group.model.CircleColumnInfoBean
import com.rentetia.m.group.model.CircleItemBean
import com.rentetia.m.group.model.GroupInfoBean
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

/**
 * desc : 圈子详情 presenter
 */
class GroupDetailPresenter constructor(
    private val rootView: CircleIndexView,
    private val mCircleRepository: CircleRepository
) : GroupView {
    /**
     * Must be set through setGroupId before start, refresh or setFirstPageFlag, or reading it
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var mId: String

    /**
     * Counter moved by setJoined, and isJoined reports true whenever it is nonzero: from 0,
     * setJoined(false) gives 1 (joined), then setJoined(true) gives 0 (not joined).
     */
    private var joinCount = 0

    /**圈子简介信息*/
    private var groupInfo: GroupInfoBean? = null

    /**分享内容实体*/
    private var shareParam: ShareParamBean? = null

    /**圈子作者信息*/
    private var authorUser: SimpleUserInfo? = null

    /**圈子子栏目数据集合*/
    private val columns = arrayListOf<CircleColumnInfoBean>()

    fun getRootView(): CircleIndexView {
        return rootView
    }

    fun setGroupId(id: String) {
        mId = id
    }

    override fun setFirstPageFlag(firstPage: Boolean) {
        // The flag is passed through unchanged to onCircleInfoLoaded: the column load passes true,
        // a successful join change passes false.
        mCircleRepository.loadCircleDetail(mId, object : ResultCallback2<CircleItemBean<GroupInfoBean, List<SimpleUserInfo>, SimpleUserInfo>> {
            override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                rootView.onError(code, msg ?: "")
            }

            override fun onSuccess(t: CircleItemBean<GroupInfoBean, List<SimpleUserInfo>, SimpleUserInfo>?) {
                // A null result leaves the cached fields and the view untouched.
                if (t != null) {
                    groupInfo = t.item!!
                    authorUser = t.authorUser
                    //圈子栏目信息更新
                    rootView.onCircleInfoLoaded(t, firstPage)
                }
            }
        })
    }

    fun loadColumns() {
        mCircleRepository.loadColumnList(mId, object : ResultCallback2<CommonListBean<CircleColumnInfoBean>> {
            override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                rootView.onError(code, msg ?: "")
            }

            // The detail is reloaded even when the result is null, so the view always receives
            // circle info after a column request succeeds.
            override fun onSuccess(t: CommonListBean<CircleColumnInfoBean>?) {
                if (t != null) {
                    // Old columns are replaced only by a nonempty list; a null or empty list keeps
                    // whatever was loaded before.
                    if (!t.getList().isNullOrEmpty()) {
                        //清除旧数据
                        columns.clear()
                        columns.addAll(t.getList()!!)
                    }
                }
                //圈子栏目子界面信息更新
                setFirstPageFlag(true)
            }

        })
    }

    override fun getUserInfo(): SimpleUserInfo? {
        return authorUser
    }

    /**
     * The request asks for the inverse of circle.isJoined, so a joined circle is left and an
     * unjoined one is joined.
     */
    override fun toJoinCircle(circle: GroupInfoBean, c: SendContentHelper.ClickType?) {
        //统计点击事件
        AnalyticsTracker.getInstance().trackEvent("1")
        //发起请求加入或退出圈子
        mCircleRepository.joinGroup(circle.id, !circle.isJoined, object : ResultCallback2<Boolean>{
            override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                // On failure the view is given back the unchanged state, undoing the optimistic
                // switch shown on click.
                rootView.onRequestError(code, msg ?: "")
                //恢复用户点击前的状态
                rootView.onJoinedChanged(circle.isJoined)
            }

            override fun onSuccess(t: Boolean?) {
                // The counter is updated from the state before the toggle, so joining (isJoined
                // was false) increments it; swapping these two lines would reverse the direction.
                setJoined(circle.isJoined)
                circle.isJoined = !circle.isJoined
                //更新圈子信息
                setFirstPageFlag(false)
                // The pending click type is forwarded only after a successful join change.
                c?.let { rootView.onSendClick(it) }
            }
        })
    }

    override fun onDestroy(owner: LifecycleOwner) {
        mCircleRepository.clearDisposables()
    }

    override fun getGroupInfo(): GroupInfoBean? {
        return groupInfo
    }

    override fun getShareParam(): ShareParamBean? {
        // Built once and reused, so later detail reloads do not change it; while no group info is
        // cached it stays null and is retried on the next call.
        if (shareParam == null) {
            getGroupInfo()?.let {
                val infoId = it.id
                val title = it.name
                var content: String? = it.description
                if (content.isNullOrEmpty()) {
                    // With no description and no view context, content stays null and becomes an
                    // empty string below.
                    content = rootView.getViewContext()?.getString(R.string.share_context_default)
                }
                // The group id is appended to the base details URL, e.g. id "42" gives the base
                // followed by "42".
                val url = PostActionPresenter.groupDetailsUrl + infoId
                val contentUrl = content ?: ""
                val ecardImagePath = it.avatar
                // No image bytes are passed; the image is referenced by the avatar path instead.
                val imageDatas = ByteArray(0)
                val nickName = authorUser?.nickName ?: ""
                shareParam = ShareParamBean(
                    title,
                    contentUrl,
                    url,
                    ecardImagePath,
                    imageDatas,
                    authorName = nickName
                )
            }
        }
        return shareParam
    }

    override fun showShare(activity: Activity) {
        // Both buttons only dismiss the dialog and report the click to the auto-track helper.
        val dialog = MessageDialog2(
            activity,
            activity.getString(com.rentetia.m.group.R.string.m_group_text_no_member),
            "",
            "",

            { di, i ->
                di.dismiss()
                SensorsDataAutoTrackHelper.trackDialog(di, i)
            },
            activity.getString(R.string.text_next_ok),

            { di, i ->
                di.dismiss()
                SensorsDataAutoTrackHelper.trackDialog(di, i)
            }
        )
        dialog.setGravity(Gravity.CENTER)
        // Together with the next line, this leaves the two buttons as the only way to close the
        // dialog.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    override fun start() {
        // Only start shows the loading state; refresh reloads without it.
        rootView.showLoading()
        loadColumns()
    }

    override fun refresh() {
        loadColumns()
    }

    override fun getColumnInfos(): List<CircleColumnInfoBean> {
        // Returns the live list, so later column loads change what callers already hold.
        return columns
    }

    override fun setJoined(joined: Boolean) {
        if (joined) {
            --joinCount
        } else {
            ++joinCount
        }
    }

    override fun isJoined(): Boolean  {
        return joinCount != 0
    }
}
