/*
 * Shows a bottom sheet, attached over the activity's content frame, where the user picks print
 * objects to exclude, and fetches and submits the object data through mDataControl. expose()
 * builds the sheet and its listeners once. loadExcludeObjectUI() expands the sheet and starts
 * loadPage(), which keeps requesting later pages while the view reports more objects. Device
 * replies are parsed either as JSON with explicit keys or as a base64 protobuf into a
 * DeviceExcludeModelBean. refreshExcludeData() caches one model per printId in excludeModel and
 * then calls notifyView. Confirming a selection opens a dialog, and only its right button calls
 * submitExcludeObjects().
 */
package unnamed

import android.content.Context
import android.util.Base64
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.rentetia.baselibrary.R
import com.rentetia.libutils.LogUtils
import com.rentetia.moduledevices.model.bean.DeviceExcludeModelBean
import com.rentetia.moduledevices.model.bean.ModelPolygonInfoBean
import com.rentetia.moduledevices.proto.DeviceExcludeObj
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.tencent.mars.xlog.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class ExcludeObjectController(
    private val mFragment: Fragment,
    val viewBinding: DeviceViewBinding,
    private val mContext: Context,
    private val mDataControl: DataControl
) {
    /**
     * Inflation happens on first access of binding; removeBottomSheetView checks isInitialized so
     * it never inflates a sheet just to remove it.
     */
    private val bindingLazy = lazy { ExcludeSheetBinding.inflate(LayoutInflater.from(mContext)) }
    private val binding: ExcludeSheetBinding get() = bindingLazy.value
    /**
     * Stays null until expose() runs, so it also marks whether the sheet and its listeners have
     * been set up.
     */
    private var behavior: BottomSheetBehavior<ConstraintLayout>? = null
    private var excludeModel: DeviceExcludeModelBean? = null
    /**
     * Holds the printId whose model was last requested; it is reset to "" after a failed request
     * so the next refresh tries again.
     */
    private var lastPrintId: String = ""
    /**
     * Runs on the main thread after refreshExcludeData gets a response, whatever its code; it is
     * not called when the request throws.
     */
    var notifyView: (() -> Unit)? = null
        private set
    fun setNotifyData(listener: (() -> Unit)?) {
        this.notifyView = listener
    }

    /**
     * Returns true only on the first call, which wires the sheet and adds it to the screen; later
     * calls return false without adding listeners or views a second time.
     */
    fun expose(): Boolean {
        if (behavior != null) return  false
    behavior = BottomSheetBehavior.from(binding.bottomSheetLayout)
    behavior!!.isHideable = true

    behavior!!.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {}

        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            // A hideable sheet reports -1 when fully hidden and 0 when collapsed, so the mask is
            // hidden only at full hide.
            if (slideOffset == -1f) {
                viewBinding.masks.visibility = View.GONE
            } else if (slideOffset > -1f) {
                viewBinding.masks.visibility = View.VISIBLE
            }
            // The mask alpha follows the slide; for example an offset of -0.5 gives alpha 0.5 and
            // -1 gives 0.
            viewBinding.masks.alpha = 1 + slideOffset
            }
        })

        // After the first layout the peek height is set to the sheet's measured height, so the
        // collapsed state shows the whole sheet; the listener removes itself so this runs once.
        binding.bottomSheetLayout.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                behavior?.setPeekHeight(binding.bottomSheetLayout.height, true)
                binding.bottomSheetLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
        binding.closeIv.clickWithTrigger {
            if (behavior?.state != BottomSheetBehavior.STATE_HIDDEN) {
                behavior?.state = BottomSheetBehavior.STATE_HIDDEN
            }
        }
        binding.confirmTv.isEnabled = binding.excludeView.getSelectExcludeObj() != null
        binding.excludeView.setExcludeListener {
            // The listener sends -1 to trigger the "last one" toast; any other value enables
            // confirm only when it is at least 1.
            if (it == -1) {
                ToastUtils.showToast(mFragment, mContext.getString(com.rentetia.moduledevices.R.string.m_devices_exclude_last_one))
            } else {
                binding.confirmTv.isEnabled = it >= 1
            }
            }
            binding.confirmTv.clickWithTrigger {
                binding.excludeView.getSelectExcludeObj()?.let {
                    showExcludeDialog(it)
                }
            }
            // If the sheet is already hidden, tapping only clears the mask; otherwise hiding the
            // sheet lets onSlide fade the mask out.
            viewBinding.masks.clickWithTrigger {
                if (behavior?.state == BottomSheetBehavior.STATE_HIDDEN) {
                    viewBinding.masks.visibility = View.GONE
                    viewBinding.masks.alpha = 0f
                } else {
                    behavior?.state = BottomSheetBehavior.STATE_HIDDEN
                }
            }
            val root = mFragment.requireActivity().findViewById<FrameLayout>(android.R.id.content)
            // The sheet is placed at the bottom of android.R.id.content at full width and wrap
            // height, above the fragment's own views.
            root.addView(binding.root, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT).apply { gravity = Gravity.BOTTOM })
            // The sheet starts hidden; loadExcludeObjectUI expands it.
            this.behavior?.state = BottomSheetBehavior.STATE_HIDDEN
        return true
    }

    private fun parseExcludeJson(json: JsonObject): DeviceExcludeModelBean {
        LogUtils.d("EEEE", json.toString())
        // Either key selects the JSON path. Otherwise "objects" must be a string, and a missing or
        // non-string value throws, which the callers' runCatching turns into a null model.
        return if (json.has("current_object") || json.has("excluded_objects")) {
            parseExcludeJsonObject(JSONObject(json.toString()))
        } else {
            val objectsProtoStr = json
                .get("objects") // JsonElement
                .asString
            decodeProtoExclude(objectsProtoStr)
        }
    }

    private val DENSITY = 10.0f
    // Each point packs x in the high 16 bits and y in the low 16 bits, in tenths.
    private fun decodeProtoExclude(base64Str: String): DeviceExcludeModelBean {
        val raw = Base64.decode(base64Str, Base64.NO_WRAP)
        val data = DeviceExcludeObj.ExclusionObjectData.parseFrom(raw)
        val modelList = arrayListOf<ModelPolygonInfoBean>()
        // The list returned by map is discarded; each object is added to modelList as a side
        // effect.
        data.objectsList.map { obj ->
            val center = obj.center
            // For example, a center of 0x006400C8 gives cx = 100 / 10 = 10.0 and cy = 200 / 10 =
            // 20.0.
            val cx = ((center ushr 16) and 0xFFFF) / DENSITY
            val cy = (center and 0xFFFF) / DENSITY
            val reward = floatArrayOf(cx, cy)
            val pointsArray = if (obj.polygonList.isNotEmpty()) {
                val polygonCount = obj.polygonCount
                // Points are stored interleaved as x0, y0, x1, y1, so there are two floats per
                // polygon entry.
                val arr = FloatArray(polygonCount * 2)
                obj.polygonList.forEachIndexed { index, integer ->
                    val x = (integer ushr 16) and 0xFFFF
                    val y = integer and 0xFFFF
                    arr[index * 2] = x / DENSITY
                    arr[index * 2 + 1] = y / DENSITY
                }
                arr
            } else FloatArray(0)
            val rawId = obj.center
            val name = String(obj.name.toByteArray(), Charsets.UTF_8)
            modelList.add(ModelPolygonInfoBean(pointsArray, reward, name))
        }
        // totalNum here is the number of decoded objects, whereas the JSON path passes total_num
        // through as sent.
        return DeviceExcludeModelBean(currentObj = String(data.current.toByteArray(), Charsets.UTF_8), excludedObjs = ArrayList(data.excludedList.map { it ->
            val mapId = String(it.toByteArray(), Charsets.UTF_8)
            mapId
        }), objects = modelList, totalNum = modelList.size)
    }

    private fun parseExcludeJsonObject(json: JSONObject): DeviceExcludeModelBean {
        // A missing excluded_objects array leaves the excluded list empty.
        val excluded = runCatching { json.optJSONArray("excluded_objects") }.getOrNull()
        val currentObjectList = arrayListOf<String>().apply {
            excluded?.let { arr -> for (i in 0 until arr.length()) add(arr.optString(i, "")) }
        }
        // Defaults to 0 and is not checked against the length of objects.
        val total = json.optInt("total_num", 0)
        val modelList = arrayListOf<ModelPolygonInfoBean>()
        val objectArray = json.optJSONArray("objects")
        val objectLength = objectArray?.length()?:0
        for (index in 0 until objectLength) {
            val centerObject = objectArray?.optJSONObject(index)
            val centerArray = centerObject?.optJSONArray("center")
            // Center values that are absent stay 0, so an object with no center gets [0, 0].
            val reward = FloatArray(2).apply {
                val size = centerArray?.length()?:0
                repeat(size) { x ->
                    val value = centerArray?.optDouble(x)?.toFloat() ?: 0.0f
                    this[x] = value
                }
            }
            val polygonArray = centerObject?.optJSONArray("polygon")
            // Each polygon entry is an [x, y] array flattened into the list; an entry that is not
            // an array adds 0, 0.
            val polygonPointList = arrayListOf<Float>().apply {
                val size = polygonArray?.length() ?: 0
                repeat(size) {
                    val polygon = polygonArray?.optJSONArray(it)
                    add(polygon?.optDouble(0)?.toFloat() ?: 0.0f)
                    add(polygon?.optDouble(1)?.toFloat() ?: 0.0f)
                }
            }

            val pointsArray: FloatArray = polygonPointList.toFloatArray()

            val name = centerObject?.optString("name") ?: ""
            modelList.add(ModelPolygonInfoBean(pointsArray, reward, name))
        }
        val current = json.optString("current_object", "")
        return DeviceExcludeModelBean(current, currentObjectList, modelList, total)
    }

    /**
     * The dialog cannot be dismissed by back or outside taps, so one of its two buttons must close
     * it.
     */
    private fun showExcludeDialog(excludeObjs: ArrayList<String>) {
        val msg = mContext.getString(com.rentetia.ui.R.string.m_devices_dialog_msg_exclude)
        val dialog = MessageDialog2(mContext, msg, leftClickListener = { dialog, which ->
            dialog.dismiss()
        }, rightClickListener = { dialog, which ->
            dialog.dismiss()
            submitExcludeObjects(excludeObjs)
        }).apply {
            setCancelable(false)
            setCanceledOnTouchOutside(false)
        }
        dialog.show()
    }

    fun showLoading() {
        binding.loadingView.visibility = View.VISIBLE
        binding.loadingView.startLoading()
    }
    /**
     * expose() returns true only the first time, so the cached excludeModel is bound only then;
     * every call still expands the sheet and reloads from page 1.
     */
    fun loadExcludeObjectUI() {
        val exposed = expose()
        val deviceType = mDataControl.boxInfo.deviceType
        deviceType?.let {
            binding.excludeView.setPrintSize(it.xSize,it.ySize)
        }
        if (exposed) {
            val model = excludeModel
            if (model != null) {
                binding.excludeView.bindData(model, true, 1)
            }
        }
        behavior?.state = BottomSheetBehavior.STATE_EXPANDED
        loadPage(1)
    }

    /**
     * This does nothing when the sheet was never inflated or its root has no ViewGroup parent.
     */
    fun removeBottomSheetView() {
        if (bindingLazy.isInitialized()) {
            binding.root.parent.let {
                if (it is ViewGroup) {
                    it.removeView(binding.root)
                }
            }
        }
    }

    /**
     * The chosen ids are sent as a JSON array under "excludeObjects" on the IO dispatcher, and the
     * view is updated on the main thread.
     */
    private fun submitExcludeObjects(excludeObjs: ArrayList<String>) {
        showLoading()
        mFragment.lifecycleScope.launch(Dispatchers.IO) {
            runCatching {
                val params = hashMapOf<String, Any?>(Pair("excludeObjects", Gson().toJsonTree(excludeObjs).asJsonArray))
                val response = mDataControl.store.setDeviceParams(mDataControl.boxInfo, params)
                withContext(Dispatchers.Main) {
                    if (mFragment.isAdded) {
                        // Only code 0 counts as success; the view then marks the ids as excluded
                        // locally, without refetching.
                        if (response != null && response.code == 0) {
                            hideLoading()
                            binding.excludeView.addExcludedObjs(excludeObjs)
                        } else {
                            hideLoading()
                            ToastUtils.showToast(R.string.error_text_connect)
                        }
                    }
                }
            }.onFailure {
                withContext(Dispatchers.Main) {
                    ToastUtils.showToast(R.string.error_text_connect)
                    hideLoading()
                }
            }
        }
    }

    /**
     * Returns true only once a cached model holds at least two objects, so it is false before
     * refreshExcludeData finishes.
     */
    fun hasMultipleObjects(): Boolean {
        val objectData = excludeModel
        return objectData != null && (objectData.objects?.size ?: 0) > 1
    }

    /**
     * This acts only when printId differs from the one last fetched, and it clears the cached
     * model first. When layer is 0 or less it returns without updating lastPrintId, so a later
     * call with layer > 0 still fetches page 1.
     */
    fun refreshExcludeData() {
        if (lastPrintId != mDataControl.iotInfo?.printId) {
            excludeModel = null
            Log.d("EEE", "tempExcludeData = null")
            if ((mDataControl.iotInfo?.layer ?: 0) <= 0) {
                return
            }
            Log.d("EEE", "layer > 0")
            lastPrintId = mDataControl.iotInfo?.printId ?: ""
            mFragment.lifecycleScope.launch(Dispatchers.IO) {
                runCatching {
                    val params = hashMapOf<String, Any>(Pair("printObjects", 1))
                    val response = mDataControl.store.sendDeviceRpc(mDataControl.boxInfo, HashMap(params), "get").awaitOrNull()
                    val data = if (response != null && response.code == 0) {
                        runCatching { parseExcludeJson(response.result!!.asJsonObject) }.getOrNull()
                    } else null
                    // The assignment happens on the IO thread, before notifyView is invoked on the
                    // main thread.
                    excludeModel = data
                    Log.d("EEE", "excludeModel=${data?.objects?.size}")
                    withContext(Dispatchers.Main) {
                        // A failed response clears lastPrintId so the next call retries. A code-0
                        // reply that fails to parse keeps the printId, leaving excludeModel null
                        // until the printId changes.
                        if (response == null || response.code != 0) lastPrintId = ""
                        notifyView?.invoke()
                    }
                }.onFailure {
                    Log.d("EEE", it.message)
                    withContext(Dispatchers.Main) {
                        lastPrintId = ""
                    }
                }
            }
        }
    }

    /**
     * Only page 1 shows the spinner; later pages reuse it. Each call launches its own coroutine.
     */
    fun loadPage(page: Int = 1) {
        if (page == 1) showLoading()
        mFragment.lifecycleScope.launch(Dispatchers.IO) {
            runCatching {
                val params = hashMapOf<String, Any>(Pair("printObjects", page))
                LogUtils.d("EEEE", "page == $page")
                val response = mDataControl.store.sendDeviceRpc(mDataControl.boxInfo, HashMap(params), "get").awaitOrNull()
                val excludeData = if (response != null && response.code == 0) {
                    runCatching { parseExcludeJson(response.result!!.asJsonObject) }.getOrNull()
                } else null

                withContext(Dispatchers.Main) {
                    // Results are dropped once the fragment is detached.
                    if (!mFragment.isAdded) return@withContext
                    if (response == null || response.code != 0) {
                        hideLoading()
                        ToastUtils.showToast(R.string.error_text_connect)
                        return@withContext
                    }
                    hideLoading()
                    // bindData's return value is taken as the page that was just bound; a parse
                    // failure yields 0, which ends the chain.
                    val currentPage = if (excludeData!= null) {
                        binding.excludeView.bindData(excludeData, false, page)
                    } else 0

                    val count = binding.excludeView.objCount
                    // The chain continues while objCount exceeds the returned page. For example,
                    // with objCount 3, returns of 1 and then 2 request pages 2 and 3, and a return
                    // of 3 stops it.
                    if (count > 0 && currentPage > 0 && count > currentPage) {
                        val nextPage = currentPage + 1
                        LogUtils.d("EEEE", "next page == $nextPage")
                        loadPage(nextPage)
                    }
                }
            }.onFailure {
                withContext(Dispatchers.Main) {
                    hideLoading()
                    ToastUtils.showToast(R.string.error_text_connect)
                }
            }
        }
    }

    /**
     * This undoes showLoading() and is called on every finished load or submit path.
     */
    private fun hideLoading() {
        binding.loadingView.stopLoading()
        binding.loadingView.visibility = View.GONE
    }
}
