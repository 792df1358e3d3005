/*
 * Holds one download task's metadata and status, derives status flags and a scaled progress from
 * the integer state, and travels between Android components as a Parcelable. Equality and hashing
 * use only relateId and taskId. Fields are written to the parcel in a fixed order that
 * createFromParcel reads back by position.
 */
package com.rentetia.libstlfile.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Download 任务Bean
 *
 */
data class DownloadTaskInfoBean(
    var relateId: String = "",      //关联ID
    var downloadUrl: String = "",   //下载地址
    var name: String = "",          //显示用的文件名
    var taskId: Int = 0,            //下载任务ID
    var filePath: String = "",      //文件路径
    var sufStr: String = "",        //文件后缀
    var fileSize: Long = 0,         //文件大小
    var state: Int = 0,             //状态：1 成功，2 加载中，3 暂停，4 失败
    var progress: Float = 0f,       //下载进度
    var errCode: Int = 0,           //错误ID
    var errMsg: String = "",        //错误消息
    var localDir: String = "",      //实际保存路径
    var modelId: String = "",
) : Parcelable {

    /**
     * 加载中返回真实进度值*0.8，
     * 否则返回0
     *
     */
    val progressOrNull: Float
        get() = if (isLoading) progress * 0.8f else 0f

    //获取是否为成功状态
    val isSuccess: Boolean
        get() = state == 1

    //获取是否为加载状态
    val isLoading: Boolean
        get() = state == 2

    //获取是否为失败状态
    val isFailure: Boolean
        get() = state == 4

    //获取是否为暂停状态
    val isPause: Boolean
        get() = state == 3

    /**
     * Only relateId and taskId decide equality, so the same task still matches after its progress,
     * state or error fields change; the exact-class check also makes any subclass instance
     * unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != DownloadTaskInfoBean::class.java) return false

        other as DownloadTaskInfoBean

        if (relateId != other.relateId) return false
        if (taskId != other.taskId) return false

        return true
    }

    /**
     * Built from the same two fields as equals so equal beans hash alike; e.g. relateId "a" (hash
     * 97) and taskId 5 give 31*97+5 = 3012.
     */
    override fun hashCode(): Int {
        var result = relateId.hashCode()
        result = 31 * result + taskId
        return result
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Order here must match the argument order in createFromParcel, since values are read back by
     * position; reordering one side shifts every later field.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(relateId)
        dest.writeString(downloadUrl)
        dest.writeString(name)
        dest.writeInt(taskId)
        dest.writeString(filePath)
        dest.writeString(sufStr)
        dest.writeLong(fileSize)
        dest.writeInt(state)
        dest.writeFloat(progress)
        dest.writeInt(errCode)
        dest.writeString(errMsg)
        dest.writeString(localDir)
        dest.writeString(modelId)
    }

    companion object CREATOR : Parcelable.Creator<DownloadTaskInfoBean> {
        override fun createFromParcel(parcel: Parcel): DownloadTaskInfoBean {
            // Each string read is asserted non-null with !!, so a parcel holding a null string
            // throws instead of yielding a bean.
            return DownloadTaskInfoBean(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readInt(),
                parcel.readFloat(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<DownloadTaskInfoBean?> {
            return arrayOfNulls(size)
        }
    }
}
