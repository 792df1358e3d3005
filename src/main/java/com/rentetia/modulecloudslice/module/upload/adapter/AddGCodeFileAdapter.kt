/*
 * Shows upload rows for G-code files, each with a name, a formatted size, a menu button and a
 * divider, and lets the rows be reordered. Drag moves arrive through onPositionMoved, which
 * applies its rule for the first slot and hands allowed moves to moveItem. moveItem reorders the
 * adapter's data and then notifies the move.
 */
package com.rentetia.modulecloudslice.module.upload.adapter

import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.libdb.bean.GCodeFileInfoBean
import com.rentetia.modulecloudslice.R
import unnamed.FormatUtils
import unnamed.GcodeFileTypes
import unnamed.PositionListener
import java.util.Collections

class AddGCodeFileAdapter(gCodeFiles: List<GCodeFileInfoBean>) : BaseQuickAdapter<GCodeFileInfoBean,BaseViewHolder>(R.layout.m_cs_item_add_g_code_upload,gCodeFiles), PositionListener {
    private var gCodeFiles:List<GCodeFileInfoBean> = gCodeFiles;

    /**
     * Shifts the item at origin to target through adjacent swaps, so the items in between keep
     * their order. For example, origin 1 and target 3 swap (1,2) and then (2,3), so the old item 1
     * ends at 3.
     */
    private fun moveItem(origin: Int, target: Int) {
        // 向后移动：逐项与后一项交换
        if (origin < target) {
            //将数据集中的条目位置 交换
            for (i in origin until target) {
                Collections.swap(data, i, i + 1);
            }
        }
        // 向前移动：逐项与前一项交换
        if (origin > target) {
            for (i in origin downTo target+1) {
                Collections.swap(data, i, i - 1);
            }
        }
        //将 adapter 中的条目位置 交换
        notifyItemMoved(origin, target);
    }

    override fun onPositionMoved(origin: Int, target: Int) {
        // 首项类型为 1 时，不允许移动到首位
        if (getItemViewType(0) == 1) {
            if (target == 0) {
                return;
            }
            moveItem(origin, target);
            return;
        }
        moveItem(origin, target);
    }

    override fun convert(helper: BaseViewHolder, item: GCodeFileInfoBean?) {
        if(item==null){
            return;
        }
        //名称超过80时，截取后缀前的部分
        if (item!!.name.trim().length > 80) {
            val fileNameWithoutExtension:String=GcodeFileTypes.stripExtension(item?.name!!.trim());
            val fileExtension:String=GcodeFileTypes.getExtension(item?.name!!.trim());
            item?.name=FormatUtils.truncateWeighted(fileNameWithoutExtension, 80, 1) + fileExtension;
        }

        val gCodeFileNameTv=helper.getView<AppCompatTextView>(R.id.gCodeFileNameTv);
        val gCodeFileSizeTv=helper.getView<AppCompatTextView>(R.id.gCodeFileSizeTv);
        val formatFileSize: String = FormatUtils.formatFileSize(item.size)
        helper.addOnClickListener(R.id.gCodeFileMenuIv);
        gCodeFileSizeTv.text=formatFileSize;
        gCodeFileNameTv.text=item.name

        // The divider is hidden only when the adapter position equals the size of the list passed
        // to the constructor.
        helper.setVisible(
            R.id.gCodeFileLine,
            if(helper.adapterPosition == this.gCodeFiles.size)false else true
        )
    }


}
