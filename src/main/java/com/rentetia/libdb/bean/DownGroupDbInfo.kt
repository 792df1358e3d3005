/*
 * Wraps one DownGroupDbEntity and its DownModelInfoBean children as the group row of a multi-type
 * list, and exposes observable progress figures for data binding. notifyProgress walks the
 * children, adds up downloaded bytes and picks a speed, then writes progressSize, currentSpeed and
 * progress, each of which fires its own property change. isNotExpireTime and isTryout read the
 * entity's download-link times and trial type. getCurrentDownChild uses the same
 * predecessor-complete rule as the speed choice to find the active child.
 */
package com.rentetia.libdb.bean

import androidx.databinding.BaseObservable
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.libutils.LogUtils
import unnamed.PropertyIds
import java.io.Serializable

/**
 * 下载根组数据
 * @property group DownGroupDbEntity 根组实体
 * @property children List<DownModelInfoBean>? 子项数据项
 * @property currentSpeed Int
 * @property progressSize Long
 * @property progress Int
 * @property isTryout Boolean
 * @property currentDownChild DownModelInfoBean?
 * @property isNotExpireTime Boolean
 */
data class DownGroupDbInfo(
    val group: DownGroupDbEntity,
    val children:List<DownModelInfoBean>? = null
) : BaseObservable(), Serializable, MultiItemEntity{

    /**
     * getItemType always reports TYPE_GROUP_ZIP for this row.
     */
    companion object{
        const val TYPE_GROUP_ZIP = 1
        const val TYPE_CHILD_FILE = 2
    }

    /**
     * Each setter below notifies bindings, so assigning the same value still triggers a refresh.
     */
    var currentSpeed: Int = 0
        set(value) {
            field = value
            notifyPropertyChanged(PropertyIds.currentSpeed)
        }
    var progressSize: Long = 0
        set(value) {
            field = value
            notifyPropertyChanged(PropertyIds.progressSize)
        }

    var progress: Int = 0
        set(value) {
            field = value
            notifyPropertyChanged(PropertyIds.progress)
        }


    /**
     * True only for trial type 1 while the link is still valid.
     */
    val isTryout: Boolean
        get() = group.trailType == 1 && isNotExpireTime

    /**
     * With no expire time, the link counts as valid for 3 minutes (180000 ms) after
     * downUrlCreateTime. Otherwise downUrlExpireTime is read as seconds, so 1700000000 is compared
     * as 1700000000000 ms. Groups without such a child are always valid.
     */
    val isNotExpireTime: Boolean
        get() = if (hasModelFile()){
                if (group.downUrlExpireTime == 0L) {
                    System.currentTimeMillis() - group.downUrlCreateTime < 3 * 60 * 1000
                }else{
                    System.currentTimeMillis() < group.downUrlExpireTime * 1000
                }
            }else{
                true
            }

    /**
     * 判断是否存在文件
     * @return Boolean
     */
    private fun hasModelFile(): Boolean {
        var hasModel: DownModelInfoBean? = null
        children?.let {
            for (child in it) {
                // Any child whose fileType is not 1 makes the group count as having a model file.
                if (child.fileType != 1) {
                    hasModel = child
                    break
                }
            }
        }
        return hasModel != null
    }

    /**
     * 加速变化
     * @param vip Boolean
     */
    fun accChange(vip: Boolean): Boolean = vip && !group.accOpen

    override fun getItemType(): Int = TYPE_GROUP_ZIP

    fun notifyProgress() {
        // 当前下载速度
        var curSpeed = 0
        // 当前进度大小
        var curSize: Long = 0
        this.children?.let {
            for (index in it.indices) {
                val child = it[index]
                LogUtils.e("DownGroupDbInfo notifyProgress child name:${child.name}  status:${child.status} progress:${child.progress} speed:${child.speed} fileSize:${child.fileSize}")
                when (child.status) {
                    // 正在下载/排队中/删除
                    ModelDownStatus.STATUS_START.index,
                    ModelDownStatus.STATUS_UNSTART.index,
                    ModelDownStatus.STATUS_DEL.index -> {
                        // Child progress is on a 0–100000 scale: a fileSize of 2000 at progress
                        // 50000 adds 1000.
                        curSize += (child.fileSize*(child.progress/100000F)).toLong()
                        // Speed comes only from the first child or from a child whose predecessor
                        // is complete; a later match overwrites an earlier one.
                        if (index == 0){
                            if (child.speed > 0) {
                                curSpeed = child.speed
                            }
                        }else{
                            // 前一个文件下载是否完成
                            val lastComplete = it[index-1].status == ModelDownStatus.STATUS_COMPLETE.index
                            if (lastComplete && child.speed > 0) {
                                curSpeed = child.speed
                            }
                        }
                    }
                    // 已完成，下载地址为空时不计入
                    ModelDownStatus.STATUS_COMPLETE.index -> {
                        // Completed children count their full size, but only if they have a
                        // download URL.
                        if (child.downloadUrl.isNotBlank()){
                            curSize += child.fileSize
                        }
                    }
                }
            }
        }

        progressSize = curSize
        // 仅在有下载速度时更新当前速度
        if (curSpeed > 0) {
            currentSpeed = curSpeed
        }
        // Uses the same 100000 scale: 1000 of 4000 gives 25000. With a total of zero the division
        // is skipped and progress keeps its old value.
        if (group.tootleSize > 0){
            progress = (progressSize*100000F/group.tootleSize).toInt()
        }
        LogUtils.e("DownGroupDbInfo notifyProgress tootleSize:${group.tootleSize} currentSize:$curSize progress:${progress} speed:${curSpeed}")
    }


    /**
     * 当前下载子项
     * @return DownModelInfoBean?
     */
    fun getCurrentDownChild():DownModelInfoBean?{
        // Returns a STATUS_START child only when it is first or follows a completed child;
        // otherwise returns null.
        children?.let {
            for ((index, child) in it.withIndex()){
                if (child.status == ModelDownStatus.STATUS_START.index) {
                    if (index == 0){
                        return child
                    }else{
                        // 如果前个文件下载完成 判定为当前子项
                        if (it[index -1].status
                                 == ModelDownStatus.STATUS_COMPLETE.index ){
                            return child
                        }
                    }
                }
            }
        }
        return null
    }
}
