/*
 * Shows a log screen that places one of four sub-layouts into mainBinding.container according to
 * state: 1 start page, 2 upload progress, 3 export result and 4 log settings. The title bar's
 * right text moves to 4, back from 4 returns to 1, and a permission callback carrying this
 * screen's request code moves to 2. Each change is followed by refreshContent, which rebuilds the
 * container. The settings switch writes AppConfig2.isPrintLogEnabled and the native log level. The
 * uploader's progress listener feeds updateProgress, and onDestroy deletes the temporary path set
 * in state 2 and releases the uploader.
 */
package com.rentetia.sdprinter.module.log

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.core.content.ContextCompat
import com.rentetia.baselibrary.BaseCameraPermissionActivity
import com.rentetia.jni.CXJniNative
import com.rentetia.sdprinter.R
import com.didi.drouter.annotation.Router
import com.tencent.mars.xlog.Log
import unnamed.ActivityLogBinding
import unnamed.AppConfig
import unnamed.AppConfig2
import unnamed.AppLogUploader
import unnamed.ExportLogBinding
import unnamed.FileUtils
import unnamed.LoadingLogBinding
import unnamed.LogSettingsBinding
import unnamed.ProgressLogBinding
import unnamed.TimeUtils
import unnamed.setClickListener

@Router(path = "/main/log")
class AppLogActivity : BaseCameraPermissionActivity() {

    /**
     * Passed to toReadLocalStorage; onPermissionSkipped acts only when its callback carries this
     * same value.
     */
    private val requestCode = 603
    /**
     * Read from the "pageFrom" extra, defaulting to -1; 1 opens straight into settings, hides the
     * right title button and makes back always finish.
     */
    private var pageFrom: Int = -1
    /**
     * Set only when state 2 is shown; while it stays empty, onDestroy has nothing to delete.
     */
    private var logFilePath: String = ""
    /**
     * Lazy, so the uploader and its listener are created on the first read of progressDialog, at
     * the latest in onDestroy.
     */
    private val progressDialogHolder by lazy { createProgressDialog(this) }
    var state: Int = 1//（1：主页面，2：上传中，3：完成，4：Settings等待开关）

    val progressDialog get() = progressDialogHolder

    internal lateinit var mainBinding: ActivityLogBinding
    private lateinit var loadingBinding: LoadingLogBinding
    private lateinit var progressBinding: ProgressLogBinding
    private lateinit var exportBinding: ExportLogBinding
    private lateinit var settingsBinding: LogSettingsBinding

    /**
     * All five bindings are inflated here so refreshContent can swap their roots without inflating
     * again; only mainBinding becomes the content view.
     */
    override fun setupContentView() {
        mainBinding = ActivityLogBinding.inflate(layoutInflater)
        loadingBinding = LoadingLogBinding.inflate(layoutInflater)
        progressBinding = ProgressLogBinding.inflate(layoutInflater)
        exportBinding = ExportLogBinding.inflate(layoutInflater)
        settingsBinding = LogSettingsBinding.inflate(layoutInflater)
        setContentView(mainBinding.root)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_log
    }

    override fun onAfterCreate() {
        super.onAfterCreate()
        // Flushes xlog's buffered entries synchronously so the log files on disk hold everything
        // written so far.
        Log.appenderFlush(true)
        // refreshContent sets isChecked in code, which also fires this listener and writes the
        // same value back.
        settingsBinding.switchLog.setOnCheckedChangeListener { _, isChecked ->
            AppConfig2.isPrintLogEnabled = isChecked
            CXJniNative.setLogLevel(this, isChecked)
        }

        loadingBinding.tvStart.setClickListener {
            toReadLocalStorage(requestCode, null)
        }

        exportBinding.tvBack.setClickListener {
            onBackPressed()
        }
    }

    override fun initView() {
        pageFrom = intent.getIntExtra("pageFrom", -1)
        initTitleBar()
        val w = getTitleBar()!!
        // With pageFrom 1, back finishes even from settings; otherwise back from settings restores
        // state 1, the right button and the title.
        w.leftBackIcon.setOnClickListener {
            if (pageFrom == 1) {
                finish()
            } else if (state == 4) {
                state = 1
                w.rightBtnText.visibility = View.VISIBLE
                w.titleText.setText(R.string.a_main_abl_4_3)
                refreshContent()
            } else {
                finish()
            }
        }
        w.setLineVisible(true)
        w.titleText.setText(R.string.a_main_abl_4_3)
        // The settings entry exists only when the screen was not opened with pageFrom 1.
        if (pageFrom != 1) {
            w.rightBtnText.setTextColor(ContextCompat.getColor(this, com.tencent.qcloud.tuicore.R.color.black))
            w.setRightText(R.string.a_f_ul_4_2, View.OnClickListener {
                state = 4
                w.titleText.setText(R.string.a_f_ul_4_2)
                w.rightBtnText.visibility = View.GONE
                refreshContent()
            })
        }
        // In each tip, the second string is coloured red wherever it first appears inside the
        // first.
        val n = settingsBinding
        n.tvTip1.text = buildHighlightedText(getString(R.string.a_main_abl_4_8), getString(R.string.a_main_abl_4_9))
        n.tvTip2.text = buildHighlightedText(getString(R.string.a_main_abl_4_10), getString(R.string.a_main_abl_4_11))
        n.tvTip3.text = buildHighlightedText(getString(R.string.a_main_abl_4_12), getString(R.string.a_main_abl_4_13))
        // Set before the refreshContent below, so the first build already shows settings.
        if (pageFrom == 1) {
            getTitleBar()?.titleText?.setText(R.string.a_f_ul_4_2)
            state = 4
        }
        refreshContent()
    }

    /**
     * Colours only the first match; with no match the text is returned uncoloured. Example: "Tap
     * Export now" with "Export" gives index 4 and a span from 4 to 10.
     */
    private fun buildHighlightedText(oldString: String, redString: String): SpannableString {
        val se = SpannableString(oldString)
        val id = oldString.indexOf(redString)
        if (id != -1) {
            se.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.h2_red)), id, id + redString.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        return se
    }

    override fun onPermissionSkipped(requestCode: Int) {
        if (requestCode == this.requestCode) {
            state = 2
            // Hides the settings entry while the progress page is shown.
            getTitleBar()?.rightBtnText?.visibility = View.GONE
            refreshContent()
        }
    }

    /**
     * Clears the container and adds exactly one root per state; any other state leaves it empty.
     */
    private fun refreshContent() {
        mainBinding.container.removeAllViews()
        when(state) {
            1 -> mainBinding.container.addView(loadingBinding.root)
            2 -> {
                mainBinding.container.addView(progressBinding.root)
                logFilePath = FileUtils.getDirPath(this, "temporary")
                // The bar starts at 5, and the date line shows today as yyyy-MM-dd.
                progressBinding.progressBar.progress = 5
                progressBinding.tvDate.text = TimeUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd")
            }
            3 -> mainBinding.container.addView(exportBinding.root)
            4 -> {
                mainBinding.container.addView(settingsBinding.root)
                settingsBinding.switchLog.isChecked = AppConfig2.isPrintLogEnabled
            }
        }
    }

    /**
     * Caps the bar at 99, so 100 or more shows 99; 42.7 shows 42 because toInt truncates.
     */
    private fun updateProgress(progress: Float) {
        if (progress >= 100) {
            progressBinding.progressBar.progress = 99
        } else {
            progressBinding.progressBar.progress = progress.toInt()
        }
    }

    private fun createProgressDialog(activity: AppLogActivity): AppLogUploader {
        return AppLogUploader().apply {
            setProgressListener { progress -> activity.updateProgress(progress) }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (!logFilePath.isNullOrBlank()) {
            FileUtils.deleteFile(logFilePath)
        }
        progressDialog.release()
    }

}
