/*
 * Lets the user pick G-code files from the device and hands every change to AddGCodePresenter,
 * which owns the file list, while this activity acts as its view and redraws rows through
 * GCodeFileMenuHelper. Callers open it with startActivityForResult, passing fromType and, when
 * there is one, modelId. initView must run first, because it creates the presenter from those
 * extras before any button or list call reaches it. Documents chosen in the system picker come
 * back through onActivityResult to presenter.addUris. Submitting goes through the presenter and
 * ends in navigateToResult, which starts GCodeFileManagerService with the ids and returns them to
 * the caller.
 */
package com.rentetia.modulecloudslice.module.upload

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.rentetia.baselibrary.base.BaseConfigActivity
import com.rentetia.libdb.bean.GCodeFileInfoBean
import com.rentetia.modulecloudslice.flieserver.GCodeFileManagerService
import com.rentetia.modulecloudslice.R
import unnamed.AddGCodePresenter
import unnamed.AddGCodeView
import unnamed.CsActivityAddGcodeBinding
import unnamed.GCodeFileMenuHelper
import unnamed.LoadingDialog

/**
 * Adds the user's own G-code files for upload: files picked from the device are listed (each can
 * be renamed or removed through its menu), and submitting uploads them and returns RESULT_OK.
 */
class AddGCodeActivity : BaseConfigActivity(), AddGCodeView {

    companion object {
        /**
         * onActivityResult handles only results that carry this request code; results for other
         * requests pass through untouched.
         */
        private const val REQUEST_PICK_FILES = 1201

        /**
         * When the upload is done, the caller's requestCode comes back to it with the extras "ids"
         * and "fromType".
         */
        fun start(activity: Activity, fromType: Int, modelId: String, requestCode: Int) {
            val intent = Intent(activity, AddGCodeActivity::class.java).apply {
                putExtra("fromType", fromType)
                putExtra("modelId", modelId)
            }
            activity.startActivityForResult(intent, requestCode)
        }

        /**
         * Without a model, modelId is passed as an empty string.
         */
        fun start(activity: Activity, fromType: Int, requestCode: Int) = start(activity, fromType, "", requestCode)
    }

    /**
     * Renaming the generated getter keeps it from clashing on the JVM with the explicit
     * getBinding() below.
     */
    @get:JvmName("bindingValue") private val binding by lazy { CsActivityAddGcodeBinding.inflate(layoutInflater) }
    /**
     * Assigned in initView, so getGCodeFiles, removeGCode and renameGCode throw
     * UninitializedPropertyAccessException if called earlier.
     */
    private lateinit var presenter: AddGCodePresenter
    private val menuHelper by lazy { GCodeFileMenuHelper(this) }
    private var loadingDialog: LoadingDialog? = null

    override val context: Context?
        get() = this

    fun getBinding(): CsActivityAddGcodeBinding = binding

    fun getGCodeFiles(): List<GCodeFileInfoBean> = presenter.getFiles()

    fun removeGCode(pos: Int) = presenter.removeFile(pos)

    fun renameGCode(pos: Int, name: String) = presenter.renameFile(pos, name)

    override fun getLayoutId(): Int = R.layout.m_cs_activity_add_g_code

    override fun setupContentView() {
        setContentView(binding.root)
    }

    override fun initView() {
        // fromType falls back to 1 when the extra is missing, and modelId is null when it is
        // absent.
        presenter = AddGCodePresenter(this, intent.getIntExtra("fromType", 1), intent.getStringExtra("modelId"))
        lifecycle.addObserver(presenter)
        menuHelper.setupRecyclerView()
        binding.addText.setOnClickListener { pickFiles() }
        binding.actionText.setOnClickListener { presenter.submit() }
        // Called after the click listeners are set, so the presenter starts with the screen fully
        // wired.
        presenter.start()
    }

    /** The system picker, several files at once; the presenter keeps only G-code formats. */
    private fun pickFiles() {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
            // CATEGORY_OPENABLE limits the picker to documents that can be opened as streams.
            addCategory(Intent.CATEGORY_OPENABLE)
            type = "*/*"
            putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        }
        startActivityForResult(intent, REQUEST_PICK_FILES)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick, an empty result or another request's result is ignored.
        if (requestCode != REQUEST_PICK_FILES || resultCode != RESULT_OK || data == null) return
        val uris = ArrayList<Uri>()
        // A single pick arrives in data and a multiple pick arrives in clipData, so both are read;
        // choosing three files, for example, gives a clip with three items.
        data.data?.let { uris.add(it) }
        data.clipData?.let { clip -> for (i in 0 until clip.itemCount) uris.add(clip.getItemAt(i).uri) }
        if (uris.isNotEmpty()) presenter.addUris(uris)
    }

    override fun showLoading() {
        // The dialog is created on the first call and reused afterwards.
        if (loadingDialog == null) loadingDialog = LoadingDialog(this)
        loadingDialog?.show()
    }

    override fun hideLoading() {
        loadingDialog?.dismiss()
    }

    override fun refreshList() = menuHelper.refreshList()

    override fun notifyItemChanged(pos: Int) = menuHelper.refreshItem(pos)

    override fun notifyItemRemoved(pos: Int) = menuHelper.onItemRemoved(pos)

    override fun notifyItemRangeInserted(start: Int, count: Int) = menuHelper.refreshAll(start, count)

    override fun updateCount(count: Int, maxCount: Int) {
        // For example, three files against a limit of ten reads "3/10".
        binding.subtitleText.text = "$count/$maxCount"
    }

    override fun showStorageNotEnough() {
        showToast(com.rentetia.baselibrary.R.string.tip_space_not_enough_msg)
    }

    override fun navigateToResult(ids: String, fromType: Int) {
        // The upload service (g_code_create) uploads the saved files and reports them to the server.
        startService(Intent(applicationContext, GCodeFileManagerService::class.java)
            .setAction(GCodeFileManagerService.ACTION_G_CODE_CREATE).putExtra(GCodeFileManagerService.KEY_G_CODE_IDS, ids))
        // The caller reads "ids" and "fromType" from this result.
        setResult(RESULT_OK, Intent().putExtra("ids", ids).putExtra("fromType", fromType))
        finish()
    }

    override fun onDestroy() {
        // Animations are stopped and the dialog is dismissed before the activity's window goes
        // away.
        menuHelper.cancelAnimations()
        hideLoading()
        super.onDestroy()
    }
}
