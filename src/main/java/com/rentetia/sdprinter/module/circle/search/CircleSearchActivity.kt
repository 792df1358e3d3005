/*
 * A search screen that hosts a SearchResultFragment built from the "searchUrl" intent extra. When
 * the keyboard's search action fires, the trimmed text is URL-encoded, appended to searchUrl after
 * a slash and passed to the fragment under "keyword". SearchTextWatcher reads and writes the clear
 * button, the field and the keyword through the public accessors, so those must be ready before it
 * runs. onDestroy removes both listeners from the field before calling super.
 */
package com.rentetia.sdprinter.module.circle.search

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import com.rentetia.baselibrary.base.BaseActivity
import com.rentetia.sdprinter.R
import unnamed.KeyboardUtils
import unnamed.SearchResultFragment
import unnamed.ShareMenuHandler
import unnamed.StatusBarUtils
import unnamed.ViewClickUtils
import androidx.fragment.app.FragmentTransaction

/**
 * @Description 圈子搜索
 */
class CircleSearchActivity : BaseActivity() {

    private lateinit var mClearTextIv: AppCompatImageView
    private lateinit var mSearchKeywordText: AppCompatEditText
    private var searchUrl: String = ""
    private var searchFragment: SearchResultFragment? = null
    /**
     * Built with the activity, before the views exist. It runs only after initView registers it,
     * by which time the lateinit views are set.
     */
    private val textWatcher = SearchTextWatcher(this)
    fun getClearTextIv(): AppCompatImageView{
    return mClearTextIv
    }
    fun getSearchKeywordText():AppCompatEditText{
        return mSearchKeywordText
    }
    /**
     * The last text the watcher accepted, at most 30 characters long.
     */
    private var keyword = ""
    override fun initView() {
        // A missing extra gives an empty base url for the fragment and for the keyword path.
        searchUrl = intent.getStringExtra("searchUrl") ?: ""
        ViewClickUtils.singleClick(findViewById<View>(R.id.backIv)) {
            finish()
        }
        ViewClickUtils.singleClick(findViewById<View>(R.id.cancelSearchBtn)) {
            finish()
        }
        mClearTextIv = findViewById(R.id.clearTextIv)
        mSearchKeywordText = findViewById(R.id.searchKeywordText)
        if (StatusBarUtils.isImmersive()) {
            findViewById<View>(R.id.status_bar_space).layoutParams.height = StatusBarUtils.getStatusBarHeight(this)
        }
        mSearchKeywordText.hint = resources.getText(R.string.m_model_text_search_hint)
        ViewClickUtils.singleClick(mClearTextIv) {
            mSearchKeywordText.setText("")
        }
        // This hint replaces the one set just above, so it is the one shown.
        mSearchKeywordText.setHint(R.string.m_group_search_hint_text)
        // The search action is consumed even when the input is blank; other actions fall through
        // to default handling.
        mSearchKeywordText.setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Whitespace-only input fails this check and no search is applied.
                if (!TextUtils.isEmpty(v.text.toString().trim())) {
                    KeyboardUtils.hideSoftInputFromView(v)
                    applyKeyword(v.text.toString().trim())
                }
                true
            } else {
                false
            }
        }

        mSearchKeywordText.addTextChangedListener(textWatcher)
        // The fragment is added with the base url before any keyword exists.
        showSearchFragment(searchUrl)
        mSearchKeywordText.setFocusable(true)
        mSearchKeywordText.requestFocus()
        KeyboardUtils.showSoftInput(mSearchKeywordText)
    }
    fun setKeyword(outer:String){
        this.keyword = outer
    }
    val getKeyword:String
        get() = this.keyword
    /**
     * Adds the search result page, or shows it if already added
     */
    private fun showSearchFragment(url:String) {
        // Reuses one fragment instance, so repeated calls show it instead of adding a second copy.
        if (searchFragment == null) {
            searchFragment = SearchResultFragment.newInstance("",url,false,false)
        }
        searchFragment?.let {
            val mTransaction: FragmentTransaction = supportFragmentManager.beginTransaction()
            if (it.isAdded) {
                mTransaction.show(it)
            } else {
                mTransaction.add(R.id.fl_container, it, it.tag)
            }
            mTransaction.commit()
        }
    }

    /**
     * 搜索事件处理
     * @param keyword String 搜索关键字
     */
    private fun applyKeyword(keyword: String) {
        // setText goes through SearchTextWatcher, which stores the keyword. For searchUrl "s" and
        // keyword "a b", the bundle value is "s/a%20b".
        mSearchKeywordText.setText(keyword)
        searchFragment?.let {
            val bundle = Bundle()
            bundle.putString("keyword", searchUrl+"/"+Uri.encode(keyword,"utf-8"))
            it.updateSearch(bundle)
        }
    }

    /**
     * ShareMenuHandler gets the result first, and only results it does not handle reach the
     * default handling.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (!ShareMenuHandler.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_search
    }

    override fun onDestroy() {
        mSearchKeywordText.removeTextChangedListener(textWatcher)
        mSearchKeywordText.setOnEditorActionListener(null)
        super.onDestroy()
    }

    companion object
}
