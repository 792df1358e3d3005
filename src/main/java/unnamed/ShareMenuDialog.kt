/*
 * Shows a share dialog pinned to the bottom of the screen, with up to three horizontal rows: two
 * rows of SimpleInfoBean menu items and one row of people. init inflates the views and sizes the
 * window, so every later method can rely on mRootView. Menu taps go to clickListener with the item
 * id, and people taps go to peopleChooseListener with a user id. The update methods replace row
 * contents and hide any row left empty. People are loaded from PeopleRepository through
 * requestPeopleList, and share sends content to a user through the same repository.
 */
package unnamed

import android.app.Activity
import android.content.DialogInterface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rentetia.baselibrary.R
import com.rentetia.baselibrary.menu.CommonMenuAdapter
import com.rentetia.baselibrary.menu.CommonMenuPeoPleAdapter
import com.rentetia.baselibrary.menu.PeopleBean
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.baselibrary.model.bean.SimpleInfoBean

class ShareMenuDialog(
    context: Activity,
    private var clickListener: DialogInterface.OnClickListener? = null
) : AnimatedDialog(context, R.style.AppBaseDialog) {
    private lateinit var mRootView: View
    private var topAdapter: CommonMenuAdapter? = null
    private var bottomAdapter: CommonMenuAdapter? = null
    private var peopleAdapter: CommonMenuPeoPleAdapter? = null
    private val topItems: ArrayList<SimpleInfoBean> = arrayListOf()
    private val bottomItems: ArrayList<SimpleInfoBean> = arrayListOf()
    @get:JvmName("apiValue") private val api by lazy { PeopleRepository() }
    private var peopleChooseListener: ((DialogInterface, Long) -> Unit)? = null

    /**
     * initViews must run first because it assigns the lateinit mRootView, which every update
     * method and setter reads.
     */
    init {
        initViews()
        setupWindow()
    }

    private fun initViews() {
        mRootView = LayoutInflater.from(context).inflate(R.layout.dialog_common_menu_layout, null)

        // 取消按钮
        mRootView.findViewById<AppCompatTextView>(R.id.cancelTv).clickWithTrigger {
            dismiss()
        }

        // 计算item宽度
        val width = (ScreenUtils.screenWidth() - DensityUtils2.dpToPx(40f)) / 5

        // 顶部列表
        topAdapter = CommonMenuAdapter(width, topItems).apply {
            // Only taps on the itemLayout child are forwarded, and the item id is passed as the
            // listener's which argument.
            setOnItemChildClickListener { adapter, view, position ->
                val item = adapter.getItem(position)
                if (item is SimpleInfoBean && view.id == R.id.itemLayout) {
                    clickListener?.onClick(this@ShareMenuDialog, item.id as Int)
                }
            }
        }

        // 底部列表
        bottomAdapter = CommonMenuAdapter(width, bottomItems).apply {
            setOnItemChildClickListener { adapter, view, position ->
                val item = adapter.getItem(position)
                if (item is SimpleInfoBean && view.id == R.id.itemLayout) {
                    clickListener?.onClick(this@ShareMenuDialog, item.id as Int)
                }
            }
        }

        // 人员列表
        peopleAdapter = CommonMenuPeoPleAdapter().apply {
            setOnItemClickListener { adapter, view, position ->
                val item = adapter.getItem(position)
                val people = item as? PeopleBean
                // Positions 0 to 9 are real people. Position 10 exists only after updatePeopleList
                // appends its default entry for lists longer than 10, and it reports -1000. For
                // example, with 15 people the row shows 10 plus the default entry, so tapping the
                // eleventh cell yields -1000. A non-PeopleBean item at a low position reports 0.
                if (position < 10) {
                    peopleChooseListener?.invoke(this@ShareMenuDialog, people?.userId ?: 0L)
                } else {
                    peopleChooseListener?.invoke(this@ShareMenuDialog, -1000L)
                }
            }
        }

        // 设置RecyclerView
        mRootView.findViewById<RecyclerView>(R.id.recyclerView).apply {
            // All three rows scroll horizontally.
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter = topAdapter
        }

        mRootView.findViewById<RecyclerView>(R.id.recyclerView2).apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter = bottomAdapter
        }

        mRootView.findViewById<RecyclerView>(R.id.recyclerView3).apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter = peopleAdapter
        }

        setContentView(mRootView)
    }

    /**
     * Spans the full screen width and anchors to the bottom edge; nothing changes if the window or
     * its attributes are null.
     */
    private fun setupWindow() {
        window?.attributes?.apply {
            width = ScreenUtils.screenWidth()
            gravity = Gravity.BOTTOM
        }
    }

    // 设置顶部列表数据
    fun updateTopList(list: List<SimpleInfoBean>) {
        // Items are copied into the list the adapter already holds, so the adapter keeps its
        // reference and only needs a notify.
        topItems.clear()
        topItems.addAll(list)
        topAdapter?.notifyDataSetChanged()
        // An empty list hides the row entirely instead of leaving a blank strip.
        if (list.isEmpty()) {
            mRootView.findViewById<View>(R.id.recyclerView).visibility = View.GONE
        } else {
            mRootView.findViewById<View>(R.id.recyclerView).visibility = View.VISIBLE
        }
    }

    // 设置底部列表数据
    fun updateBottomList(list: List<SimpleInfoBean>) {
        bottomItems.clear()
        bottomItems.addAll(list)
        bottomAdapter?.notifyDataSetChanged()
        if (list.isEmpty()) {
            mRootView.findViewById<View>(R.id.recyclerView2).visibility = View.GONE
        } else {
            mRootView.findViewById<View>(R.id.recyclerView2).visibility = View.VISIBLE
        }
    }

    // 设置底部列表列数
    fun setBottomColumns(count: Int) {
        // Splits the screen width minus 40dp evenly among count columns. For example, on a 1080 px
        // screen where 40dp is 120 px, count 4 gives (1080 - 120) / 4 = 240 px per item, against
        // 192 px with the default of 5.
        val width = (ScreenUtils.screenWidth() - DensityUtils2.dpToPx(40f)) / count
        bottomAdapter?.width = width
    }

    // 设置人员选择监听器
    fun setPeopleChooseListener(listener: ((DialogInterface, Long) -> Unit)?) {
        peopleChooseListener = listener
    }

    // 获取API实例
    fun getApi(): PeopleRepository = api

    // 加载人员列表
    fun loadPeopleIfEnabled() {
        // People are fetched only when the feature flag is on and a valid login exists; otherwise
        // the people row keeps its layout state.
        if (AppConfig2.FeatureFlagsHolder.isPeopleShareEnabled() && LoginSession.hasValidLogin()) {
            requestPeopleList { updatePeopleList(it) }
        }
    }

    // 设置根视图背景
    fun setRootBackground(color: Int) {
        // The argument is applied as a resource id, not as a color value.
        mRootView.setBackgroundResource(color)
    }

    // 设置点击监听器
    fun setClickListener(listener: DialogInterface.OnClickListener?) {
        clickListener = listener
    }

    /**
     * 请求人员列表
     * @param callback 请求结果回调
     */
    fun requestPeopleList(callback: (List<PeopleBean>) -> Unit) {
        // Always requests page 1.
        api.loadPeople(1, object : ResultCallback2<CommonListBean<PeopleBean>> {
            override fun onSuccess(result: CommonListBean<PeopleBean>?) {
                // A null result becomes an empty list, which updatePeopleList turns into hidden
                // people views.
                val list = result?.list ?: arrayListOf()
                callback.invoke(list)
            }

            // Errors invoke no callback, so the people row keeps whatever state it had.
            override fun onError(code: Int, msg: String?, e: Throwable?) {
            }
        })
    }

    /**
     * 分享内容
     * @param callback 结果回调
     */
    fun share(
        userId: Long,
        shareUrl: String,
        title: String,
        content: String,
        imgUrl: String,
        shareType: Int,
        callback: ResultCallback2<Any>?,
        text: String? = null
    ) {
        // A null callback is replaced by a no-op, so the repository always receives a non-null
        // callback.
        api.shareToUser(userId, shareUrl, title, content, imgUrl, shareType, callback ?: object : ResultCallback2<Any> {
            override fun onSuccess(result: Any?) {}
            override fun onError(code: Int, msg: String?, e: Throwable?) {}
        }, text)
    }

    /**
     * 更新人员列表显示
     * @param list 人员列表数据
     */
    private fun updatePeopleList(list: List<PeopleBean>) {
        // 更新人员列表显示
        if (list.isEmpty()) {
            // The title and divider are hidden together with the row, so no empty section header
            // remains.
            mRootView.findViewById<View>(R.id.recyclerView3).visibility = View.GONE
            mRootView.findViewById<View>(R.id.divider).visibility = View.GONE
            mRootView.findViewById<View>(R.id.tv_title).visibility = View.GONE
        } else {
            mRootView.findViewById<View>(R.id.recyclerView3).visibility = View.VISIBLE
            mRootView.findViewById<View>(R.id.divider).visibility = View.VISIBLE
            mRootView.findViewById<View>(R.id.tv_title).visibility = View.VISIBLE

            // With more than 10 people, the first 10 are shown and addDefaultPeople appends one
            // more entry, which the click handler reports as -1000.
            if (list.size > 10) {
                // 只显示前10个
                peopleAdapter?.setNewData(list.subList(0, 10))
                peopleAdapter?.addDefaultPeople()
            } else {
                peopleAdapter?.setNewData(list)
            }
        }
    }
}
