/*
 * Lets the user pick G-code print files for a model and returns the choice to the caller. The
 * model and prior selections come in as intent extras and are passed to PrintFileListViewModel.
 * The screen then reacts to page actions from the view model, switching between a parameter
 * fragment and a record-picking dialog. When the view model publishes a submit result, the
 * activity finishes with RESULT_OK and the selected files, keys, display name and related model.
 */
package com.rentetia.modulecloudslice.module.gcodefile

import android.app.Activity
import android.content.Intent
import androidx.activity.viewModels
import com.rentetia.baselibrary.base.BaseConfigActivity
import com.rentetia.cloudslice.model.bean.PrintFileRecordBean
import com.rentetia.modulecloudslice.R
import com.rentetia.modulecloudslice.module.choosecut.PrintFileParameterFragment
import com.rentetia.modulecloudslice.module.choosecut.PrintFileParamsViewModel
import com.didi.drouter.annotation.Router
import java.io.Serializable
import unnamed.PrintFileListViewModel

@Router(path = "/slice/gcode/choose/file")
internal class ChooseGcodeFileActivity : BaseConfigActivity() {
    val viewModel: PrintFileListViewModel by viewModels()
    /**
     * Extras are read lazily on first access, which happens in initView, once the intent is
     * available.
     */
    private val draftList: ArrayList<PrintFileRecordBean>? by lazy {
        intent.getSerializableExtra("draftList") as? ArrayList<PrintFileRecordBean>
    }
    private val unDelPrintId: String? by lazy { intent.getStringExtra("unDelPrintId") }
    private val explicitKey: List<String>? by lazy { intent.getSerializableExtra("explicitKey") as? List<String> }
    /**
     * A missing modelId or modelName becomes an empty string before it reaches setModel.
     */
    private val modelId: String by lazy { intent.getStringExtra("modelId") ?: "" }
    private val modelName: String by lazy { intent.getStringExtra("modelName") ?: "" }
    private var recordDialog: PickGcodeRecordDialogFragment? = null
    /**
     * Set once in initView and never changed afterwards.
     */
    private var fromRecord = false
    override fun getLayoutId() = R.layout.m_cs_activity_choose_recode

    override fun finish() {
        super.finish()
    }

    override fun initView() {
        viewModel.setModel(modelId, modelName)
        viewModel.initRecords(this, explicitKey, draftList, unDelPrintId)
        // Actions not listed in the when are ignored.
        viewModel.pageActionData.observe(this) {
            when (it) {
                PrintFileParamsViewModel.PageAction.TO_PICK -> {
                    showRecordDialog()
                }

                PrintFileParamsViewModel.PageAction.PARAMS_BACK_PRESS -> {
                    setResult(Activity.RESULT_CANCELED)
                    finish()
                }

                PrintFileParamsViewModel.PageAction.RECORD_BACK_PRESS -> {
                    // If records already existed, the parameter page is underneath, so a back
                    // press from the dialog returns to it. Otherwise the dialog was the first
                    // screen and backing out cancels the whole activity.
                    if (fromRecord) {
                        recordDialog?.dismiss()
                        viewModel.setPageIndex(PrintFileParamsViewModel.PageIndex.PARAMS.ordinal)
                    } else {
                        setResult(Activity.RESULT_CANCELED)
                        finish()
                    }
                }

                PrintFileParamsViewModel.PageAction.SUBMIT_PICK -> {
                    recordDialog?.dismiss()
                    viewModel.setPageIndex(PrintFileParamsViewModel.PageIndex.PARAMS.ordinal)
                }

                else -> {}
            }
        }
        // Each result field is cast to Serializable for the intent, so a value that is not
        // Serializable throws here. relatedModel is added only when the view model has model info.
        viewModel.submitResultData.observe(this) {
            val intent = Intent().apply {
                putExtra("printFiles", it.first as Serializable)
                putExtra("explicitKey", it.second as Serializable)
                putExtra("showName", it.third)
                viewModel.modelInfo?.let { modelInfo ->
                    putExtra("relatedModel", modelInfo)
                }
            }
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

        showParameterFragment()
        // Read after initRecords. With records present the activity opens on the parameter page;
        // with none it opens the picker dialog at once.
        fromRecord = viewModel.hasRecords
        if (!fromRecord) {
            showRecordDialog()
        }
    }

    private fun showParameterFragment() {
        val tag = PrintFileListViewModel::class.simpleName ?: ""
        // Reuses a PrintFileParameterFragment already in the container, such as one restored by
        // the fragment manager, instead of stacking a second one.
        var fragment = supportFragmentManager.findFragmentById(R.id.fl_container)?.let {
            (it as? PrintFileParameterFragment)
        }
        if (fragment == null) {
            fragment = PrintFileParameterFragment.newInstance(tag)
        }
        supportFragmentManager.beginTransaction().apply {
            // An added fragment is only re-attached. A new one is added under the tag "parameter"
            // with a back stack entry of the same name.
            if (fragment.isAdded) {
                attach(fragment)
            } else {
                add(R.id.fl_container, fragment, "parameter")
                addToBackStack("parameter")
            }
        }.commit()
    }

    private fun showRecordDialog() {
        // Counts are refreshed before every showing, so a reused dialog does not show stale
        // numbers.
        viewModel.refreshCounts()
        // One dialog instance is kept and shown again each time, so the earlier dismiss calls act
        // on that same instance.
        if (recordDialog == null) {
            recordDialog = PickGcodeRecordDialogFragment()
        }
        recordDialog?.show(supportFragmentManager, "records")
    }

}
