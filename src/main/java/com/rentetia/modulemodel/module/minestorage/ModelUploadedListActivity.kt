/*
 * Hosts the list of the user's uploaded models, with a header fragment added on top. The group
 * type from the launching intent picks the toolbar title and is passed to the list fragment. The
 * list fragment is added in initView. The header is added only on the first onResume, using the
 * pendingLoad flag and a null check. Clicks go through onLazyClick, which drops fast repeats. The
 * three buttons open the upload screen, open an STL file picker when the network is up, or put the
 * list into batch mode.
 */
package com.rentetia.modulemodel.module.minestorage

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.rentetia.baselibrary.base.BaseActivity
import com.rentetia.filepicker.FilePickerActivity
import com.rentetia.filepicker.model.FilePickerProperties
import com.rentetia.modulemodel.R
import com.rentetia.modulemodel.model.bean.ModelGroupType
import com.rentetia.modulemodel.module.addgroup.ModelUploadListActivity
import unnamed.ActivityActionHub
import unnamed.AppConfig3
import unnamed.AppState
import unnamed.LazyClickListener
import unnamed.ModelUploadHeaderFragment
import unnamed.ModelUploadListFragment

class ModelUploadedListActivity: BaseActivity(), LazyClickListener {

    companion object {
        /**
         * Intent extra key; its value must be a ModelGroupType or null.
         */
        const val PARAMS_TYPE = "params_type"
    }

    private var listFragment: ModelUploadListFragment? = null
    private var headerFragment: ModelUploadHeaderFragment? = null
    /**
     * Request code passed to startActivityForResult when the file picker is opened.
     */
    private val pickRequestCode = 2

    private var groupType = ModelGroupType.NORMAL
    /**
     * Stays true until the first onResume, so later resumes do not add the header fragment again.
     */
    private var pendingLoad = true

    override fun onClick(view: View?) {
        // The super<LazyClickListener> qualifier picks the interface's implementation of onClick
        // rather than the base activity's.
        super<LazyClickListener>.onClick(view)
    }

    override fun onResume() {
        super.onResume()
        loadOnce()
    }

    override fun getLayoutId(): Int {
        return R.layout.m_model_activity_upload_list
    }

    override fun initView() {
        // Order matters: setupToolbar reads groupType from the intent, and setupListFragment then
        // passes that value to newInstance.
        setupToolbar()
        setupListFragment()
    }

    private fun loadOnce() {
        if (!pendingLoad) return
        pendingLoad = false
        setupHeaderFragment()
    }

    private fun setupListFragment() {
        val fragment = ModelUploadListFragment.newInstance(groupType).also {
            addFragment(supportFragmentManager, it, R.id.flContainer, true)
        }
        // The listener's onAction leaves the bundle unused.
        fragment.setActionListener(ResultCallback())
        listFragment = fragment
    }

    private fun setupHeaderFragment() {
        // Second guard, so the header is never added twice even if loadOnce were reached again.
        if (headerFragment != null) return

        headerFragment = ModelUploadHeaderFragment.newInstance().also {
            addFragment(supportFragmentManager, it, R.id.headerContainer, false)
        }
    }

    private fun setupToolbar() {
        initTitleBar()

        // A missing extra falls back to NORMAL. An extra of another serializable type would throw
        // ClassCastException at this cast.
        groupType = (intent.getSerializableExtra(PARAMS_TYPE) as ModelGroupType?) ?: ModelGroupType.NORMAL

        // The !! throws if initTitleBar did not create a title bar.
        getTitleBar()!!.run {
            when (groupType) {
                ModelGroupType.IMAGE_3D -> {
                    titleTv.setText(R.string.text_3d_photos)
                }
                ModelGroupType.MOON -> {
                    titleTv.setText(R.string.text_moon_light)
                }
                else -> {
                    titleTv.setText(R.string.my_upload)
                }
            }
            leftBackIv.visibility = View.VISIBLE
            rightLayout.visibility = View.GONE
        }
    }

    override fun onLazyClick(v: View) {
        if (AppState.isFastClick()) return

        when (v.id) {
            R.id.uploadFileBtn -> {
                val intent = Intent(this, ModelUploadListActivity::class.java)
                startActivity(intent)
            }
            R.id.pickFileBtn -> {
                // Picker settings: single STL extension, and the last opened directory is
                // remembered under the key "picker_last_index".
                if (AppConfig3.isNetworkConnected()) {
                    val filePickerProperties = FilePickerProperties.Builder()
                        .setSelectionMode(1)
                        .setSelectionType(0)
                        .setExtensions(arrayOf("stl"))
                        .setLastDirAndSpKey(true, "picker_last_index")
                        .build()
                    startActivityForResult(FilePickerActivity.newIntent(this, filePickerProperties), pickRequestCode)
                } else {
                    showToast(R.string.load_text_network_no_connect)
                }
            }
            R.id.batchBtn -> {
                // Does nothing if the list fragment has not been created.
                listFragment?.enterBatchMode()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // Finishes directly without calling super.onBackPressed.
        finish()
    }

    class ResultCallback: ActivityActionHub.ActionListener {
        override fun onAction(bundle: Bundle) {

        }
    }
}
