/*
 * Shows the files in the app's MarsXlog directory as rows of a grouped list, each with its name
 * and last-modified time, and passes a file to FileOpenHelper.openFile when its row is tapped.
 * onViewReady fills a timestamp-keyed map from the directory, then populateFileList turns each
 * entry into a row of the logListView group list, using cached view lookups.
 */
package com.rentetia.sdprinter.module.home.debug

import android.view.View
import com.rentetia.sdprinter.R
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView
import com.qmuiteam.qmui.widget.grouplist.setSeparatorDrawableRes
import java.io.File
import java.io.Serializable
import java.util.HashMap
import java.util.TreeMap
import com.rentetia.baselibrary.base.BaseFragment
import unnamed.FileOpenHelper
import unnamed.FileUtils
import unnamed.TimeUtils

internal class DebugLogFragment : BaseFragment() {

    private val timeFormat = "yyyy.MM.dd HH:mm:ss"

    /**
     * Created lazily on first lookup; only non-null results are kept, so a miss is looked up again
     * next time.
     */
    private var viewCache: HashMap<Int, View?>? = null

    private fun findViewById(id: Int): View? {
        var cacheMap = viewCache
        if (cacheMap == null) {
            cacheMap = HashMap()
            viewCache = cacheMap
        }
        var cache = cacheMap[id]
        if (cache == null) {
            // Before the fragment view exists, or after it is gone, the lookup returns null
            // without caching anything.
            val pView = view ?: return null
            cache = pView.findViewById(id)
            cacheMap[id] = cache
        }
        return cache
    }

    private fun clearViewCache() {
        viewCache?.clear()
    }

    override fun getLayoutId(): Int = R.layout.m_aide_debug_log_setting

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping cached views here keeps a recreated view hierarchy from being handed views of
        // the destroyed one.
        clearViewCache()
    }

    data class FileInfo(
            var path: String = "",
            var name: String = "",
            var time: String = ""
    ) : Serializable

    /**
     * Sorted by last-modified time ascending, so the list shows the oldest file first; two files
     * with the same timestamp share a key and the later one replaces the earlier.
     */
    private var fileInfos = TreeMap<Long, FileInfo>()

    override fun onViewReady(view: View) {
        super.onViewReady(view)

        val logDir = FileUtils.getDir(context,"MarsXlog")
        if(logDir.isDirectory){
            logDir.listFiles().forEach {
                fileInfos[it.lastModified()] = FileInfo(it.absolutePath, it.name, TimeUtils.formatDate(it.lastModified(), timeFormat))
            }
        }

        populateFileList()
    }

    private fun populateFileList() {
        val section = QMUIGroupListView.newSection(activity)
            .setSeparatorDrawableRes(
                R.drawable.separator_list_item_bg_single,
                R.drawable.separator_list_item_bg_top,
                R.drawable.separator_list_item_bg_button,
                R.drawable.separator_list_item_bg
            )

        fileInfos.entries.forEach {
            val data = it.value
            val itemView = (findViewById(R.id.logListView) as QMUIGroupListView).createItemView(it.value.name)
            itemView.orientation = 1
            itemView.accessoryType = QMUICommonListItemView.ACCESSORY_TYPE_NONE
            itemView.detailText = data.time
            // The click handler captures this row's FileInfo, so each row opens its own path;
            // nothing happens if the fragment is no longer attached to an activity.
            section.addItemView(itemView) {
                activity?.let { activity -> FileOpenHelper.openFile(activity, File(data.path)) }
            }
        }

        section.setUseTitleViewForSectionSpace(false)
            .addTo((findViewById(R.id.logListView) as QMUIGroupListView))
    }
}
