/*
 * Shows one tag's detail page: a post list fragment filtered by the tag, with a header view added
 * to the list that shows the tag name, heat value and post count, under a title bar that fades in
 * as the list scrolls. `initView` reads the tag from the intent. `onAfterCreate` then adds the
 * fragment, picks a header background, wires up the list once the container has been laid out,
 * subscribes to label-detail, follow and count results, and fetches the label detail. Each
 * successful detail result replaces `labelDetail` and redraws the header. Login and publish flows
 * go through `SendContentHelper`, and their results come back in `onActivityResult`.
 * `actionHelper.clickType` holds the pending click across the login round trip so it can be
 * replayed afterwards.
 */
package com.rentetia.m.group.module.tag

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.rentetia.baselibrary.base.BaseActivity
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.baselibrary.common.CommunityTabIndex
import com.rentetia.baselibrary.common.HomeTabIndex
import com.rentetia.baselibrary.helper.PublishFromType
import com.rentetia.baselibrary.helper.SendContentHelper
import com.rentetia.baselibrary.model.bean.CommonBundleBean
import com.rentetia.baselibrary.weight.smartrefreshlayout.CircleOverHeaderView
import com.rentetia.libutils.LogUtils
import com.rentetia.m.group.R
import com.rentetia.m.group.model.BlogFromType
import com.rentetia.m.group.model.LabelDetailBean
import com.rentetia.m.group.model.PostDetailInfo
import com.rentetia.m.group.module.postlist.PostListFragment
import com.didi.drouter.annotation.Router
import java.util.Random
import unnamed.ActivityCallbackManager
import unnamed.DensityUtils2
import unnamed.FormatUtils
import unnamed.GroupRouter
import unnamed.LabelSelectViewModel
import unnamed.LoginManager
import unnamed.RouteNavigator
import unnamed.SharePanelPresenter
import unnamed.StatusBarUtils
import unnamed.TagDetailActivityBinding
import unnamed.TagDetailContentBinding
import unnamed.CountViewModel
import com.qmuiteam.qmui.span.QMUIAlignMiddleImageSpan
import org.greenrobot.eventbus.EventBus
import com.rentetia.ui.R as UiR

/**
 * Callers must put a `CommonBundleBean` extra under "key_tag_info" and may add an "index" int to
 * pick the header background.
 */
@Router(path = "/group/tagDetail")
class TagDetailActivity : BaseActivity() {

    private lateinit var mBinding: TagDetailActivityBinding

    /**
     * The list header inflated in `onAfterCreate` and attached to the fragment's adapter; it stays
     * null before then, so every use goes through safe calls.
     */
    private var contentBinding: TagDetailContentBinding? = null

    /**
     * Status bar height plus 44dp. It serves as the header spacer height, the refresh-header
     * offset and the scroll distance over which the title bar fades in.
     */
    private var headerHeight: Int = 0//背景的高度

    private var postListFragment: PostListFragment? = null

    /**
     * Starts with only the name and id from the intent, where a missing id becomes an empty
     * string. It is replaced by the server's detail on success; an empty id makes
     * `requestTagPosts` look the tag up by name instead.
     */
    private var labelDetail: LabelDetailBean? = null

    /** The name of the tag this page shows. */
    fun getTagName(): String? = labelDetail?.name

    private val actionHelper = LabelSelectViewModel()

    /**
     * The publish and login request codes are handed to `SendContentHelper` and `LoginManager`,
     * and `onActivityResult` tells the two flows apart by them.
     */
    private val publishRequestCode = 515

    private val loginRequestCode = 516

    private val viewModel: CountViewModel by viewModels()

    /**
     * Toggled locally on follow results instead of being reread from the server.
     */
    private var attention = false //是否收藏
    private var sendHelper: SendContentHelper? = null
    /**
     * -1 means no index was passed, which makes the background choice random.
     */
    private var initialIndex: Int = -1
    /**
     * The index is taken modulo the list size, so for example index 6 gives 6 % 4 = 2, the third
     * image.
     */
    private val headerBackgrounds = ArrayList<Int>().apply {
        add(R.mipmap.m_group_tag_detail_bg_1)
        add(R.mipmap.m_group_tag_detail_bg_2)
        add(R.mipmap.m_group_tag_detail_bg_3)
        add(R.mipmap.m_group_tag_detail_bg_4)
    }

    override fun getLayoutId(): Int {
        return R.layout.m_group_tag_detail_activity
    }

    override fun setupContentView() {
        mBinding = TagDetailActivityBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
    }

    override fun initView() {
        initTitleBar()
        // The extra is required: the non-null cast throws if it is absent or of another type.
        val bean = intent.getSerializableExtra("key_tag_info") as CommonBundleBean
        labelDetail = LabelDetailBean(name = bean.name ?: "", id = bean.id ?: "")
        initialIndex = intent.getIntExtra("index", -1)
        // Relies on `initTitleBar` having created the title bar; the bar starts transparent with a
        // white back icon so it sits over the header image.
        titleBar!!.apply {
            leftBackIcon.setOnClickListener { finish() }
            //titleText需要设置左右留白来让他居中
            titleText.setPadding(DensityUtils2.dp2px(45.0F), 0, DensityUtils2.dp2px(95.0F), 0)
            title = labelDetail?.name ?: ""
            setBackgroundColor(UiR.color.transparent)
            leftBackIcon.setImageResource(UiR.mipmap.icon_back_white)
        }
    }

    override fun onAfterCreate() {
        super.onAfterCreate()
        // Cast to `PostListFragment` because `setupListView` needs its adapter, refresh layout and
        // recycler view.
        postListFragment =
            GroupRouter.createGroupPostListFragment(this, BlogFromType.FromTag, labelDetail?.id, labelDetail?.name) as PostListFragment
        supportFragmentManager.beginTransaction().apply {
            add(R.id.fl_container, postListFragment!!)
            commit()
        }
        headerHeight = StatusBarUtils.getStatusBarHeight(this) + DensityUtils2.dp2px(44.0F)
        contentBinding = TagDetailContentBinding.inflate(layoutInflater)
        if (initialIndex != -1) {
            contentBinding?.ivHeaderBg?.setBackgroundResource(headerBackgrounds[initialIndex % headerBackgrounds.size])
        } else {
            contentBinding?.ivHeaderBg?.setBackgroundResource(headerBackgrounds[Random().nextInt(headerBackgrounds.size) % headerBackgrounds.size])
        }
        // Posted so it runs on a later main-thread pass, after the fragment transaction committed
        // above has had its chance to create the fragment's views.
        mBinding.flContainer.post {
            setupListView()
        }
        actionHelper.labelDetailLiveData.observeForever {
            onLabelDetailChanged(it)
        }
        actionHelper.resultLiveData.observeForever {
            onFollowResult(it)
        }
        // Bound to this activity's lifecycle, so count updates arrive only while it is active.
        viewModel.getPostCount().observe(this) {
            onPostCountChanged(it)
        }
        // Despite its name, this fetches the label detail, which fills the header.
        requestTagPosts()
        // Creates the send helper on first call and makes its entry point visible.
        ensureSendHelper()?.setRootVisible(true)
    }

    private fun setupListView() {
        postListFragment?.mAdapter?.addHeaderView(contentBinding?.root)
        // Keeps the header shown alongside the empty view when the tag has no posts.
        postListFragment?.mAdapter?.setHeaderAndEmpty(true)

        postListFragment?.refreshLayout?.setEnableHeaderTranslationContent(false)
        // The pull-to-refresh indicator stays in place and is drawn offset by `headerHeight`, so
        // it appears below the title bar.
        postListFragment?.refreshLayout?.setRefreshHeader(CircleOverHeaderView(this, offsetY = headerHeight))
        // 标题栏背景色，滚动时按透明度渐变显示
        val colorArgb = ContextCompat.getColor(this, UiR.color.dn_title_bar_color)

        //滚动监听
        postListFragment?.recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The alpha is the scrolled distance over `headerHeight`, capped at 1. For
                // example, with `headerHeight` 150 and 75px scrolled, the alpha is 0.5 and the
                // background alpha is 127; past 150px it is fully opaque.
                val scrolledY = recyclerView.computeVerticalScrollOffset()//滑动的总偏移距离
                val alpha: Float
                //计算标题透明度
                if (scrolledY > headerHeight) {
                    alpha = 1f
                } else {
                    alpha = scrolledY.toFloat() / headerHeight
                }
                //设置透明度
                titleBar?.titleText?.alpha = alpha
                titleBar?.titleBarLine?.alpha = alpha
                titleBar?.rootView?.setBackgroundColor(Color.argb((alpha * 255).toInt(), Color.red(colorArgb), Color.green(colorArgb), Color.blue(colorArgb)))
                //设置返回键颜色
                if (alpha == 1f) {
                    titleBar?.leftBackIcon?.setImageResource(UiR.mipmap.ic_back_btn)
                    titleBar?.setLineVisible(true)
                } else if (alpha <= 0f) {
                    titleBar?.leftBackIcon?.setImageResource(UiR.mipmap.icon_back_white)
                    titleBar?.setLineVisible(false)
                }

            }
        })
    }

    /**
     * A bundle with a "refresh" key refetches the tag detail; any other bundle is treated as saved
     * send-helper state.
     */
    override fun postBundleToFragments(bundle: Bundle) {
        if (bundle.containsKey("refresh")) {
            requestTagPosts()
        } else {
            sendHelper?.restoreState(bundle)
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Share-panel results are consumed first and never reach the cases below.
        if (SharePanelPresenter.handleActivityResult(requestCode, resultCode, data)) {
            LogUtils.d("--- share callback")
            return
        }
        when (requestCode) {
            // After a successful login, the click that triggered the login is replayed and then
            // cleared.
            loginRequestCode -> {
                if (resultCode == RESULT_OK) {
                    val result = actionHelper.clickType
                    if (result != null) {
                        sendHelper?.handleClick(result)
                    }
                    actionHelper.clickType = null
                }
            }

            publishRequestCode -> {
                if (resultCode == RESULT_OK) {
                    // A new post whose tags include this tag's name goes straight into the list.
                    // Otherwise the app switches to the community tab, passing the bundle under
                    // "tabExtraData". A missing intent or extras ends handling silently.
                    val result = data ?: return
                    val bundle = result.extras ?: return
                    var hasLabel = false
                    // Assumes the publish result always carries a `PostDetailInfo` under
                    // "newPost"; the cast throws otherwise.
                    val info = bundle.get("newPost") as PostDetailInfo
                    val tags = info.post?.tags
                    if (!tags.isNullOrEmpty()) {
                        for (tag in tags) {
                            if (tag.name == labelDetail?.name) {
                                hasLabel = true
                                break
                            }
                        }
                    }
                    if (hasLabel) {
                        postListFragment?.receiveMessage(bundle)
                    } else {
                        val messageBundle = Bundle().apply {
                            putInt("subTabIndex", CommunityTabIndex.TAB_COM.index)
                            putBundle("tabExtraData", bundle)
                        }
                        RouteNavigator.openHomeTab(this, HomeTabIndex.TAB_COMMUNITY.index, messageBundle)
                    }
                }
            }

            else -> {
                // Any other request refetches the detail before the default handling runs.
                requestTagPosts()
                super.onActivityResult(requestCode, resultCode, data)
            }
        }

    }

    /**
     * Only a `Success` with non-null data changes state; `Loading`, `Error` and null data leave
     * the page as it is.
     */
    private fun onLabelDetailChanged(it: NetLiveData<LabelDetailBean?>) {
        when(it) {
            is NetLiveData.Success -> {
                val detail = it.data
                if (detail != null) {
                    labelDetail = detail
                    attention = labelDetail?.isAttention ?: false
                    updateHeader(detail)
                }
            }

            is NetLiveData.Loading -> {

            }

            is NetLiveData.Error -> {

            }

            else -> {}
        }
    }

    private fun onFollowResult(data: NetLiveData<String?>) {
        // Runs for every state, `Loading` and `Error` included, before the state is examined.
        actionHelper.refreshMainHomeActivity()
        when(data) {
            is NetLiveData.Success -> {
                // A non-null payload flips the local follow flag and replays any pending click; a
                // null payload does nothing further.
                val uid = data.data
                if (uid != null) {
                    attention = !attention
                    refreshAttention()
                    val result = actionHelper.clickType
                    if (result != null) {
                        sendHelper?.handleClick(result)
                    }
                    actionHelper.clickType = null
                }
            }

            is NetLiveData.Loading -> {

            }

            is NetLiveData.Error -> {
                val code = data.code
                if (code == 518) {
                    //错误码518时本地同样切换attention状态
                    attention = !attention
                    refreshAttention()
                    val result = actionHelper.clickType
                    if (result != null) {
                        sendHelper?.handleClick(result)
                    }
                    actionHelper.clickType = null
                }
            }

            else -> {}
        }
    }

    private fun onPostCountChanged(it: Int) {
        // The count is inserted as a string into the format resource.
        contentBinding?.tvPostCount?.text = resources.getString(R.string.m_group_text_tag_test_count).format(it.toString())
    }

    override fun onPause() {
        super.onPause()
        // The activity's `hashCode` is the key that pairs this pause with the resume below.
        ActivityCallbackManager.pause(this.hashCode())
    }

    override fun onResume() {
        super.onResume()
        ActivityCallbackManager.resume(this.hashCode())
    }

    /**
     * Callbacks and the send helper are released before the base class tears down.
     */
    override fun onDestroy() {
        ActivityCallbackManager.release()
        EventBus.getDefault().unregister(this)
        sendHelper?.release()
        super.onDestroy()
    }

    override fun onBackPressed() {
        // A registered callback may consume the back press.
        if (ActivityCallbackManager.handleBackPressed()) {
            return
        }
        super.onBackPressed()
    }

    /**
     * 请求标签详情
     */
    private fun requestTagPosts() {
        // Does nothing when no tag is known. A non-blank id takes priority; otherwise the lookup
        // goes by name.
        val tag = labelDetail ?: return
        if (tag.id.isNotBlank()) {
            actionHelper.fetchLabelDetail(tag.id, null)
        } else {
            actionHelper.fetchLabelDetail(null, tag.name)
        }
    }

    /**
     * 刷新头部
     */
    private fun updateHeader(info: LabelDetailBean) {
        // Sizes the spacer so header content starts below the transparent title bar.
        contentBinding?.topSpace?.layoutParams?.height = headerHeight

        val tag = labelDetail
        // Tags with an id get the official badge as an image span over a "[]" placeholder,
        // followed by a space and the name. If the drawable cannot be loaded, the builder stays
        // empty and the name view is cleared.
        if (tag != null && tag.id.isNotBlank()) {
            val builder = SpannableStringBuilder()
            //官方标签
            val drawable = ContextCompat.getDrawable(this, R.mipmap.m_group_ic_official_v)
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                val span = QMUIAlignMiddleImageSpan(drawable, -100)
                span.setAvoidSuperChangeFontMetrics(true)
                val string = "[]"
                val spString = SpannableString(string)
                spString.setSpan(span, 0, string.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

                builder.append(spString)
                //空格
                builder.append(" ")
                builder.append(labelDetail?.name ?: "")
            }
            contentBinding?.tvTagName?.text = builder
        } else {
            contentBinding?.tvTagName?.text = labelDetail?.name ?: ""
        }

        // The heat value is widened to `Long` for the count formatter.
        contentBinding?.tvHeatValue?.text = FormatUtils.formatCount(info.heatValue.toLong())
        refreshAttention()


    }

    fun refreshAttention() {

    }

    //初始化发送帖子的helper
    private fun ensureSendHelper(): SendContentHelper? {
        // Built once. `checkLogin` first records the tag and the pending click type. It returns
        // true when the user is logged in; otherwise it returns what `ensureLoggedIn` gives, and
        // the login outcome later arrives in `onActivityResult` under `loginRequestCode`.
        if (sendHelper == null) {
            sendHelper = SendContentHelper(this, PublishFromType.TYPE_TAG, object : SendContentHelper.LoginCallback {
                override fun checkLogin(clickType: SendContentHelper.ClickType): Boolean {
                    sendHelper?.setContent(labelDetail?.id, labelDetail?.name)
                    actionHelper.clickType = clickType
                    val instance = LoginManager
                    return if (!instance.isLoggedIn()) {
                        instance.ensureLoggedIn(this@TagDetailActivity, loginRequestCode)
                    } else {
                        true
                    }
                }

            }, publishRequestCode, "12")
        }
        return sendHelper
    }

    /**
     * Returns the same value as `getTagName`.
     */
    fun getLabelName(): String? {
        return labelDetail?.name
    }

}
