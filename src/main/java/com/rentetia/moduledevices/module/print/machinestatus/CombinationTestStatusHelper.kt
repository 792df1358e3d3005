/*
 * Shows a four-row self-test checklist, built from string resources, and moves its marks as device
 * reports arrive. updateDeviceInfo takes a DevicesIotInfoBean and keeps its zCompensateTest stage
 * and error flag in zCompensateAndError. It maps the stage to a row index in currentStep and
 * redraws every row. MyAdapter reads those two fields in convert: rows before currentStep get a
 * tick, and later rows are disabled with no icon. The current row gets a cross when the error flag
 * is non-zero, or a spinning loader otherwise.
 */
package com.rentetia.moduledevices.module.print.machinestatus

import android.view.View
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.model.bean.DevicesIotInfoBean
import com.rentetia.ui.R.mipmap
import unnamed.CombinationStatusBinding

class CombinationTestStatusHelper(private val viewBinding:CombinationStatusBinding,private val fragment: BaseFragment) {
    private val adapter: MyAdapter = MyAdapter()
    /**
     * Row index of the stage in progress, as returned by mapStepToIndex; Int.MAX_VALUE makes every
     * row count as passed.
     */
    private var currentStep:Int = 0
    /**
     * Built in the constructor through requireContext(), so the fragment must be attached when
     * this helper is created; the order of the list fixes the order of the rows.
     */
    private val statusTexts = arrayListOf(
        fragment.requireContext().getString(R.string.m_devices_text_self_test_nozzle_heat),
        fragment.requireContext().getString(R.string.m_devices_text_self_test_bed_heat),
        fragment.requireContext().getString(R.string.m_devices_text_self_test_nozzle_clean),
        fragment.requireContext().getString(R.string.m_devices_text_self_test_z_compen)
    )
    /**
     * first is the device's zCompensateTest stage and second its error flag; convert only checks
     * second against 0.
     */
    private var zCompensateAndError:Pair<Int,Int> = Pair(0,0)

    init {
        viewBinding.recyclerView.layoutManager = LinearLayoutManager(fragment.requireContext())
        viewBinding.recyclerView.adapter = adapter
        // Turns off item animations, since each report redraws every row.
        viewBinding.recyclerView.itemAnimator = null
    }

    /**
     * Stages 1 and below map to row 0, stages 2..4 to rows 1..3, and any larger stage to
     * Int.MAX_VALUE. Example: stage 3 gives 2, so rows 0 and 1 show ticks and row 2 is current.
     * Stage 5 gives Int.MAX_VALUE, so all four rows show ticks.
     */
    fun mapStepToIndex(step:Int):Int{
        return if(step<=1)0 else if(step in 2..4) step-1 else Int.MAX_VALUE
    }

    /**
     * 更新设备信息
     *
     * @param deviceInfo
     *
     */
    fun updateDeviceInfo(deviceInfo:DevicesIotInfoBean){
        // The first update fills the list and resets the stored pair.
        if(adapter.data.isEmpty()){
            zCompensateAndError = Pair(0,0)
            currentStep = mapStepToIndex(zCompensateAndError.first)
            // setNewData only runs while the list is empty, so later reports keep the same rows
            // and only redraw them.
            adapter.setNewData(statusTexts)
        }
        // The stage and the error flag of this report apply together, so the cross marks the stage
        // the error came with.
        zCompensateAndError = Pair(deviceInfo.zCompensateTest,deviceInfo.error)
        currentStep = mapStepToIndex(zCompensateAndError.first)
        // A full redraw is used because a stage change can move marks across several rows at once.
        adapter.notifyDataSetChanged()
    }

    inner class MyAdapter: BaseQuickAdapter<String, BaseViewHolder>(R.layout.m_devices_fragment_main_status_combtest_item) {

        override fun convert(helper: BaseViewHolder, item: String) {
            helper.setText(R.id.tvStatus,item)
            // Numbers the rows from 1 in adapter order.
            helper.setText(R.id.tvPos,(helper.absoluteAdapterPosition+1).toString())
            val viewLine = helper.getView<View>(R.id.viewLine)
            val progressIv = helper.getView<AppCompatImageView>(R.id.progressIv)
            // The connector line is hidden on the first row only.
            viewLine.visibility = if(helper.absoluteAdapterPosition!=0)View.VISIBLE else View.GONE

            when{
                // Rows whose stage has already passed.
                helper.absoluteAdapterPosition < currentStep -> {
                    helper.itemView.isEnabled = true
                    viewLine.isEnabled = true
                    progressIv.visibility = View.VISIBLE
                    // Stops a spinner that may still run on a recycled view before the tick is
                    // shown.
                    progressIv.clearAnimation()
                    progressIv.setImageResource(mipmap.icon_selected)
                }
                helper.absoluteAdapterPosition == currentStep -> {
                    helper.itemView.isEnabled = true
                    viewLine.isEnabled = true
                    progressIv.visibility = View.VISIBLE
                    // Any non-zero error flag marks the current row with a cross instead of the
                    // loader.
                    if(zCompensateAndError.second != 0){
                        progressIv.clearAnimation()
                        progressIv.setImageResource(mipmap.ic_close_red)
                    }else{
                        // The loader image is set and started only when no animation is running,
                        // so the redraw on each report does not restart the spin.
                        if(progressIv.animation == null){
                            progressIv.setImageResource(com.rentetia.baselibrary.R.mipmap.m_devices_ic_blue_loading2)
                            val rotateAnimation = RotateAnimation(0f,720f, Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f)//创建旋转动画效果
                            rotateAnimation.duration = 4000L//设置动画时间
                            rotateAnimation.repeatCount = Animation.INFINITE//一直旋转
                            rotateAnimation.repeatMode = Animation.RESTART//像时钟，从0开始
                            progressIv.startAnimation(rotateAnimation)
                        }
                    }
                }
                else -> {
                    // Rows not reached yet are disabled and hide their icon.
                    helper.itemView.isEnabled = false
                    viewLine.isEnabled = false
                    progressIv.visibility = View.GONE
                }
            }

        }
    }
}
