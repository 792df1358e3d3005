/*
 * Binds material beans to text rows with an optional tab label and highlights one selected row.
 * The selection lives in selectedItem. selectItem stores it and rebinds every row, while
 * setSelectedItem stores it without refreshing. Each row's content text is limited in width after
 * layout so it fits beside the tab.
 */
package com.rentetia.modulecloudslice.module.upload.adapter

import android.content.Context
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.cloudslice.model.bean.MaterialBean
import com.rentetia.modulecloudslice.R
import com.rentetia.ui.R.color
import unnamed.DensityUtils2
import unnamed.ScreenUtils2

class ConsumablesAdapter(
    gCodeFiles: ArrayList<MaterialBean>,
    private val context: Context
    ,private val layoutId:Int = R.layout.m_cs_common_item_text
) : BaseQuickAdapter<MaterialBean,BaseViewHolder>(layoutId,gCodeFiles){
     private var selectedItem: MaterialBean? = null // 当前选中项

     companion object {
          // 调整 ContentTv 的 Max Width
          private fun adjustContentWidth(holder: BaseViewHolder, tabTextView: AppCompatTextView) {
               // The available width is the screen width minus 40dp and minus the tab's measured
               // width. For example, a 1080px screen at 3x density with a 200px tab gives 1080 -
               // 120 - 200 = 760px.
               val parentWidth = ScreenUtils2.getScreenWidth() - DensityUtils2.dpToPx(40F)
               val tabWidth = tabTextView.getMeasuredWidth()
               val contentTextView = holder.getView<AppCompatTextView>(R.id.contentTv)

               val maxWidth = parentWidth - tabWidth
               contentTextView.setMaxWidth(maxWidth)
          }
     }

     override fun convert(helper: BaseViewHolder, item: MaterialBean?) {
          if(item==null){
              return;
          }
          // The tab is hidden for custom materials; a null custom flag counts as false, so the tab
          // stays visible.
          helper.setGone(
               R.id.contentTabTv,
               item?.custom ?:false
          )
          // Selection is matched with equals, so an equal bean that is a different instance is
          // still highlighted.
          helper.setBackgroundRes(R.id.contentLayout, if (selectedItem == item)  color.dn_bg_secondary_color else color.white)
          
          val contentTabTv=helper.getView<AppCompatTextView>(R.id.contentTabTv);
          // The width adjustment is posted so that it runs after the tab has been measured; before
          // that, its measured width may still be zero.
          contentTabTv?.post { adjustContentWidth(helper, contentTabTv) }
          helper.setText(
               R.id.contentTv,
               item.name
          )

          helper.addOnClickListener(R.id.contentLayout);
     }

     fun selectItem(item: MaterialBean) {
          selectedItem = item
          notifyDataSetChanged() // 更新 UI
     }

     fun setSelectedItem(selectedItem:MaterialBean?) {
          this.selectedItem = selectedItem
     }
}
