/*
 * Holds one local model file's metadata as a bindable, serializable list item and turns it into a
 * database entity through createDb. Identity rests on fileMd5, and update copies only the cover
 * path and status, never the fields that equality and hashing read.
 */
package com.rentetia.libdb.bean

import androidx.databinding.BaseObservable
import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable
import unnamed.PropertyIds

data class ModelFileInfoBean(
    var name: String = "",
    var size: Long = 0L,
    var localPath: String = "",
    var fileMd5: String? = null,
    var extension: String = "",
    var addTime: Long = System.currentTimeMillis(),
    var localCoverPath: String = "",
    var absolutePath: String = "",
    var status: Int = State.START.ordinal,
    var fileList: ArrayList<String>? = null,
) : BaseObservable(), Serializable, MultiItemEntity {

    /**
     * Because it is declared outside the constructor, the data-class copy and toString skip it.
     * Every set notifies bindings through PropertyIds.price, even when the value is unchanged.
     */
    var price: Long = 0
        set(value) {
            field = value
            notifyPropertyChanged(PropertyIds.price)
        }

    /**
     * Every bean reports type 0, so the adapter treats them all as one item type.
     */
    override fun getItemType(): Int {
        return 0
    }

    fun createDb(
        groupId: String,
        userId: String,
        hashCode: Int,
        isShowSub: Boolean = false,
        modelColor: String,
        textureList: ArrayList<String> = arrayListOf()
    ): ModelFileDBEntity {
        // Only the fields below are set here, so fileMd5, status, cover path and price are not set
        // on the entity.
        val result = ModelFileDBEntity(addTime, 1)
        result.fileSize = size
        result.localPath = localPath
        result.extension = extension
        result.name = name
        result.groupId = groupId
        result.userId = userId
        result.hashCode = hashCode
        result.isShowSub = isShowSub
        result.modelColor = modelColor
        result.textureList = textureList
        return result
    }

    fun getShowName(): String {
        // For name cube and extension obj this gives cube.obj, while an empty extension returns
        // the bare name.
        return if (extension.isNotEmpty()) {
            String.format("%s.%s", name, extension)
        } else name
    }

    override fun hashCode(): Int {
        // Hashing uses fileMd5 to match equality; localPath only when fileMd5 is null.
        return fileMd5?.hashCode() ?: localPath.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) {
            return false
        }
        other as ModelFileInfoBean
        // Two beans without fileMd5 are equal only when they are the same instance, even if their
        // local paths match.
        fileMd5?.let { return it == other.fileMd5 }
        return false
    }

    // 更新一下一些可变值就行了
    fun update(bean: ModelFileInfoBean) {
        localCoverPath = bean.localCoverPath
        status = bean.status
    }


}
