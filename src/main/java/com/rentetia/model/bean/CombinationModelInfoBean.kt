/*
 * Holds a combination model's id, name, color and author details and passes them between Android
 * components as a Parcel. writeToParcel writes the six fields in declaration order, and CREATOR
 * reads them back in that same order. Equality and hashing look only at id, so two beans with the
 * same id but different names count as one in sets and maps.
 */
package com.rentetia.model.bean

import android.os.Parcel
import android.os.Parcelable

data class CombinationModelInfoBean(
    var id: String = "",
    var name: String = "",
    var color: Int = 0,
    var authorId: Long = 0,
    var authorName: String = "",
    var authorAvatar: String = ""
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<CombinationModelInfoBean> {
        override fun createFromParcel(parcel: Parcel): CombinationModelInfoBean {
            // 读取顺序必须与writeToParcel方法写出的顺序一致
            return CombinationModelInfoBean(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!)
        }

        /**
         * The platform calls this when unparcelling arrays; every slot starts as null.
         */
        override fun newArray(size: Int): Array<CombinationModelInfoBean?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Only id is compared, and hashCode also uses only id, so equal beans always hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as CombinationModelInfoBean

        if (id != other.id) return false

        return true
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    override fun describeContents(): Int {
        return 0  // 数据读写的方式，通常为0，特殊情况下为Parcelable.CONTENTS_FILE_DESCRIPTOR
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {  // 实现对象的“封装”过程
        dest.writeString(id)
        dest.writeString(name)
        dest.writeInt(color)
        dest.writeLong(authorId)
        dest.writeString(authorName)
        dest.writeString(authorAvatar)
    }


}
