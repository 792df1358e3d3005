/*
 * Runs a log collection screen that shows one of four panels in a container, chosen by a numeric
 * state. A start click asks for permission. A grant with this activity's request code moves to
 * state 2, which shows the progress panel and prepares a temporary cache path. A pageFrom extra of
 * 1 opens directly on the developer switch panel and hides the developer options entry. Otherwise
 * that entry leads to the panel, and back returns to the start panel. On destroy the temporary
 * path is deleted and the pack helper is released.
 */
package com.rentetia.sdprinter.module.setting

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.core.content.ContextCompat
import com.rentetia.baselibrary.BaseCameraPermissionActivity
import com.rentetia.sdprinter.R
import com.didi.drouter.annotation.Router
import com.tencent.mars.xlog.Log
import unnamed.ActivityAppLogBinding
import unnamed.AppConfig
import unnamed.DateFormatUtil
import unnamed.FileHelper
import unnamed.LayoutLogFinishBinding
import unnamed.LayoutLogProgressBinding
import unnamed.LayoutLogStartBinding
import unnamed.LayoutLogSwitchBinding
import unnamed.LogPackHelper
import unnamed.LogSwitchHelper
import unnamed.ViewClickUtils

@Router(path = "/main/log")
class AppLogActivity: BaseCameraPermissionActivity() {
    private lateinit var rootBinding: ActivityAppLogBinding

    private lateinit var emptyStateBinding: LayoutLogStartBinding

    private lateinit var progressBinding: LayoutLogProgressBinding

    private lateinit var hintBinding: LayoutLogFinishBinding

    private lateinit var switchBinding: LayoutLogSwitchBinding

    /**
     * Passed to checkAndRequestPermission and checked in onPermissionGranted, so grants under
     * other codes leave the screen unchanged.
     */
    private val requestCode = 603

    var pageFrom = -1

    /**
     * 临时文件路径
     */
    private var tempFilePath = ""

    /**
     * 当前状态
     * 1 初始状态
     * 2 进度状态
     * 3 完成提示状态
     * 4 开发者开关
     * */
    private var state = 1

    private val progressHelper by lazy {
        LogPackHelper().also {
            it.setOnProgressListener {
                // Caps the bar at 99, so a reported 100 still shows 99; below that, fractions are
                // truncated, so 42.7 shows 42.
                if (it >= 100) {
                    progressBinding.progressBar.progress = 99
                } else {
                    progressBinding.progressBar.progress = it.toInt()
                }
            }
        }
    }

    override fun onPermissionGranted(code: Int) {
        if (code == requestCode) {
            state = 2
            // Hides the developer options entry while collection is in progress.
            getTitleBar()?.rightBtnText?.visibility = View.GONE
            refreshContent()
        }
    }

    override fun bindContentView() {
        rootBinding = ActivityAppLogBinding.inflate(layoutInflater)
        emptyStateBinding = LayoutLogStartBinding.inflate(layoutInflater)
        progressBinding = LayoutLogProgressBinding.inflate(layoutInflater)
        hintBinding = LayoutLogFinishBinding.inflate(layoutInflater)
        switchBinding = LayoutLogSwitchBinding.inflate(layoutInflater)

        setContentView(rootBinding.root)
    }

    private fun highlightText(text: String, q: String): SpannableString {
        val spannableString = SpannableString(text)
        // Only the first occurrence of q is coloured; if q is absent, the text comes back
        // uncoloured.
        val startIndex = text.indexOf(q)
        if (startIndex != -1) {
            spannableString.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.CX01)), startIndex, startIndex + q.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        return spannableString
    }

    private fun refreshContent() {
        // Clearing first keeps panels from stacking, so each state shows exactly one; a state
        // outside 1 to 4 leaves the container empty.
        rootBinding.container.removeAllViews()
        when(state) {
            1 -> {
                rootBinding.container.addView(emptyStateBinding.root)
            }
            2 -> {
                rootBinding.container.addView(progressBinding.root)
                // Kept in a field so onDestroy can delete it later.
                tempFilePath = FileHelper.getCachePath(this, "temporary")
                // The bar starts at 5 until the pack helper's listener reports progress.
                progressBinding.progressBar.progress = 5
                progressBinding.tvDate.text = DateFormatUtil.format(System.currentTimeMillis(), "yyyy-MM-dd")
            }
            3 -> {
                rootBinding.container.addView(hintBinding.root)
            }
            4 -> {
                rootBinding.container.addView(switchBinding.root)
                // Resets the switch from the stored setting each time this panel is shown.
                switchBinding.switchLog.isChecked = AppConfig.isLogCollectEnabled()
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_app_log

    override fun onDestroy() {
        super.onDestroy()
        // A path is set only after state 2 was shown, so otherwise there is nothing to delete.
        if (tempFilePath.isNotBlank()) {
            FileHelper.deleteFile(tempFilePath)
        }
        // progressHelper is lazy, so this line creates the helper if it was never used before
        // releasing it.
        progressHelper.release()
    }

    override fun initListener() {
        super.initListener()
        // Flushes buffered xlog output before any collection starts.
        Log.appenderFlush(true)
        // Each toggle both stores the setting and notifies LogSwitchHelper.
        switchBinding.switchLog.setOnCheckedChangeListener { buttonView, isChecked ->
            AppConfig.setLogCollectEnabled(isChecked)
            LogSwitchHelper.onSwitchChanged(this@AppLogActivity, isChecked)
        }
        ViewClickUtils.setThrottleClickListener(emptyStateBinding.tvStart) {
            checkAndRequestPermission(requestCode, null)
        }

        ViewClickUtils.setThrottleClickListener(hintBinding.tvBack) {
            onBackPressed()
        }
    }

    override fun initView() {
        pageFrom = intent.getIntExtra("pageFrom", -1)
        initTitleBar()
        getTitleBar()!!.apply {
            leftBackIv.setOnClickListener {
                // Back leads from the switch panel to the start panel only when that panel was
                // opened from the right button; in every other case the activity closes.
                if (pageFrom != 1 && state == 4) {
                    state = 1
                    rightBtnText.visibility = View.VISIBLE
                    titleText.setText(R.string.log)
                    refreshContent()
                } else {
                    finish()
                }
            }

            setTitleVisible(true)

            titleText.setText(R.string.log)

            // The developer options entry is offered only when the screen was not opened with
            // pageFrom 1.
            if (pageFrom != 1) {
                rightBtnText.setTextColor(ContextCompat.getColor(this@AppLogActivity, R.color.CT05))
                setRightText(R.string.developer_options) {
                    state = 4
                    titleText.setText(R.string.developer_options)
                    rightBtnText.visibility = View.GONE
                    refreshContent()
                }
            }
        }

        // 第一个区域的标题
        val firstTextTitle = resources.getString(R.string.collect_log)
        val firstTextHighlight = resources.getString(R.string.no_less)
        // Each tip colours its highlight string inside its title, here and in the two tips below.
        switchBinding.tvFirstTip.text = highlightText(firstTextTitle, firstTextHighlight)

        // 第二个区域的标题
        val secondTextTitle = resources.getString(R.string.manual_log_collection)
        val secondTextHighlight = resources.getString(R.string.manual_collection)
        switchBinding.tvSecondTip.text = highlightText(secondTextTitle, secondTextHighlight)

        // 第三个区域的标题
        val thirdTextTitle = resources.getString(R.string.detailed_understanding_log)
        val thirdTextHighlight = resources.getString(R.string.log_collection)
        switchBinding.tvThirdTip.text = highlightText(thirdTextTitle, thirdTextHighlight)

        // Overrides the initial state before the first refresh, so the switch panel is shown
        // straight away.
        if (pageFrom == 1) {
            getTitleBar()?.titleText?.setText(R.string.developer_options)
            state = 4
        }

        refreshContent()
    }
}
