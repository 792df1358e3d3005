/*
 * Router-registered PrintFileService that reads gcode details through a CloudSliceRepository and
 * edits print files or checks model purchases through a PrintCloudRepository. The two fetch
 * methods share one lookup and differ only in which bean they build from its result. The submit
 * and update methods both turn print-file records into a PrintFileEditBean list for one
 * editPrintFiles call. Both repositories are created lazily on first use.
 */
package unnamed

import com.rentetia.cloudslice.model.bean.BaseSimpleGCodeBean
import com.rentetia.cloudslice.model.bean.GcodeX1Bean
import com.rentetia.cloudslice.model.bean.ModelBuyCheckResultBean
import com.rentetia.cloudslice.model.bean.PrintFileEditBean
import com.rentetia.cloudslice.model.bean.PrintFileEditResultBean
import com.rentetia.cloudslice.model.bean.PrintFileRecordBean
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.modulecloudslice.model.bean.GcodeInfoBean
import com.didi.drouter.annotation.Service

@Service(function = [PrintFileService::class])
internal class GcodeServiceImpl : PrintFileService {

    /**
     * Held as Lazy objects so each repository is constructed only when a method first reads the
     * delegated property below.
     */
    private val gcodeRepositoryLazy = lazy { createGcodeRepository() }
    private val editRepositoryLazy = lazy { createEditRepository() }

    override suspend fun fetchGcode(gcodeId: String): SimpleResponseBean<GcodeX1Bean>? {
        val response = gcodeRepository.fetchGcodeInfo(gcodeId)
        val gcodeInfo: GcodeInfoBean? = response?.result
        return SimpleResponseBean<GcodeX1Bean>().apply {
            // A null response still yields a non-null wrapper with code 0, an empty msg and a null
            // result.
            code = response?.code ?: 0
            msg = response?.msg ?: ""
            result = gcodeInfo?.createX1Bean()
        }
    }

    override suspend fun submitPrintFile(
        modelId: String,
        gcodeInfo: ArrayList<PrintFileRecordBean>
    ): SimpleResponseBean<PrintFileEditResultBean>? {
        val editGcodeList = arrayListOf<PrintFileEditBean>()
        gcodeInfo.forEach {
            // Only records with a non-null, non-empty editKeys are sent; the record id goes in the
            // second argument and the first is left empty.
            if (it.editKeys?.isNotEmpty() == true) {
                val bean = PrintFileEditBean(
                    "",
                    it.id,
                    modelId,
                    it.printer,
                    it.material,
                    it.kvParams
                )
                editGcodeList.add(bean)
            }
        }

        // With no edited records no request is made; the caller gets code 0, an empty msg and a
        // result wrapping null.
        if (editGcodeList.isEmpty()) {
            val responseBean = SimpleResponseBean<PrintFileEditResultBean>()
            responseBean.code = 0
            responseBean.msg = ""
            responseBean.result = PrintFileEditResultBean(null)
            return responseBean
        }

        return editRepository.editPrintFiles(editGcodeList)
    }

    override suspend fun fetchSimpleGcode(gcodeId: String): SimpleResponseBean<BaseSimpleGCodeBean>? {
        val response = gcodeRepository.fetchGcodeInfo(gcodeId)
        val gcodeInfo: GcodeInfoBean? = response?.result
        return SimpleResponseBean<BaseSimpleGCodeBean>().apply {
            code = response?.code ?: 0
            msg = response?.msg ?: ""
            result = gcodeInfo?.createBaseSimple()
        }
    }

    override suspend fun updatePrintFile(
        modelId: String,
        gcodeInfo: ArrayList<PrintFileRecordBean>
    ): SimpleResponseBean<PrintFileEditResultBean>? {
        val editGcodeList = arrayListOf<PrintFileEditBean>()
        gcodeInfo.forEach {
            // Unlike submitPrintFile, every record is sent with no editKeys filter, printId goes
            // in the first argument and the second is empty; an empty input list still reaches
            // editPrintFiles.
            val bean = PrintFileEditBean(
                it.printId,
                "",
                modelId,
                it.printer,
                it.material,
                it.kvParams
            )
            editGcodeList.add(bean)
        }

        return editRepository.editPrintFiles(editGcodeList)
    }

    override suspend fun checkModelBuy(gcodeId: String): SimpleResponseBean<ModelBuyCheckResultBean>? {
        return editRepository.checkModelBuy(gcodeId)
    }

//region Private
    private val gcodeRepository by gcodeRepositoryLazy

    private val editRepository by editRepositoryLazy

    private fun createGcodeRepository(): CloudSliceRepository = CloudSliceRepository()

    private fun createEditRepository(): PrintCloudRepository = PrintCloudRepository()
//endregion
}
