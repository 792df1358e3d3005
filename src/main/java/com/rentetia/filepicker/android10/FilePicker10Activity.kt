/*
 * Browses a document tree granted through the Storage Access Framework, shows each directory's
 * filtered children sorted by name, and returns the selected documents to the caller. onCreate
 * reads the properties, builds the filter and both adapters, and onStart then loads the root.
 * Opening a directory pushes it onto pathStack through loadDirectory with isLoad true, while
 * system back and breadcrumb clicks trim pathStack first and reload with isLoad false. fileList
 * and pathStack are the very lists the adapters display, so they are changed in place and followed
 * by notifyDataSetChanged. The selection is read from SelectionManager on submit and cleared in
 * onDestroy.
 */
package com.rentetia.filepicker.android10

import android.annotation.TargetApi
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.DocumentsContract
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.rentetia.filepicker.R
import com.rentetia.filepicker.model.FileItem
import com.rentetia.filepicker.model.FilePickerProperties
import unnamed.ActivityFilePicker10Binding
import unnamed.ContextUriHandler
import androidx.documentfile.provider.DocumentFile
import unnamed.FileEntry
import unnamed.FileFilter
import unnamed.FileListAdapter
import unnamed.PathAdapter
import unnamed.SelectionManager
import unnamed.StatusBarUtils
import unnamed.ToastUtils

class FilePicker10Activity : AppCompatActivity() {

    lateinit var properties: FilePickerProperties
    /**
     * Filtered children of the directory now shown; FileListAdapter holds this same instance, so
     * it is cleared and refilled, never reassigned.
     */
    private val fileList = ArrayList<FileEntry>()
    /**
     * Breadcrumb trail: index 0 is the tree root and the last entry is the directory currently
     * listed in fileList.
     */
    private val pathStack = ArrayList<FileEntry>()
    lateinit var viewBinding: ActivityFilePicker10Binding
    lateinit var fileListAdapter: FileListAdapter<FileEntry>
    lateinit var pathAdapter: PathAdapter<FileEntry>
    lateinit var fileFilter: FileFilter

    /**
     * When set, openPreview hands files to this handler and skips creating one from
     * previewClassName.
     */
    var pickerListener: ContextUriHandler? = null

    companion object {
        const val EXTRA_PARAMS = "params"
        const val EXTRA_RESULT_DATA = "result_data"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 透明状态栏
        val window = window
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

        viewBinding = ActivityFilePicker10Binding.inflate(LayoutInflater.from(this))
        setContentView(viewBinding.root)

        // 状态栏处理
        StatusBarUtils.makeTransparent(this)
        StatusBarUtils.applyStatusBarMode(this)
        if (StatusBarUtils.isTranslucentSupported()) {
            // The placeholder view takes the status bar's height so the layout below it is not
            // drawn under the translucent bar.
            viewBinding.statusBarView.layoutParams.height = StatusBarUtils.getStatusBarHeight(this)
        }

        // Without the extra, default properties are used, which leave the root unresolved and the
        // list empty.
        properties = intent.getParcelableExtra<FilePickerProperties>(EXTRA_PARAMS) ?: FilePickerProperties.Builder().build()
        fileFilter = FileFilter(properties)
        // 初始化界面
        initListeners()
    }

    private fun initListeners() {
        viewBinding.backButton.setOnClickListener { onBackClick(it) }
        viewBinding.submitButton.setOnClickListener { onSubmitClick(it) }

        // Both adapters must exist before onStart runs loadRootFiles, which notifies them.
        initFileList()
        initPathAdapter()
    }

    fun initFileList() {
        viewBinding.fileRecyclerView.layoutManager = LinearLayoutManager(this)
        viewBinding.fileRecyclerView.setHasFixedSize(true)

        fileListAdapter = FileListAdapter(fileList, properties)
        viewBinding.fileRecyclerView.adapter = fileListAdapter

        // Each selection change recomputes the submit button's label and enabled state.
        fileListAdapter.setSelectionListener {
            updateSubmitState()
        }

        fileListAdapter.setItemClickListener { view, position ->
            onFileItemClick(view, position)
        }
    }

    private fun initPathAdapter() {
        pathAdapter = PathAdapter(pathStack)
        pathAdapter.setOnItemClickListener { view, position ->
            onPathItemClick(view, position)
        }

        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        viewBinding.pathRecyclerView.layoutManager = layoutManager
        viewBinding.pathRecyclerView.setHasFixedSize(true)
        viewBinding.pathRecyclerView.adapter = pathAdapter
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private fun loadRootFiles() {
        // Cleared before the root resolves. If there is no rootUri (as in the default properties)
        // or fromTreeUri gives null, the list stays empty, pathStack is untouched and no adapter is
        // notified.
        fileList.clear()

        val documentFile = properties.rootUri?.let { DocumentFile.fromTreeUri(application, it) }
        if (documentFile == null) {
            return
        }

        val documentChildren = documentFile.listFiles()
        for (document in documentChildren) {
            if (fileFilter.accept(document)) {
                val fileEntry = FileEntry()
                fileEntry.setName(document.getName())
                fileEntry.setDirectory(document.isDirectory())
                fileEntry.setLocation(document.getUri())
                fileEntry.setSize(document.length())
                fileEntry.setLastModified(document.lastModified())
                fileList.add(fileEntry)
            }
        }

        if (!fileList.isEmpty() && fileList.size > 1) {
            // Sorting is needed only for two or more entries; see ItemNameComparator for the
            // resulting order.
            fileList.sortWith(ItemNameSorter())
        }

        // A fresh root load discards any previous trail, leaving the root as the only entry.
        pathStack.clear()

        val rootEntry = FileEntry()
        rootEntry.setName(documentFile.getName())
        rootEntry.setDirectory(true)
        rootEntry.setLocation(documentFile.getUri())
        rootEntry.setLastModified(documentFile.lastModified())
        pathStack.add(rootEntry)

        pathAdapter?.notifyDataSetChanged()
        fileListAdapter?.notifyDataSetChanged()
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    fun loadDirectory(parentItem: FileEntry, isLoad: Boolean) {
        // Unlike loadRootFiles, an unresolved location returns before fileList is cleared, so the
        // previous listing stays on screen.
        val documentFile = DocumentFile.fromTreeUri(application, parentItem.getLocation())
        if (documentFile == null) {
            return
        }

        val documentChildren = documentFile.listFiles()

        fileList.clear()

        for (document in documentChildren) {
            document.listFiles()
            if (!fileFilter.accept(document)) {
                continue
            }

            val fileEntry = FileEntry()
            fileEntry.setName(document.getName())
            fileEntry.setDirectory(document.isDirectory())
            fileEntry.setLocation(document.getUri())
            fileEntry.setSize(document.length())
            fileEntry.setLastModified(document.lastModified())
            fileList.add(fileEntry)
        }

        if (!fileList.isEmpty() && fileList.size > 1) {
            fileList.sortWith(ItemNameComparator())
        }

        // True when entering a child directory, so it becomes the new last breadcrumb; callers
        // that already trimmed pathStack pass false to avoid a duplicate entry.
        if (isLoad) {
            val pathEntry = FileEntry()
            pathEntry.setName(documentFile.getName())
            pathEntry.setDirectory(true)
            pathEntry.setLocation(documentFile.getUri())
            pathEntry.setLastModified(documentFile.lastModified())
            pathStack.add(pathEntry)
            pathAdapter?.notifyDataSetChanged()
        }

        fileListAdapter?.notifyDataSetChanged()
    }

    override fun onBackPressed() {
        // Steps up one level, e.g. [root, A, B] becomes [root, A] and A is listed again; at the
        // root, default handling closes the activity.
        if (pathStack.size > 1) {
            pathStack.removeAt(pathStack.size - 1)
            pathAdapter?.notifyDataSetChanged()
            loadDirectory(pathStack[pathStack.size - 1], false)
        } else {
            super.onBackPressed()
        }
    }

    override fun onStart() {
        super.onStart()
        // onStart runs on every return to the foreground. Loading only when no directory is open
        // keeps the current directory. A root that could not be resolved is tried again each time.
        if (pathStack.isEmpty()) {
            loadRootFiles()
        }
    }

    override fun onDestroy() {
        // Clearing here means a later picker starts with a selected count of zero.
        SelectionManager.clear()
        super.onDestroy()
    }

    private fun updateSubmitState() {
        val selectCount = SelectionManager.getSelectedCount()
        if (selectCount == 0) {
            viewBinding.submitButton.isEnabled = false
            viewBinding.submitButton.setText(R.string.file_picker_submit)
        } else {
            // With three selected items the label becomes the submit text followed by " (3) ",
            // trailing space included.
            val text = (getString(R.string.file_picker_submit) + " (" + selectCount
                    + ") ")
            viewBinding.submitButton.isEnabled = true
            viewBinding.submitButton.text = text
        }

        // For selectionMode 0 the whole list is redrawn on every selection change, not only the
        // touched row.
        if (properties.selectionMode == 0) {
            fileListAdapter.notifyDataSetChanged()
        }
    }

    private fun onFileItemClick(view: View, position: Int) {
        // position 越界保护
        if (fileList.size <= position || position < 0) {
            return
        }
        val fileEntry = fileList[position]
        // Directories open and push a breadcrumb; files are previewed only when a preview class
        // name is configured, and otherwise the click does nothing here.
        if (fileEntry.isDirectory()) {
            loadDirectory(fileEntry, true)
        } else if (properties.previewClassName != null) {
            // 交给外部类处理文件预览
            openPreview(properties.previewClassName!!, fileEntry.getLocation())
        }
    }

    /**
     * pickerListener takes precedence; otherwise the named class is loaded by reflection and built
     * with its no-argument constructor, but only if it implements ContextUriHandler, else nothing
     * happens. Only the three caught exceptions are printed and swallowed; any other exception
     * propagates to the caller.
     */
    fun openPreview(className: String, uri: Uri ) {
        try {
            if (pickerListener != null) {
                pickerListener?.openUri(this, uri)
                return
            }
            val parent = ContextUriHandler::class.java
            val temp = Class.forName(className)
            if (parent.isAssignableFrom(temp)) {
                val handler: ContextUriHandler = temp.newInstance() as ContextUriHandler
                handler.openUri(this, uri)
            }
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: InstantiationException) {
            e.printStackTrace()
        }
    }

    private fun onPathItemClick(view: View, position: Int) {
        // A click on the last crumb is ignored because that directory is already listed, and
        // out-of-range positions are ignored too.
        if (pathStack.size == position + 1
            || pathStack.size <= position || position < 0) {
            return
        }
        val file = pathStack[position]

        if (position + 1 != pathStack.size) {
            // Entries after the clicked crumb are dropped so it becomes the last one, e.g.
            // clicking index 1 in [root, A, B, C] leaves [root, A] and lists A.
            val list = pathStack.subList(position + 1, pathStack.size)
            pathStack.removeAll(list)
            pathAdapter?.notifyDataSetChanged()
        }
        loadDirectory(file, false)
    }

    private fun onBackClick(view: View) {
        // Closes at any depth without calling setResult, so the caller receives RESULT_CANCELED,
        // unlike system back, which climbs one level first.
        finish()
    }

    private fun onSubmitClick(view: View) {
        // With nothing selected the picker shows a hint and stays open.
        if (SelectionManager.getSelectedCount() < 1) {
            ToastUtils.show(R.string.file_picker_hint)
            return
        }
        val selected = SelectionManager.getSelectedList()
        val files = ArrayList<FileItem>()
        var document: Uri
        var file: FileItem
        for (entry in selected) {
            // Each entry's location is rebuilt from its authority and document id into a plain
            // document URI, so the tree part of the URI is not returned.
            document = DocumentsContract.buildDocumentUri(
                entry.getLocation().authority,
                DocumentsContract.getDocumentId(entry.getLocation()))
            file = FileItem(entry.getName(), document, entry.getSize())
            files.add(file)
        }
        val data = Intent()
        // The caller reads the FileItem list under EXTRA_RESULT_DATA alongside RESULT_OK.
        data.putParcelableArrayListExtra(EXTRA_RESULT_DATA, files)
        setResult(RESULT_OK, data)
        finish()
    }

    /**
     * Orders by name through compareValues: a null name sorts before any non-null name, and String
     * order is case-sensitive, so "Zip" comes before "apple". loadDirectory uses this comparator.
     */
    class ItemNameComparator : Comparator<FileEntry> {
        override fun compare(o1: FileEntry, o2: FileEntry): Int {
            return compareValues(o1.getName(), o2.getName())
        }
    }

    /**
     * Gives the same order as ItemNameComparator; loadRootFiles uses this one.
     */
    class ItemNameSorter(): Comparator<FileEntry> {
        override fun compare(o1: FileEntry, o2: FileEntry): Int {
            return compareValues(o1.getName(), o2.getName())
        }
    }
}
