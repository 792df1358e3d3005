/*
 * Hosts a 3D parking-sign editor. It loads two model files from a directory, then renders the text
 * entered in a SearchInputView into a bitmap and has PlateCarver carve it onto the plate. A bottom
 * navigation bar switches between size, font and thickness panels, and each choice updates the
 * carver and requests a redraw of the MultiTouchViewer. The next button shows an edit fragment and
 * exports the model into a timestamped folder, and the folder path reaches that fragment through
 * receiveMessage. The main shared state is loadStep, filePath, selectedFont and exportDir: the
 * text is first carved only once both models have loaded.
 */
package com.rentetia.sdpriter.parkingsign

import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.drawToBitmap
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.rentetia.baselibrary.base.BaseConfigActivity
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.baselibrary.weight.BottomNavigationView
import com.rentetia.jni.CXJniNative
import com.rentetia.jni.IPlateCarverListener
import com.rentetia.jni.MultiTouchViewer
import com.rentetia.jni.PlateCarver
import com.rentetia.libutils.LogUtils
import com.rentetia.sdpriter.parkingsign.menu.ParkingSignBottomFontView
import com.rentetia.sdpriter.parkingsign.menu.ParkingSignBottomSizeView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AppConfig3
import unnamed.BottomPanel
import unnamed.DensityUtils
import unnamed.LevelSeekBarView
import unnamed.MessageDialog2
import unnamed.ParkingSignMainBinding
import unnamed.SearchInputView
import unnamed.SensorsTracker2
import com.didi.drouter.api.DRouter
import unnamed.StatusBarUtils
import unnamed.TaskRuleApi
import unnamed.ModelManagerBuilder
import unnamed.clickWithTrigger
import java.io.File
import java.nio.ByteBuffer
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ParkingSignMainActivity : BaseConfigActivity() {
    /**
     * The index values serve as BottomMenuItem ids in setupBottomNav and are matched against the
     * index given to onTabSelected.
     */
    enum class TabCrateIndex(val index: Int) {
        TAB_SIZE(0),
        TAB_TEXT(1),
        TAB_THICKNESS(2),

    }

    private lateinit var binding: ParkingSignMainBinding
    /**
     * Each panel is created on first use by its getter, with binding.container as parent, and is
     * reused after that.
     */
    private var fontView: ParkingSignBottomFontView? = null
    /**
     * Stays null until a font is picked, and renderTextTexture then keeps the TextView's default
     * typeface; it is reused whenever the text changes.
     */
    private var selectedFont: Typeface? = null
    private var sizeView: ParkingSignBottomSizeView? = null

    private var thicknessView: LevelSeekBarView? = null

    /**
     * Holds the panel on screen, so it can be hidden before another panel is shown or when its tab
     * is reselected.
     */
    private var currentTab: BottomPanel? = null
    private var viewer: MultiTouchViewer? = null
    private var carver: PlateCarver? = null
    /**
     * Only successful loads are counted, so if either model fails the count never reaches 2 and
     * the text is never carved from this path.
     */
    var loadStep = 0 // 已成功加载的模型数量

    private var bottomPanel: SearchInputView? = null

    private val tabItems = ArrayList<BottomNavigationView.BottomMenuItem>()
    /**
     * Falls back to an empty string when the extra is missing; it is sent to tracking and to the
     * edit fragment.
     */
    private val toolId: String by lazy {
        intent.getStringExtra("toolsId") ?: ""
    }

    /**
     * 车牌上显示的文字
     */
    private var filePath: String = ""

    /**
     * 车牌模型资源:底座和标志板
     */
    private val fileUrl: String by lazy {
        // Read as a directory that must hold exactly two files; see the loading step at the end of
        // initView.
        intent.getStringExtra("fileUrl") ?: ""
    }


    /**
     * 任务规则：查询奖励状态、上报任务动作
     */
    private val taskConfig: TaskRuleApi? by lazy {
        // Built once on first access; rule id 64 is used both in checkActionTask and in
        // getRuleState.
        ModelManagerBuilder().build()
    }

    private val editFragmentTag = "edit"
    /**
     * Assigned inside exportModelAsync on the IO dispatcher, and read when building fragment
     * arguments and in the export callbacks.
     */
    private var exportDir: String = ""

    override fun getLayoutId(): Int {
        return 0
    }

    override fun setupContentView() {
        binding = ParkingSignMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }


    /**
     * Each size choice is mapped to a carver size type, and the viewer is then asked to redraw so
     * the plate shows the new size.
     */
    fun getSizeView(): ParkingSignBottomSizeView {
        if (sizeView == null) {
            sizeView = ParkingSignBottomSizeView(this, binding.container)
            sizeView!!.setChooseListener {
                val type =
                    if (it == 0) 2 else if (it == 1) 1 else 0//前端选项ID转换为底层尺寸类型：0→2，1→1，其余→0
                carver?.setSizeType(type)
                viewer?.requestRender()
            }
        }
        return sizeView!!
    }

    /**
     * The chosen level goes straight to setCarveThicknessType without mapping, followed by a
     * redraw.
     */
    fun getThicknessView(): LevelSeekBarView {
        if (thicknessView == null) {
            thicknessView = LevelSeekBarView(this, binding.container)
            thicknessView?.choose = {
                carver?.setCarveThicknessType(it)
                viewer?.requestRender()
            }
        }
        return thicknessView!!
    }

    /**
     * A chosen font is stored and the text is carved again at once; this call does not wait for
     * loadStep.
     */
    fun getFontView(): ParkingSignBottomFontView {
        if (fontView == null){
            fontView = ParkingSignBottomFontView(this, binding.container)
            fontView?.setChooseListener {
                selectedFont = it
                renderTextTexture(it)
            }
        }
        return fontView!!
    }

    /**
     * Adds three items whose ids come from TabCrateIndex, and wires a listener that keeps at most
     * one panel visible.
     */
    fun setupBottomNav() {
        binding.bottomNav.setTextColors(
            com.rentetia.ui.R.color.c_FF999999,
            com.rentetia.ui.R.color.colorPrimary
        )
        binding.bottomNav.setTextTypeStyle(
            Typeface.defaultFromStyle(
                Typeface.BOLD
            )
        )
        tabItems.add(
            BottomNavigationView.BottomMenuItem(
                TabCrateIndex.TAB_SIZE.index,
                getString(R.string.m_ps_plate_size),
                com.rentetia.baselibrary.R.mipmap.icon_bottom_size,
                com.rentetia.baselibrary.R.mipmap.icon_bottom_size_select

            )
        )
        tabItems.add(
            BottomNavigationView.BottomMenuItem(
                TabCrateIndex.TAB_TEXT.index,
                getString(com.rentetia.ui.R.string.action_font_1),
                com.rentetia.weights.R.mipmap.icon_bottom_text,
                com.rentetia.weights.R.mipmap.icon_bottom_text_select

            )
        )
        tabItems.add(
            BottomNavigationView.BottomMenuItem(
                TabCrateIndex.TAB_THICKNESS.index,
                getString(R.string.m_ps_thickness),
                com.rentetia.baselibrary.R.mipmap.icon_bottom_thickness,
                com.rentetia.baselibrary.R.mipmap.icon_bottom_thickness_select

            )
        )
        binding.bottomNav.setTabSelectedListener(object : BottomNavigationView.OnTabSelectedListener {
            override fun onTabUnselected(index: Int) {
            }

            override fun onTabSelected(index: Int) {

                binding.bottomNav.selectTab(index)


                // The previous panel is hidden first; each branch below then records its panel as
                // currentTab and returns.
                currentTab?.hide()

                if (index == TabCrateIndex.TAB_SIZE.index) {
                    val bubbleView = getSizeView()
                    bubbleView.show()
                    currentTab = bubbleView
                    return
                }


                if (index == TabCrateIndex.TAB_TEXT.index) {
                    val brushView = getFontView()
                    brushView.show()
                    currentTab = brushView
                    return
                }

                if (index == TabCrateIndex.TAB_THICKNESS.index) {
                    val eraserView = getThicknessView()
                    eraserView.show()
                    currentTab = eraserView
                    return
                }



            }

            override fun onTabClicked(index: Int) {
            }

            // Hides the active panel but leaves currentTab set, so the next selection calls hide
            // on it once more.
            override fun onTabReselected(index: Int) {
                binding.bottomNav.reselectTab(index)
                currentTab?.hide()
            }

        })
        binding.bottomNav.setMenuItems(tabItems)
        binding.bottomNav.setFirstSelectedPosition(-1).initialise()
        // Queries task rule 64, the same id whose state is later passed to the edit fragment as
        // taskReward.
        taskConfig?.checkActionTask(64)
    }

    /**
     * A CREATE bundle becomes an UPLOAD message with isSave true for the edit fragment. When that
     * fragment is absent the bundle is dropped and never reaches super.
     */
    override fun postBundleToFragments(bundle: Bundle) {
        if ("CREATE" == bundle.getString("Action", "")) {
            supportFragmentManager.findFragmentByTag(editFragmentTag)?.let { fragment ->
                val args = Bundle()
                args.putString("Action", "UPLOAD")
                args.putString("dirPath", exportDir)
                args.putBoolean("isSave", true)
                args.putString("toolId", toolId)
                (fragment as BaseFragment).receiveMessage(args)
            }
            return
        }
        super.postBundleToFragments(bundle)
    }

    override fun initView() {


        bottomPanel = SearchInputView(
            lifecycle,
            binding.rootView
        ) {
            // A null result closes the activity. Otherwise the text is stored and carved only if
            // both models are already loaded; if not, onModelLoaded carves it when loadStep
            // reaches 2.
            if(it == null){
                finish()
            }else {
                filePath = it
                if (loadStep == 2) {
                    renderTextTexture(selectedFont)
                }
            }
        }
        binding.statusBarView.layoutParams.height = StatusBarUtils.getStatusBarHeight(this)

        // Runs before the viewer and carver below are created.
        CXJniNative.loadNativeLib(this, AppConfig3.nativeLibConfig())
        //设置返回键
        binding.backButton.clickWithTrigger {
            onBackPressed()
            SensorsTracker2.getInstance()
                .trackCreativeToolsFunnel2_1(toolId, "1")
        }
        //设置保存键
        binding.nextButton.clickWithTrigger {
            showEditFragment()
            SensorsTracker2.getInstance()
                .trackCreativeToolsFunnel2_1(toolId, "2")

        }


        setupBottomNav()


        // The viewer fills glContainer, and the carver is given it as its render target.
        viewer = MultiTouchViewer(this)
        viewer?.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        binding.glContainer.addView(viewer)
        carver = PlateCarver(viewer, object : IPlateCarverListener {

            override fun onModelCarved(success: Boolean) {
                LogUtils.e("123", "onModelCarved success=====$success")
            }

            override fun onModelExported(success: Boolean) {
                LogUtils.e("123", "onModelExported success=====$success")

                // A successful export sends the folder to the edit fragment with isSave false,
                // unlike the CREATE path in postBundleToFragments, which sends true.
                if (success) {
                    supportFragmentManager.findFragmentByTag(editFragmentTag)?.let { fragment ->
                        val args = Bundle()
                        args.putString("Action", "UPLOAD")
                        args.putString("dirPath", exportDir)
                        args.putBoolean("isSave", false)
                        args.putString("toolId", toolId)
                        (fragment as BaseFragment).receiveMessage(args)
                    }
                }
            }

            override fun onModelLoaded(id: Int, success: Boolean) {
                LogUtils.e("123", "onModelLoaded id====$id" + "success=====$success")
                // Successes are counted regardless of id, and the text is carved on the load that
                // brings the count to exactly 2.
                if (success) loadStep++
                if (success && loadStep == 2) renderTextTexture(selectedFont)

            }

            override fun onModelResized(oldSizeType: Int, newSizeType: Int) {
                LogUtils.e(
                    "123",
                    "onModelResized oldSizeType=====$oldSizeType" + "newSizeType======$newSizeType"
                )
            }
        })
        carver?.changePrinter("CR30", 1000f, 1000f, 1000f)

        // Each colour is RGBA in the 0 to 1 range. Dark mode passes the same colour twice, while
        // light mode passes a different second colour.
        if (DensityUtils.isDarkMode(this)) {
            carver?.setBackColor(
                floatArrayOf(
                    0.04f,
                    0.043f,
                    0.051f,
                    1f
                ), floatArrayOf(0.04f, 0.043f, 0.051f, 1f)
            )
        } else {
            carver?.setBackColor(
                floatArrayOf(
                    0.945f,
                    0.957f,
                    0.973f,
                    1f
                ), floatArrayOf(0.41f, 0.827f, 0.58f, 1f)
            )
        }

        // If the folder does not exist nothing is loaded. If it does not hold exactly two entries,
        // sortedList is null and both loads get an empty path. Files are sorted by size ascending,
        // so the larger file becomes the base and the smaller one the plate.
        File(fileUrl).also {
            if (it.exists() && it.isDirectory) {
                val sortedList = it.listFiles()
                    ?.takeIf { obj -> obj.size == 2 }
                    ?.sortedBy { file -> file.length() }
                carver?.loadBaseModel(sortedList?.getOrNull(1)?.absolutePath ?: "")
                carver?.loadPlateModel(sortedList?.getOrNull(0)?.absolutePath ?: "")
            }
        }

        // 空点击事件，消费容器上的点击
        binding.container.setOnClickListener { }
    }

    /**
     * Draws filePath as 256 px white text into an ARGB_8888 bitmap off the main thread, then
     * carves it on the main thread. Quick successive calls start separate coroutines, and the one
     * that finishes last is what stays carved.
     */
    fun renderTextTexture(font: Typeface? = null) {
        lifecycleScope.launch(Dispatchers.IO) {
            val textView = TextView(this@ParkingSignMainActivity).also {
                it.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                if (font != null) {
                    it.typeface = font
                }
                it.includeFontPadding = false
                it.setTextColor(resources.getColor(com.rentetia.ui.R.color.white))
                it.setTextSize(TypedValue.COMPLEX_UNIT_PX, 256f)
                it.text = filePath
                it.gravity = Gravity.CENTER
            }
            // Measuring with 0, which is MeasureSpec.UNSPECIFIED, gives the text's natural size.
            // With empty text the width is 0, so the method returns without carving.
            textView.measure(0, 0)
            if (textView.measuredWidth == 0 || textView.measuredHeight == 0) return@launch
            // Widens the view to an exact width 100 px larger than its natural width, with height
            // left unspecified; for example a natural width of 900 becomes exactly 1000.
            textView.measure(
                View.MeasureSpec.makeMeasureSpec(
                    textView.measuredWidth + 100,
                    View.MeasureSpec.EXACTLY
                ), 0
            )
            textView.layout(0, 0, textView.measuredWidth, textView.measuredHeight)

            val bitmap = textView.drawToBitmap(Bitmap.Config.ARGB_8888)

            //Native/JNI需要
            val texFormat = when (bitmap.config) {
                Bitmap.Config.ARGB_8888 -> 1
                Bitmap.Config.RGB_565 -> 2
                else -> 0
            }
            val pixelFormat = when (texFormat) {
                1 -> 5
                2 -> 3
                else -> 5
            }
            // The heap buffer holds exactly byteCount bytes, so copyPixelsToBuffer fills it and
            // array() returns its backing array. That array is separate from the bitmap, so
            // recycling the bitmap afterwards leaves data intact.
            val buffer = ByteBuffer.allocate(bitmap.byteCount)

            bitmap.copyPixelsToBuffer(buffer)

            val data = buffer.array()


            withContext(Dispatchers.Main) {
                carver?.carveTextTexture(bitmap.width, bitmap.height, data, pixelFormat)
                viewer?.requestRender()
            }
            bitmap.recycle()
        }
    }

    /**
     * Creates a folder under filesDir named parkSign_ plus a timestamp down to milliseconds,
     * records its path in exportDir and starts the export on the main thread. The result arrives
     * through onModelExported.
     */
    private fun exportModelAsync() {
        lifecycleScope.launch(Dispatchers.IO) {
            val exportBaseDir = filesDir
            val outputFile = File(
                exportBaseDir,
                "parkSign_" + SimpleDateFormat(
                    "yyyyMMddHHmmssSSS",
                    Locale.getDefault()
                ).format(Date())
            )

            exportDir = outputFile.absolutePath
            if (outputFile.exists()) outputFile.delete()
            outputFile.mkdirs()
            withContext(Dispatchers.Main) {
                carver?.exportModel(exportDir)
            }
        }
    }

    /**
     * Returns true only when the edit fragment was present and added and has now been removed,
     * which lets onBackPressed stop there.
     */
    private fun popFragment(): Boolean {
        val fragment: Fragment? =
            supportFragmentManager.findFragmentByTag(editFragmentTag)
        if (fragment != null && fragment.isAdded) {
            supportFragmentManager.beginTransaction()
                .remove(fragment)
                .commit()
            return true
        }

        return false
    }

    /**
     * Handles three cases. An existing fragment that is not added is added and shown, and an added
     * but hidden one is shown. If there is none, one is obtained from the router and given
     * arguments, and it is added only if the route callback has set it by the time start returns.
     * In every case the export is started afterwards.
     */
    private fun showEditFragment() {

        val fragment: Fragment? =
            supportFragmentManager.findFragmentByTag(editFragmentTag)
        if (fragment != null) {
            if (!fragment.isAdded) {
                supportFragmentManager.beginTransaction()
                    .add(R.id.rootLayout, fragment, editFragmentTag)
                    .show(fragment)
                    .commitAllowingStateLoss()
            } else if (fragment.isHidden) {
                supportFragmentManager.beginTransaction()
                    .show(fragment)
                    .commitAllowingStateLoss()
            }
        } else {
            var fragment: Fragment? = null
            DRouter.build("/model/moon/create").start(this) {
                fragment = it.fragment as? BaseFragment
            }
            fragment?.let {
                val args = Bundle()
                args.putInt("toolType", 5)
                args.putString("fileName", exportDir)
                // Falls back to -1 when taskConfig is null.
                args.putInt("taskReward", taskConfig?.getRuleState(64) ?: -1)
                it.arguments = args
                addFragment(
                    supportFragmentManager,
                    it,
                    R.id.rootLayout,
                    true,
                    editFragmentTag
                )
            }
        }

        exportModelAsync()
    }

    /**
     * Back first closes the edit fragment. If bottomPanel is attached the activity finishes;
     * otherwise a confirmation dialog is shown.
     */
    override fun onBackPressed() {
        if (popFragment()) return

        if (bottomPanel?.isAttached == true) {
            finish()
            return
        }

        showExitDialog()

    }

    /**
     * The dialog can be closed only by its buttons. Cancel just dismisses it, and confirm
     * reattaches bottomPanel instead of leaving the screen.
     */
    private fun showExitDialog() {

        val dialog = MessageDialog2(
            this,
            getString(R.string.m_ps_change),
            leftText = getString(com.rentetia.ui.R.string.cancel_text),
            leftClickListener = DialogInterface.OnClickListener { dialog, which ->
                dialog.dismiss()
            },
            rightText = getString(com.rentetia.baselibrary.R.string.text_confirm),
            rightClickListener = DialogInterface.OnClickListener { dialog, which ->
                dialog.dismiss()
                bottomPanel?.ensureAttached()
            }
        )
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }


    override fun onDestroy() {
        super.onDestroy()
        // Native resources of the carver and then the viewer are released after the base teardown.
        carver?.nativeRelease()
        viewer?.nativeRelease()
    }

}
