/*
 * Collects a phone number for the moving parking sign and passes it on to ParkingSignMainActivity
 * with the file URL and tools id from the launching intent. A mirror text view holds a copy of the
 * typed number, and its text size is copied back onto the edit field after each change. Next
 * requires non-blank input; when the next screen returns RESULT_OK, this one returns that code and
 * closes too. Back and Next each send a funnel event with code "1" or "2".
 */
package com.rentetia.sdpriter.parkingsign

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.lifecycleScope
import com.rentetia.baselibrary.base.BaseConfigActivity
import com.rentetia.libutils.KeyboardUtils
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.ActivityParkingSignTelBinding
import unnamed.BlankInputFilter
import unnamed.SensorsTracker2
import unnamed.clickWithTrigger

/**
 * 移动停车牌-电话号码
 */
@Suppress("DEPRECATION")
class ParkingSignTelActivity : BaseConfigActivity() {
    /**
     * Read lazily from the launching intent, empty when the extra is missing, and used only for
     * funnel tracking.
     */
    private val toolsId by lazy { readToolsId() }
    /**
     * Assigned in setupContentView, which has to run before initView and any listener touches the
     * binding.
     */
    private lateinit var mDataBind: ActivityParkingSignTelBinding
    override fun getLayoutId(): Int {
        // Zero is returned because setupContentView inflates the layout through view binding.
        return 0
    }

    override fun setupContentView() {
        mDataBind = ActivityParkingSignTelBinding.inflate(layoutInflater)
        setContentView(mDataBind.root)
        mDataBind.mPsTvBack.clickWithTrigger { handleBackClick(it) }
        mDataBind.mPsTvNext.clickWithTrigger { handleNextClick(it) }
    }

    private fun handleBackClick(v: AppCompatTextView) {
        onBackPressed()
        SensorsTracker2.Companion.getInstance().trackCreativeToolsFunnel2_2(toolsId, "1")
    }

    private fun handleNextClick(v: AppCompatTextView) {
        // The trimmed text must be non-empty, so input of only spaces does not navigate.
        if (mDataBind.mPsEtTel.text.toString().trim().isNotEmpty()) {
            val intent = Intent(this, ParkingSignMainActivity::class.java)
            intent.putExtra("fileUrl", getIntent().getStringExtra("fileUrl"))
            intent.putExtra("tel", mDataBind.mPsEtTel.text.toString().trim())
            // Forwarded straight from the intent, so a missing extra is passed on as null, not as
            // the empty value toolsId uses.
            intent.putExtra("toolsId", getIntent().getStringExtra("toolsId"))
            // onActivityResult does not compare the request code, so 1000 is never checked.
            startActivityForResult(intent, 1000)
            SensorsTracker2.Companion.getInstance().trackCreativeToolsFunnel2_2(toolsId, "2")
        }
    }

    override fun initView() {
        setupTelInput()
        mDataBind.root.setOnClickListener(this::onRootClick)
        mDataBind.mPsIvClean.clickWithTrigger { clearInput(it) }
        // After a 500 ms delay the field takes focus and the keyboard opens; lifecycleScope
        // cancels this if the activity is destroyed first.
        lifecycleScope.launch {
            delay(500L)
            mDataBind.mPsEtTel.isFocusable = (true)
            mDataBind.mPsEtTel.requestFocus()
            KeyboardUtils.showSoftInput(mDataBind.mPsEtTel)
        }
    }

    @SensorsDataInstrumented
    private fun onRootClick(v: View) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    private fun setupTelInput() {
        // Unit 0 is pixels, matching getTextSize; convertSize returns its input, so the field
        // takes the mirror's exact size.
        mDataBind.mPsEtTel.setTextSize(0, convertSize(mDataBind.mPsTvMirror.getTextSize()))
        mDataBind.mPsEtTel.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The mirror receives a copy of the current text before afterTextChanged reads its
                // size.
                mDataBind.mPsTvMirror.setText(mDataBind.mPsEtTel.text)
            }

            override fun afterTextChanged(s: Editable?) {
                mDataBind.mPsEtTel.setTextSize(0, convertSize(mDataBind.mPsTvMirror.getTextSize()))
                // Empty text hides the clear icon and disables Next.
                val hasText = s != null && s.isNotEmpty()
                mDataBind.mPsIvClean.visibility = if (hasText) View.VISIBLE else View.GONE
                mDataBind.mPsTvNext.isEnabled = hasText
            }

        })
        // The blank filter is appended, keeping any filters already set on the field.
        mDataBind.mPsEtTel.filters = mDataBind.mPsEtTel.filters?.plus(BlankInputFilter())
    }

    private fun clearInput(v: AppCompatImageView) {
        // Setting empty text runs the watcher, which hides the clear icon and disables Next.
        mDataBind.mPsEtTel.setText("")
    }

    private fun convertSize(textSize: Float): Float {
        return textSize
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK closes this screen, passing the code back without data; any other result
        // leaves the user here to edit the number.
        if (resultCode == Activity.RESULT_OK) {
            setResult(resultCode)
            finish()
        }
    }

    private fun readToolsId(): String {
        return intent.getStringExtra("toolsId") ?: ""
    }
}
