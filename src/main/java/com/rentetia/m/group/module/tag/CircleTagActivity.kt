/*
 * Shows a list of class labels for choosing post tags and returns the chosen ones to the caller.
 * The companion launcher takes a Fragment, an Activity or another Context, and passes the current
 * choice as a serializable "selectedList" extra. initView reads that extra back and builds
 * CircleTagPresenter around that same list. The title bar's confirm button then returns the
 * presenter's list with RESULT_OK. createAdapter binds the adapter to the presenter's data list,
 * and initData starts the presenter. The presenter reports back through onDataLoaded and
 * showLoadError.
 */
package com.rentetia.m.group.module.tag

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.rentetia.baselibrary.module.common.CommonListActivity
import com.rentetia.m.group.R
import com.rentetia.m.group.model.PostLabelInfoBean
import com.rentetia.m.group.module.tag.mvpcontract.CircleTagPresenter
import unnamed.CircleTagAdapter
import unnamed.CircleTagContract
import org.greenrobot.eventbus.EventBus
import unnamed.ListPresenter
import unnamed.MvpPresenter

internal class CircleTagActivity : CommonListActivity(), CircleTagContract.View {

    lateinit var presenter: CircleTagContract.IPresenter
    private lateinit var mAdapter: CircleTagAdapter

    companion object Launcher {
        /**
         * A requestCode of -1 means a plain start with no result expected; an empty selectedList
         * is not put in the intent, and initView then falls back to an empty list.
         */
        fun launch(
            context: Any, selectedList: ArrayList<PostLabelInfoBean>,
            requestCode: Int = -1
        ) {
            when (context) {
                is Fragment -> {
                    val intent = Intent(context.context, CircleTagActivity::class.java)
                    if (selectedList.isNotEmpty()) intent.putExtra("selectedList", selectedList)
                    if (requestCode != -1) context.startActivityForResult(intent, requestCode)
                    else context.startActivity(intent)
                }
                is Activity -> {
                    val intent = Intent(context, CircleTagActivity::class.java)
                    if (selectedList.isNotEmpty()) intent.putExtra("selectedList", selectedList)
                    if (requestCode != -1) context.startActivityForResult(intent, requestCode)
                    else context.startActivity(intent)
                }
                else -> {
                    // Any other object is cast to Context, so a non-Context argument throws
                    // ClassCastException. NEW_TASK is added, and requestCode is not used on this
                    // path.
                    val temContext = context as Context
                    val intent = Intent(temContext, CircleTagActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    if (selectedList.isNotEmpty()) intent.putExtra("selectedList", selectedList)
                    temContext.startActivity(intent)
                }
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        super.onCreate(savedInstanceState)
    }

    override fun getViewContext(): Context = this

    override fun getLayoutId(): Int = R.layout.m_group_tag_list

    override fun getBasePresenter(): MvpPresenter? = presenter

    @Suppress("UNCHECKED_CAST")
    override fun initView() {
        // A missing extra gives a new empty list; the unchecked cast relies on launch having
        // stored an ArrayList of PostLabelInfoBean.
        val selectedList = intent.getSerializableExtra("selectedList") as ArrayList<PostLabelInfoBean>?
            ?: arrayListOf()
        val presenter = CircleTagPresenter(this, selectedList)
        attachPresenter(presenter)
        // createAdapter and getBasePresenter read the lateinit presenter, so it is assigned before
        // super.initView().
        this.presenter = presenter
        super.initView()
        getListView().animation = null
        setupListView()
        val titleView = getTitleBar()
        if (titleView != null) {
            titleView.setBackEnabled(true)
            titleView.setTitle(R.string.tag)
            titleView.getRightTextView().setTextColor(ContextCompat.getColor(this, R.color.c1987ea))
            titleView.setRightText(R.string.text_confirm, object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val bundle = Bundle()
                    // getSelectedList returns the same list object that toggleSelected changes, so
                    // every pick made on screen is sent back.
                    bundle.putSerializable("selectedList", presenter.getSelectedList())
                    setResult(Activity.RESULT_OK, Intent().putExtras(bundle))
                    finish()
                }
            })
        }
        interceptLoadServerErrorPage(false, false)
    }

    @Suppress("UNCHECKED_CAST")
    override fun createAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder> {
        // The header is built first so that setHeaderView below receives its view.
        initListHeader()
        getListHeader()?.getView()?.setBackgroundResource(R.color.white)
        val itemAdapter = CircleTagAdapter(presenter.getDataList())
        itemAdapter.run {
            setHeaderView(getListHeader()?.getView())
            // Taps on whole rows do nothing.
            setOnItemClickListener(EmptyItemClickListener.instance)
        }
        mAdapter = itemAdapter
        return mAdapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
    }

    override fun initData() {
        presenter.start()
        // The adapter is given the presenter for selection state after the load has been
        // requested.
        mAdapter.setPresenter(presenter)
    }

    override fun getListPresenter(): ListPresenter<*>? = presenter

    override fun showMessage(msg: Any) {
        showToast(msg)
    }

    override fun onDataLoaded(requestType: Int, dataSize: Int, loadCache: Boolean, noMore: Boolean) {
        handleLoadResult(requestType, dataSize, loadCache, noMore)
    }

    /**
     * Only interceptResult is passed on; errorMsg is not shown here.
     */
    override fun showLoadError(requestType: Int, errorMsg: String, interceptResult: Boolean) {
        handleLoadError(interceptResult)
    }
}
