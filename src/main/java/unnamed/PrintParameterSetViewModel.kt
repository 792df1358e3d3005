/*
 * Holds the print-parameter page's state: one PrintFileRecordBean inside paramsBean and the
 * observable inputs the page edits. loadDraft or applyDeviceType fills the record and inputs, and
 * nozzleTypeField decides which inputs are required. checkMissingInfo either reports a gap or
 * writes the inputs back into the record. It then posts the record and a display name built from
 * it through resultLive, while the chosen printer's name goes out through fileNameLive.
 */
package unnamed

import android.content.Context
import androidx.databinding.ObservableField
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.rentetia.cloudslice.R
import com.rentetia.cloudslice.model.ParamsFDMKey
import com.rentetia.cloudslice.model.bean.DeviceTypeBaseEntity
import com.rentetia.cloudslice.model.bean.DeviceTypeInfoBean
import com.rentetia.cloudslice.model.bean.MaterialBaseEntity
import com.rentetia.cloudslice.model.bean.PrintFileParamsBean
import com.rentetia.cloudslice.model.bean.PrintFileRecordBean
import com.rentetia.cloudslice.model.bean.SliceType

/**
 * 打印参数设置页的数据：一个打印文件记录（草稿或新建）及其输入的参数。
 * The nozzle type is the printer's slice type: 2 (resin) hides the FDM-only fields and narrows the
 * layer height. The result is the edited record in a list, with its display name.
 */
class PrintParameterSetViewModel : ViewModel() {

    private var modelId: String = ""
    /**
     * Read only by titleText as its fallback, and empty until setModelInfo runs.
     */
    private var modelName: String = ""

    private val paramsBean = PrintFileParamsBean()
    /**
     * Starts as FDM until a record or device sets it. checkMissingInfo treats every value except
     * DLP as FDM, while filamentNameOf gives the material name only for FDM. A third type
     * therefore shows the resin label yet still needs infill and speed.
     */
    private val nozzleTypeField = ObservableField<Int>(SliceType.FDM.v)

    private val fileNameLive = MutableLiveData<String>()
    private val resultLive = MutableLiveData<Pair<ArrayList<PrintFileRecordBean>, String>>()

    fun setModelInfo(modelId: String, modelName: String) {
        this.modelId = modelId
        this.modelName = modelName
    }

    /**
     * 载入草稿；没有草稿时新建一条记录。The inputs are filled from the record as the print-file
     * parameter list fills them.
     */
    fun loadDraft(context: Context, draft: PrintFileRecordBean?) {
        // A null draft gives a fresh record, which replaces any record the bean held before.
        val record = draft ?: PrintFileRecordBean()
        paramsBean.recordBean = record
        // When a printer is set, its type wins over the record's stored sliceType.
        val type = record.printer?.type ?: record.sliceType
        nozzleTypeField.set(type)
        paramsBean.paramInput.apply {
            filamentName.set(filamentNameOf(context, record))
            // A missing key shows as empty text; only support stays null when its key is absent.
            layerH.set(record.kvParams[ParamsFDMKey.LAYER_HEIGHT.v] ?: "")
            infillP.set(record.kvParams[ParamsFDMKey.INFILL_DENSITY.v] ?: "")
            support = record.kvParams[ParamsFDMKey.SUPPORT_ENABLE.v]
            printSpeed.set(record.kvParams[ParamsFDMKey.SPEED_PRINT.v] ?: "")
            // When printTime is 0 or less, and for any part that comes out 0, the time inputs are
            // not written and keep whatever they held.
            if (record.printTime > 0) {
                // printTime is in seconds: days, hours and minutes, a zero part left blank.
                val timeDay = (record.printTime / (3600 * 24)).toInt()
                if (timeDay > 0) timeDayInput.set(timeDay.toString())
                // Example: 93784 s gives 1 day (86400 s). The remaining 7384 s give 2 hours, and
                // 93784 % 3600 = 184 s gives 3 minutes, so the last 4 seconds are dropped.
                val timeHour = ((record.printTime % (3600 * 24)) / 3600).toInt()
                if (timeHour > 0) timeHourInput.set(timeHour.toString())
                val timeMinu = ((record.printTime % 3600) / 60).toInt()
                if (timeMinu > 0) timeMinuInput.set(timeMinu.toString())
            }
        }
        // fileName carries the printer's name, or empty text when no printer is set.
        fileNameLive.value = record.printer?.name ?: ""
    }

    /**
     * FDM takes the record's material name, other types the resin label; no printer, nothing.
     */
    private fun filamentNameOf(context: Context, record: PrintFileRecordBean): String {
        val printer = record.printer
        // A null printer and a printer with an empty name both give empty text.
        return if (printer?.name.isNullOrEmpty()) {
            ""
        } else if (printer?.type == SliceType.FDM.v) {
            record.material?.name ?: ""
        } else {
            context.resources.getString(R.string.e_cs_text_resin)
        }
    }

    /**
     * 设备名称
     */
    fun fileName(): LiveData<String> = fileNameLive

    /**
     * 提交结果：记录列表和展示名称
     */
    fun resultLiveData(): LiveData<Pair<ArrayList<PrintFileRecordBean>, String>> = resultLive

    fun params(): PrintFileParamsBean = paramsBean

    fun nozzleType(): ObservableField<Int> = nozzleTypeField

    /**
     * The record's uploaded file name, or the model's name.
     */
    fun titleText(): String {
        val gcodeName = paramsBean.recordBean?.gcodeName
        // Blank counts like null, so a whitespace-only gcodeName falls back to modelName.
        return if (!gcodeName.isNullOrBlank()) gcodeName else modelName
    }

    /**
     * 选择打印机后更新记录；A null device changes nothing.
     */
    fun applyDeviceType(context: Context, device: DeviceTypeInfoBean?) {
        device ?: return
        // Works without loadDraft: a missing record is created and stored in the bean first.
        val record = paramsBean.recordBean ?: PrintFileRecordBean().also { paramsBean.recordBean = it }
        record.printer = DeviceTypeBaseEntity(device.id, device.name, device.custom, device.type)
        record.sliceType = device.type
        nozzleTypeField.set(device.type)
        // Recomputed after the printer changes. Switching to a non-FDM type shows the resin label;
        // switching back to FDM shows the record's material name again, or empty text.
        paramsBean.paramInput.filamentName.set(filamentNameOf(context, record))
        fileNameLive.value = device.name ?: ""
    }

    /**
     * 检查缺失的信息：打印机、耗材、层高、打印时长，FDM 还有填充密度和打印速度。
     * When one is missing [onMissing] runs; otherwise the record takes the inputs and is posted
     * as the result.
     */
    fun checkMissingInfo(onMissing: () -> Unit) {
        val record = paramsBean.recordBean
        val inputs = paramsBean.paramInput
        val isFdm = nozzleTypeField.get() != SliceType.DLP.v
        val noTime = inputs.timeDayInput.get().isNullOrBlank() &&
                inputs.timeHourInput.get().isNullOrBlank() &&
                inputs.timeMinuInput.get().isNullOrBlank()
        // If any required field is blank, the record is left untouched and nothing is posted. Time
        // counts as given when any one of its three inputs has text.
        if (record == null || record.printer?.name.isNullOrEmpty() ||
            inputs.filamentName.get().isNullOrBlank() ||
            inputs.layerH.get().isNullOrBlank() ||
            (isFdm && inputs.infillP.get().isNullOrBlank()) ||
            (isFdm && inputs.printSpeed.get().isNullOrBlank()) ||
            noTime
        ) {
            onMissing()
            return
        }
        // Text that is not a whole number counts as 0. Day "1", hour "x", minute "30" gives 86400
        // + 0 + 1800 = 88200 s.
        val day = inputs.timeDayInput.get()?.toIntOrNull() ?: 0
        val hour = inputs.timeHourInput.get()?.toIntOrNull() ?: 0
        val minu = inputs.timeMinuInput.get()?.toIntOrNull() ?: 0
        // The Long factors keep the sum from overflowing Int when the day count is large.
        record.printTime = (86400L * day + 3600L * hour + 60L * minu)
        record.material = MaterialBaseEntity(inputs.filamentName.get())
        record.kvParams[ParamsFDMKey.LAYER_HEIGHT.v] = inputs.layerH.get() ?: ""
        // A null support choice is stored as empty text.
        record.kvParams[ParamsFDMKey.SUPPORT_ENABLE.v] = inputs.support ?: ""
        if (isFdm) {
            record.kvParams[ParamsFDMKey.INFILL_DENSITY.v] = inputs.infillP.get() ?: ""
            record.kvParams[ParamsFDMKey.SPEED_PRINT.v] = inputs.printSpeed.get() ?: ""
        } else {
            // For DLP the FDM keys are removed, so values from an earlier FDM setup stay out of
            // both the record and the name.
            record.kvParams.remove(ParamsFDMKey.INFILL_DENSITY.v)
            record.kvParams.remove(ParamsFDMKey.SPEED_PRINT.v)
        }
        // 展示名称：打印机_耗材_层高mm[_填充%_速度mm/s]_时长
        val builder = StringBuilder()
        builder.append("${record.printer?.name}")
        builder.append("_").append("${record.material?.name}")
        // An FDM name looks like P1_PLA_0.2mm_20%_60mm/s_ followed by the formatted time. For DLP
        // the infill and speed parts are left out.
        builder.append("_").append(record.kvParams[ParamsFDMKey.LAYER_HEIGHT.v]).append("mm")
        if (isFdm) {
            builder.append("_").append(record.kvParams[ParamsFDMKey.INFILL_DENSITY.v]).append("%")
            builder.append("_").append(record.kvParams[ParamsFDMKey.SPEED_PRINT.v]).append("mm/s")
        }
        // printTime is in seconds, so multiplying by 1000 hands the formatter milliseconds.
        builder.append("_").append(SliceCardBinder.formatRemainTime(record.printTime * 1000))
        // The list holds only the edited record, the same instance the bean keeps.
        resultLive.value = Pair(arrayListOf(record), builder.toString())
    }
}
