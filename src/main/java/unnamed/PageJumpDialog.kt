/*
 * Shows a bottom-sheet dialog for choosing a page number and passes it, with the constructor's
 * type, to the callback from setSubmit. The text field is the only store of the number:
 * getPageValue parses it, and the buttons, enable states, keyboard handler and submit all work
 * from that.
 */
package unnamed

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.rentetia.baselibrary.R as BaseR
import com.rentetia.libutils.KeyboardUtils
import com.rentetia.moduledevices.R
import com.google.android.material.bottomsheet.BottomSheetDialog

class PageJumpDialog(val mContext: Context, var dataControl: DataControl?, val type:Int) :
    BottomSheetDialog(mContext, BaseR.style.AppBottomSheet) {

    /**
     * While null, submit only dismisses the dialog.
     */
    private var submit: ((type: Int, page: Int) -> Unit)? = null
    val binding: PageJumpDialogBinding by lazy { PageJumpDialogBinding.inflate(LayoutInflater.from(mContext)) }

    var minPage = 180
    var maxPage = 300

    init {
        setContentView(binding.root)
        window?.attributes?.dimAmount = 0f
        binding.helpTv.clickWithTrigger {
            showConfirmDialog()
        }
        binding.closeIv.clickWithTrigger {
            dismiss()
        }
        binding.addIv.clickWithTrigger {
            // Not clamped here; the range is shown only through updateButtonStates after the text
            // changes.
            val pageValue = getPageValue().plus(1)
            setPageText(pageValue.toString())
        }
        binding.reduceIv.clickWithTrigger {
            val pageValue = getPageValue().minus(1)
            setPageText(pageValue.toString())
        }
        binding.submitTv.clickWithTrigger {
            // An empty field reads as 0 and so submits minPage; an entry of 50 submits 180.
            submit?.invoke(type, getPageValue().coerceAtLeast(minPage))
            dismiss()
        }
        // maxPage is passed by value, so the filter keeps 300 even if maxPage is later changed.
        binding.pageTargetEt.filters = binding.pageTargetEt.filters + ScaleRangeInputFilter(binding.pageTargetEt, maxPage) + BlankInputFilter()
        KeyboardUtils.registerSoftInputChangedListener(this) { height: Int ->
            if (height <= 0) {
                if(getPageValue()<minPage){
                    setPageValue(minPage)
                }
            }
        }
        binding.pageTargetEt.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                updateButtonStates()
            }

        })
        // Type 1 picks the in-material title; any other value picks the out-material one.
        binding.titleTv.text = if (type==1) mContext.getString(R.string.m_devices_in_material) else mContext.getString(R.string.m_devices_out_material)
    }

    private fun showConfirmDialog() {
        // Throws if the dialog was built with a context that is not a FragmentActivity.
        val wrapper = DialogHelper.create(mContext as FragmentActivity)
            .setLayoutRes(R.layout.m_devices_dialog_out_in)
            .setWidthPercent(1f)
            .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
            .setDimAmount(0.5f)
            .setGravity(Gravity.CENTER)
            .build()
        wrapper.setCanceledOnTouchOutside(false)
        wrapper.setCancelable(false)
        wrapper.findView<View>(R.id.m_devices_tv_sure).clickWithTrigger { view: View ->
            wrapper.dismiss() }
        wrapper.show()
    }

    fun getPageValue(): Int {
        // Blank, non-numeric or out-of-Int-range text yields 0.
        return binding.pageTargetEt.text.toString().trim().toIntOrNull() ?: 0
    }

    fun setPageText(page:String){
        binding.pageTargetEt.setText(page)
        binding.pageTargetEt.setSelection(binding.pageTargetEt.text?.length ?: 0)
    }
   fun setPageValue(page:Int){
       binding.pageTargetEt.apply {
           // Unlike setPageText, any exception from setText or setSelection is swallowed.
           runCatching {
               // 将int值转换为字符串
               this.setText("$page")
               this.setSelection(this.text.toString().length)
           }

       }
    }


    fun setSubmit(submit: ((type: Int, page: Int) -> Unit)?) {
        this.submit = submit
    }

    fun updateButtonStates() {
        val pageValue = getPageValue()
        // Minus is enabled only above minPage and plus only below maxPage, so at 180 minus is off.
        binding.reduceIv.isEnabled = pageValue>minPage
        binding.addIv.isEnabled = pageValue<maxPage
    }
}
