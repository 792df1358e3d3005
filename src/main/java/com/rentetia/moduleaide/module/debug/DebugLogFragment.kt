/*
 * Collects local log files from two app directories and lists them so they can be shared.
 * onViewReady scans one directory for files ending in .xlog and another for names starting with
 * tombstone_, storing each match as a FileInfo. All entries go into a TreeMap keyed by
 * last-modified time, and setupFileList then turns that map into one list section in ascending
 * time order. Tapping a row hands the file to the share helper and reports the click.
 */
package com.rentetia.moduleaide.module.debug

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.rentetia.baselibrary.R.drawable
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.moduleaide.R.layout
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView
import com.qmuiteam.qmui.widget.grouplist.setSeparatorDrawableRes
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import java.io.File
import java.io.Serializable
import java.util.TreeMap
import unnamed.DebugAppNetBinding
import unnamed.FileUtils
import unnamed.FormatUtils
import unnamed.TimeUtils

class DebugLogFragment : BaseFragment() {
    lateinit var binding: DebugAppNetBinding
    private val timeFormat = "yyyy.MM.dd HH:mm:ss"
    /**
     * Keyed by lastModified in milliseconds, so rows come out oldest first. Two files with the
     * same timestamp keep only the one stored later, so a tombstone overwrites an xlog entry with
     * an equal time.
     */
    private var fileInfos = TreeMap<Long, FileInfo>()

    /**
     * path is used to open the file for sharing, name is the row label and time is the formatted
     * modification time shown as the detail text.
     */
    data class FileInfo(
        var path: String = "",
        var name: String = "",
        var time: String = ""
    ) : Serializable

    override fun getLayoutId(): Int {
        return layout.m_aide_debug_log_setting
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        binding = DebugAppNetBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        // mars log 文件
        FileUtils.getDir(context, "MarsXlog").let {
            // A missing directory, or a null result from listFiles, adds no entries.
            if (it.isDirectory && it.exists()) {
                it.listFiles()?.forEach { file ->
                    if (file.absolutePath.endsWith(".xlog")) {
                        fileInfos[file.lastModified()] =
                            FileInfo(file.absolutePath, file.name, TimeUtils.formatDate(file.lastModified(), timeFormat))
                    }
                }
            }
        }
        // xCrash tombstone 文件，显示名改为修改日期加原名末段
        FileUtils.getDir(context, "XCrash").let {
            if (it.isDirectory && it.exists()) {
                it.listFiles()?.forEach { file ->
                    if (file.name.startsWith("tombstone_")) {
                        // Keeps everything from the second-to-last dot onward and prefixes the
                        // modification date. For "tombstone_1_a.b.xcrash", last1 is
                        // "tombstone_1_a.b", its last dot is before "b", and the label becomes the
                        // yyyy_MM_dd date, an underscore, then ".b.xcrash". With fewer than two
                        // dots, a substring index of -1 throws, and runCatching falls back to the
                        // plain file name.
                        val name = file.name.runCatching {
                            val last1 = this.substring(0, this.lastIndexOf("."))
                            last1.lastIndexOf(".").let {
                                "${TimeUtils.formatDate(file.lastModified(), "yyyy_MM_dd")}_${
                                    this.substring(
                                        it
                                    )
                                }"
                            }
                        }.getOrDefault(file.name)
                        fileInfos[file.lastModified()] =
                            FileInfo(file.absolutePath, name, TimeUtils.formatDate(file.lastModified(), timeFormat))
                    }
                }
            }
        }
        setupFileList()
    }

    private fun setupFileList() {
        val group = binding.groupListView
        val section =
            QMUIGroupListView.newSection(activity)
                .setSeparatorDrawableRes(
                    drawable.separator_list_item_bg_single,
                    drawable.separator_list_item_bg_top,
                    drawable.separator_list_item_bg_button,
                    drawable.separator_list_item_bg
                )
        // TreeMap iteration is in ascending key order, so the list order follows modification
        // time, not directory order.
        fileInfos.forEach {
            val info = it.value
            val file = group.createItemView(info.name)
            file.orientation = QMUICommonListItemView.HORIZONTAL
            file.accessoryType = QMUICommonListItemView.ACCESSORY_TYPE_NONE
            file.detailText = info.time
            // this is the fragment and info is captured per row, so each listener shares its own
            // file.
            section.addItemView(file) {
                onFileClick(this, info, it)
            }
        }
        section
            .setUseTitleViewForSectionSpace(false)
            .addTo(group)
    }

    @SensorsDataInstrumented
    private fun onFileClick(fragment: DebugLogFragment, info: FileInfo, view: View) {
        // If the fragment has no activity at tap time, nothing is shared, but the click is still
        // reported below.
        fragment.activity?.let {
            FormatUtils.shareLocalFile(it, File(info.path))
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
