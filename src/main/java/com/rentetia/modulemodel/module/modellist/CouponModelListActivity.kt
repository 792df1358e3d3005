/*
 * Hosts a coupon model list for one model group and a search bar that filters it. The group's id
 * and name come from a JSON string extra named jsonData. The id builds the
 * CouponModelListFragment, and the name fills the header. Search trims the typed text, posts it to
 * the fragment manager under the key "keyWord", and hides the keyboard. setupContentView must run
 * before initView, because the binding is created there.
 */
package com.rentetia.modulemodel.module.modellist

import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import com.rentetia.baselibrary.base.BaseConfigActivity
import com.rentetia.libutils.KeyboardUtils
import com.rentetia.modulemodel.R
import com.rentetia.modulemodel.module.modellist.base.CouponModelListFragment
import com.rentetia.ui.R as CR
import com.didi.drouter.annotation.Router
import com.google.gson.Gson
import com.google.gson.JsonObject
import unnamed.ActivityCouponModelListBinding
import unnamed.triggerClick

/**
 * Coupon model list Activity
 */
@Router(path = "/model/couponList")
class CouponModelListActivity : BaseConfigActivity() {
    /**
     * This is assigned in setupContentView. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mDataBind: ActivityCouponModelListBinding

    override fun getLayoutId(): Int {

        // The layout is inflated through view binding in setupContentView, not loaded by this id.
        return 0
    }

    private fun initToolbar() {
        initTitleBar()
        // If getTitleBar returns null, the whole block is skipped and no title or back action is
        // set.
        getTitleBar()?.apply {
            leftBackIcon.setImageResource(CR.mipmap.ic_back_btn)
            leftBackIcon.triggerClick { finish() }
            setTitle(getString(R.string.m_model_coupon_model_list_title))
            setLineVisible(true)

        }
    }

    override fun setupContentView() {
        mDataBind = ActivityCouponModelListBinding.inflate(layoutInflater)
        setContentView(mDataBind.root)
    }

    override fun initView() {
        initToolbar()
        val jsonString = intent.getStringExtra("jsonData")
        val gson = Gson()
        // The extra must be a JSON object whose id and name fields read as strings through
        // asString.
        val jsonObject: JsonObject = gson.fromJson(jsonString, JsonObject::class.java)
        supportFragmentManager.beginTransaction().apply {
            val fragment = CouponModelListFragment.newInstance(jsonObject.get("id").asString)
            replace(mDataBind.fragmentContainer.id, fragment)
            // This line runs at once inside apply. The transaction defers only the fragment
            // replacement, until commit.
            mDataBind.nameTv.text = jsonObject.get("name").asString
        }.commit()


        // Returning true consumes the search action, and any other IME action is left to the
        // default handling.
        mDataBind.searchLayout.mCsPrintEtSearch.setOnEditorActionListener { _, actionId, _ ->
            //表示按下“搜索键” (对应的id为EditorInfo.IME_ACTION_SEARCH)
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search()
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
        mDataBind.searchLayout.mCsPrintEtSearch.hint = getString(R.string.m_model_pick_topic_hint)
        mDataBind.searchLayout.searchTv.setTextColor(Color.parseColor("#00C651"))
        mDataBind.searchLayout.searchTv.isEnabled = true
        mDataBind.searchLayout.searchTv.triggerClick {
            search()
        }
        mDataBind.searchLayout.clearIv.triggerClick {
            // Clearing also runs search, so the fragment gets an empty keyword and can reset its
            // filter.
            mDataBind.searchLayout.mCsPrintEtSearch.setText("")
            search()
        }

        mDataBind.searchLayout.mCsPrintEtSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Typing "a" makes the clear icon visible. Deleting back to an empty field sets it
                // to GONE.
                if ((s?.length ?: 0) > 0) {
                    mDataBind.searchLayout.clearIv.visibility = View.VISIBLE
                } else {
                    mDataBind.searchLayout.clearIv.visibility = View.GONE
                }

            }

        })
    }

    fun search() {
        // The text is trimmed, so "  shoe " is sent as "shoe". An empty or blank field still sends
        // an empty string.
        mDataBind.searchLayout.mCsPrintEtSearch.text.toString().trim().let {
            val bundle = Bundle()
            bundle.putString("keyWord", it)
            // The result goes to the listener registered on this FragmentManager for "keyWord". If
            // none is registered yet, the latest bundle is kept until one is.
            supportFragmentManager.setFragmentResult("keyWord", bundle)
            KeyboardUtils.hideSoftInputFromActivity(this)
        }
    }
}
