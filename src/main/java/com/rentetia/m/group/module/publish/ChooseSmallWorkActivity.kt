/*
 * Shows the small tools as a two-column grid so the user can pick one, with the entry matching the
 * "widgetId" extra shown as selected. The list loads in a lifecycle coroutine. Tapping an item
 * returns that SmallToolsBean under the "SmallToolsBean" extra with RESULT_OK and closes the
 * screen. A WidgetMaterialRepository is held only so its disposables are cleared in onDestroy.
 */
package com.rentetia.m.group.module.publish

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.coroutineScope
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.baselibrary.base.BaseConfigActivity
import com.rentetia.baselibrary.model.bean.SmallToolsBean
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.imagego.core.utils.RoundType
import com.rentetia.m.group.R
import com.rentetia.ui.R.mipmap
import kotlinx.coroutines.launch
import unnamed.ChooseSmallWorkBinding
import unnamed.SmallToolsRepository
import unnamed.WidgetMaterialRepository
import unnamed.clickWithTrigger

class ChooseSmallWorkActivity: BaseConfigActivity() {

    lateinit var mDataBind: ChooseSmallWorkBinding
    private val compositeDisposable = WidgetMaterialRepository()



    @Suppress("DEPRECATION")
    override fun setupContentView() {
        // The content comes from this binding, so mDataBind is usable only after this runs.
        mDataBind = ChooseSmallWorkBinding.inflate(layoutInflater)
        setContentView(mDataBind.root)
    }

    /**
     * This returns 0 because the view is set from the binding in setupContentView.
     */
    override fun getLayoutId(): Int =0

    private val adapterLazy: Lazy<MyAdapter> = lazy { MyAdapter() }
    val adapter: MyAdapter get() = adapterLazy.value
    /**
     * The extra is read once, on first access, and the value is kept for later reads.
     */
    private val widgetIdLazy: Lazy<String?> = lazy { intent.getStringExtra("widgetId") }
    val widgetId:String? get() = widgetIdLazy.value


    override fun initView() {
        initToolbar()
        mDataBind.recyclerView.layoutManager = GridLayoutManager(this, 2)
        mDataBind.recyclerView.adapter =adapter
        // The coroutine is bound to the activity lifecycle, so loading stops if the activity is
        // destroyed first.
        lifecycle.coroutineScope.launch {
            adapter.setNewData(SmallToolsRepository.loadSmallTools())

            // Gives the position of the first tool whose id equals widgetId. For ids a, b, c and
            // widgetId "b" the index is 1. With no match, or a null widgetId against non-null ids,
            // nothing is selected.
            val index = adapter.data.withIndex().firstOrNull {
                it.value.id == widgetId
            }?.index
            if (index!=null){
                adapter.setSelectedPosition(index)
            }
        }
    }

    private fun initToolbar(){
        initTitleBar()
        titleBar?.apply {
            leftBackIcon.setImageResource(mipmap.ic_back_btn)
            leftBackIcon.clickWithTrigger {
                finish()
            }
            val s = getString(R.string.m_group_choose_small_work)
            setTitle(s)
            setLineVisible(true)
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        compositeDisposable.clearDisposables()
    }

    inner class MyAdapter : BaseQuickAdapter<SmallToolsBean, BaseViewHolder>(R.layout.m_group_item_choose_small_work){

        init {
            // data[position] is read from the adapter's current list, and the activity finishes
            // right after the result is set.
            setOnItemClickListener { adapter, view, position ->
                val intent = Intent()
                val smallToolsBeans: SmallToolsBean = data[position]
                intent.putExtra("SmallToolsBean", smallToolsBeans)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }

        override fun convert(helper: BaseViewHolder, item: SmallToolsBean) {
            // A row shows both selection markers only when its adapter position equals
            // selectedPosition.
            val select = selectedPosition == helper.adapterPosition
            helper.getView<AppCompatImageView>(R.id.imageSelect).visibility = if (select) View.VISIBLE else View.GONE
            helper.getView<View>(R.id.view_select).visibility =  if (select) View.VISIBLE else View.GONE

            // The cover is loaded with all corners rounded, and only when the URL is non-empty.
            if (item.coverUrl.isNotEmpty()){
                val i: AppCompatImageView = helper.getView(R.id.image)
                ImageLoader.showRound(item.coverUrl, i, 0, RoundType.ALL)
            }

            helper.setText(R.id.titleTv,item.name)
        }

        /**
         * −1 means no row is selected.
         */
        private var selectedPosition = -1

        fun setSelectedPosition(position:Int) {
            selectedPosition = position
            // The whole list is redrawn so the old and new selected rows both refresh.
            notifyDataSetChanged()
        }
    }

}
