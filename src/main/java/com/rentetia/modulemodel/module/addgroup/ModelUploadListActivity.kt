/*
 * Hosts ModelUploadingFragment in the m_model_fl container and shows the count it reports through
 * its change listener. The screen closes itself as soon as that count reaches zero.
 */
package com.rentetia.modulemodel.module.addgroup

import com.rentetia.baselibrary.base.BaseConfigActivity
import com.rentetia.modulemodel.R
import com.rentetia.modulemodel.module.localupload.ModelUploadingFragment
import com.didi.drouter.annotation.Router
import unnamed.MModelActivityModelUploadListBinding
import unnamed.clickWithTrigger

@Router(path = "/model/model_upload_list")
class ModelUploadListActivity : BaseConfigActivity() {

    lateinit var mDataBind: MModelActivityModelUploadListBinding

    override fun setupContentView() {
        mDataBind = MModelActivityModelUploadListBinding.inflate(layoutInflater)
        setContentView(mDataBind.root)
    }

    override fun getLayoutId(): Int {
        return R.layout.m_model_activity_model_upload_list
    }

    override fun initView() {
        initViews()
    }

    private fun initViews() {
        initToolbar()
        val fragment = ModelUploadingFragment.newInstance()
        supportFragmentManager.beginTransaction().replace(R.id.m_model_fl, fragment).commit()
        // The transaction is committed asynchronously, so the listener is attached to the fragment
        // instance before it is added.
        fragment.setOnChangeListener {
            // A zero count closes the screen, and the return skips updating the text.
            if (it == 0) {
                finish()
                return@setOnChangeListener
            }
            // The reported count fills the m_model_sum_now_draft string resource.
            mDataBind.draftCountText.text = getString(R.string.m_model_sum_now_draft, it)
        }
    }

    /**
     * 初始化头
     */
    private fun initToolbar() {
        initTitleBar()
        getTitleBar()?.let {
            it.leftBackIcon.setImageResource(com.rentetia.ui.R.mipmap.ic_back_btn)
            it.leftBackIcon.clickWithTrigger {
                finish()
            }
            //标题
            it.setTitle(getString(R.string.m_model_draft_list))
            it.setLineVisible(true)
        }
    }
}
