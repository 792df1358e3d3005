/*
 * Represents one picture entry in a multi-type list, carrying its local URI and path, an optional
 * pre-upload record, a number and a path prefix. It implements both Serializable and Parcelable,
 * and its parcel form writes and reads six fields in one fixed order.
 */
package com.rentetia.iofile.model.bean

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

data class PictureInfoBean(
    val localUri: Uri?,
    var localPath: String? = null, // 图片本地路径
    val type: Int = 0, // 类型，即列表项类型
    var preuploadBean: FilePreuploadBean? = null,
    var commonValue:Int? = 0,
    var prefixPath:String? = null
) : MultiItemEntity, Serializable, Parcelable {
    /**
     * The adapter sees the type field as the item type, which defaults to 0.
     */
    override fun getItemType() = type
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The write order here must match createFromParcel, or every later field is misread.
        dest.writeParcelable(localUri, flags)
        dest.writeString(localPath)
        dest.writeInt(type)
        // The upload record is written with Java serialization, not as a Parcelable.
        dest.writeSerializable(preuploadBean)
        // 空值只写标记 0，非空时写标记 1 再写值
        val value = commonValue
        if (value == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(value)
        }
        dest.writeString(prefixPath)
    }

    companion object CREATOR : Parcelable.Creator<PictureInfoBean> {
        override fun createFromParcel(parcel: Parcel): PictureInfoBean {
            // Reads the fields in the order they were written. For commonValue, flag 1 followed by
            // 7 yields 7, and flag 0 yields null.
            return PictureInfoBean(
                parcel.readParcelable(PictureInfoBean::class.java.classLoader),
                parcel.readString(),
                parcel.readInt(),
                parcel.readSerializable() as FilePreuploadBean?,
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString()
            )
        }

        /**
         * Returns an array of nulls.
         */
        override fun newArray(size: Int): Array<PictureInfoBean?> {
            return arrayOfNulls(size)
        }
    }
}
