/*
 * Shows a workbench popup menu whose rows depend on the WorkBenchPopType and the flags passed to
 * the constructor, and turns a row tap into a callback or a route. All setup runs from init:
 * buildItems picks the rows, and initView binds them into a RecyclerView adapter, installs the
 * click handler, sizes and positions the list, and applies the window settings. A tap is matched
 * on the item id, dispatched, reported to SensorsTracker for most ids, and followed by dismiss.
 * Construction itself also sends one tracking event for the type.
 */
package com.rentetia.moduledevices.module.boxlist

import android.app.Activity
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.moduledevices.R
import unnamed.AppConfig
import unnamed.CloudPrintConfig
import unnamed.DensityUtils
import unnamed.LanguageHelper
import unnamed.RouteNavigator
import unnamed.SensorsTracker
import com.didi.drouter.api.DRouter
import unnamed.Throttle
import unnamed.WorkbenchPopupBinding

/**
 * 工作台popupWindow
 */
class WorkbenchPopupWindow(
    private val activity : Activity,
    private val type : WorkBenchPopType,
    private val arrowEndMargin : Int? = null,
    private val createGroupItem : (() -> Unit)? = null,
    private val toDeviceSetting : (() -> Unit)? = null,
    private val toProductInfo : (() -> Unit)? = null,
    private val toSonicSetting : (() -> Unit)? = null,
    private val knowProductInfo : Boolean = true,
    private val isSonicDevice : Boolean = false,
    private val toFeedback : (() -> Unit)? = null,
    private val hasWorkbenchMode : Boolean? = null,
    private val toModeDialog : (() -> Unit)? = null,
) : PopupWindow(
    activity,null,0
) {
    /**
     * Constructor properties are assigned before this block runs, so initView can read type and
     * the flags; each new instance runs the whole setup, including the opening tracking event,
     * once.
     */
    init {
        initView()
    }

   private fun initView(){
       val data = buildItems()
       val myAdapter =  object :
           BaseQuickAdapter<PopAdapterItem, BaseViewHolder>(R.layout.m_devices_workbench_popup_adapter_item
               , data){
           // item is nullable in the adapter's signature, and a null item leaves the row
           // untouched.
           override fun convert(holder: BaseViewHolder, item: PopAdapterItem?) {
               if(item == null) return
               val layoutParams =
                   (holder.getView<View>(R.id.itemIconIv).layoutParams as ConstraintLayout.LayoutParams)
               // Only whether bottomMargin or topMargin is non-null is checked: any non-null value
               // gives the icon a fixed 10dp margin on that side, and the stored number is not
               // read.
               item.bottomMargin?.let {
                   layoutParams.bottomMargin = DensityUtils.dpToPx(10.0f)
               }
               item.topMargin?.let {
                   layoutParams.topMargin = DensityUtils.dpToPx(10.0f)
               }
               // hasLine is passed to setGone to control the divider view of the row.
               holder.setGone(R.id.itemLineView, item.hasLine)
               // The icon is then tinted white, whatever drawable iconId refers to.
               holder.setImageResource(R.id.itemIconIv, item.iconId)
               (holder.getView<View>(R.id.itemIconIv) as AppCompatImageView)
                   .setImageTintList(ContextCompat.getColorStateList(activity, com.rentetia.ui.R.color.white))
               holder.setText(R.id.itemNameTv, item.nameId)
           }
       }

       // Each tap resolves the item at position, ignores null items and throttled taps, dispatches
       // on item.id, and then dismisses the popup for any id, including one with no branch.
       myAdapter.setOnItemClickListener { adapter, _, position ->
           val item = adapter.getItem(position) as PopAdapterItem?
           item ?: return@setOnItemClickListener
           // Taps rejected by Throttle.tryAcquire return before dispatch, so the popup also stays
           // open.
           if (!Throttle.tryAcquire()) {
               return@setOnItemClickListener
           }
           // Ids come from buildItems: 1 to 4 from LIST_MENU, 5 to 7 from the add menus, and 8 to
           // 12 plus 4 from DETAIL_MENU. A null callback skips only its action, and the branch
           // still tracks where it has a tracking call and still dismisses.
           when (item.id) {
               // 创建群组
               7 -> {
                   createGroupItem?.invoke()
                   SensorsTracker.trackEvent("workbench_list_model", clickType = "9" )
               }

               // 扫一扫添加
               5 -> {
                   // The scan route receives withNet=true and pageType=1 and is opened with this
                   // popup window as the first argument and -1 as the last.
                   val bundle = Bundle()
                   bundle.putBoolean("withNet", true)
                   bundle.putInt("pageType", 1)
                   RouteNavigator.instance.openScanWithRequest(
                       this,
                       DRouter.build("/scan/main").putExtras(bundle),
                       -1
                   )
                   // Id 5 appears in both add menus, so the event name and clickType follow the
                   // menu type.
                   if ( type == WorkBenchPopType.LIST_ADD ){
                       SensorsTracker.trackEvent("workbench_list_model", clickType = "7" )
                   }
                   if ( type == WorkBenchPopType.DETAIL_ADD ){
                       SensorsTracker.trackEvent("workbench_control_model", clickType = "9" )
                   }
               }

               // 添加设备
               6 -> {
                   RouteNavigator.instance.openAddDevices(
                       activity,
                       1,
                       -1
                   )
                   // As with scanning, the event sent depends on whether the add menu is the list
                   // or the detail variant.
                   if ( type == WorkBenchPopType.LIST_ADD ){
                       SensorsTracker.trackEvent("workbench_list_model", clickType = "8" )
                   }
                   if ( type == WorkBenchPopType.DETAIL_ADD ){
                       SensorsTracker.trackEvent("workbench_control_model", clickType = "10" )
                   }
               }

               // 打印文件
               1 -> {
                   // The storage page is started directly through DRouter with pageCode 39 in its
                   // extras.
                   val bundle = Bundle()
                   bundle.putInt(
                       "pageCode",
                       39
                   )
                   DRouter.build("/slice/gcode/storage")
                       .putExtras(bundle).start(activity)
                   SensorsTracker.trackEvent("workbench_list_model", clickType = "2" )
               }

               // 打印历史
               2 -> {
                   RouteNavigator.instance.openPrintRecordList(activity, 0, -1)
                   SensorsTracker.trackEvent("workbench_list_model", clickType = "3" )
               }

               // 集群
               3 -> {
                   // Cloud print is opened from this popup window with an empty string and the
                   // current print parameters from CloudPrintConfig.
                   RouteNavigator.instance.openCloudPrint(this, "", CloudPrintConfig.instance.getPrintParam(), 1)
                   SensorsTracker.trackEvent("workbench_list_model", clickType = "4" )
               }

               // 帮助中心
               4 -> {
                   // Help center is shared by LIST_MENU and DETAIL_MENU, so the tracking call is
                   // chosen by type.
                   RouteNavigator.instance.openCloudLinkWithMap(activity, null, -1)
                   if ( type == WorkBenchPopType.LIST_MENU ){
                       SensorsTracker.trackEvent("workbench_list_model", clickType = "5" )
                   }

                   if ( type == WorkBenchPopType.DETAIL_MENU ){
                       SensorsTracker.trackEvent("workbench_control_model", clickType = "7" )
                   }
               }
               // 设备设置
               8 -> {
                   toDeviceSetting?.invoke()
                   SensorsTracker.trackEvent("workbench_control_model", clickType = "5" )
               }
               // 产品介绍
               9 -> {
                   toProductInfo?.invoke()
                   SensorsTracker.trackEvent("workbench_control_model", clickType = "6" )
               }
               // 声波配网
               10 -> {
                   toSonicSetting?.invoke()
                   // 声波配网埋点事件
                   SensorsTracker.trackEvent("workbench_control_model", clickType = "4" )
               }
               // 意见反馈
               11 -> toFeedback?.invoke()
               // 模式选择
               12 -> toModeDialog?.invoke()
           }
           dismiss()
       }


       // The inflated root holds a container and a recyclerView; the list uses a vertical
       // LinearLayoutManager by default.
       val binding = WorkbenchPopupBinding.inflate(LayoutInflater.from(activity))
       binding.recyclerView.apply {
           layoutManager = LinearLayoutManager(activity)
           this.adapter = myAdapter
           // Width, not height, is assigned from getPopupHeight; for example, LIST_MENU in a
           // left-to-right language gives 163dp converted to pixels.
           this.layoutParams.width = getPopupHeight()
       }

       // With arrowEndMargin, the container is moved to the end side with that value as its end
       // margin in pixels. Without it, the layout's own gravity and margins stay.
       arrowEndMargin?.let {
           val layoutParams = (binding.container.layoutParams as LinearLayout.LayoutParams)
           layoutParams.gravity = Gravity.END
           layoutParams.marginEnd = it
       }

       // Set only after the recycler and container are configured, so the window takes the
       // finished tree.
       contentView = binding.root

       // Focus, outside touch and wrap-content size are applied after the content view is set.
       applyPopupSettings()
       // 设置弹出动画
       animationStyle = com.rentetia.libdialog.R.style.libdialog_popwin_anim_style
       // 埋点
       when( type ) {
           // Sent from initView, so every construction records one event for its type, even before
           // the window is shown.
           WorkBenchPopType.LIST_MENU ->
               SensorsTracker.trackEvent("workbench_list_model", clickType = "1" )
           WorkBenchPopType.LIST_ADD ->
               SensorsTracker.trackEvent("workbench_list_model", clickType = "6" )
           WorkBenchPopType.DETAIL_MENU ->
               SensorsTracker.trackEvent("workbench_control_model", clickType = "3" )
           WorkBenchPopType.DETAIL_ADD ->
               SensorsTracker.trackEvent("workbench_control_model", clickType = "8" )
       }
   }

   /**
    * Returns a new list for the current type. margin is a 10dp pixel value that works only as a
    * non-null marker, since convert applies its own 10dp.
    */
   private fun buildItems(): ArrayList<PopAdapterItem> {
      val margin = DensityUtils.dpToPx(10.0f)
       when( type ) {
           WorkBenchPopType.LIST_MENU -> {
               val data = ArrayList<PopAdapterItem>()
               // Print file comes first, then print history; the bottom margin on the first and
               // the top margin on the second space the pair, and hasLine is set on the second.
               data.add(PopAdapterItem(1,
                   com.rentetia.moduledevices.R.mipmap.m_devices_popup_ic_files
                   , com.rentetia.cloudslice.R.string.e_cs_text_print_file, bottomMargin = margin))
               data.add(PopAdapterItem(2,
                   com.rentetia.moduledevices.R.mipmap.m_devices_popup_ic_history
                   ,com.rentetia.baselibrary.R.string.m_cs_text_title_print_record_detail,
                   topMargin = margin, hasLine = true))

                // Cluster gets a divider only when AppConfig.isEnabled(), which is also the
                // condition for adding help center after it.
                data.add(PopAdapterItem(3, com.rentetia.moduledevices.R.mipmap.m_devices_popup_ic_cluster
                    , com.rentetia.moduledevices.R.string.m_devices_text_cluster_name,
                    hasLine = AppConfig.isEnabled()))

                if( AppConfig.isEnabled() ) {
                    data.add(PopAdapterItem(4, com.rentetia.moduledevices.R.mipmap.m_devices_popup_ic_helper
                        ,com.rentetia.ui.R.string.title_help_center,))
                }
               return data
           }

           WorkBenchPopType.LIST_ADD -> {
               // List add menu holds scan (5), add by type (6) and create group (7); only this add
               // variant offers group creation.
               val data = arrayListOf(
                   PopAdapterItem(5,com.rentetia.moduledevices.R.mipmap.m_devices_popup_ic_scan,
                       com.rentetia.ui.R.string.devices_scanning_code_to_add, bottomMargin = margin),
                   PopAdapterItem(6, com.rentetia.ui.R.drawable.ic_add_circle,
                       com.rentetia.ui.R.string.device_add_by_type,topMargin = margin, hasLine = true),
                   PopAdapterItem(7, com.rentetia.moduledevices.R.mipmap.m_devices_popup_ic_group,
                       com.rentetia.moduledevices.R.string.m_devices_create_group)
               )
               return data
           }

           WorkBenchPopType.DETAIL_MENU -> {
               val data = ArrayList<PopAdapterItem>()
               // The sonic setting row, when isSonicDevice is true, is always the first row.
               if (isSonicDevice) {
                   data.add(
                       PopAdapterItem(10, com.rentetia.moduledevices.R.mipmap.m_devices_popup_ic_setting, com.rentetia.moduledevices.R.string.m_devices_text_sonic_device_setting, hasLine = true)
                   )
               }

               // With knowProductInfo, the rows are settings, product intro, feedback and an
               // optional help row; without it, product intro is dropped and settings takes the
               // divider. Example: known product, AppConfig enabled, not sonic and no mode gives
               // ids 8, 9, 11, 4.
               if (knowProductInfo) {
                   data.add(
                       PopAdapterItem(8, com.rentetia.moduledevices.R.mipmap.m_devices_popup_ic_setting, com.rentetia.moduledevices.R.string.m_devices_text_self_setting, bottomMargin = margin)
                   )
                   data.add(PopAdapterItem(9, com.rentetia.moduledevices.R.mipmap.m_devices_popup_ic_product_info
                       ,com.rentetia.moduledevices.R.string.m_devices_text_device_product_intro,
                       topMargin = margin, hasLine = true))
                   // Feedback gets a bottom margin only when a help row follows it.
                   data.add(PopAdapterItem(11, com.rentetia.ui.R.mipmap.ic_feed_back
                       , com.rentetia.baselibrary.R.string.title_feed_back,
                       bottomMargin = if(AppConfig.isEnabled() )margin else null))
                   if( AppConfig.isEnabled() ) {
                       data.add(PopAdapterItem(4, com.rentetia.moduledevices.R.mipmap.m_devices_popup_ic_helper
                           , com.rentetia.ui.R.string.title_help_center,topMargin = margin))
                   }
               }else{
                   data.add(
                       PopAdapterItem(8, com.rentetia.moduledevices.R.mipmap.m_devices_popup_ic_setting, com.rentetia.moduledevices.R.string.m_devices_text_self_setting, hasLine = true)
                   )

                   data.add(PopAdapterItem(11, com.rentetia.ui.R.mipmap.ic_feed_back
                       , com.rentetia.baselibrary.R.string.title_feed_back,
                       bottomMargin = if(AppConfig.isEnabled() )margin else null))
                   if( AppConfig.isEnabled() ) {
                       data.add(PopAdapterItem(4, com.rentetia.moduledevices.R.mipmap.m_devices_popup_ic_helper
                           ,com.rentetia.ui.R.string.title_help_center, topMargin = margin))
                   }

               }

               // hasWorkbenchMode is nullable, and only true adds the mode row; its fourth and
               // fifth positional arguments set both topMargin and bottomMargin.
               if (hasWorkbenchMode == true) {
                   data.add(PopAdapterItem(
                       12,
                       com.rentetia.ui.R.mipmap.ic_device_change_mode,
                       com.rentetia.moduledevices.R.string.m_devices_workbench_mode_title,
                       margin,
                       margin
                   ))
               }

               return data
          }
           // Detail add menu is the list add menu without create group and without any divider.
           WorkBenchPopType.DETAIL_ADD -> {
               val data = arrayListOf(
                   PopAdapterItem(5,com.rentetia.moduledevices.R.mipmap.m_devices_popup_ic_scan,
                       com.rentetia.ui.R.string.devices_scanning_code_to_add, bottomMargin = margin),
                   PopAdapterItem(6, com.rentetia.ui.R.drawable.ic_add_circle,
                       com.rentetia.ui.R.string.device_add_by_type,topMargin = margin)
               )
               return data
           }
       }
   }

   /**
    * Result depends on type and on LanguageHelper's right-to-left check. Right-to-left values are
    * 20 or 30dp smaller; for example, LIST_ADD gives 163dp in right-to-left and 193dp otherwise.
    */
   private fun getPopupHeight(): Int {
       val isRtl = LanguageHelper.instance.isRtl()
       return when( type ) {
           WorkBenchPopType.LIST_MENU -> {
               if( isRtl ) DensityUtils.dpToPx( 133.0f ) else DensityUtils.dpToPx( 163.0f )
           }

           WorkBenchPopType.LIST_ADD -> {
               if( isRtl ) DensityUtils.dpToPx( 163.0f ) else DensityUtils.dpToPx( 193.0f )
           }

           WorkBenchPopType.DETAIL_MENU -> {
               if( isRtl ) DensityUtils.dpToPx( 153.0f ) else DensityUtils.dpToPx( 173.0f )
           }
           WorkBenchPopType.DETAIL_ADD -> {
               if( isRtl ) DensityUtils.dpToPx( 163.0f ) else DensityUtils.dpToPx( 193.0f )
           }
       }
   }

   /**
    * Outside touch and focus are enabled, and both window dimensions wrap the content, so the
    * window's width follows the recycler width set in initView.
    */
   private fun applyPopupSettings() {
       isOutsideTouchable = true
       isFocusable = true
       height = ViewGroup.LayoutParams.WRAP_CONTENT
       width = ViewGroup.LayoutParams.WRAP_CONTENT
   }
}
