/*
 * Lets the user pick print-file records and print parameters for a model, then returns the choice
 * to the caller. Launch extras are read lazily and passed to PrintRecordChooseViewModel in
 * initView. The parameter fragment is shown first, and the record picker opens as a dialog over it
 * when the view model reports no records or asks for it. Page actions from the view model switch
 * between the two pages or cancel, and a submit result is packed into the result intent before the
 * activity finishes.
 */
package com.rentetia.modulecloudslice.module.choosecut

import android.app.Activity
import android.content.Intent
import androidx.activity.viewModels
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.base.BaseConfigActivity
import com.rentetia.cloudslice.model.bean.PrintFileRecordBean
import com.rentetia.model.bean.GroupModelSimpleBean
import com.rentetia.modulecloudslice.R
import com.didi.drouter.annotation.Router
import java.io.Serializable

@Router(path = "/slice/record/choose")
class ChooseRecodeActivity : BaseConfigActivity() {

    override fun getLayoutId(): Int = R.layout.m_cs_activity_choose_recode

    val viewModel: PrintRecordChooseViewModel by viewModels()

    /**
     * The cast is unchecked: a missing extra, or one that is not an ArrayList, gives null rather
     * than an exception.
     */
    val draftList: ArrayList<PrintFileRecordBean>? by lazy {
        intent.getSerializableExtra("draftList")
                as? ArrayList<PrintFileRecordBean>
    }

    val explicitKeys: List<String>? by lazy {
        intent.getSerializableExtra("explicitKey") as? List<String>
    }

    /**
     * Missing extras become empty strings, so setModel never receives null.
     */
    private val modelId: String by lazy {  intent.getStringExtra("modelId") ?: ""  }
    private val modelName: String by lazy {  intent.getStringExtra("modelName") ?: ""  }
    val unDeletedPrintId: String? by lazy {  intent.getStringExtra("unDelPrintId")  }
    private var recordListFragment: PickPrintRecordListFragment? = null
    /**
     * Set once in initView, after initRecords has run. It decides whether backing out of the
     * picker returns to the parameters page or closes the screen.
     */
    private var hasRecords: Boolean = false

    override fun initView() {
        viewModel.setModel(modelId, modelName)

        // This must run before hasRecords is read below, because that property is filled from what
        // initRecords loaded.
        viewModel.initRecords(this, explicitKeys, draftList, unDeletedPrintId)

        viewModel.pageActionData.observe(this) { event ->
            handlePageAction(event)
        }

        viewModel.submitResultData.observe(this) { event ->
            handleSubmitResult(event)
        }

        showParameterFragment()
        hasRecords = viewModel.hasRecords
        if (!hasRecords) {
            showRecordsDialog()
        }
    }

    private fun handlePageAction(event: PrintFileParamsViewModel.PageAction?) {
        when (event) {
            PrintFileParamsViewModel.PageAction.TO_PICK -> {
                showRecordsDialog()
                viewModel.setPageIndex(PrintFileParamsViewModel.PageIndex.RECORDS.ordinal)
            }

            PrintFileParamsViewModel.PageAction.PARAMS_BACK_PRESS -> {
                setResult(Activity.RESULT_CANCELED)
                finish()
            }

            PrintFileParamsViewModel.PageAction.SUBMIT_PICK -> {
                recordListFragment?.dismiss()
                viewModel.setPageIndex(PrintFileParamsViewModel.PageIndex.PARAMS.ordinal)
            }

            // With records at start, back only closes the dialog. Without them there is no
            // parameters state to return to, so the screen is cancelled.
            PrintFileParamsViewModel.PageAction.RECORD_BACK_PRESS -> {
                if (hasRecords) {
                    recordListFragment?.dismiss()
                    viewModel.setPageIndex(PrintFileParamsViewModel.PageIndex.PARAMS.ordinal)
                } else {
                    setResult(Activity.RESULT_CANCELED)
                    finish()
                }
            }

            else -> {}
        }
    }

    /**
     * The Triple is read as (print files, explicit keys, show name). A first or second value that
     * is not Serializable, or a third that is not a String, throws ClassCastException.
     * relatedModel is added only when modelInfo is non-null.
     */
    private fun handleSubmitResult(result: Triple<*, *, *>) {
        val intent = Intent()
        intent.putExtra("printFiles", result.first as Serializable?)
        intent.putExtra("explicitKey", result.second as Serializable?)
        intent.putExtra("showName", result.third as String?)
        val bean: GroupModelSimpleBean<SimpleUserInfo>? = viewModel.modelInfo
        bean?.let {
            intent.putExtra("relatedModel", it)
        }
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    fun showParameterFragment() {
        val parameterFragment: PrintFileParameterFragment
        // This reuses a PrintFileParameterFragment already in fl_container, for example after
        // recreation, so a second copy is not added.
        val fragment = supportFragmentManager.findFragmentById(R.id.fl_container)
        if (fragment == null || fragment !is PrintFileParameterFragment) {
            parameterFragment = PrintFileParameterFragment.newInstance(
                PrintRecordChooseViewModel::class.simpleName.orEmpty()
            )
        } else {
            parameterFragment = fragment
        }
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        if (parameterFragment.isAdded) {
            fragmentTransaction.show(parameterFragment)
        } else {
            fragmentTransaction.add(R.id.fl_container, parameterFragment, "parameter")
            fragmentTransaction.addToBackStack("parameter")
        }
        fragmentTransaction.commit()
    }

    fun showRecordsDialog() {
        // One picker instance is created and kept, so the dismiss calls in handlePageAction reach
        // the same dialog that was shown.
        if (recordListFragment == null) {
            recordListFragment = PickPrintRecordListFragment()
        }
        recordListFragment?.show(supportFragmentManager, "records")
    }
}
