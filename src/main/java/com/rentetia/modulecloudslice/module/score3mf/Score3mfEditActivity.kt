/*
 * Rating screen for a 3MF print record. The extras set up the view model, the star bar and the
 * text box write into it, and the submit button calls its submit. One observer on the submit
 * result drives the loading dialog: Loading shows it, Success returns the record id and the
 * returned comment id with RESULT_OK and closes the screen, and Error shows the message.
 */
package com.rentetia.modulecloudslice.module.score3mf

import android.app.Activity
import android.content.Intent
import androidx.activity.viewModels
import androidx.core.widget.doAfterTextChanged
import com.rentetia.baselibrary.base.BaseActivity
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.modulecomment.R
import unnamed.Activity3mfRatingBinding
import unnamed.FeedbackViewModel3
import unnamed.LoadingDialog
import unnamed.clickWithTrigger

/**
 * Rating the print of a 3MF model (extras id3mf, recordId, modelId, maxRating): stars, at most
 * maxRating, and a text, sent for the print record. On success the record id and the new comment's
 * id go back to the caller.
 */
class Score3mfEditActivity : BaseActivity() {

    private val binding by lazy { Activity3mfRatingBinding.inflate(layoutInflater) }
    private val viewModel: FeedbackViewModel3 by viewModels()
    private var loadingDialog: LoadingDialog? = null

    override fun setupContentView() {
        setContentView(binding.root)
    }

    override fun getLayoutId(): Int = R.layout.m_comment_activity_3mf_rating

    override fun initView() {
        val recordId = intent.getStringExtra("recordId") ?: ""
        // Defaults to 5 stars when the caller passes no maxRating.
        val maxRating = intent.getIntExtra("maxRating", 5)
        viewModel.setup(intent.getStringExtra("modelId") ?: "", recordId, intent.getStringExtra("id3mf") ?: "")
        // A rating above maxRating is pushed back to maxRating on the bar instead of being stored;
        // any other rating goes to the view model.
        binding.ratingBar.setOnRatingBarChangeListener { bar, rating, _ ->
            if (rating > maxRating) bar.rating = maxRating.toFloat() else viewModel.rating = rating
        }
        binding.editTextView.doAfterTextChanged { viewModel.content = it?.toString() ?: "" }
        binding.backIv.clickWithTrigger { finish() }
        binding.submitTv.clickWithTrigger { viewModel.submit() }
        viewModel.submitResultLive.observe(this) {
            when (it) {
                is NetLiveData.Loading -> showLoading()
                is NetLiveData.Success -> {
                    hideLoading()
                    setResult(Activity.RESULT_OK, Intent().putExtra("recordId", recordId).putExtra("commentId", it.data))
                    finish()
                }
                is NetLiveData.Error -> {
                    hideLoading()
                    showToast(it.msg)
                }
                else -> hideLoading()
            }
        }
        viewModel.toastLive.observe(this) { showToast(it) }
        // Only false hides the dialog; true leaves it to the submit result.
        viewModel.uploadDoneLive.observe(this) { if (!it) hideLoading() }
    }

    private fun showLoading() {
        // One dialog is created on first use and reused by later submits.
        if (loadingDialog == null) loadingDialog = LoadingDialog(this)
        loadingDialog?.show()
    }

    private fun hideLoading() {
        loadingDialog?.dismiss()
    }

    override fun onDestroy() {
        // Dismisses a dialog still showing when the activity goes away.
        hideLoading()
        super.onDestroy()
    }
}
