/*
 * Drives the slicing settings screen. start and resetScene read the current device from
 * SliceModelController, size the printer box and reset SliceTransformer for the loaded STL model.
 * Each scale, rotate or move makes a new transform matrix. layoutModel computes the model's bounds
 * under that matrix, inline for small vertex arrays and on an Rx computation thread for large
 * ones. applyMatrix then centers the model, sends the combined matrix to the view and updates
 * mScale, which checkScale validates and createSlice receives. setModel must be called before
 * start, because the transformer is only created when a model is present.
 */
package com.rentetia.modulecloudslice.module.setting.mvpcontract

import android.opengl.Matrix
import com.rentetia.baselibrary.BaseApplication
import com.rentetia.baselibrary.events.SliceActionEvent
import com.rentetia.baselibrary.model.bean.SimpleModelInfo
import com.rentetia.cloudslice.model.bean.DeviceTypeInfoBean
import com.rentetia.libutils.SharePreferenceUtils
import com.rentetia.modulecloudslice.R
import com.rentetia.renderlibrary.PrinterParams
import com.rentetia.renderlibrary.shader.bean.Axis
import com.rentetia.renderlibrary.shader.bean.TransformBean
import com.rentetia.renderlibrary.stl.STLObject
import com.google.gson.Gson
import unnamed.BoundsCalculator
import unnamed.FileOpenHelper
import unnamed.RenderNotifier
import unnamed.ResultCallback2 as ResultCallback
import unnamed.SliceModelController
import unnamed.SliceSettingContract
import unnamed.SliceTransformer
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import androidx.lifecycle.LifecycleOwner

class SliceSettingPresenter(
    rootView: SliceSettingContract.SliceSettingView,
    private val mModelController: SliceModelController
) : RenderNotifier, SliceSettingContract.SliceSettingPresenter2 {

    val mView = rootView

    private var mStlObject: STLObject? = null
    private var mModelInfo: SimpleModelInfo? = null

    //切片生成管理类
    private var mSliceTransformer: SliceTransformer? = null

    /**
     * Holds the pending async bounds calculation; while it is not disposed, slicing is refused.
     */
    private var mRenderDisposable: Disposable? = null

    private var PRINTER_DEVICE_INFO_KEY = "Key_Devices_Type"

    /**
     * Model extents along X, Y and Z from the latest bounds; checked by checkScale and sent with
     * createSlice.
     */
    private val mScale = FloatArray(3)

    //用于平移的矩阵
    private val mTranFloats = FloatArray(16).apply {
        Matrix.setIdentityM(this, 0)
    }

    /**
     * Overwritten on every applyMatrix call before it is handed to the view.
     */
    private val mMVPMatrix = FloatArray(16)

    override fun setModel(obj: STLObject?, model: SimpleModelInfo?) {
        mStlObject = obj
        mModelInfo = model
    }

    override val modelInfo: SimpleModelInfo?
        get() = mModelInfo

    override fun start() {
        mModelController.refreshCurrentDevice()

        updateTitle()

        setupPrinter()

        mStlObject?.let { shape ->
            mSliceTransformer = SliceTransformer()
            // Bounds are ordered max X, Y, Z, then min X, Y, Z. applyMatrix and the size label
            // rely on this order.
            val bounds = floatArrayOf(shape.maxX, shape.maxY, shape.maxZ, shape.minX, shape.minY, shape.minZ)

            // The first placement uses the transformer's reset matrix and is animated.
            val result = mSliceTransformer!!.reset()
            applyMatrix(result, bounds, true)

            mView.showModel(shape)
            updateSizeLabel(shape.stlX, shape.stlY, shape.stlZ)
        }
    }

    /**
     * 根据当前打印机型号，配置打印机大小
     */
    private fun setupPrinter() {

        // A device id of 0 means no device; the printer size and box are left unchanged.
        mModelController.getCurrentDevice().let { bean ->
            if (bean.id == 0L) {
                return@setupPrinter
            }

            mModelController.getPrinterSize()[0] = bean.xSize
            // The controller's size array is written in place. When zSize is 99999 or more, the Y
            // slot becomes 0 and the Z slot takes ySize, so checkScale skips the Y axis.
            mModelController.getPrinterSize()[1] = if (bean.zSize >= 99999) 0f else bean.ySize
            mModelController.getPrinterSize()[2] = if (bean.zSize >= 99999) bean.ySize else bean.zSize

            val printParam = PrinterParams(
                mModelController.getPrinterSize()[0], mModelController.getPrinterSize()[1], mModelController.getPrinterSize()[2],
                floatArrayOf(1f, 1f, 0.7f, 0.88f)
            )

            printParam.createBoxFloatBuffer()
            mView.showPrinter(printParam)
        }
    }

    override fun renderModel() {
        mStlObject?.let {
            mView.showModel(it)
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        cancelRender()
        mModelController.release()
    }

    override fun refreshDeviceInfo() {

        mModelController.refreshDeviceInfo(object : ResultCallback<Boolean> {
            override fun onSuccess(result: Boolean?) {
                this@SliceSettingPresenter.mView.onDeviceInfoRefreshed(result == true)

                // Compares the refreshed device with the one saved after the last successful
                // slice, or with null if none is saved.
                mModelController.checkDeviceChanged(loadDeviceType())
            }

            override fun onError(error: Int, desc: String?, tr: Throwable?) {
                mView.onDeviceInfoRefreshed(false)
            }
        })
    }

    private fun updateSizeLabel(x: Float, y: Float, z: Float) {
        mScale[0] = x
        mScale[1] = y
        mScale[2] = z

        // For example, 12.3456, 20 and 5 give "12.35 x 20.00 x 5.00 mm".
        val text = StringBuilder().apply {
            append("%.2f".format(x))
            append(" x ")
            append("%.2f".format(y))
            append(" x ")
            append("%.2f".format(z))
            append(" mm")
        }.toString()
        mView.showModelSize(text)
    }

    fun updateTitle() {
        val context = mView.getViewContext()
        val title = "${context?.getString(R.string.m_cs_menu_text_device)}: ${mModelController.getCurrentDevice().name}"
        val supplier = "" + FileOpenHelper.getString(R.string.m_cs_text_supplies) + ":  ${mModelController.getCurrentMaterial().name}"
        mView.showTitle(title, supplier)
    }

    override fun resetScene() {
        mModelController.refreshCurrentDevice()

        updateTitle()

        setupPrinter()

        resetTransform()

        mView.onSceneReset()
    }

    override fun slice() {
        sliceModel()
    }

    /**
     * 校验模型后创建切片
     */
    private fun sliceModel() {
        // Slicing waits for any pending async layout, so mScale never comes from an out-of-date
        // matrix.
        if (mRenderDisposable != null && !mRenderDisposable!!.isDisposed) {
            mView.showMessage(R.string.m_cs_tips_wait_to_render_model)
            return
        } else if (mModelInfo == null) {
            mView.showMessage(R.string.m_cs_tips_create_slice_failed)
            mView.onSliceFailed()
            return
        } else if (!checkScale()) {
            mView.onSliceFailed()
            return
        }

        mView.showSliceLoading()

        //生成旋转矩阵和偏移矩阵
        val transformList = mutableListOf<TransformBean>()
        // collectTransforms fills transformList and returns the rotation matrix. Its 16 entries
        // are copied only when at least one transform exists; otherwise an empty list is sent.
        val rotationMatrix = mSliceTransformer!!.collectTransforms(transformList)
        val mainMatrix = mutableListOf<Float>()
        if (!transformList.isEmpty()) {
            for (i in 0..15) {
                mainMatrix.add(rotationMatrix[i])
            }
        }

        mModelController.createSlice(mModelInfo!!.id, transformList, mainMatrix, mScale, object : ResultCallback<Boolean> {
            override fun onSuccess(result: Boolean?) {
                // The event is posted on both success and error.
                postSliceEvent()

                this@SliceSettingPresenter.mView.onSliceCreated()

                //保存当前设备
                saveDeviceType(mModelController.getCurrentDevice())
            }

            override fun onError(error: Int, desc: String?, tr: Throwable?) {
                postSliceEvent()
                mView.showMessage(
                    if (desc.isNullOrEmpty()) {
                        R.string.m_cs_tips_create_slice_failed
                    } else {
                        desc
                    }
                )
                mView.onSliceFailed()
            }
        })
    }

    private fun postSliceEvent() {
        EventBus.getDefault().post(SliceActionEvent())
    }

    private fun saveDeviceType(bean: DeviceTypeInfoBean?) {
        bean?.let {
            // Stores the device as JSON; loadDeviceType reads it back.
            SharePreferenceUtils(BaseApplication.appContext!!, PRINTER_DEVICE_INFO_KEY, "").value = Gson().toJson(it)
        }
    }

    private fun loadDeviceType(): DeviceTypeInfoBean? {
        val bean = SharePreferenceUtils(BaseApplication.appContext!!, PRINTER_DEVICE_INFO_KEY, "").value as String
        // An empty stored value, which is the default, gives null.
        return if (!bean.isNullOrEmpty()) Gson().fromJson(bean, DeviceTypeInfoBean::class.java) else null
    }

    /**
     * 按比例缩放模型
     */
    override fun scaleUniform(factor: Float) {
        // scaleUniform, rotateAxis and moveAxis assert that the transformer exists, so they need
        // start to have run with a model.
        layoutModel(mSliceTransformer!!.scale(factor))
    }

    override fun rotateAxis(axis: Axis, degrees: Float) {
        layoutModel(mSliceTransformer!!.rotate(axis, degrees))
    }

    override fun moveAxis(axis: Axis, distance: Float) {
        layoutModel(mSliceTransformer!!.translate(axis, distance))
    }

    override fun resetTransform() {
        cancelRender()

        // Returns with no change when no transformer exists yet.
        val result = mSliceTransformer?.reset() ?: return
        mStlObject?.let {
            val bounds = floatArrayOf(it.maxX, it.maxY, it.maxZ, it.minX, it.minY, it.minZ)
            applyMatrix(result, bounds, true)
        }
    }

    private fun layoutModel(result: FloatArray) {
        mStlObject?.let {
            // vertexArray size is counted in floats. Arrays of up to 10000 are handled at once,
            // after any pending async job is cancelled so its older result cannot land later.
            // Larger arrays go to computeAsync.
            if (it.vertexArray!!.size <= 10000) {
                cancelRender()

                val bounds = BoundsCalculator.computeBounds(it.vertexArray!!, result)
                applyMatrix(result, bounds)
            } else {

                mModelController.updateVertices(it.vertexArray!!)

                computeAsync(it.vertexArray!!, result)
            }
        }
    }

    private fun applyMatrix(result: FloatArray, bounds: FloatArray, needAnim: Boolean = false) {
        mModelController.updateModelBounds(bounds)

        //移动到视觉中间
        Matrix.setIdentityM(mTranFloats, 0)
        // Centers X and Y on their midpoints and shifts Z so the lowest point sits at minus half
        // the printer height. For example, X from -10 to 30 shifts by -10, and min Z 0 with
        // printer Z 200 shifts Z by -100.
        val blankHeight = (bounds[1] + bounds[4]) / 2f
        Matrix.translateM(
            mTranFloats, 0, -(bounds[0] + bounds[3]) / 2f,
            -blankHeight,
            -bounds[5] - (mModelController.getPrinterSize()[2]) / 2f
        )

        Matrix.setIdentityM(mMVPMatrix, 0)

        // Android Matrix is column-major, so mMVPMatrix = translation × result: the transform is
        // applied to vertices first, then the centering shift.
        Matrix.multiplyMM(mMVPMatrix, 0, mTranFloats, 0, result, 0)

        mView.updateModelMatrix(mMVPMatrix, needAnim)

        // Each extent is max minus min.
        updateSizeLabel(
            bounds[0] - bounds[3], bounds[1] - bounds[4],
            bounds[2] - bounds[5]
        )
    }

    /**
     * 在切割模型之前验证模型比例，最小不小于1，最大在设定的模型大小范围内
     * @return 返回true表示当前比例可切模型，否则不可以
     */
    private fun checkScale(): Boolean {
        // Without a device or a model, slicing is refused.
        if (mModelController.getCurrentDevice().id == 0L || mStlObject == null) {
            return false
        }

        var checkResult = true

        // An axis with printer size 0 is skipped. Each other extent must be strictly below the
        // printer size, so 200 on a 200 axis fails.
        for (i in 0..2) {
            if (mModelController.getPrinterSize()[i] != 0.0f) {
                checkResult = mScale[i] < mModelController.getPrinterSize()[i]
                if (!checkResult) {
                    mView.showMessage(R.string.m_cs_tips_scale_exceed_max)
                    return checkResult
                }
            }
        }


        // Every extent must be greater than 1; exactly 1 fails.
        for (i in 0..2) {
            checkResult = mScale[i] > 1
            if (!checkResult) {
                mView.showMessage(R.string.m_cs_tips_scale_less_min)
                return checkResult
            }

        }

        return checkResult
    }

    private fun computeAsync(vertices: FloatArray, result: FloatArray) {
        // Only the newest request counts; the earlier one is disposed.
        if (mRenderDisposable != null && !mRenderDisposable!!.isDisposed) {
            mRenderDisposable!!.dispose()
        }

        mRenderDisposable =
            Observable.create(ObservableOnSubscribe<FloatArray> {
                //模型顶点与模型偏移矩阵
                it.onNext(BoundsCalculator.computeBounds(vertices, result))
                it.onComplete()
            })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<FloatArray> { applyMatrix(result, it) }, Consumer<Throwable> { it.printStackTrace() })
    }

    /**
     * 取消模型矩阵坐标计算
     */
    private fun cancelRender() {
        if (mRenderDisposable != null) {
            mRenderDisposable!!.dispose()
        }
    }

}
