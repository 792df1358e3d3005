/*
 * Builds a panel of slider rows for editing LCD print parameters and converts values between
 * device units and the units shown on screen. addParamItem inflates one row per
 * PrintParamEditItemBean, and bindParamItem sets that row's slider range, listener, labels and
 * progress. loadValues reads device values from the view model's lcdIotInfo, scales them, and
 * stores in-range ones as current and default values, then rebinds every row. Moving a slider
 * writes back into its bean through ParamSeekListener. collectChangedUpdates scales current values
 * back to device units and emits a DevicesUpdateBean for each key that differs from the device.
 * setRootView must run before getRootView, because rootView is lateinit.
 */
package com.rentetia.moduledevices.module.lcd

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import com.rentetia.cloudslice.model.bean.LcdParamsIndex
import com.rentetia.cloudslice.model.bean.PrintParamEditItemBean
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.model.bean.DevicesUpdateBean

import unnamed.PrintParamsViewModel

/**
 * LCD打印参数编辑面板
 */
open class LcdParamPanel(private val dataController: PrintParamsViewModel) {
    /**
     * rebindItems rebinds these rows by position, so row i must match entry i of
     * prepareParamItems.
     */
    private val itemViews=ArrayList<View>()
    private lateinit var rootView:View
    internal fun getItemViews():ArrayList<View>{
        return itemViews
    }
    internal fun getRootView():View{
        return rootView
    }
    internal fun setRootView(rootView:View){
        this.rootView=rootView
    }
    internal fun loadValues(){
        dataController.getEditParamList().forEach {
            val value=resolveValue(it.key)
            // Out-of-range values are skipped and leave currentV and defaultValue unchanged; for
            // example, a device initial exposure of 3000 resolves to 3 and is stored only if 3
            // lies within min..max.
            if(value.toInt() in it.getMinValue_2()..it.getMaxValue_2()){
                it.currentV=value
                it.defaultValue=it.currentV
            }
        }
        rebindItems()
        selectRoot()
    }
    /**
     * The base returns null, so selectItem and selectRoot change no view unless a subclass
     * overrides this.
     */
    open fun getSelectedItem():View? =null
    internal fun collectChangedUpdates(context: Context):List<DevicesUpdateBean>{
        // Without device info, no updates are produced.
        val iotInfo=dataController.lcdIotInfo?:return ArrayList()
        val time=System.currentTimeMillis()
        val list=ArrayList<DevicesUpdateBean>()
        dataController.prepareParamItems(context).forEach {
            // Converted back to device units so the value can be compared with what the device
            // reports.
            val value=toDeviceValue(it.key,it.getCurrentValue())
            val original=iotInfo.getKeyValue(it.key)
            // A key the device lacks, or reports as a non-Int, is always sent; otherwise only
            // differing values are sent, all with the same timestamp.
            if(original !is Int || value!=original){
                val update=DevicesUpdateBean(it.key,value,"",time)
                list.add(update)
            }
        }
        return list
    }
    /**
     * Returns true whatever the data.
     */
    internal open fun selectItem(data: PrintParamEditItemBean):Boolean{
        getSelectedItem()?.isSelected=true
        return true
    }
    internal fun selectRoot(){
        getSelectedItem()?.isSelected=true
    }
    /**
     * Only each row's slider is toggled; its labels stay as they are.
     */
    internal fun setItemsEnabled(isEnable:Boolean){
        itemViews.forEach {
            it.findViewById<SeekBar>(R.id.seekBar).isEnabled=isEnable
        }
    }
    fun interface ParamUpdateListener{
        fun update(vararg data:DevicesUpdateBean)
    }
    internal fun addParamItem(data: PrintParamEditItemBean, containerLayout: LinearLayout):View {
        // 使用布局文件创建参数项
        val item1 = LayoutInflater.from(containerLayout.context)
            .inflate(R.layout.m_devices_lcd_print_param_edit_item, containerLayout, false)
        // 获取控件
        val tvItemTitle1: TextView = item1.findViewById<AppCompatTextView>(R.id.nameTv)
        // Stays empty when nameLanguage is null, so the range labels show bare numbers.
        var unit=""
        data.nameLanguage?.also {
            if(!it.name.isNullOrEmpty()){
                tvItemTitle1.text = it.name
            }else{
                it.nameLocal?.also {res->
                    tvItemTitle1.setText(res)
                }
            }
            unit=it.unit
        }
        var min=""
        var max=""
        // Print exposure is shown divided by 1000, so a range of 1000..5000 reads 1.0 to 5.0
        // followed by the unit.
        if(data.key==LcdParamsIndex.PRINT_EXPOSURE.value){
            min=(data.getMinValue_2()/1000.0f).toString()
            max=(data.getMaxValue_2()/1000.0f).toString()
        }else{
            min=data.getMinValue_2().toString()
            max=data.getMaxValue_2().toString()
        }
        // 显示最小值和最大值
        val tv1 = item1.findViewById<AppCompatTextView>(R.id.startValueTv)
        tv1.text = "$min$unit"
        val tv2 = item1.findViewById<AppCompatTextView>(R.id.endValueTv)
        tv2.text = "$max$unit"
        // 绑定滑块与当前值
        bindParamItem(item1,data)
        item1.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // The row is attached to the container here, so it must not be added to another parent.
        containerLayout.addView(item1)
        return item1
    }
    /**
     * 绑定参数项的滑块范围、监听和当前值
     */
    internal fun bindParamItem(item:View,data: PrintParamEditItemBean){
        //绑定数据
        val unit=data.nameLanguage?.unit
        val seekBar=item.findViewById<SeekBar>(R.id.seekBar)
        // Print exposure moves in steps of 100 device units, so a range of 1000..5000 gives a max
        // of 40; other keys move one unit per step.
        seekBar.max=if(data.key==LcdParamsIndex.PRINT_EXPOSURE.value){
            (data.getMaxValue_2() - data.getMinValue_2()) / 100
        }else{
            data.getMaxValue_2()-data.getMinValue_2()
        }
        // Because the listener is set before progress, a progress change below also runs
        // onProgressChanged, which recomputes currentV from the progress and calls selectItem.
        seekBar.setOnSeekBarChangeListener(ParamSeekListener(data,item,unit,this))
        val value=if(data.key==LcdParamsIndex.PRINT_EXPOSURE.value)(data.getCurrentValue()/1000.0f).toString()else data.currentV?.toString().orEmpty()
        // Progress is the offset from the minimum; for print exposure, a current value of 2500
        // with a min of 1000 gives 15.
        val min=if(data.key==LcdParamsIndex.PRINT_EXPOSURE.value)((data.getCurrentValue()) - data.getMinValue_2()) / 100 else data.getCurrentValue()-data.getMinValue_2()
        item.findViewById<AppCompatTextView>(R.id.valueTv).text="$value${unit}"
        seekBar.progress=min
    }
    /**
     * 重新绑定参数滑块
     */
    internal fun rebindItems(){
        // prepareParamItems is called with each row's context, and data[i] must exist for every
        // row index.
        itemViews.forEachIndexed { i, view ->
            val data=dataController.prepareParamItems(view.context)
            bindParamItem(view,data[i])
        }
    }
    /**
     * Turns device values into panel units. Without device info it falls back to defaults: initial
     * exposure 10000 becomes 10, the delay keys 1000 become 1, print exposure stays 1000 and other
     * keys default to 1.
     */
    private fun resolveValue(key:String): Number {
        return when(key){
            //初始曝光、延迟亮灯等参数的设备值需除以1000换算
            LcdParamsIndex.INIT_EXPOSURE.value->{
                (dataController.lcdIotInfo?.getKeyValue(key) ?: 10000).toInt() / 1000
            }
            LcdParamsIndex.DELAY_LIGHT.value->{
                (dataController.lcdIotInfo?.getKeyValue(key)?:1000).toInt()/1000
            }
            LcdParamsIndex.PRINT_EXPOSURE.value->{
                dataController.lcdIotInfo?.getKeyValue(key)?: 1000
            }
            LcdParamsIndex.CUSHION_DELAY_LIGHT.value->{
                (dataController.lcdIotInfo?.getKeyValue(key)?:1000).toInt()/1000
            }
            else ->{dataController.lcdIotInfo?.getKeyValue(key)?: 1}
        }
    }
    /**
     * Initial exposure and the delay keys are multiplied by 1000 back to device units, so 3
     * becomes 3000.
     */
    private fun toDeviceValue(key:String, currentV:Int):Int{
        return when(key){
            //初始曝光和延迟亮灯需乘以1000换算为设备值
            LcdParamsIndex.INIT_EXPOSURE.value->{
                currentV*1000
            }
            LcdParamsIndex.DELAY_LIGHT.value->{
                currentV*1000
            }
            // Print exposure already uses device units in the bean, so it passes through
            // unchanged, as in resolveValue.
            LcdParamsIndex.PRINT_EXPOSURE.value->{
                currentV
            }
            LcdParamsIndex.CUSHION_DELAY_LIGHT.value->{
                currentV*1000
            }
            else ->{currentV}
        }
    }
    /**
     * Keeps the bean's current value and the row's value label in step with the slider.
     */
    private class ParamSeekListener(private val bean:PrintParamEditItemBean,
                                    private val view: View,
                                    private val unit:String?,
                                    private val panel:LcdParamPanel)
        :SeekBar.OnSeekBarChangeListener{
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            // Maps progress back to a value; for example, exposure progress 15 with a min of 1000
            // gives 2500, and progress 5 with a min of 1 gives 6 for other keys.
            bean.currentV=if(bean.key==LcdParamsIndex.PRINT_EXPOSURE.value){
                progress*100+bean.getMinValue_2()
            }else{
                progress+bean.getMinValue_2()
            }
            val value=if(bean.key==LcdParamsIndex.PRINT_EXPOSURE.value)(bean.getCurrentValue()/1000.0f).toString()else bean.currentV.toString()
            view.findViewById<AppCompatTextView>(R.id.valueTv).text="$value${unit}"
            // Lets a subclass mark its selected row; the returned flag is ignored here.
            panel.selectItem(bean)
        }

        override fun onStartTrackingTouch(seekBar: SeekBar?) {

        }

        override fun onStopTrackingTouch(seekBar: SeekBar?) {
        }

    }

}
