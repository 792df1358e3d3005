/*
 * A dialog fragment for saving edited slicing presets under new names: it shows a name field only
 * for the printer, filament and process presets whose changes are non-empty, and pre-fills each
 * field with a "copy" name that no file in that preset's folder uses yet. Save checks that every
 * shown field is non-blank and not already taken, then dismisses, logs a tracking event, passes
 * the names to the view model's uploadProfile and runs the save callback. Cancel dismisses and
 * runs the cancel callback. Both callbacks must be set before the user presses a button, and the
 * view model is only assigned in onViewCreated.
 */
package com.rentetia.modulecloudslice.module.gocde.list

import android.app.Dialog
import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.view.isVisible
import com.rentetia.libdialog.R as DialogR
import com.rentetia.modulecloudslice.R
import java.io.File
import org.json.JSONObject
import unnamed.OtherSaveImageWhenSliceDialogBinding
import unnamed.PrinterProfileViewModel
import unnamed.SensorsTracker
import unnamed.ToastUtil
import unnamed.singleClick

/**
 * 切片参数另存为对话框：为修改过的打印机、耗材、工艺预设填写新名称并保存。
 */
class OtherSaveDialog : AppCompatDialogFragment() {

    lateinit var viewBinding: OtherSaveImageWhenSliceDialogBinding
    private var saveCallBack: (() -> Unit)? = null
    private var cancelCallBack: (() -> Unit)? = null

    /**
     * Null until onViewCreated takes the activity-scoped PrinterProfileViewModel, so every use
     * below goes through a safe call.
     */
    @JvmField
    var viewModel: PrinterProfileViewModel? = null

    fun setSaveCallBack(callBack: (() -> Unit)?) {
        this.saveCallBack = callBack
    }

    fun setCancelCallBack(callBack: (() -> Unit)?) {
        this.cancelCallBack = callBack
    }

    /**
     * True when a file named "<text>.json" exists directly inside root; used to reject a name that
     * is already taken.
     */
    fun hasJsonFile(text: String?, root: String?): Boolean {
        return File("$root/$text.json").exists()
    }

    fun installNameFilter(editText: AppCompatEditText) {
        // Returning "" drops the whole inserted chunk, and returning null keeps it, so pasting
        // "a/b" inserts nothing. Since the filter is installed before setText, the pre-filled
        // names pass through it too.
        editText.filters = arrayOf(InputFilter { source, _, _, _, _, _ ->
            // 输入中含有文件名非法字符时整段丢弃
            if (source != null) {
                // Regex character class of the forbidden characters: < > [ ] : / \ | ? * and the
                // double quote.
                val illegalChars = "[<>\\[\\]:/\\\\|?*\"]"
                if (Regex(".*[$illegalChars].*").matches(source.toString())) {
                    return@InputFilter ""
                }
            }
            null
        })
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The dialog and the fragment are both made non-cancelable, so back presses and outside
        // taps do nothing and only the two buttons close it.
        val dialog = Dialog(requireContext(), DialogR.style.libdialog_AppBaseDialog)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        isCancelable = false
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewBinding = OtherSaveImageWhenSliceDialogBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val sourceList = mutableListOf<String>()
        // The save lambda captures this var, and onViewCreated sets it on its last lines before
        // any click can run, so a save reports the same source as the opening event.
        var source = ""
        viewModel = requireActivity().viewModels<PrinterProfileViewModel>().value
        viewBinding.cancelButton.singleClick {
            dismiss()
            cancelCallBack?.invoke()
        }
        viewBinding.saveButton.singleClick {
            // filaName holds the printer field's text. A hidden field yields null, meaning "not
            // saved", which differs from a shown field left blank.
            val filaName = if (viewBinding.printerView.isVisible)
                viewBinding.printerEt.text.toString().trim() else null
            val processName = if (viewBinding.processesView.isVisible)
                viewBinding.processesEt.text.toString().trim() else null
            val materialName = if (viewBinding.filamentView.isVisible)
                viewBinding.filamentEt.text.toString().trim() else null

            // Blank checks run in the order process, filament, printer. The first check that fails
            // shows a toast and returns while the dialog stays open.
            if (processName != null && processName.isBlank()) {
                ToastUtil.showToast(
                    this,
                    getString(
                        R.string.m_cs_input_process_par_tips
                    )
                )
                return@singleClick
            }
            if (materialName != null && materialName.isBlank()) {
                ToastUtil.showToast(
                    this, getString(
                        R.string.m_cs_input_material_par_tips
                    )
                )
                return@singleClick
            }
            if (filaName != null && filaName.isBlank()) {
                ToastUtil.showToast(
                    this, getString(
                        R.string.m_cs_input_print_par_tips
                    )
                )
                return@singleClick
            }
            // The duplicate checks run in the order printer, process, filament, each against its
            // own directory from the view model.
            if (!filaName.isNullOrBlank() && hasJsonFile(
                    filaName,
                    viewModel?.printerDir?.absolutePath
                )
            ) {
                ToastUtil.showToast(
                    this, getString(
                        R.string.m_cs_print_ready
                    )
                )
                return@singleClick
            }
            if (!processName.isNullOrBlank() && hasJsonFile(
                    processName,
                    viewModel?.processDir?.absolutePath
                )
            ) {
                ToastUtil.showToast(
                    this, getString(
                        R.string.m_cs_process_ready
                    )
                )
                return@singleClick
            }
            if (!materialName.isNullOrBlank() && hasJsonFile(
                    materialName,
                    viewModel?.materiaDir?.absolutePath
                )
            ) {
                ToastUtil.showToast(this, R.string.m_cs_filament_ready)
                return@singleClick
            }
            // The dialog is dismissed and the event logged before uploading. obj_type "1" marks a
            // save, while the opening event uses "0".
            dismiss()
            val property = JSONObject()
            property.put("source", source)
            property.put("obj_type", "1")
            SensorsTracker.trackEventWithProps("slice_parameter_save", property)
            viewModel?.uploadProfile(
                filaName,
                materialName,
                processName,
                viewModel?.getDevice()?.printer ?: return@singleClick
            )
            saveCallBack?.invoke()
        }

        // With no printer, no visibility is set and the fields keep their layout defaults, and
        // source becomes an empty string.
        val printer = viewModel?.getDevice()?.printer
        if (printer != null) {
            // Each changed section adds its code to sourceList: "1" for printer, "2" for filament
            // and "3" for process.
            if (printer.changePrinter.isNotEmpty()) {
                sourceList.add("1")
                viewBinding.printerView.isVisible = true
                viewBinding.printerTitle.isVisible = true
                installNameFilter(viewBinding.printerEt)
                viewBinding.printerEt.setText(
                    makeUniqueName(
                        0,
                        printer.customPrinterUrl ?: "",
                        printer.endName ?: ""
                    )
                )
            } else {
                viewBinding.printerView.isVisible = false
                viewBinding.printerTitle.isVisible = false
            }
            if (printer.selectFilament?.changeEngineData?.isNotEmpty() == true) {
                sourceList.add("2")
                viewBinding.filamentView.isVisible = true
                viewBinding.filamentTitle.isVisible = true
                // A user preset is named by its showName and a built-in one by metadata.name, with
                // "" as the fallback when either is missing.
                val name = if (printer.selectFilament?.isUserConfig == true) {
                    printer.selectFilament?.showName ?: ""
                } else {
                    printer.selectFilament?.metadata?.name ?: ""
                }
                installNameFilter(viewBinding.filamentEt)
                viewBinding.filamentEt.setText(makeUniqueName(0, printer.customFilamentUrl ?: "", name))
            } else {
                viewBinding.filamentView.isVisible = false
                viewBinding.filamentTitle.isVisible = false
            }
            if (printer.selectProcesses?.changeEngineData?.isNotEmpty() == true) {
                sourceList.add("3")
                viewBinding.processesView.isVisible = true
                viewBinding.processesTitle.isVisible = true
                // A built-in process keeps only the part of fileName before the first "@", so
                // "Fine@X" gives "Fine".
                val name = if (printer.selectProcesses?.isUserConfig == true) {
                    printer.selectProcesses?.showName ?: ""
                } else {
                    (printer.selectProcesses?.fileName ?: "").split("@").firstOrNull() ?: ""
                }
                installNameFilter(viewBinding.processesEt)
                viewBinding.processesEt.setText(makeUniqueName(0, printer.customProcessesUrl ?: "", name))
            } else {
                viewBinding.processesView.isVisible = false
                viewBinding.processesTitle.isVisible = false
            }
        }
        // With the printer and process changed, source is "1,3".
        source = sourceList.joinToString(",")
        val property = JSONObject()
        property.put("source", source)
        property.put("obj_type", "0")
        SensorsTracker.trackEventWithProps("slice_parameter_save", property)
    }

    /**
     * Tries "<endName> copy", then "<endName> copy1", "<endName> copy2" and so on, with no space
     * before the number, and returns the first one with no matching .json in root. Example: if
     * "PLA copy.json" exists but "PLA copy1.json" does not, it returns "PLA copy1".
     */
    fun makeUniqueName(count: Int, root: String, endName: String): String {
        val result = endName + " copy" + if (count == 0) "" else count.toString()
        if (File("$root/$result.json").exists()) {
            return makeUniqueName(count + 1, root, endName)
        }
        return result
    }
}
