/*
 * Parcelable data class for a child model file: ids, name and suffix, size, key, cover, encryption
 * state, x/y/z and clone count. The Parcel constructor and writeToParcel must handle the same
 * twelve fields in the same order. CREATOR builds instances through that constructor. The selected
 * property is declared in the body, so it is not parcelled, comes back false, and is left out of
 * equals, hashCode and copy.
 */
package com.rentetia.model.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * ChildModelInfo瘦身
 * @desc : ChildModelInfo瘦身
 */
data class ChildModelInfo2Bean(
    var id: String = "",// 模型id

    var fileName: String = "", //模型名称

    var fileFormat: String = "", //模型名称后缀

    var fileSize:Long = 0, //模型大小

    var fileKey: String = "",//模型原始路径

    var coverUrl: String = "",//模型高清封面

    var encryptState: Int = EncryptState.SUC.v, // 加密状态

    var x: Double = 0.0, // 模型位姿 x

    var y: Double = 0.0,// 位姿 y

    var z: Double = 0.0,// 位姿 z

    var modelId:String = "",//父模型

    var clonedNum: Int = 0//子模型克隆生成的次数
    ):Parcelable {
    /**
     * Each readString is forced non-null with !!, so a null string in the parcel throws
     * NullPointerException.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readString()!!,
        parcel.readInt()
    ) {
    }


    /**
     * 模型命名称（包括后缀）
     */
    fun getFormatName() = "$fileName$fileFormat"

    /**
     * 模型是否被选中
     */
    var selected :Boolean = false

    /**
     * The write order must mirror the constructor's read order; one misplaced field shifts every
     * later value.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(fileName)
        dest.writeString(fileFormat)
        dest.writeLong(fileSize)
        dest.writeString(fileKey)
        dest.writeString(coverUrl)
        dest.writeInt(encryptState)
        dest.writeDouble(x)
        dest.writeDouble(y)
        dest.writeDouble(z)
        dest.writeString(modelId)
        dest.writeInt(clonedNum)
    }

    override fun describeContents(): Int {
        return 0
    }
    companion object CREATOR : Parcelable.Creator<ChildModelInfo2Bean> {
        override fun createFromParcel(parcel: Parcel): ChildModelInfo2Bean {
            return ChildModelInfo2Bean(parcel)
        }

        /**
         * Returns an all-null array for the framework to fill.
         */
        override fun newArray(size: Int): Array<ChildModelInfo2Bean?> {
            return arrayOfNulls(size)
        }
    }
}
