/*
 * Suspend API for print slice (gcode) files: checking a model purchase by gcode id, submitting or
 * updating a model's named slice records, and fetching a slice's full or simplified info. Each
 * call returns a nullable response wrapper.
 */
package unnamed

import com.rentetia.cloudslice.model.bean.BaseSimpleGCodeBean
import com.rentetia.cloudslice.model.bean.GcodeX1Bean
import com.rentetia.cloudslice.model.bean.ModelBuyCheckResultBean
import com.rentetia.cloudslice.model.bean.PrintFileEditResultBean
import com.rentetia.cloudslice.model.bean.PrintFileRecordBean
import com.rentetia.entity.SimpleResponseBean

interface PrintFileService {
    /**
     * 打印模型切片检测接口
     */
    suspend fun checkModelBuy(gcodeId: String): SimpleResponseBean<ModelBuyCheckResultBean>?

    /**
     * 提交打印切片名称接口
     */
    suspend fun submitPrintFile(modelId: String, gcodeInfo: ArrayList<PrintFileRecordBean>): SimpleResponseBean<PrintFileEditResultBean>?

    /**
     * 更新打印切片名称接口
     */
    suspend fun updatePrintFile(modelId: String, gcodeInfo: ArrayList<PrintFileRecordBean>): SimpleResponseBean<PrintFileEditResultBean>?

    /**
     * 根据gcodeId获取切片文件信息
     */
    suspend fun fetchGcode(gcodeId: String): SimpleResponseBean<GcodeX1Bean>?

    /**
     * 获取切片参数
     */
    suspend fun fetchSimpleGcode(gcodeId: String): SimpleResponseBean<BaseSimpleGCodeBean>?
}
