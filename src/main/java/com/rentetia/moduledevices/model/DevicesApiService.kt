package com.rentetia.moduledevices.model

import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.moduledevices.model.bean.BoxOwnerAllInfoBean
import com.rentetia.moduledevices.model.bean.BoxSYInfoBean
import com.rentetia.moduledevices.model.bean.BoxScanResultBean
import com.rentetia.moduledevices.model.bean.BoxShareCodeBean
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.model.bean.DeviceTypeResult
import com.rentetia.moduledevices.model.bean.PrintRecordBean
import okhttp3.RequestBody
import unnamed.hyj
import unnamed.imm
import unnamed.inr
import unnamed.iof

/**
 * Each call sends its parameters as one request body. Method names and paths are used exactly as
 * written.
 */
interface DevicesApiService {
     /**
      * 更新打印机状态
      */
     @iof(a = "/api/cxy/v2/print/setState")
     fun updatePrintState(@inr body : RequestBody): hyj<SimpleResponseBean<Map<String,Any?>>>

     /**
      * 添加打印机提示
      */
     @iof(a = "/api/cxy/v2/print/setPrompt")
     fun updatePrintPrompt(@inr body : RequestBody): hyj<SimpleResponseBean<Map<String,Any?>>>

     /**
      * Endpoints typed as Map<String, Any?> return untyped data, so callers read fields by key and
      * must allow null values.
      */
     @iof(a = "/api/cxy/v2/device/importRaspberrypi")
     fun addRaspberryPie(@inr body : RequestBody): hyj<SimpleResponseBean<Map<String,Any?>>>

     /**
      * This path is also used by syncGetDeviceInfo. A change here should be made in both.
      */
     @iof(a = "/api/cxy/v2/device/deviceInfo")
     fun getDeviceInfo(@inr body : RequestBody): hyj<SimpleResponseBean<DeviceBoxInfoBean>>
     /**
      * 查询打印机状态
      */
     @iof(a = "/api/cxy/v2/device/queryRaspberrypiStatus ")
     fun queryRaspberrypieStatus(@inr body : RequestBody): hyj<SimpleResponseBean<DeviceBoxInfoBean>>

     @iof(a = "/api/cxy/v2/device/onwerDeviceList")
     fun getDeviceBoxList(@inr body: RequestBody): hyj<SimpleResponseBean<CommonListBean<DeviceBoxInfoBean>>>

     /**
      * This path is also used by syncAddBlueDeviceBox, which returns imm instead of hyj. Keep the
      * two paths in step.
      */
     @iof(a = "api/cxy/v2/device/addOnwerDevice")
     fun addBlueDeviceBox(@inr body: RequestBody): hyj<SimpleResponseBean<DeviceBoxInfoBean>>

     /**
      * 添加打印机接口
      */
     @iof(a = "api/cxy/device/addUserDevice")
     fun addDeviceBox(@inr body: RequestBody): hyj<SimpleResponseBean<DeviceBoxInfoBean>>

     @iof(a = "api/cxy/device/updateUserDevice")
     fun updateDeviceBox(@inr body: RequestBody): hyj<SimpleResponseBean<Map<String, Any?>>>

     @iof(a = "api/cxy/device/delUserDevice")
     fun delDeviceBox(@inr body: RequestBody): hyj<SimpleResponseBean<Map<String, Any?>>>

     /**
      * The result carries both a typed device list and a list of raw series maps.
      */
     @iof(a = "/api/cxy/v2/device/printerTypeList")
     fun getDeviceTypeList(@inr body: RequestBody): hyj<SimpleResponseBean<DeviceTypeResult>>

     /**
      * Same path and body as addBlueDeviceBox. Only the return wrapper differs.
      */
     @iof(a = "api/cxy/v2/device/addOnwerDevice")
     fun syncAddBlueDeviceBox(@inr body: RequestBody): imm<SimpleResponseBean<DeviceBoxInfoBean>>

     /**
      * Returns the owner together with the users the device is shared with.
      */
     @iof(a = "api/cxy/device/sharedUserList")
     fun getSharedUserList(@inr body: RequestBody): hyj<SimpleResponseBean<BoxOwnerAllInfoBean>>

     @iof(a = "/api/cxy/device/getSharedCode")
     fun getSharedCode(@inr body: RequestBody): hyj<SimpleResponseBean<BoxShareCodeBean>>

     /**
      * Joining returns a scan result bean, not the updated device.
      */
     @iof(a = "/api/cxy/v2/device/joinShare")
     fun toJoinShare(@inr body: RequestBody): hyj<SimpleResponseBean<BoxScanResultBean>>

     @iof(a = "/api/cxy/device/updateDeviceShare")
     fun updateDeviceShare(@inr body: RequestBody): hyj<SimpleResponseBean<Map<String, Any?>>>

     /**
      * 查询打印机信息
      */
     @iof(a = "/api/cxy/v2/device/deviceInfo")
     fun syncGetDeviceInfo(@inr body : RequestBody): imm<SimpleResponseBean<DeviceBoxInfoBean>>

     @iof(a = "/api/cxy/v2/print/printDetail")
     fun getPrintRecord(@inr body: RequestBody): hyj<SimpleResponseBean<PrintRecordBean>>

     @iof(a = "api/cxy/device/bindSYLicense")
     fun bindSYLicense(@inr body: RequestBody): hyj<SimpleResponseBean<BoxSYInfoBean>>

     /**
      * 开始打印
      */
     @iof(a = "/api/cxy/v2/print/startPrint")
     fun print(@inr body : RequestBody): hyj<SimpleResponseBean<PrintRecordBean>>
}
