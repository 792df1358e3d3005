/*
 * Loads a stored G-code entry, fills the slice view with it and a device type, collects the user's
 * picks (device, material, model, thumbnail file), checks the input and saves it through
 * CloudSliceRepository. start resolves the device type, prefetches materials and fetches the
 * entry's detail, which replaces gcodeInfo and refills the view. addModel builds a nested
 * parameter map in which each part prefers the user's pick and falls back to the values in
 * gcodeInfo. When a file is selected, the picture is uploaded first and the uploader's success
 * callback calls saveGcodeWithPath with the uploaded path. After a successful save the device type
 * is stored in shared preferences as JSON, and loadDeviceType reads it back when the entry carries
 * no usable device.
 */
package unnamed

import android.net.Uri
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.R
import com.rentetia.cloudslice.model.bean.DeviceTypeInfoBean
import com.rentetia.cloudslice.model.bean.MaterialBean
import com.rentetia.iofile.model.bean.PictureInfoBean
import com.rentetia.libutils.SharePreferenceUtils
import com.rentetia.libutils.Utils
import com.rentetia.model.bean.SimpleChildModelBean
import com.rentetia.model.bean.SimpleModelInfo
import com.rentetia.modulecloudslice.model.bean.GcodeInfoBean
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject

class SliceGcodePresenter(
    rootView: SliceView,
    private var gcodeInfo: GcodeInfoBean?
) : CloudSliceView, DefaultLifecycleObserver {

    private var view: SliceView = rootView

    /**
     * Resolved by loadDeviceType or set by onDeviceSelected; addModel refuses to save while it is
     * null.
     */
    private var deviceType: DeviceTypeInfoBean? = null
    private var modelInfoChild: SimpleChildModelBean? = null
    /**
     * Set once onModelSelected runs; from then on addModel sends modelInfoChild's id in place of
     * the entry's model id, with a null id sent as "".
     */
    private var hasChildModel = false
    private var material: MaterialBean? = null

    /**
     * Temperature overrides; while null, addModel takes the entry's paramMaterial values instead.
     */
    private var printingTemperature: Int? = null
    private var buildPlateTemperature: Int? = null

    /**
     * Holds the one picture for the uploader, which receives this same list instance, so
     * uploadPictureAndSave refills it rather than replacing it.
     */
    private val pictures = arrayListOf<PictureInfoBean>()
    /**
     * Created only once by initUploader, so its callback must read uploadParams to see the params
     * of the latest addModel call.
     */
    private var uploader: PictureUploader? = null
    private var uploadParams: HashMap<String, Any?>? = null

    /**
     * Path of the picked thumbnail file; while it is null or empty, addModel saves without
     * uploading.
     */
    private var filePath: String? = null

    private val repository = CloudSliceRepository()

    /**
     * Holds the last saved device type as JSON; a blank value means nothing is stored.
     */
    val devicePrefs: SharePreferenceUtils<String> by lazy {
        SharePreferenceUtils(Utils.getApp(), FILE_DEVICE_NAME, "", KEY_DEVICE)
    }

    override fun applyMaterial(item: MaterialBean) {
        this.material = item
    }

    /**
     * The device type is resolved first so the view shows the current entry at once, materials are
     * prefetched without the picker, and the detail fetch then refreshes the view.
     */
    override fun start() {
        loadDeviceType()
        loadMaterials(false)
        loadGcodeInfo()
    }

    fun loadGcodeInfo() {
        view.showLoading()
        // A null result is routed to onError, which only hides the loading indicator, so the
        // current gcodeInfo stays in place.
        repository.fetchGcodeDetail("${gcodeInfo?.id}", object : ResultCallback2<GcodeInfoBean?> {
            override fun onSuccess(t: GcodeInfoBean?) {
                view.hideLoading()
                t?.let {
                    setGcodeInfo(it)
                    loadDeviceType()
                } ?: run {
                    onError(0, "", null)
                }
            }

            override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                view.hideLoading()
            }
        })
    }

    /**
     * The entry's device counts only when its id is not blank; otherwise the stored JSON is
     * parsed, and a blank value or a parse failure leaves deviceType null. Nothing happens while
     * gcodeInfo is null.
     */
    private fun loadDeviceType() {
        gcodeInfo?.let {
            var isUsedDeviceType = false
            val parameter = it.parameter
            if (parameter != null) {
                val info = parameter.device
                if (info != null && !info.id.isNullOrBlank()) {
                    deviceType = parameter.device
                    isUsedDeviceType = true
                }
            }
            if (!isUsedDeviceType) {
                try {
                    val json = devicePrefs.value
                    deviceType =
                        if (json.isNotBlank()) Gson().fromJson(json, DeviceTypeInfoBean::class.java)
                        else null
                } catch (e: Throwable) {
                    deviceType = null
                }
            }
            view.fillGCodeInfo(it, deviceType)
        }
    }

    /**
     * Materials come from DeviceTypeManager's cache, and the repository is asked only when that
     * cache is empty. The success path reads the cache again instead of using the returned list.
     * showPicker decides whether loading, the list and error toasts are shown; start passes false
     * for a silent prefetch.
     */
    fun loadMaterials(showPicker: Boolean) {
        if (DeviceTypeManager.getMaterials().isEmpty()) {
            if (showPicker) {
                view.showLoading()
            }
            repository.loadMaterials(object : ResultCallback2<ArrayList<MaterialBean>?> {
                override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                    view.hideLoading()
                    if (showPicker) {
                        view.showToast(msg ?: view.getContext3().getString(R.string.load_data_failed_text))
                    }
                }

                override fun onSuccess(list: ArrayList<MaterialBean>?) {
                    view.hideLoading()
                    if (showPicker) {
                        val data = DeviceTypeManager.getMaterials()
                        view.showMaterialList(data)
                    }
                }
            })
        } else {
            if (showPicker) {
                view.showMaterialList(DeviceTypeManager.getMaterials())
            }
        }
    }

    /**
     * The user's pick wins; otherwise the material stored in the entry is used.
     */
    override fun getMaterial(): MaterialBean? {
        return material ?: gcodeInfo?.parameter?.material
    }

    override fun addModel(
        name: String?, xDimen: Float?, yDimen: Float?, zDimen: Float?, layer: Long?
    ) {
        // Checks run in order: a blank name (a null name passes), a missing device type, any null
        // size, then each size inside 1..1000. For example x = 0.5 fails the range check while x =
        // 1000 passes.
        val params = HashMap<String, Any?>()
        if (name != null && name.isBlank()) {
            view.showToast(com.rentetia.modulecloudslice.R.string.m_cs_text_device_name_hint)
            return
        } else if (deviceType == null) {
            view.showToast(com.rentetia.modulecloudslice.R.string.m_cs_text_device_type_hint)
            return
        } else if (hasEmptySize(xDimen, yDimen, zDimen)) {
            view.showToast(com.rentetia.modulecloudslice.R.string.m_cs_g_code_size_empty_tip)
            return
        } else if (xDimen != null && yDimen != null && zDimen != null
            && (xDimen > 1000f || xDimen < 1f || yDimen > 1000f
                    || yDimen < 1f || zDimen > 1000f || zDimen < 1f)
        ) {
            val sizeTip = String.format(
                view.getContext3().getString(com.rentetia.modulecloudslice.R.string.m_cs_text_device_size_tip) ?: "",
                "1~1000"
            )
            view.showToast(sizeTip)
            return
        }

        params["modelInfo"] = JsonObject().apply {
            // The id comes from the chosen child model once one was picked, otherwise from the
            // entry's model info.
            addProperty("id", (if (hasChildModel) modelInfoChild?.id else gcodeInfo?.getModelInfo()?.id) ?: "")
        }
        params["parameter"] = HashMap<String, Any?>().apply {
            // The device id and the custom flag each come from the picked device type, else from
            // the entry; a blank id stores null under the key instead of an object.
            val deviceId = deviceType?.id ?: gcodeInfo?.parameter?.device?.id
            this["device"] = JsonObject().apply {
                addProperty(
                    "custom",
                    if (deviceType == null) gcodeInfo?.parameter?.device?.custom else deviceType?.custom
                )
                addProperty("id", deviceId)
            }.let { json ->
                if (deviceId.isNullOrBlank()) {
                    null
                } else {
                    json
                }
            }
            // Same fallback as the device: the picked material first, then the entry's material; a
            // blank id stores null.
            val materialId = material?.id ?: gcodeInfo?.parameter?.material?.id
            this["material"] = JsonObject().apply {
                addProperty(
                    "custom",
                    if (material == null) gcodeInfo?.parameter?.material?.custom else material?.custom
                )
                addProperty("id", materialId)
            }.let { json ->
                if (materialId.isNullOrBlank()) {
                    null
                } else {
                    json
                }
            }
            // The paramMaterial object is dropped only when both temperatures are missing. For
            // example, a printing temperature of 200 with no plate temperature still sends the
            // object, with buildPlateTemperature as JSON null.
            val widget =
                printingTemperature ?: gcodeInfo?.parameter?.sliceParam?.paramMaterial?.printingTemperature
            val platform =
                buildPlateTemperature ?: gcodeInfo?.parameter?.sliceParam?.paramMaterial?.buildPlateTemperature
            this["sliceParam"] = HashMap<String, Any?>().apply {
                put("paramMaterial", JsonObject().apply {
                    addProperty("printingTemperature", widget)
                    addProperty("buildPlateTemperature", buildPlateTemperature
                        ?: gcodeInfo?.parameter?.sliceParam?.paramMaterial?.buildPlateTemperature)
                })
            }.let { temp ->
                if (widget == null && platform == null) {
                    null
                } else {
                    temp
                }
            }
        }
        params["content"] = HashMap<String, Any?>().apply {
            // Layer count and the three sizes go into content; the sizes are already known to be
            // non-null and within 1..1000.
            put("layerCount", layer)
            JsonArray().apply {
                add(xDimen)
                add(yDimen)
                add(zDimen)
            }
            put("x", xDimen)
            put("y", yDimen)
            put("z", zDimen)
        }
        params["name"] = name
        // An entry with no id, or no entry at all, sends 0.
        params["id"] = gcodeInfo?.id ?: 0
        view.showLoading()
        // Without a selected file the save goes straight through; with one, the picture is
        // uploaded first and the upload callback performs the save.
        if (filePath.isNullOrEmpty()) {
            saveGcodeWithPath(params, filePath)
        } else {
            uploadPictureAndSave(params)
        }
    }

    fun setGcodeInfo(info: GcodeInfoBean?) {
        gcodeInfo = info
    }

    fun getGcodeInfoBean(): GcodeInfoBean? {
        return gcodeInfo
    }

    private fun saveGcodeWithPath(params: HashMap<String, Any?>, path: String?) {
        // The given path wins; only a null path falls back to the entry's existing thumbnail.
        params["thumbnail"] = path ?: gcodeInfo?.thumbnail
        repository.saveGcodeInfo(params, object : ResultCallback2<GcodeInfoBean?> {
            override fun onSuccess(t: GcodeInfoBean?) {
                view.hideLoading()
                // A null result is treated as a failure and shows the save-failed toast.
                if (t == null) {
                    onError(0, "", null)
                } else {
                    // The first save adopts the result, and later saves merge it into the held
                    // entry so that other references to it see the change.
                    if (gcodeInfo == null) {
                        setGcodeInfo(t)
                    } else {
                        gcodeInfo?.update(t)
                    }
                    // Storing the device before loadDeviceType means an entry that has no device
                    // still shows this one on the next load.
                    saveDeviceInfo(deviceType ?: gcodeInfo?.parameter?.device)
                    loadDeviceType()
                    view.finishWithResult(t)
                }
            }

            override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                view.showToast(msg ?: view.getContext3().resources?.getString(R.string.matisse_save_fail))
                view.hideLoading()
            }
        })
    }

    /**
     * Called by addModel only when filePath is non-empty, so the list always holds exactly one
     * picture parsed from that path.
     */
    fun uploadPictureAndSave(params: HashMap<String, Any?>) {
        pictures.clear()
        pictures.add(PictureInfoBean(Uri.parse(filePath)))
        initUploader(params)
        uploader?.startUploadPipeline()
    }

    fun initUploader(params: HashMap<String, Any?>) {
        // Stored on every call, even when the uploader already exists, so the next successful
        // upload saves the current params.
        uploadParams = params
        if (uploader != null) {
            return
        }
        uploader = PictureUploader(view.getContext3(), 1, pictures, object : IndexedItemListener<Boolean> {
            override fun notifyItemChanged(index: Int) {
                // do nothing
            }

            // True with a picture saves using the uploaded file path; false shows the failure
            // toast; null does nothing.
            override fun onSuccess(t: Boolean?) {
                if (t != null) {
                    if (t && pictures.isNotEmpty()) {
                        saveGcodeWithPath(uploadParams ?: params, pictures[0].preuploadBean?.filePath)
                    } else {
                        view.hideLoading()
                        view.showToast(R.string.text_tips_fail_upload_picture)
                    }
                }
            }

            override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                view.showToast(R.string.text_tips_fail_upload_picture)
                view.hideLoading()
            }
        }, false)
    }

    /**
     * A null device leaves the stored JSON unchanged.
     */
    private fun saveDeviceInfo(info: DeviceTypeInfoBean?) {
        if (info == null) {
            return
        }
        this.devicePrefs.value = Gson().toJson(info)
    }

    /**
     * Only null counts as empty; zero and negative values are caught by the 1..1000 range check in
     * addModel.
     */
    fun hasEmptySize(xDimen: Float?, yDimen: Float?, zDimen: Float?): Boolean {
        return xDimen == null || yDimen == null || zDimen == null
    }

    fun getView(): SliceView {
        return view
    }

    /**
     * The next addModel call uploads this file before saving.
     */
    override fun onFileSelected(path: String) {
        this.filePath = path
        view.showThumbnail(path)
    }

    override fun onDeviceSelected(devicesBean: DeviceTypeInfoBean) {
        deviceType = devicesBean
        view.setDeviceName(devicesBean.name)
    }

    override fun getGcodeInfo(): GcodeInfoBean? {
        return gcodeInfo
    }

    /**
     * An empty path makes the next addModel call skip the upload.
     */
    override fun clearSelection() {
        filePath = ""
        view.showThumbnailPlaceholder()
    }

    override fun onModelSelected(
        group: SimpleModelInfo<SimpleUserInfo>?,
        childModel: SimpleChildModelBean?
    ) {
        // The group argument is not kept; only the child model is used when saving.
        hasChildModel = true
        modelInfoChild = childModel
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Clears the repository's disposables when the owner is destroyed.
        repository.clearDisposables()
        super<DefaultLifecycleObserver>.onDestroy(owner)
    }

    companion object {
        /**
         * Preference file name and key under which saveDeviceInfo writes the device type JSON.
         */
        private const val FILE_DEVICE_NAME = "gcode_device_type"
        private const val KEY_DEVICE = "devices"
    }
}
