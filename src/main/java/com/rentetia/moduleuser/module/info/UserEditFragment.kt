/*
 * Edits one profile text field, either the introduction (long mode, limit 400, with a counter) or
 * the nickname (short mode, limit 20). onCreateView reads the edit type from arguments and builds
 * the presenter as a lifecycle observer; onViewReady adds the title-bar save button and picks the
 * edit box with its watcher; onLazyLoad sets the limit, shows the matching view group and fills in
 * the stored value. Lengths are weighted via FormatUtils on trimmed text. Submitting asks the
 * presenter to validate, and the activity finishes unless validation returns true.
 */
package com.rentetia.moduleuser.module.info

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.libutils.KeyboardUtils
import com.rentetia.moduleuser.R
import unnamed.CirclePostView
import unnamed.EditValidator
import unnamed.FormatUtils
import unnamed.LoadingDialog
import unnamed.UserEditFragmentBinding
import unnamed.UserInfoEditPresenter
import unnamed.clickWithTrigger

class UserEditFragment : BaseFragment(), CirclePostView {
    override lateinit var presenter: EditValidator
    private var loadingDialog: LoadingDialog? = null
    private var editText: AppCompatEditText? = null
    private lateinit var viewBinding: UserEditFragmentBinding
    private var textWatcher: TextWatcher? = null

    /**
     * 1 means introduction mode; any other value selects nickname mode.
     */
    private var editType = 1
    /**
     * Stays unlimited until onLazyLoad picks a mode, so the watcher does not truncate earlier
     * edits.
     */
    private var maxLength = Int.MAX_VALUE
    private val maxLengthLong = 400
    private val maxLengthShort = 20

    companion object {
        const val EDIT_TYPE_KEY = "editType"
        const val EDIT_TYPE_LONG = 1
    }

    override fun getLayoutId(): Int {
        return R.layout.m_user_fragment_user_edit
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        viewBinding = UserEditFragmentBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Missing arguments yield 0, which selects nickname mode, not the field's default of 1.
        editType = arguments?.getInt(EDIT_TYPE_KEY) ?: 0
        val presenter = UserInfoEditPresenter(this, editType)
        addLifecycleObserver(presenter)
        this.presenter = presenter

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        setupSaveButton()
        setupTextWatcher()
    }

    override fun onLazyLoad() {
        super.onLazyLoad()
        if(editType == EDIT_TYPE_LONG) {
            maxLength = maxLengthLong

            viewBinding.firstGroup.visibility = View.VISIBLE
            viewBinding.secondGroup.visibility = View.GONE

            // A null introduction counts as empty; the text is cut to 400 weighted units before
            // display.
            LoginConstant.userInfo?.profileUserInfo?.base?.let {
                val text = it.introduction ?: ""
                val length = FormatUtils.getWeightedLength(it.introduction?.trim() ?: "", 1)
                setTextWithLimit(text, length)
            }
        } else {
            maxLength = maxLengthShort
            viewBinding.firstGroup.visibility = View.GONE
            viewBinding.secondGroup.visibility = View.VISIBLE

            LoginConstant.userInfo?.profileUserInfo?.base?.let {
                setTextWithLimit(it.nickName, FormatUtils.getWeightedLength(it.nickName.trim(), 1))
            }
        }
    }

    private fun setupSaveButton() {
        // Without a host title bar, no save button is added, though the keyboard Done action still
        // submits.
        val titleBar = host?.findTitleBar() ?: return
        titleBar.rightBtnText.visibility = View.VISIBLE
        titleBar.rightBtnText.setText(com.rentetia.baselibrary.R.string.save_text)
        titleBar.rightBtnText.setTextColor(
            ContextCompat.getColor(requireContext(), com.rentetia.ui.R.color.textNormalColor)
        )
        titleBar.rightBtnText.clickWithTrigger { submit() }
    }

    private fun setupTextWatcher() {
        // The chosen box is also what setTextWithLimit and submit use, so onLazyLoad depends on
        // this running first.
        editText = if(editType == EDIT_TYPE_LONG) {
            viewBinding.firstEditText
        } else {
            viewBinding.secondEditText
        }
        textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) { }

            override fun afterTextChanged(editable: Editable) {
                val len = FormatUtils.getWeightedLength(editable.toString().trim(), 1)
                // E.g. a 405-unit introduction over a 400 limit is truncated; the setText call
                // re-fires this watcher with the shorter text, and that pass updates the counter.
                if (len > maxLength) {
                    setTextWithLimit(FormatUtils.truncateWeighted(editable.toString().trim(), maxLength, 1), len)
                } else if (editType == EDIT_TYPE_LONG) {
                    // Counter shows weighted length over limit, e.g. "120/400", in long mode only.
                    viewBinding.firstTextView.text = "%s/%s".format(len, maxLength)
                }
            }
        }

        editText?.let {
            it.addTextChangedListener(textWatcher)
            it.setOnEditorActionListener { view, actionId, keyEvent ->
                when (actionId) {
                    EditorInfo.IME_ACTION_UNSPECIFIED -> {
                        if(editType == EDIT_TYPE_LONG) {
                            // In long mode the action is consumed, blocking new lines, only past
                            // 50 lines; in short mode it just hides the keyboard.
                            return@setOnEditorActionListener ((editText?.lineCount ?: 0) > 50)
                        } else {
                            KeyboardUtils.hideSoftInputFromView(view)
                            return@setOnEditorActionListener true
                        }
                    }
                    EditorInfo.IME_ACTION_DONE -> {
                        submit()
                        // Returning false after submitting lets the default Done handling run as
                        // well.
                        return@setOnEditorActionListener false
                    }
                    else -> return@setOnEditorActionListener false
                }
            }
        }
    }

    private fun setTextWithLimit(content: String, len: Int) {
        editText?.let {
            it.setText(FormatUtils.truncateWeighted(content.trim(), maxLength, 1))
            // The text set above is already trimmed, so this places the cursor at its end.
            it.setSelection(it.text.toString().trim().length)
        }
    }

    private fun submit() {
        val text = editText?.text?.trim()?.toString()
        // A true result keeps the screen open; false, including for null text, closes the
        // activity.
        if (presenter.validateEdit(text)) return
        getActivity()?.finish()
    }

    /**
     * override methods
     */
    override fun showProgress() {
        // Same lazily created, reused dialog as elsewhere: back can cancel it, an outside touch
        // cannot.
        if (loadingDialog == null) {
            loadingDialog =  LoadingDialog(requireContext()).apply {
                setCancelable(true)
                setCanceledOnTouchOutside(false)
            }
        }

        loadingDialog?.show()
    }

    override fun hideProgress() {
        loadingDialog?.dismiss()
    }

    override fun refreshView() {
        getActivity()?.finish()
    }

    override fun getViewContext(): Context? {
        return context
    }

    override fun onDestroyView() {
        loadingDialog?.dismiss()
        // The watcher is removed with the view so it does not fire after teardown.
        editText?.removeTextChangedListener(textWatcher)
        super.onDestroyView()
    }
}
