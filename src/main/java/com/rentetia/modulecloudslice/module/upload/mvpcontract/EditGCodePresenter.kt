/*
 * Drives the screen for editing a G-code record. It merges the user's edits with the held
 * GcodeInfoBean, validates them, builds a nested request map and saves it through GcodeModel.
 * start binds whatever record is already held, fills the shared material cache silently, then
 * fetches the full record and binds it again. Each edit handler stores a local override and shows
 * it in the view. The getters and submitGcode prefer those overrides and fall back to the held
 * record. When a new local thumbnail is picked, submitGcode uploads it with PictureUploader first
 * and saves only after that, using the uploaded path as the thumbnail.
 */
package com.rentetia.modulecloudslice.module.upload.mvpcontract

import android.net.Uri
import com.rentetia.baselibrary.model.bean.SimpleChildModelBean
import com.rentetia.baselibrary.model.bean.SimpleModelInfo
import com.rentetia.cloudslice.model.bean.DeviceTypeInfoBean
import com.rentetia.cloudslice.model.bean.MaterialBean
import com.rentetia.libpicture.model.bean.PictureInfoBean
import com.rentetia.modulecloudslice.R
import com.rentetia.modulecloudslice.model.bean.GcodeInfoBean
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import unnamed.EditGCodeContract
import unnamed.GcodeModel
import unnamed.PictureUploader
import unnamed.ResultCallback2 as ResultCallback
import unnamed.UploadCallback
import androidx.lifecycle.LifecycleOwner

class EditGCodePresenter(private var view: EditGCodeContract.View, private var gcodeInfoField: GcodeInfoBean?) : EditGCodeContract.Presenter {
    /**
     * Three states. Null means the thumbnail was never touched, so the saved record keeps its own.
     * An empty string means it was cleared, and an empty thumbnail is sent. Any other value is a
     * local path that is uploaded before saving.
     */
    private var filePath: String? = null
    private var childModel: SimpleChildModelBean? = null
    /**
     * Set once a model is picked. From then on submitGcode sends childModel's id instead of the
     * held record's model id, or an empty id if the child was null.
     */
    private var useChildModel = false
    private var material: MaterialBean? = null
    private var printingTemperature: Int? = null
    private var buildPlateTemperature: Int? = null
    private var device: DeviceTypeInfoBean? = null

    /**
     * 图片上传器
     */
    private var pictureUploader: PictureUploader? = null
    /**
     * The submit map from the latest submitGcode call that needs an upload. The shared uploader
     * callback reads it, so a later submit saves the newest form rather than the map captured when
     * the uploader was built.
     */
    private var latestSubmit: HashMap<String?, Any?>? = null

    private val model: GcodeModel = GcodeModel()
    /**
     * The same list instance is handed to the uploader when it is created. It is cleared and
     * refilled in place, so a reused uploader sees the new picture.
     */
    private var pictures: ArrayList<PictureInfoBean> = ArrayList<PictureInfoBean>()

    fun getView(): EditGCodeContract.View {
        return view
    }

    fun setGcodeInfo(bean: GcodeInfoBean?) {
        gcodeInfoField = bean
    }

    fun getGcodeInfo(): GcodeInfoBean? {
        return gcodeInfoField
    }

    override fun onPathSelected(path: String) {
        filePath = path
        view.showThumbnail(path)
    }

    override fun onPathCleared() {
        filePath = ""
        view.clearThumbnail()
    }

    override fun onModelSelected(info: SimpleModelInfo?, child: SimpleChildModelBean?) {
        // Falls back to the child's file name when no model info is given.
        view.showModelName(info?.name ?: child?.fileName)
        useChildModel = true
        this.childModel = child
    }

    override fun start() {
        showGcodeInfo()
        loadMaterials(false)
        // Runs after the first bind, so the screen shows the held data at once and is drawn again
        // when the detail arrives.
        loadGcodeDetail()
    }

    private fun loadGcodeDetail() {
        view.showLoading()
        model.getGcodeDetail(gcodeInfoField?.id.toString(), object : ResultCallback<GcodeInfoBean> {
            override fun onSuccess(bean: GcodeInfoBean?) {
                view.hideLoading()
                if (bean != null) {
                    this@EditGCodePresenter.setGcodeInfo(bean)
                    this@EditGCodePresenter.showGcodeInfo()
                } else {
                    // A null body counts as a failure, which only hides the loading indicator; the
                    // held record stays as it was.
                    onFailure(0, "", null)
                }
            }

            override fun onFailure(code: Int, message: String?, throwable: Throwable?) {
                view.hideLoading()
            }
        })
    }

    override fun loadMaterials(showLoading: Boolean) {
        // The material list is cached in GcodeModel and shared, so a network request is made only
        // while that cache is empty.
        if (GcodeModel.getMaterialList().isEmpty()) {
            if (showLoading) {
                view.showLoading()
            }
            model.requestMaterials(object : ResultCallback<ArrayList<MaterialBean?>?> {
                override fun onFailure(code: Int, message: String?, throwable: Throwable?) {
                    view.hideLoading()
                    if (showLoading) {
                        view.showToast(message ?: view.getViewContext()?.getString(R.string.load_data_failed_text))
                    }
                }

                // hideLoading is called in both outcomes even when showLoading is false. On
                // success the view gets the list read back from GcodeModel.getMaterialList(), not
                // the callback's argument.
                override fun onSuccess(list: ArrayList<MaterialBean?>?) {
                    view.hideLoading()
                    if (showLoading) {
                        view.showMaterials(GcodeModel.getMaterialList())
                    }
                }
            })
        } else {
            if (showLoading) {
                view.showMaterials(GcodeModel.getMaterialList())
            }
        }
    }

    private fun showGcodeInfo() {
        gcodeInfoField?.let { view.bindGcodeInfo(it) }
    }

    override fun onMaterialSelected(item: MaterialBean) {
        this.material = item
        view.showMaterialName(item.name)
    }

    /**
     * Each of these getters returns the local override when it is set, else the matching value
     * from the held record, else null. submitGcode resolves the same fields the same way.
     */
    override fun getPrintingTemperature(): Int? =
        if (this.printingTemperature != null) this.printingTemperature else if (gcodeInfoField != null) gcodeInfoField!!.parameter?.sliceParam?.paramMaterial?.printingTemperature else null

    override fun getBuildPlateTemperature(): Int? =
        if (this.buildPlateTemperature != null) this.buildPlateTemperature else if (gcodeInfoField != null) gcodeInfoField!!.parameter?.sliceParam?.paramMaterial?.buildPlateTemperature else null

    override fun getDevice(): DeviceTypeInfoBean? =
        if (device != null) device else if (gcodeInfoField != null) gcodeInfoField!!.parameter?.device else null

    override fun getMaterial(): MaterialBean? =
        if (material != null) material else if (gcodeInfoField != null) gcodeInfoField!!.parameter?.material else null

    override fun onTemperatureChanged(printing: Int, buildPlate: Int) {
        this.printingTemperature = printing
        this.buildPlateTemperature = buildPlate
        view.showTemperature(printing, buildPlate)
    }

    override fun onDeviceSelected(devicesBean: DeviceTypeInfoBean) {
        device = devicesBean
        view.showDeviceName(devicesBean.name)
    }

    override fun submitGcode(xSize: Float?, ySize: Float?, zSize: Float?, layerCount: Long?, description: String?) {
        val submit = HashMap<String?, Any?>()
        when {
            // Rejects a size that is only partly filled in. All three empty is allowed and later
            // sends no size.
            isSizeEmpty(xSize, ySize, zSize) -> {
                view.showToastRes(R.string.m_cs_g_code_size_empty_tip)
                return
            }
            // Each axis must lie in 1 to 1000. For example, x = 1500 or z = 0.5 shows the range
            // toast and stops the submit.
            xSize != null && ySize != null && zSize != null && (xSize > 1000 || xSize < 1 || ySize > 1000 || ySize < 1 || zSize > 1000 || zSize < 1) -> {
                view.showToast(view.getViewContext()?.getString(R.string.m_cs_text_ruler) + view.getViewContext()
                        ?.getString(R.string.m_cs_text_device_dimension_range, "1~1000"))
                return
            }
        }
        val modelInfo = JsonObject()
        // Uses the picked child model's id after onModelSelected, otherwise the held record's
        // model id, and an empty string if neither exists.
        modelInfo.addProperty("id", (if (useChildModel) childModel?.id else gcodeInfoField?.getModelInfo()?.id) ?: "")
        submit["modelInfo"] = modelInfo
        val parameter = HashMap<String?, Any?>()
        val deviceJson = JsonObject()
        deviceJson.addProperty("custom", (device ?: gcodeInfoField?.parameter?.device)?.custom)
        deviceJson.addProperty("id", (device ?: gcodeInfoField?.parameter?.device)?.id)
        // Gson's addProperty stores a null value as JsonNull. The device block is sent as null
        // when its id is missing, JSON null or 0, so an id of 0 gives parameter["device"] = null.
        parameter["device"] = if (deviceJson["id"] == null || deviceJson["id"].isJsonNull ||
                deviceJson["id"].asLong == 0L) null else deviceJson
        val materialJson = JsonObject()
        materialJson.addProperty("custom", (material ?: gcodeInfoField?.parameter?.material)?.custom)
        materialJson.addProperty("id", (material ?: gcodeInfoField?.parameter?.material)?.id)
        // Same rule as the device block: a missing, null or zero material id sends no material
        // object.
        parameter["material"] = if (materialJson["id"] == null || materialJson["id"].isJsonNull ||
                materialJson["id"].asLong == 0L) null else materialJson
        val sliceParam = HashMap<String?, Any?>()
        val paramMaterial = JsonObject()
        paramMaterial.addProperty("printingTemperature", printingTemperature ?: gcodeInfoField?.parameter?.sliceParam?.paramMaterial?.printingTemperature)
        paramMaterial.addProperty("buildPlateTemperature", buildPlateTemperature ?: gcodeInfoField?.parameter?.sliceParam?.paramMaterial?.buildPlateTemperature)
        sliceParam["paramMaterial"] = paramMaterial
        // sliceParam is sent only if at least one temperature is known from an override or the
        // held record. With both null it becomes null.
        parameter["sliceParam"] = if (paramMaterial["printingTemperature"].isJsonNull && paramMaterial["buildPlateTemperature"].isJsonNull) null else sliceParam
        submit["parameter"] = parameter
        val content = HashMap<String?, Any?>()
        content["layerCount"] = layerCount
        val jSize = JsonArray()
        jSize.add(xSize)
        jSize.add(ySize)
        jSize.add(zSize)
        // A partial size was rejected above. So the array holds three numbers, or it is replaced
        // by null when all three are empty.
        content["size"] = if (xSize == null && ySize == null && zSize == null) null else jSize
        submit["content"] = content
        submit["description"] = description ?: ""
        // With no held record the id is 0.
        val id: Any = gcodeInfoField?.id ?: 0
        submit["id"] = id
        // The loading indicator is hidden by the save callbacks or by the upload failure paths.
        view.showLoading()
        if (filePath != null && filePath!!.isNotEmpty()) {
            uploadPictureThenSave(submit)
        } else {
            saveGcodeRequest(submit, filePath)
        }
    }

    /**
     * Whether the size is only partly filled in.
     */
    private fun isSizeEmpty(xSize: Float?, ySize: Float?, zSize: Float?): Boolean {
        // True only when at least one but not all of the three values are null. For example, (10,
        // null, null) gives true, while (null, null, null) and (10, 20, 30) give false.
        return (xSize == null || ySize == null || zSize == null) && (xSize != null || ySize != null || zSize != null) && (xSize == null || ySize == null || zSize == null)
    }

    /**
     * 保存Gcode，服务端返回用于展示上传结果的Gcode数据类型
     */
    private fun saveGcodeRequest(submit: HashMap<String?, Any?>, path: String?) {
        // A null path keeps the held record's thumbnail, an empty path clears it, and any other
        // path replaces it.
        submit["thumbnail"] = if (path == null) { gcodeInfoField?.thumbnail } else { if (path.isEmpty()) "" else path }
        model.saveGcode(submit, object : ResultCallback<GcodeInfoBean?> {
            override fun onSuccess(bean: GcodeInfoBean?) {
                view.hideLoading()
                if (bean != null) {
                    // With no held record, the response is adopted as the record. An existing
                    // record is updated in place with update(bean). The view is then bound again
                    // and told of the save.
                    if (gcodeInfoField == null) {
                        this@EditGCodePresenter.setGcodeInfo(bean)
                    } else {
                        gcodeInfoField?.update(bean)
                    }
                    this@EditGCodePresenter.showGcodeInfo()
                    view.onGcodeSaved(bean)
                } else {
                    // A null body goes to onFailure, which shows the generic save-failed text.
                    onFailure(0, null, null)
                }
            }

            override fun onFailure(code: Int, message: String?, throwable: Throwable?) {
                view.showToast(message ?: view.getViewContext()?.resources?.getString(R.string.matisse_save_fail))
                view.hideLoading()
            }
        })
    }

    private fun uploadPictureThenSave(submit: HashMap<String?, Any?>) {
        pictures.clear()
        // filePath is non-empty here, because submitGcode checked it before calling.
        pictures.add(PictureInfoBean(Uri.parse(filePath)))
        createUploader(submit)
        pictureUploader?.upload()
    }

    private fun createUploader(submit: HashMap<String?, Any?>) {
        // Only the first call creates the uploader. Later calls reuse it, and its callback saves
        // the submit map from the latest call.
        latestSubmit = submit
        if (pictureUploader != null) {
            return
        }

        // Needs the view to have a context; if getViewContext() returns null, this line throws.
        pictureUploader = PictureUploader(view.getViewContext()!!, 1,
                pictures, object : UploadCallback<Boolean> {
                    override fun onSuccess(b: Boolean?) {
                        if (b != null) {
                            if (b && pictures.isNotEmpty()) {
                                // Saves with the path recorded on the first picture after upload.
                                // If that path is null, saveGcodeRequest keeps the old thumbnail.
                                saveGcodeRequest(latestSubmit ?: submit, pictures[0].preuploadBean?.filePath)
                            } else {
                                // A false result or an empty picture list ends the request with
                                // the upload-failure toast.
                                view.hideLoading()
                                view.showToastRes(R.string.text_tips_fail_upload_picture)
                            }
                        }
                    }

                    override fun onFailure(code: Int, message: String?, throwable: Throwable?) {
                        view.showToastRes(R.string.text_tips_fail_upload_picture)
                        view.hideLoading()
                    }

                    override fun onProgress(progress: Int) {}
                }, false)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Releases the model before handing off to the default lifecycle handling.
        model?.let {
            it.release()
        }
        super.onDestroy(owner)
    }
}
