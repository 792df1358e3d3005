/*
 * Shows filament loading or unloading progress as a step list, with the current and target nozzle
 * temperature on the first row. updateDeviceInfo stores the latest DevicesIotInfoBean and
 * refreshes the temperature row. Only when feedState changes does it swap in the loading list
 * (states 1..3) or the unloading list (states 11..14), setting the title and state texts through
 * updateStateTexts. MyAdapter turns feedState into the index of the current row. Earlier rows are
 * enabled, the current row gets a spinner unless it is the last, and later rows are disabled.
 * updateStatus sets the texts from a status code and clears the list.
 */
package com.rentetia.moduledevices.module.print.machinestatus

import android.view.View
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.model.bean.DevicesIotInfoBean
import unnamed.InOrOutStatusBinding

class InOrOutStatusHelper(private val viewBinding: InOrOutStatusBinding,private val fragment: BaseFragment) {
    private val adapter: MyAdapter = MyAdapter()
    /**
     * Latest report; the first row reads its temperatures from it during convert.
     */
    private var deviceBean :DevicesIotInfoBean ?= null
    /**
     * Last feedState applied to the list. It is 0 until a report arrives, and each new report is
     * compared against it to skip unchanged states.
     */
    private var feedState = 0

    /**
     * Three rows for loading, indexed by feedState - 1; fragment.getString needs the fragment
     * attached when this helper is built.
     */
    private val inStateTexts = arrayListOf(
        fragment.getString(R.string.m_devices_out_or_in_state_heating),
        fragment.getString(R.string.m_devices_in_state_now),
        fragment.getString(R.string.m_devices_in_state_finish)
    )
    /**
     * Four rows for unloading, indexed by feedState - 11.
     */
    private val outStateTexts = arrayListOf(
        fragment.getString(R.string.m_devices_out_or_in_state_heating),
        fragment.getString(R.string.m_devices_out_state_ready),
        fragment.getString(R.string.m_devices_out_state_now),
        fragment.getString(R.string.m_devices_out_state_finish)
    )

    init {
        viewBinding.recyclerView.layoutManager = LinearLayoutManager(fragment.requireContext())
        viewBinding.recyclerView.adapter = adapter
        viewBinding.recyclerView.itemAnimator = null
    }

    /**
     * 更新设备信息
     *
     * @param deviceInfo
     *
     */
    fun updateDeviceInfo(deviceInfo:DevicesIotInfoBean){
        deviceBean = deviceInfo
        if(adapter.data.isNotEmpty()){
            // Only row 0 shows live values, so a report with an unchanged feedState redraws just
            // that row; the isNotEmpty check skips the call before any list is set.
            adapter.notifyItemChanged(0)
        }
        // deviceBean was just assigned, so the check is never null here; a matching state returns
        // before the list or texts are touched.
        if(deviceBean?.let { feedState == it.feedState }==true)return
        // A state outside both ranges is still stored but matches no branch, so the list shown
        // stays as it was.
        feedState = deviceBean?.feedState?:0
        // 1..3: loading filament, 11..14: unloading filament
        when(feedState){
            1, 2, 3 -> {
                adapter.setNewData(inStateTexts)
                updateStateTexts(true)
            }
            11, 12, 13, 14 -> {
                adapter.setNewData(outStateTexts)
                updateStateTexts(false)
            }
        }
    }

    fun updateStateTexts(inFilament:Boolean){
        if(inFilament){
            viewBinding.tvState.text=fragment.getString(R.string.m_devices_in_state_now)
            viewBinding.tvTitle.text=fragment.getString(R.string.m_devices_in_status_title)
        }
        else{
            viewBinding.tvState.text= fragment.getString(R.string.m_devices_out_state_now)
            viewBinding.tvTitle.text= fragment.getString(R.string.m_devices_out_status_title)
        }
    }

    fun updateStatus(status:Int){
        when(status){
            1, 2, 3 -> { updateStateTexts(true) }
            11, 12, 13, 14 -> { updateStateTexts(false) }
        }
        // Empties the list whatever the status, so no rows show until setNewData runs again;
        // feedState is left unchanged.
        adapter.setNewData(arrayListOf())
    }

    inner class MyAdapter: BaseQuickAdapter<String, BaseViewHolder>(R.layout.m_devices_fragment_device_main_status_out_or_in_item) {

        override fun convert(helper: BaseViewHolder, item: String) {
            helper.setText(R.id.tvStatus,item)
            helper.setText(R.id.tvPos,(helper.adapterPosition+1).toString())
            // Other feedState values skip updateItemState, so the recycled row views keep whatever
            // state they had.
            if(feedState in 1..3){
                updateItemState(helper,feedState-1)
            }else if(feedState in 11..14){
                updateItemState(helper,feedState-11)
            }

        }
        /**
         * range is the index of the current row. Example: feedState 12 gives 1, so row 0 is done,
         * row 1 spins, and rows 2 and 3 are disabled.
         */
        fun updateItemState(helper: BaseViewHolder,range:Int) {
            val viewLine = helper.getView<View>(R.id.viewLine)
            val progressIv = helper.getView<View>(R.id.progressIv)
            val tvSum1 = helper.getView<AppCompatTextView>(R.id.tvSum1)
            val tvSum2 = helper.getView<AppCompatTextView>(R.id.tvSum2)
            // The line is hidden on the last row, whereas the combination test list hides it on
            // the first.
            viewLine.visibility = if(helper.adapterPosition!=data.size-1)View.VISIBLE else View.GONE
            if(helper.adapterPosition==0){
                tvSum1.visibility = View.VISIBLE
                tvSum2.visibility = View.VISIBLE
                // A target of 0, or a missing one, is shown as "--". Example: current 25 and
                // target 0 read "25℃" and "/--℃".
                val sum2 =deviceBean?.targetNozzleTemp?.toInt()?:0
                val sum2Text = if(sum2==0)"--" else sum2.toString()
                // A missing report or temperature reads as 0.
                val sum1 = deviceBean?.currentNozzleTemp?.toInt()?:0
                tvSum1.text = "$sum1\u2103"
                tvSum2.text = "/$sum2Text\u2103"
            }else{
                // Temperatures appear on the heating row only.
                tvSum1.visibility = View.GONE
                tvSum2.visibility = View.GONE
            }
            when{
                helper.adapterPosition < range -> {
                    helper.itemView.isEnabled = true
                    viewLine.isEnabled = true
                    progressIv.visibility = View.GONE
                }
                helper.adapterPosition == range -> {
                    helper.itemView.isEnabled = true
                    // The current row's own line stays disabled; only passed rows have an enabled
                    // line.
                    viewLine.isEnabled = false
                    // When the last row is current, this branch does not make the spinner visible.
                    if(helper.adapterPosition!=data.size-1){
                        progressIv.visibility = View.VISIBLE
                        // Starting the spin only when none is running keeps the notifyItemChanged
                        // on each report from restarting it.
                        if(progressIv.animation == null){
                            val rotateAnimation = RotateAnimation(0f,360f, Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f)//创建旋转动画效果
                            rotateAnimation.duration = 2000L//设置动画时间
                            rotateAnimation.repeatCount = Animation.INFINITE//一直旋转
                            rotateAnimation.repeatMode = Animation.RESTART//像时钟，从0开始
                            progressIv.startAnimation(rotateAnimation)
                        }
                    }

                }
                else -> {
                    // Rows not reached yet are disabled and hide the spinner.
                    helper.itemView.isEnabled = false
                    viewLine.isEnabled = false
                    progressIv.visibility = View.GONE
                }
            }

        }

    }
}
