/*
 * Shows printer profile data in a view binding and wires two labels to open detail and share
 * routes. Click listeners are attached once at construction. Each click serializes the view
 * model's current printer to JSON with a lazily created Gson. bindPrinterInfo fills the filament
 * and process labels, falling back to empty text when any part is missing.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.view.View
import com.rentetia.cloudslice.model.bean.DeviceTypeInfoBean
import com.google.gson.Gson

class PrinterInfoBinder(
    private val context: Context,
    private val viewBinding: PrinterInfoBinding,
    private val renderNotify: ModelRenderController,
    private val modelController: PrinterProfileViewModel
) {

    val gson: Gson by lazy {
        Gson()
    }

    init {
        initClickListeners()
    }

    fun initClickListeners() {
        viewBinding.tvPrintInfoLabel.clickWithTrigger {
            RouteNavigator.openPrinterDetail(context, 100, gson.toJson(modelController.getDevice().printer))
        }
        viewBinding.tvShareInfoLabel.clickWithTrigger {
            RouteNavigator.openPrinterShare(context, 101, gson.toJson(modelController.getDevice().printer))
        }
    }

    /**
     * Only the key's presence counts; its value, even false or null, is ignored.
     */
    fun hasProfileChange(bundle: Bundle) : Boolean {
        return bundle.containsKey("profileChange")
    }

    fun showContent() {
        viewBinding.root.visibility = View.VISIBLE
    }

    fun bindPrinterInfo(deviceTypeInfoBean: DeviceTypeInfoBean) {
        viewBinding.tvSelectedFilament.text = deviceTypeInfoBean.printer?.selectFilament?.let {
            // User configs show their display name cut before the last ".json", e.g. "MyPLA.json"
            // gives "MyPLA"; others show the metadata name.
            if(it.isUserConfig) {
                it.showName?.substringBeforeLast(".json") ?: ""
            }else{
                it.metadata?.name ?: ""
            }
        } ?: ""

        // For non-user processes the text before the last "@endName" is kept and trimmed, e.g.
        // "Fine @X1.json" with endName "X1" gives "Fine". A null endName cuts at the last bare
        // "@", and a missing delimiter keeps the whole name.
        viewBinding.tvSelectedPrintProcess.text = deviceTypeInfoBean.printer?.selectProcesses?.let {
            if (it.isUserConfig) {
                it.showName?.substringBeforeLast(".json") ?: ""
            } else {
                // Strip the "@<endName>" suffix and the ".json" extension from the file name
                it.fileName
                    ?.substringBeforeLast("@" + (deviceTypeInfoBean.printer?.endName ?: ""))
                    ?.substringBeforeLast(".json")?.trim() ?: ""
            }
        } ?: ""

    }

    companion object
}
