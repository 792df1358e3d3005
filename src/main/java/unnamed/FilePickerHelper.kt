/*
 * Opens a file picker for a host Fragment or Activity and hands the chosen files to the callbacks
 * set with setOnSelect and setOnReplace. requestPermission asks the host base class for storage
 * access, launchPicker opens a picker for request code 605 (many files) or 6065 (one replacement
 * file), and handleActivityResult parses the returned Intent. On API 26 and above the system
 * document picker answers under 605 or 6065. Below that the custom FilePickerActivity answers
 * under 602 or 6062. The host object, the two callbacks and the lazily resolved context are the
 * state these calls share.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.DocumentsContract
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import com.rentetia.baselibrary.BaseCameraPermissionActivity
import com.rentetia.baselibrary.BaseCameraPermissionFragment
import com.rentetia.filepicker.FilePickerActivity
import com.rentetia.filepicker.model.FileItem
import com.rentetia.filepicker.model.FilePickerProperties
import com.rentetia.iofile.utils.EglTypeIndex
import com.rentetia.libutils.Utils

/**
 * Fragment/Activity 通用的文件选择辅助类。
 */
internal class FilePickerHelper(
    private val context: Any,
    private val lifecycle: Lifecycle,
) : DefaultLifecycleObserver {

    /**
     * Resolved on first use and then kept. A Fragment must be attached by then, since
     * requireContext() throws otherwise; an Activity is used as is, and any other object falls
     * back to Utils.getAppContext().
     */
    private val appContext: Context by lazy {
        when (context) {
            is Fragment -> context.requireContext()
            is Activity -> context
            is Context -> context
            else -> Utils.getAppContext()
        }
    }

    /**
     * Both callbacks stay null until set, and results that arrive before then are dropped without
     * error.
     */
    private var onSelect: ((ArrayList<FileItem>) -> Unit)? = null
    private var onReplace: ((FileItem) -> Unit)? = null

    init {
        lifecycle.addObserver(this)
    }

    fun setOnSelect(onSelect: ((ArrayList<FileItem>) -> Unit)?) {
        this.onSelect = onSelect
    }

    fun setOnReplace(onReplace: ((FileItem) -> Unit)?) {
        this.onReplace = onReplace
    }

    /**
     * Only hosts extending the two permission base classes act; for any other host this call does
     * nothing.
     */
    fun requestPermission(
        requestCode: Int,
        msgArray: Array<String>? = null,
    ) {
        when (context) {
            is BaseCameraPermissionFragment -> context.toReadLocalStorage(requestCode, msgArray)
            is BaseCameraPermissionActivity -> context.toReadLocalStorage(requestCode, msgArray)
        }
    }

    fun openPicker() = requestPermission(605)

    // 605：多选；6065：替换单个文件
    fun launchPicker(requestCode: Int) {
        when (requestCode) {
            605 -> openFilePicker(allowMultiple = true)
            6065 -> openFilePicker(allowMultiple = false)
        }
    }

    // 602/6062 按自定义选择器结果解析，605/6065 按系统文档结果解析
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        // Returns true for all four picker codes even after a cancel, so it tells whether the code
        // belonged here, not whether a file was chosen; callbacks run only with a non-empty list.
        when (requestCode) {
            602 -> {
                handlePickerResult(resultCode, data) { files ->
                    if (files != null) {
                        onSelect?.invoke(files)
                    }
                }
            }
            6062 -> {
                handlePickerResult(resultCode, data) { files ->
                    if (files != null && files.isNotEmpty()) {
                        onReplace?.invoke(files.first())
                    }
                }
            }
            6065 -> {
                handleDocumentResult(resultCode, data) { files ->
                    if (files != null && files.isNotEmpty()) {
                        onReplace?.invoke(files.first())
                    }
                }
            }
            605 -> {
                handleDocumentResult(resultCode, data) { files ->
                    if (files != null && files.isNotEmpty()) {
                        onSelect?.invoke(files)
                    }
                }
            }
            else -> return false
        }
        return true
    }

    /**
     * 打开系统或自定义文件选择器。
     */
    private fun openFilePicker(allowMultiple: Boolean) {
        // API 26 and above gets the system document picker, and runCatching drops any failure to
        // build or start it, so in that case no picker appears.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            runCatching {
                val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
                    addCategory(Intent.CATEGORY_OPENABLE)
                    type = "*/*"
                    flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        putExtra(Intent.EXTRA_CONTENT_QUERY, EglTypeIndex.TYPE_STL.value)
                    }
                    putExtra(Intent.EXTRA_ALLOW_MULTIPLE, allowMultiple)
                    // When external storage is unavailable this is null, and no initial location
                    // is set.
                    val file = appContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
                    if (file != null) {
                        putExtra(DocumentsContract.EXTRA_INITIAL_URI, Uri.fromFile(file))
                    }
                }
                val requestCode = if (allowMultiple) {
                    605
                } else {
                    6065
                }
                startIntent(intent, requestCode)
            }
        } else {
            // Selection mode is 1 for many files and 0 for one; extensions come from
            // FileNameUtils.getExtensions(), and "picker_last_index" is the key given to
            // setLastDirAndSpKey.
            val properties = FilePickerProperties.Builder()
                .setSelectionMode(if (allowMultiple) 1 else 0)
                .setSelectionType(0)
                .setExtensions(FileNameUtils.getExtensions())
                .setLastDirAndSpKey(true, "picker_last_index")
                .build()
            FilePickerActivity.createIntent(appContext, properties).also { intent ->
                val requestCode = if (allowMultiple) {
                    602
                } else {
                    6062
                }
                startIntent(intent, requestCode)
            }
        }
    }

    /**
     * 启动 Intent 兼容不同的 [context] 类型。
     */
    private fun startIntent(intent: Intent, requestCode: Int) {
        // A requestCode of -1 starts without a result. A plain Context cannot receive results and
        // always uses startActivity, and any other object starts nothing.
        when (context) {
            is Fragment -> if (requestCode != -1) context.startActivityForResult(intent, requestCode) else context.startActivity(intent)
            is Activity -> if (requestCode != -1) context.startActivityForResult(intent, requestCode) else context.startActivity(intent)
            is Context -> context.startActivity(intent)
        }
    }

    private fun handlePickerResult(
        resultCode: Int,
        data: Intent?,
        onResult: (ArrayList<FileItem>?) -> Unit,
    ) {
        // On success the callback fires only with a non-empty list, so missing data, a missing
        // extra or an empty list means no call at all; any other result code calls it with null.
        if (resultCode == Activity.RESULT_OK) {
            data?.getParcelableArrayListExtra<FileItem>(
                FilePickerActivity.getResultDataKey()
            )?.takeIf { it.isNotEmpty() }?.let(onResult)
        } else {
            onResult(null)
        }
    }

    private fun handleDocumentResult(
        resultCode: Int,
        data: Intent?,
        onResult: (ArrayList<FileItem>?) -> Unit
    ) {
        if (resultCode == Activity.RESULT_OK) {
            val list = ArrayList<FileItem>()
            // A single Uri in data wins over clipData, which is read only when data is null; each
            // Uri becomes a FileItem with an empty string, the Uri and 0L.
            if (data?.data != null) {
                appContext.applicationContext.contentResolver.let { contentResolver ->
                    data.data!!.let { uri ->
                        runCatching {
                            // Persists read access beyond the current grant where the provider
                            // allows it; a failure is ignored and the file is still added.
                            contentResolver.takePersistableUriPermission(
                                uri,
                                Intent.FLAG_GRANT_READ_URI_PERMISSION
                            )
                        }
                    }
                    list.add(FileItem("", data.data!!, 0L))
                }
            } else if (data?.clipData != null) {
                appContext.applicationContext.contentResolver.let { contentResolver ->
                    val count = data.clipData!!.itemCount

                    for (i in 0 until count) {
                        val uri = data.clipData!!.getItemAt(i).uri
                        runCatching {
                            contentResolver.takePersistableUriPermission(
                                uri,
                                Intent.FLAG_GRANT_READ_URI_PERMISSION
                            )
                        }
                        list.add(FileItem("", uri, 0L))
                    }
                }
            }
            // With RESULT_OK but neither data nor clipData, an empty list is passed, and
            // handleActivityResult's checks then skip it.
            onResult(list)
        } else {
            onResult(null)
        }
    }
}
