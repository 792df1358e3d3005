/*
 * A search page for posts, with an optional circle id taken from the intent. The search field
 * drives everything: the first non-blank IME search adds a post-list fragment to fl_container, and
 * later searches pass the new keyword to that fragment in a Bundle under "keyword". The text
 * watcher shows or hides the clear icon and caps input at 30 characters by restoring the last
 * accepted text. The back arrow, the cancel text and system back all go through exitPage.
 * onDestroy detaches the listeners that initView attached.
 */
package com.rentetia.m.group.module.index

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.rentetia.baselibrary.base.BaseActivity
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.libutils.KeyboardUtils
import com.rentetia.m.group.R
import com.rentetia.m.group.model.BlogFromType
import com.rentetia.m.group.module.postlist.PostListFragment
import com.didi.drouter.annotation.Router
import unnamed.ActivityCallbackManager
import unnamed.GroupRouter
import unnamed.SearchActivityBinding
import unnamed.StatusBarUtils
import unnamed.clickWithTrigger
import com.rentetia.baselibrary.R as BaseR
import com.rentetia.ui.R as UiR

/**
 * 描述：圈子搜索页
 */
@Router(path = "/group/search")
class CircleSearchActivity : BaseActivity() {

    /**
     * Inflated lazily on first access, which happens in setupContentView.
     */
    private val binding: SearchActivityBinding by lazy { inflateBinding() }

    private lateinit var mSearchKeywordText: AppCompatEditText
    private lateinit var mClearTextIv: AppCompatImageView

    /**
     * Overwritten in initView by getStringExtra, so it is null when the intent has no circle id.
     */
    private var circleId: String? = ""
    /**
     * Last accepted input of at most 30 characters, kept so an over-long edit can be rolled back.
     */
    private var keyword = ""
    private var fragment: BaseFragment? = null

    override fun setupContentView() {
        setContentView(binding.root)
    }

    override fun usesTitleBar(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.m_group_activity_search
    }

    override fun initView() {
        binding.backIv.clickWithTrigger(block = ::onBackClick)
        binding.cancelTv.clickWithTrigger(block = ::onCancelClick)
        if (StatusBarUtils.isTranslucentStatusBar()) {
            findViewById<View>(R.id.status_bar_space).layoutParams.height = StatusBarUtils.getStatusBarHeight(this)
        }
        circleId = intent.getStringExtra("key_common_circle_id")
        mClearTextIv = findViewById<AppCompatImageView>(BaseR.id.clearTextIv)
        mSearchKeywordText = findViewById<AppCompatEditText>(BaseR.id.searchKeywordText)
        mSearchKeywordText.hint = resources.getText(UiR.string.m_cs_text_enter_key)

        mClearTextIv.clickWithTrigger {
            mSearchKeywordText.setText("")
        }
        mSearchKeywordText.setOnEditorActionListener { view, actionId, event ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    val key = view.text.toString().trim()
                    if (key.isNotEmpty()) {
                        KeyboardUtils.hideSoftInputFromView(view)
                        // Checks the container first so that a fragment the fragment manager
                        // already holds, such as one restored after recreation, is reused instead
                        // of a second one being added.
                        if (fragment == null) {
                            fragment = supportFragmentManager.findFragmentById(R.id.fl_container) as? BaseFragment
                        }
                        if (fragment == null) {
                            fragment = GroupRouter.createGroupPostListFragment(
                                this,
                                BlogFromType.FromSearch,
                                key,
                                circleId
                            )
                            supportFragmentManager.beginTransaction().let { transaction ->
                                transaction.add(R.id.fl_container, fragment!!)
                                transaction.commit()
                            }
                        } else {
                            (fragment as PostListFragment).receiveMessage(Bundle().apply {
                                putString("keyword", key)
                            })
                        }
                    }
                    // The search action is consumed even when the trimmed text is blank, so
                    // nothing happens for an empty query; other actions return false and keep
                    // their default handling.
                    true
                }
                else -> false
            }
        }
        mSearchKeywordText.addTextChangedListener(textWatcher)
        focusSearchInput(mSearchKeywordText)
        // A second focus-and-show attempt 500 ms after focusSearchInput's immediate one.
        mSearchKeywordText.postDelayed({ showKeyboard() }, 500)
    }

    private fun showKeyboard() {
        mSearchKeywordText.isFocusable = true
        mSearchKeywordText.requestFocus()
        KeyboardUtils.showSoftInput(mSearchKeywordText)
    }

    private fun onCancelClick(it: AppCompatTextView) {
        exitPage()
    }

    private fun onBackClick(it: AppCompatImageView) {
        exitPage()
    }

    /**
     * super is not called, so system back closes the page only through exitPage.
     */
    override fun onBackPressed() {
        exitPage()
    }

    override fun onDestroy() {
        ActivityCallbackManager.clear()
        mSearchKeywordText.removeTextChangedListener(textWatcher)
        mSearchKeywordText.setOnEditorActionListener(null)
        super.onDestroy()
    }

    /**
     * If interceptBackPressed returns true, the page stays open; otherwise it finishes.
     */
    private fun exitPage() = when {
        ActivityCallbackManager.interceptBackPressed() -> {
        }
        else -> {
            finish()
        }
    }

    /**
     * Initialized during construction, so it already exists when initView registers it.
     */
    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            //no-op
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            //no-op
        }

        override fun afterTextChanged(s: Editable?) {
            val isEmpty = TextUtils.isEmpty(s.toString())
            mClearTextIv.visibility = if (isEmpty) View.GONE else View.VISIBLE
            val key = s.toString()
            when {
                // Example: typing a 31st character calls setText with the stored 30-character
                // keyword. That fires this callback again with 30 characters, and the text is
                // accepted.
                key.length > 30 -> mSearchKeywordText.setText(keyword)
                else -> keyword = key
            }
        }
    }

    /**
     * 绑定layout
     * */
    private fun inflateBinding(): SearchActivityBinding {
        return SearchActivityBinding.inflate(layoutInflater)
    }

    /**
     * 获取焦点，光标移到末尾并弹出键盘
     */
    private fun focusSearchInput(edittext: EditText) {
        edittext.isFocusable = true
        edittext.isFocusableInTouchMode = true
        edittext.requestFocus()
        edittext.setSelection(edittext.text.toString().length)
        KeyboardUtils.showSoftInput(edittext)
    }
}
