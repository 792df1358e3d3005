/*
 * Shows a circle's transfer list in a fragment from the "/follow/transferList" route, with a
 * search field that sends keywords to that fragment. The circle's id and name come from the
 * GroupInfoBean in the "CircleInfo" extra and are passed to the fragment as arguments. A fragment
 * already tagged "transferList" is reused and shown if it is hidden. Keywords go to the fragment
 * through receiveMessage under "keyWords" on every text change and on the IME search action. An
 * empty Bundle is sent when there is no text.
 */
package com.rentetia.m.group.module.index

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.appcompat.widget.AppCompatImageView
import com.rentetia.baselibrary.base.BaseActivity
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.libutils.KeyboardUtils
import com.rentetia.m.group.R
import com.rentetia.m.group.model.GroupInfoBean
import com.didi.drouter.annotation.Router
import com.didi.drouter.api.DRouter
import unnamed.clickWithTrigger
import com.rentetia.baselibrary.R as BaseR
import com.rentetia.ui.R as UiR

@Router(path = "/group/transferList")
class TransferListActivity : BaseActivity() {

    companion object {
        private const val KEY = "keyWords"
        private const val CIRCLE_NAME = "CircleName"
        private const val CIRCLE_ID = "CircleId"
    }

    private var transferFragment: BaseFragment? = null

    /**
     * Null when the extra is missing or is not a GroupInfoBean; the id and name arguments are then
     * null.
     */
    private val circleInfo: GroupInfoBean? by lazy { readCircleInfo() }

    private val searchInput: EditText by lazy { findSearchInput() }

    override fun getLayoutId(): Int {
        return R.layout.m_group_activity_transfer_list
    }

    override fun initView() {
        initTitleBar()
        getTitleBar()?.run {
            leftBackIcon.setImageResource(UiR.mipmap.ic_back_btn)
            leftBackIcon.clickWithTrigger(block = ::onBackClick)
            setTitle(getString(BaseR.string.text_circle_user_title))
            setLineVisible(true)
        }

        val argument = Bundle().apply {
            putString(CIRCLE_ID, circleInfo?.id)
            putString(CIRCLE_NAME, circleInfo?.name)
        }

        val tag = "transferList"

        // Looking up by tag lets a fragment the manager already holds, such as one restored after
        // recreation, be reused rather than added twice.
        when (val transferFragment = supportFragmentManager.findFragmentByTag(tag)) {

            is BaseFragment -> {
                this.transferFragment = transferFragment
                if (transferFragment.isHidden) {
                    supportFragmentManager.beginTransaction().show(transferFragment).commit()
                }
            }

            else -> {
                DRouter.build("/follow/transferList").putExtras(argument).start(this) { fb ->
                    this.transferFragment = fb.fragment as? BaseFragment
                }
                // This runs right after start returns, so the fragment is added only if the
                // callback has already set transferFragment by then.
                this.transferFragment?.also { child ->
                    addFragment(
                        supportFragmentManager,
                        child,
                        R.id.m_group_fl_content,
                        false,
                        tag
                    )
                }
            }
        }

        searchInput.apply {
            hint = getString(BaseR.string.text_search_keyword)
            addTextChangedListener(KeywordWatcher())
            // The search action sends the trimmed text, while the watcher below sends the raw
            // text. Example: typing "ab " sends "ab " on each change, and pressing search then
            // sends "ab". Blank input sends an empty Bundle with no keyword.
            setOnEditorActionListener { view, actionId, _ ->
                when (actionId) {
                    EditorInfo.IME_ACTION_SEARCH -> {
                        val key = view.text.toString().trim()
                        if (key.isNotEmpty()) {
                            KeyboardUtils.hideSoftInputFromView(view)
                            val bundle = Bundle().apply {
                                putString(KEY, key)
                            }
                            transferFragment?.receiveMessage(bundle)
                        } else {
                            KeyboardUtils.hideSoftInputFromView(view)
                            transferFragment?.receiveMessage(Bundle())
                        }
                        true
                    }

                    else -> false
                }
            }
        }
    }

    private fun readCircleInfo(): GroupInfoBean? {
        return intent.getSerializableExtra("CircleInfo") as? GroupInfoBean
    }

    /**
     * Closes the page directly, with no interception step.
     */
    private fun onBackClick(v: AppCompatImageView) {
        finish()
    }

    private fun findSearchInput() : EditText {
        return findViewById(BaseR.id.searchKeywordText)
    }

    inner class KeywordWatcher : TextWatcher {

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            //no-op
        }

        /**
         * Fires on every edit, so the fragment receives each intermediate keyword, including an
         * empty Bundle once the field is cleared.
         */
        override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            if (!TextUtils.isEmpty(text)) {
                val bundle = Bundle()
                bundle.putString(KEY, text.toString())
                transferFragment?.receiveMessage(bundle)
            } else {
                transferFragment?.receiveMessage(Bundle())
            }
        }

        override fun afterTextChanged(s: Editable?) {
            //no-op
        }

    }
}
