/*
 * Hosts a user-picking list fragment under a title bar with a search box, and routes every search
 * interaction to it. Tapping the box switches into search mode, where updateSearchLayout moves the
 * box into the title row and tells the fragment. Back leaves that mode before it closes the
 * screen. Each text edit goes through SearchTextWatcher as a live search, while the keyboard
 * search key and the search button run performSearch. mFragment is assigned by initFragment at the
 * end of initView, and isSearching tracks which layout is shown.
 */
package com.rentetia.moduleuser.module.relationship.ui

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.rentetia.baselibrary.base.BaseActivity
import com.rentetia.libutils.KeyboardUtils
import com.rentetia.libutils.LogUtils
import com.rentetia.moduleuser.R
import com.didi.drouter.annotation.Router
import unnamed.AtUserActivityBinding
import unnamed.DensityUtils2
import unnamed.clickWithTrigger

@Router(path = "/follow/at")
class AtUserActivity : BaseActivity() {

    /**
     * Assigned only in initFragment, to a restored instance or a new one, and read by every search
     * path.
     */
    lateinit var mFragment: AtUserListFragment

    private val TAG: String = "AtUserActivity"

    /**
     * Inflated on first access, which is setupContentView passing the root to setContentView.
     */
    private val binding: AtUserActivityBinding by lazy { inflateBinding() }

    /**
     * 最近一次有效的搜索词，输入超长截取失败时用于恢复
     */
    private var searchKeyword: String = ""

    /**
     * 是否是搜索布局显示模式
     */
    private var isSearching: Boolean = false

    private val textWatcher: SearchTextWatcher = SearchTextWatcher()

    override fun setupContentView() {
        setContentView(binding.root)
    }

    override fun getLayoutId(): Int {
        return R.layout.m_user_activity_at_user
    }

    override fun initView() {
        initTitleBar()
        titleBar!!.setTitle(resources.getText(R.string.m_user_title_contacts))
        titleBar!!.setLeftClickListener(View.OnClickListener {
            onBackPressed()
        })

        // etSearchContent
        binding.searchBar.etSearchContent.let { EditText ->
            EditText.hint = EditText.resources.getText(R.string.m_user_empty_search_hint)
            // Starts unfocusable so the first tap reaches the click handler below instead of
            // opening the keyboard directly.
            EditText.isFocusable = false
            // Only the IME search action runs a search and is reported as consumed, and other
            // actions fall through to default handling.
            EditText.setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch()
                    return@OnEditorActionListener true
                } else {
                    return@OnEditorActionListener false
                }
            })
            EditText.addTextChangedListener(textWatcher)

            // While already searching the tap does nothing. Otherwise focus and the keyboard are
            // enabled and the layout switches to search mode.
            EditText.clickWithTrigger {
                if (isSearching) {
                    return@clickWithTrigger
                }
                EditText.isFocusable = true
                EditText.requestFocus()
                KeyboardUtils.showSoftInput(EditText)
                isSearching = true
                updateSearchLayout(true)
            }
        }

        binding.searchBar.clearTextIv.clickWithTrigger {
            LogUtils.d(TAG, " clearTextIv ")
            // Setting empty text re-enters SearchTextWatcher, which hides this button and runs a
            // search with an empty keyword.
            binding.searchBar.etSearchContent.setText("")
        }

        binding.searchBar.tvSearch.clickWithTrigger {
            performSearch()
        }

        initFragment()
    }

    /**
     * A fragment already attached under the "at_user" tag, as after the activity is recreated, is
     * reused and shown if hidden, so no second copy is added.
     */
    fun initFragment() {
        val fragment = supportFragmentManager.findFragmentByTag("at_user") as? AtUserListFragment
        if (fragment != null) {
            this.mFragment = fragment
            if (fragment.isHidden) {
                supportFragmentManager.beginTransaction().show(fragment).commit()
            }
            return
        }
        this.mFragment = AtUserListFragment.newInstance()
        addFragment(supportFragmentManager, mFragment, R.id.fl_container, true, "at_user")
    }

    /**
     * 切换搜索布局：显示时搜索框让出返回区域并显示搜索按钮，隐藏时清空输入、收起键盘并恢复原布局
     */
    private fun updateSearchLayout(isShow: Boolean) {
        // In search mode the box is anchored to the bottom of the title layout with a 45dp start
        // margin and 15dp right padding. Outside it the box sits below the title with 15dp padding
        // on both sides.
        if (isShow) {
            (binding.searchLayout.layoutParams as ConstraintLayout.LayoutParams).apply {
                topToBottom = ConstraintLayout.LayoutParams.UNSET
                bottomToBottom = binding.titleLayout.root.id
                marginStart = DensityUtils2.dp2px(45f)
            }.also {
                binding.searchLayout.layoutParams = it
            }
            binding.searchLayout.setPadding(0, 0, DensityUtils2.dp2px(15f), 0)
            binding.searchBar.searchModeView.visibility = View.VISIBLE
            binding.searchBar.tvSearch.visibility = View.VISIBLE

            mFragment.updateSearchMode(true)
        } else {
            binding.searchBar.etSearchContent.let {
                // Clearing the text here goes through SearchTextWatcher and sends an empty search
                // to the fragment before the fragment leaves search mode.
                if (it.isFocusable) {
                    it.isFocusable = false
                    it.text = null
                    KeyboardUtils.hideSoftInputFromView(binding.searchBar.etSearchContent)
                }
            }
            (binding.searchLayout.layoutParams as ConstraintLayout.LayoutParams).apply {
                topToBottom = binding.titleLayout.root.id
                bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                marginStart = 0
            }.also {
                binding.searchLayout.layoutParams = it
            }
            DensityUtils2.dp2px(15f).let {
                binding.searchLayout.setPadding(it, 0, it, 0)
            }
            binding.searchBar.searchModeView.visibility = View.GONE
            binding.searchBar.tvSearch.visibility = View.GONE

            mFragment.updateSearchMode(false)
        }
    }

    /**
     * 执行搜索
     */
    private fun performSearch() {
        // The trimmed text is used and blank input is ignored. Any exception from the fragment
        // search is discarded by runCatching.
        with(binding.searchBar.etSearchContent.text.toString().trim()) {
            if (!TextUtils.isEmpty(this)) {
                KeyboardUtils.hideSoftInputFromView(binding.searchBar.etSearchContent)
                kotlin.runCatching {
                    mFragment.search(this, false)
                }
            }
        }
    }

    override fun onBackPressed() {
        // In search mode back only restores the normal layout, and the screen finishes only when
        // not searching.
        if (isSearching) {
            isSearching = false
            updateSearchLayout(false)
        } else {
            super.onBackPressed()
        }
    }

    private fun inflateBinding(): AtUserActivityBinding {
        return AtUserActivityBinding.inflate(layoutInflater)
    }

    /**
     * 搜索监听
     */
    private inner class SearchTextWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        /**
         * Input over 30 characters is cut to its first 30 with setText, which re-enters this
         * method. For example, 35 characters become 30, and the second pass stores them in
         * searchKeyword and searches. If cutting throws, the last stored keyword is restored
         * instead. Input of 30 or fewer characters, including empty input, is searched at once
         * with isTextChanged true.
         */
        override fun afterTextChanged(s: Editable?) {
            val input = s.toString().trim()
            val isEmpty = input.isEmpty()
            binding.searchBar.clearTextIv.visibility = if (isEmpty) {
                View.GONE
            } else {
                View.VISIBLE
            }

            if (input.length > 30) {
                try {
                    binding.searchBar.etSearchContent.setText(input.trim().substring(0, 30))
                } catch (e: Exception) {
                    binding.searchBar.etSearchContent.setText(searchKeyword)
                }
            } else {
                searchKeyword = input
                mFragment.search(input, true)
            }
        }
    }

}
