/*
 * Screen for creating, renaming or deleting one model label, opened through start with an optional
 * ModelLabelBean. When a label is passed in, its name is prefilled and a red Delete entry appears
 * in the toolbar. A text watcher holds the name field to 15 characters and keeps the clear button
 * and the counter in step with it. Save and delete each set action and then call the view model.
 * The result observer reads action to build the reply, then returns it with RESULT_OK and
 * finishes, so action must be set before each view model call.
 */
package com.rentetia.sdprinter.module.izone.model

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider

import com.rentetia.baselibrary.base.BaseConfigActivity
import com.rentetia.libutils.KeyboardUtils
import com.rentetia.m.group.model.ModelLabelBean
import com.rentetia.sdprinter.R

import unnamed.ActivityModelerTagCreateBinding
import unnamed.AppState
import unnamed.MessageDialog2 as CommonDialog
import unnamed.LoadResult
import unnamed.ModelerTagViewModel
import unnamed.ViewClickUtils

class ModelerTagCreateActivity : BaseConfigActivity() {

    lateinit var mDataBind: ActivityModelerTagCreateBinding
    // 1 = rename, 2 = create, 3 = delete; reported back to the caller
    private var action = 0

    /**
     * Null when the screen was opened without a label, which means create mode and no Delete
     * entry.
     */
    val labelData by lazy {
        intent.getSerializableExtra("data") as? ModelLabelBean
    }
    val viewModel by lazy {
        ViewModelProvider(this).get(ModelerTagViewModel::class.java)
    }
    /**
     * Last text that passed the 15-character check, used to undo input that goes over the limit.
     */
    private var currentName = ""

    companion object {
        @JvmStatic
        public fun start(context: Activity, labelData: ModelLabelBean? = null, requestCode: Int = -1) {
            val intent = Intent(context, ModelerTagCreateActivity::class.java)
            if (labelData != null) {
                val bundle = Bundle()
                bundle.putSerializable("data", labelData)
                intent.putExtras(bundle)
            }
            context.startActivityForResult(intent, requestCode)
        }
    }

    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(
            s: CharSequence?,
            start: Int,
            count: Int,
            after: Int
        ) {

        }

        override fun onTextChanged(
            s: CharSequence?,
            start: Int,
            before: Int,
            count: Int
        ) {

        }

        override fun afterTextChanged(s: Editable?) {
            val isEmpty = TextUtils.isEmpty(s.toString())
            mDataBind.ivClear.visibility = if (isEmpty) View.GONE else View.VISIBLE
            // Input longer than 15 characters is reverted to the last accepted text
            if (s.toString().length > 15) {
                // This setText runs the watcher again with accepted text, so the nested pass
                // stores currentName and updates the counter. For example, a 16th typed character
                // falls back to the 15-character text, and the cursor returns to its end.
                mDataBind.etName.setText(currentName)
                val str = mDataBind.etName.text.toString()
                mDataBind.etName.setSelection(str.length)
            } else {
                currentName = s.toString()
            }
            updateCounter()
        }
    }

    private fun updateCounter() {
        val nameLen = mDataBind.etName.text.toString().length
        // Builds the label in the form count/15, for example "7/15" or "12/15".
        val counterText = "$nameLen" + "/15"
        val mySpannableStringBuilder = SpannableString(counterText)
        val nameLenColor = ContextCompat.getColor(
            this,
            if (nameLen == 0) R.color.cN_16 else R.color.cAtlasRed
        )
        // Only the count is coloured: the span ends at the count's digit length, which is 1 for
        // "7/15" and 2 for "12/15". It uses cN_16 at zero and cAtlasRed otherwise.
        mySpannableStringBuilder.setSpan(
            ForegroundColorSpan(nameLenColor),
            0,
            nameLen.toString().length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        mDataBind.tvCount.setText(mySpannableStringBuilder)
    }

    override fun initLayout() {
        mDataBind = ActivityModelerTagCreateBinding.inflate(layoutInflater)
        setContentView(mDataBind.root)
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_modeler_tag_create
    }

    override fun onDestroy() {
        AppState.clear()
        // Detaches the watcher so it can no longer touch the binding once the screen is torn down.
        mDataBind.etName.removeTextChangedListener(textWatcher)
        super.onDestroy()
    }

    override fun initPage() {
        setupToolbar()

        bindListeners()
    }

    private fun setupToolbar() {
        initTitleBar()
        getTitleBar()?.let { customToolbar ->
            customToolbar.backView().setImageResource(R.drawable.white_back)
            ViewClickUtils.clickWithDebounce(customToolbar.backView(), block = {
                finish()
            })
            customToolbar.setTitle(resources.getString(R.string.modeler_tag_create))

            if (labelData != null) {
                customToolbar.setRightText(getString(R.string.delete)) {
                    showDeleteDialog()
                }
                customToolbar.rightTextView().setTextColor(ContextCompat.getColor(this, R.color.text_red))
            }
            customToolbar.setVisible(true)
        }
    }

    fun showDeleteDialog() {
        val d = CommonDialog(
            this,
            getString(R.string.rule_description_90),
            getString(R.string.delete),
            getString(R.string.cancel),
            { dialog, _ ->
                dialog.dismiss()
            },
            getString(R.string.ok),
            { dialog, _ ->
                dialog.dismiss()
                action = 3
                viewModel.deleteLabel(labelData?.id ?: "")
            }
        )
        // Only the dialog buttons can close it, not back or an outside touch.
        d.setCancelable(false)
        d.setCanceledOnTouchOutside(false)
        d.show()
    }

    fun bindListeners() {
        viewModel.resultLiveData().observe(this) { loadResult ->
            if (loadResult is LoadResult.Error<*>) {
                showToast(loadResult.error?.message)
            } else if (loadResult is LoadResult.Success<*>) {
                // Runs on every success, delete included, so the returned label carries the
                // trimmed field text.
                labelData?.name = mDataBind.etName.text.toString().trim()
                val data = if (action == 2) {
                    val bean = ModelLabelBean()
                    // For a create, the success data must be a String id, or this cast throws.
                    bean.id = loadResult.data as String
                    bean.name = mDataBind.etName.text.toString().trim()
                    bean.custom = true
                    bean
                } else {
                    labelData
                }
                val intent = Intent()
                intent.putExtra("data", data)
                intent.putExtra("action", action)
                setResult(RESULT_OK, intent)
                finish()
            }
        }

        ViewClickUtils.clickWithDebounce(mDataBind.ivClear, block = {
            mDataBind.etName.setText("")
        })

        mDataBind.etName.let {
            val et = it
            et.addTextChangedListener(textWatcher)
            // This is posted before the prefill below, so after 300 ms it places the cursor at the
            // end of the prefilled name.
            it.postDelayed({
                et.isFocusable = true
                et.requestFocus()

                KeyboardUtils.showSoftInput(et)
                et.setSelection(et.text.toString().length)
            }, 300)
        }

        // The watcher is already attached, so the prefill goes through the 15-character check and
        // sets the counter and clear button.
        labelData?.let { label ->
            val text = label.name
            mDataBind.etName.setText(text)
        }

        ViewClickUtils.clickWithDebounce(mDataBind.tvSave, block = {
            val value = mDataBind.etName.text.toString().trim()
            if (value.isNotEmpty()) {
                // A missing label or a blank id means create (2); otherwise the label is renamed
                // (1).
                action = if (labelData?.id.isNullOrBlank()) {
                    2
                } else {
                    1
                }
                viewModel.saveLabel(value, labelData?.id)
            }
        })
    }
}
