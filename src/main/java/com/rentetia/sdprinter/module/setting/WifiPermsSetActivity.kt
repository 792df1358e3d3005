/*
 * Lets the user pick one of two network options from a two-row list and returns the choice to the
 * screen that started it. The caller supplies the title and the current only_wifi flag as intent
 * extras. initView sets up the title bar, then initListView builds the list from
 * buildPermissionOptions. Tapping the other row sends only_wifi back with RESULT_OK, while tapping
 * the row already marked closes the screen without setting a result.
 */
package com.rentetia.sdprinter.module.setting

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.baselibrary.base.BaseActivity
import com.rentetia.sdprinter.R
import unnamed.WifiPermsSetBinding

class WifiPermsSetActivity : BaseActivity() {

    private lateinit var viewBinding: WifiPermsSetBinding
    private var adapter: BaseQuickAdapter<String, BaseViewHolder>? = null

    override fun setupContentView() {
        viewBinding = WifiPermsSetBinding.inflate(LayoutInflater.from(this))
        setContentView(viewBinding.root)
    }

    override fun getLayoutId(): Int = 2131493234

    override fun initView() {
        initTitleBar()
        getTitleBar()!!.apply {
            leftBackIv.setOnClickListener {
                finish()
            }
            titleText.text = intent.getStringExtra("wifi_permission_title")
            setLineVisible(true)
        }
        initListView()
    }

    /**
     * only_wifi defaults to true when absent. true maps to row 0 and false to row 1, and the click
     * handler writes back position == 0, so both directions must keep the same mapping.
     */
    fun initListView() {
        val currentSelectOnlyWifi = intent.getBooleanExtra("only_wifi", true)
        val currentSelectIndex = if (currentSelectOnlyWifi) 0 else 1
        val wifiPermissionList = buildPermissionOptions()
        adapter = object : BaseQuickAdapter<String, BaseViewHolder>(
            R.layout.setting_wifi_permission_item,
            wifiPermissionList,
        ) {
            override fun convert(helper: BaseViewHolder, item: String?) {
                if (item == null) return
                helper.setText(R.id.tv_wifi_permission, item)
                // The mark follows currentSelectIndex, which is read once from the intent, so it
                // never moves while the screen is open.
                helper.setVisible(R.id.iv_select, currentSelectIndex == helper.adapterPosition)
            }
        }.apply {
            setOnItemClickListener { _, _, position ->
                if (currentSelectIndex != position) {
                    val intent = Intent()
                    intent.putExtra("only_wifi", position == 0)
                    setResult(Activity.RESULT_OK, intent)
                }
                finish()
            }
        }
        viewBinding.apply {
            rvWifiPermission.adapter = adapter
            rvWifiPermission.layoutManager = LinearLayoutManager(this@WifiPermsSetActivity)
        }
    }

    private fun buildPermissionOptions(): ArrayList<String> {
        val wifiPermissionList = arrayListOf<String>()
        // The first string added becomes row 0, which the code treats as only_wifi true, so
        // reordering these lines swaps the meaning of the rows.
        wifiPermissionList.add(resources.getString(R.string.setting_allow_only_wifi_5g_permissions))
        wifiPermissionList.add(resources.getString(R.string.setting_allow_wifi_or_4g_permissions))
        return wifiPermissionList
    }
}
