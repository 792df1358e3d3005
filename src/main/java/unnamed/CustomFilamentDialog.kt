/*
 * Collects a custom filament's name and diameter, then saves it as a new material or as an edit of
 * an existing one. The name field trims and limits its text by weighted length and mirrors it into
 * `material`. The two diameter views store 1.75 or 2.85. The done button checks both and calls the
 * confirm listener, which `showWithMaterial` points at `addCustom` or `editCustom` according to
 * `isAdd`. The view model's results are observed in `init`: Loading shows a spinner, Error hides
 * it, and Success hides it, hands the returned bean to the success callback with 1 for add or 2
 * for edit, and dismisses.
 */
package unnamed

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.cloudslice.model.bean.MaterialBean
import com.rentetia.libutils.KeyboardUtils
import com.rentetia.modulecloudslice.R

class CustomFilamentDialog(
    val activity: Activity,
    var isAdd: Boolean
) : Dialog(activity, com.rentetia.libdialog.R.style.libdialog_AppBaseDialog) {
    private lateinit var mRootView: View
    private var confirmListener: DialogInterface.OnClickListener? = null
    var filamentNameInput: AppCompatEditText? = null
        private set
    private var closeIcon: AppCompatTextView? = null
    private var filamentNameEdit: AppCompatEditText? = null
    private var loadingDialog: LoadingDialog? = null

    //最大耗材名称加权长度
    private var maxNameLength = 30

    private var success: ((MaterialBean, Int) -> Unit)? = null

    /**
     * Working material for the dialog; its empty name and null diameter make the done button
     * refuse to save until both are filled in.
     */
    var material = MaterialBean(materialDiameter = null).apply {
        name = ""
    }
        private set

    /**
     * Stores any value, but only 1.75 and 2.85 change which diameter view is selected; any other
     * value, including null, leaves both selection states as they were.
     */
    private fun setDiameter(t: Float?) {
        material.materialDiameter = t
        when (t) {
            1.75f -> {
                (mRootView.findViewById<AppCompatTextView>(R.id.diameterTv1)).isSelected = true
                (mRootView.findViewById<AppCompatTextView>(R.id.diameterTv2)).isSelected = false
            }

            2.85f -> {
                (mRootView.findViewById<AppCompatTextView>(R.id.diameterTv1)).isSelected = false
                (mRootView.findViewById<AppCompatTextView>(R.id.diameterTv2)).isSelected = true
            }
        }
    }

    private val viewModel = CustomMaterialViewModel()


    /**
     * Inflation must come first because the observers and later setup calls look up views in
     * `mRootView`, which is lateinit.
     */
    init {
        inflateView()
        setupWindowLayout()
        // Success passes an empty `MaterialBean` when the response carries no data, so the
        // callback never receives null.
        viewModel.addResult.observeForever {
            when {
                it is NetLiveData.Success -> {
                    hideLoading()
                    success?.invoke(
                        it.data ?: MaterialBean(), 1
                    )
                    dismiss()
                }

                it is NetLiveData.Loading -> {
                    showLoading()
                }

                it is NetLiveData.Error -> {
                    hideLoading()
                }
            }
        }
        viewModel.editResult.observeForever {
            when {
                it is NetLiveData.Success -> {
                    hideLoading()
                    success?.invoke(
                        it.data ?: MaterialBean(), 2
                    )
                    dismiss()
                }

                it is NetLiveData.Loading -> {
                    showLoading()
                }

                it is NetLiveData.Error -> {
                    hideLoading()
                }
            }
        }

        // The dialog cannot be closed by Back or an outside tap, only through the close icon or a
        // successful save.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
    }

    /**
     * `initViews` and `setupListeners` find views on `mRootView` directly, so they can run before
     * `setContentView`.
     */
    private fun inflateView() {
        val layoutInflater = LayoutInflater.from(context)
        mRootView =
            layoutInflater.inflate(R.layout.m_cs_layout_other_custom_failment_2, null)
        initViews()
        setupListeners()
        setContentView(mRootView)
    }

    private fun setupWindowLayout() {
        window?.attributes?.apply {
            // Example: on a 1080 px wide screen at density 3, the width is 1080 − 90 = 990 px.
            width = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(DIALOG_WIDTH_MARGIN)
            height = WindowManager.LayoutParams.WRAP_CONTENT
            gravity = Gravity.CENTER
        }
    }

    private fun initViews() {
        filamentNameInput = mRootView.findViewById(R.id.fNameTextTv)
        closeIcon = mRootView.findViewById(R.id.menuTitleCloseIv)
        // This works only because `closeIcon` was assigned on the line above; called while it is
        // null, `setCloseListener` does nothing.
        setCloseListener(object : LazyClickListener {
            override fun onLazyClick(v: View) {
                KeyboardUtils.hideSoftInputFromView(filamentNameInput)
                dismiss()
            }

        })
        mRootView.findViewById<AppCompatTextView>(R.id.menuTitleDoneIv).clickWithTrigger {
            // The trimmed name must have a weighted length of 1 to 10, and a diameter must be
            // chosen. Only then is the keyboard hidden and the confirm listener called with which
            // = 1.
            val length = FormatUtils.getWeightedLength(material.name.toString().trim(), 1)
            if (length <= 0 || length > 10) {
                ToastUtils.show(R.string.m_cs_text_hint_faliment_input_text)
                return@clickWithTrigger
            }
            if (material.materialDiameter == null) {
                ToastUtils.show(R.string.m_cs_text_hc_zj)
                return@clickWithTrigger
            }
            KeyboardUtils.hideSoftInputFromView(filamentNameInput)
            confirmListener?.onClick(this@CustomFilamentDialog, 1)
        }
    }

    private fun setupListeners() {
        val clearIcon = mRootView.findViewById<AppCompatImageView>(R.id.fNameClearIv)
        val nameEdit = mRootView.findViewById<AppCompatEditText>(R.id.fNameTextTv).apply {
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                // If the trimmed text is longer than `maxNameLength`, it is replaced with a
                // truncated version and the cursor moves to the end. That `setText` fires this
                // watcher again, and the second pass stores the shortened name. The early return
                // keeps the over-long text out of `material`.
                override fun afterTextChanged(s: Editable?) {
                    val length = FormatUtils.getWeightedLength(s.toString().trim(), 1)
                    if (length > maxNameLength) {
                        filamentNameEdit?.setText(FormatUtils.truncateWeighted(s?.toString()?.trim() ?: "", maxNameLength, 1))
                        filamentNameEdit?.setSelection(filamentNameEdit?.text.toString().trim().length)
                        return
                    }
                    // `filamentNameEdit` is the same view this watcher is attached to; it is
                    // assigned just after this block, before any text change can occur.
                    material.name = filamentNameEdit?.text.toString().trim()

                    if (length > 0) {
                        clearIcon.visibility = View.VISIBLE
                    } else {
                        clearIcon.visibility = View.INVISIBLE
                    }
                }
            })
        }
        // Same view as `filamentNameInput`, which `initViews` looked up by the same id.
        filamentNameEdit = nameEdit

        // Clearing the text fires the watcher, which empties `material.name` and hides this icon.
        clearIcon.clickWithTrigger {
            filamentNameEdit?.setText("")
        }
        mRootView.findViewById<AppCompatTextView>(R.id.diameterTv1).clickWithTrigger {
            setDiameter(1.75f)
        }
        mRootView.findViewById<AppCompatTextView>(R.id.diameterTv2).clickWithTrigger {
            setDiameter(2.85f)
        }
    }

    fun setCloseListener(listener: View.OnClickListener) {
        this.closeIcon?.setOnClickListener(listener)
    }

    private fun setConfirmListener(listener: DialogInterface.OnClickListener) {
        confirmListener = listener
    }

    /**
     * Leaving edit mode resets `material` to a blank one so the edited filament's values don't
     * carry over. Staying in add mode keeps the current material, so reopening shows what was
     * entered before. `setText` triggers the watcher, which syncs the name and the clear icon.
     */
    fun setupAddMode() {
        if (!isAdd) {
            material = MaterialBean(materialDiameter = null).apply {
                name = ""
            }
        }
        isAdd = true
        mRootView.findViewById<AppCompatTextView>(R.id.menuTitleTv).setText(R.string.m_cs_custom_hc)
        setDiameter(material.materialDiameter)
        val editName = mRootView.findViewById<AppCompatEditText>(R.id.fNameTextTv)
        editName.setText(material.name)
    }

    /**
     * Puts the title, diameter selection and name from `filament` on screen, with the cursor at
     * the end of the name.
     */
    private fun setupEditMode(filament: MaterialBean) {
        isAdd = false
        mRootView.findViewById<AppCompatTextView>(R.id.menuTitleTv)
            .setText(R.string.m_cs_custom_hc_edit)
        material = filament.copy()
        setDiameter(material.materialDiameter)
        val editName = mRootView.findViewById<AppCompatEditText>(R.id.fNameTextTv)
        editName.setText(material.name)
        editName.setSelection(editName.text.toString().length)
    }

    /**
     * A non-null `filament` replaces `material` before the mode is set up. The confirm listener
     * reads `isAdd` when it runs, so it follows the mode in effect at the moment of the tap. In
     * edit mode the close listener is installed again before the fields are filled.
     */
    fun showWithMaterial(filament: MaterialBean?) {
        filament?.let {
            material = it
        }
        setConfirmListener(DialogInterface.OnClickListener { _, _ ->
            if (isAdd) {
                viewModel.addCustom(context, material)
            } else {
                viewModel.editCustom(context, material)
            }
        })
        if (isAdd) {
            setupAddMode()
        } else {
            setCloseListener(object : LazyClickListener {
                override fun onLazyClick(v: View) {
                    filamentNameInput?.let { KeyboardUtils.hideSoftInputFromView(it) }
                    dismiss()
                }
            })
            setupEditMode(material)
        }
        // Guarding `show` lets this method refresh a dialog that is already open without showing
        // it twice.
        if (!isShowing) {
            show()
        }
    }

    fun setSuccessCallback(callback: ((MaterialBean, Int) -> Unit)?) {
        success = callback
    }

    /**
     * The loading dialog is created once and reused. Back can cancel it, but an outside tap
     * cannot.
     */
    private fun showLoading() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(activity).apply {
                setCancelable(true)
                setCanceledOnTouchOutside(false)
            }
        }
        loadingDialog?.show()
    }

    private fun hideLoading() {
        loadingDialog?.dismiss()
    }

    companion object {
        const val DIALOG_WIDTH_MARGIN = 30f
    }
}
