/*
 * Lists one folder at a time into entries, and a tap on a folder lists that folder.
 * SelectionManager holds the checked files across folders: its count drives the submit button and
 * its list becomes the result. Back climbs toward properties.root before leaving the screen.
 * onDestroy clears the selection, so each opening starts empty.
 */
package com.rentetia.filepicker

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rentetia.filepicker.model.FileItem
import com.rentetia.filepicker.model.FilePickerProperties
import java.io.File
import unnamed.FileEntry
import unnamed.FileListAdapter
import unnamed.SelectionManager

/**
 * The file picker for devices before Android 8: browses folders from properties.root (or the last
 * folder used, kept under properties' key) and returns the checked files as paths in resultDataKey.
 */
class FilePickerActivity : AppCompatActivity() {
    private lateinit var properties: FilePickerProperties
    private val entries = ArrayList<FileEntry>()
    private lateinit var adapter: FileListAdapter<FileEntry>
    private lateinit var submit: Button
    private var current: File? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without the extra, the picker runs with the builder's default properties.
        properties = intent.getParcelableExtra(EXTRA_PARAMS) ?: FilePickerProperties.Builder().build()
        val list = RecyclerView(this)
        list.layoutManager = LinearLayoutManager(this)
        adapter = FileListAdapter(entries, properties)
        // Only folders react to a tap here, and getOrNull ignores positions outside the current
        // entries.
        adapter.setItemClickListener { _, position -> entries.getOrNull(position)?.takeIf { it.isDirectory }?.let { open(File(it.path)) } }
        adapter.setSelectionListener { updateSubmit() }
        list.adapter = adapter
        submit = Button(this)
        submit.setOnClickListener { onSubmit() }
        val root = LinearLayout(this)
        root.orientation = LinearLayout.VERTICAL
        root.addView(submit, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        // Height 0 with weight 1 lets the list fill everything below the button.
        root.addView(list, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        setContentView(root)
        val last = if (properties.isLastDir) prefs().getString(properties.getmSpKey(), null) else null
        // The saved folder is used only when isLastDir is set and it still exists as a directory;
        // otherwise the picker starts at root.
        open(last?.let { File(it) }?.takeIf { it.isDirectory } ?: properties.root)
        updateSubmit()
    }

    private fun prefs() = getSharedPreferences("file_picker", Context.MODE_PRIVATE)

    private fun open(dir: File) {
        current = dir
        entries.clear()
        // "all" entries are dropped, and if none remain every file is shown.
        val extensions = properties.extensions?.filter { it != "all" }
        // Dot-named entries are skipped, and a null listFiles leaves the list empty. Extensions
        // match case-insensitively with or without a leading dot: "stl" and ".stl" both accept
        // "Part.STL". Folders sort first, then names ignoring case.
        dir.listFiles()?.filter { !it.name.startsWith(".") }
            ?.filter { it.isDirectory || extensions.isNullOrEmpty() || extensions.any { e -> it.name.endsWith(".${e.trimStart('.')}", true) } }
            ?.sortedWith(compareBy({ !it.isDirectory }, { it.name.lowercase() }))
            ?.forEach { file ->
                entries.add(FileEntry().apply {
                    name = file.name
                    isDirectory = file.isDirectory
                    location = Uri.fromFile(file)
                    path = file.absolutePath
                    size = file.length()
                    lastModified = file.lastModified()
                })
            }
        adapter.notifyDataSetChanged()
    }

    private fun updateSubmit() {
        val count = SelectionManager.getSelectedCount()
        submit.isEnabled = count > 0
        // Example: with 3 files checked the button reads the submit text followed by " (3) "; with
        // none it is disabled.
        submit.text = getString(R.string.file_picker_submit) + if (count > 0) " ($count) " else ""
    }

    private fun onSubmit() {
        // Each selected entry becomes a FileItem of name, path and size.
        val files = ArrayList(SelectionManager.getSelectedList().map { FileItem(it.name, it.path, it.size) })
        // The folder being viewed at submit is saved, and only when isLastDir is set.
        if (properties.isLastDir) current?.let { prefs().edit().putString(properties.getmSpKey(), it.absolutePath).apply() }
        setResult(RESULT_OK, Intent().putParcelableArrayListExtra(resultDataKey, files))
        finish()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        val parent = current?.parentFile
        // The path prefix test keeps navigation from climbing above root; at root, or outside it,
        // back leaves the screen.
        if (current != properties.root && parent != null && current!!.absolutePath.startsWith(properties.root.absolutePath)) {
            open(parent)
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        // The selection lives outside the activity, so it is cleared here before the next picker
        // reads it.
        SelectionManager.clear()
        super.onDestroy()
    }

    companion object {
        private const val EXTRA_PARAMS = "params"
        const val resultDataKey = "result_data"

        /**
         * getResultDataKey and resultExtraKey are Java-callable aliases that return the same key.
         */
        @JvmStatic
        fun getResultDataKey() = resultDataKey

        @JvmStatic
        fun resultExtraKey() = resultDataKey

        @JvmStatic
        fun createIntent(context: Context, properties: FilePickerProperties): Intent =
            Intent(context, FilePickerActivity::class.java).putExtra(EXTRA_PARAMS, properties)

        /**
         * Same as createIntent, under another name for callers.
         */
        @JvmStatic
        fun newIntent(context: Context, properties: FilePickerProperties) = createIntent(context, properties)
    }
}
