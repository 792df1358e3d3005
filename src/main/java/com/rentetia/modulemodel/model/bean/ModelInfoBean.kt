/*
 * Holds one model's server data as parsed by Gson, mapping likeCount, collectionCount and
 * commentCount onto the *Num fields. It also acts as a row for a multi-type list adapter through
 * viewType. Identity rests on id alone, so beans with the same id are equal and hash alike
 * whatever their other fields hold. convertInfo and updateInfo overwrite a bean in place, from a
 * full bean or from edit results, so anything holding this object sees the new values.
 */
package com.rentetia.modulemodel.model.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.model.bean.CategoryInfoBean
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class ModelInfoBean(
    var id: String = "",
    var name: String = "",
    var thumbnail:String? = null,
    var fileSize: Long = 0L,
    var covers: List<String>? = null,
    var coversFileKey: List<String>? = null,
    var origCovers: List<String>? = null,
    var origCoversFileKey: List<String>? = null,
    var fileKey: String? = null ,
    var bucket: String? = null,
    @SerializedName("likeCount")
    var likeNum: Int = 0,
    @SerializedName("collectionCount")
    var collectionNum: Int = 0,
    @SerializedName("commentCount")
    var commentNum: Int = 0,
    var isLike: Boolean = false,
    var isCollection: Boolean = false,
    var categoryId: String = "",
    var categoryInfo: CategoryInfoBean? = null,
    var authorInfo: SimpleUserInfo? = null,
    var uploadTime: Long=0,//上传时间
    var isShared: Boolean = false,
    var url:String = "",
    var introduction: String?= null,
    var volume:Double? = null, // 体积
    var facetCount:Int? = null, // 面数
    var gcodeCount:Int? = null, // 切片数
    var invalidStl:Boolean = false, // 文件是否无效
    var localPath: String? = null,
    var taskId: Int = 0,
    var isCheck: Boolean = false,
    var viewType: Int = 1
):Serializable, MultiItemEntity {

    /**
     * Returns viewType, default 1, which the multi-item adapter uses to choose this row's layout.
     */
    override fun getItemType(): Int
        = viewType

    override fun hashCode(): Int {
        return id.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if(this === other) return true
        // Exact class comparison, so a subclass instance never equals a ModelInfoBean even with
        // the same id.
        if(other?.javaClass != ModelInfoBean::class.java) return false
        val otherData = other as ModelInfoBean
        if(this.id != otherData.id) return false
        return true
    }

    /**
     * Copies the server fields from model; thumbnail, categoryId, gcodeCount, invalidStl,
     * localPath, taskId, isCheck and viewType keep their current values.
     */
    fun convertInfo(model: ModelInfoBean){
        this.id = model.id
        this.name = model.name
        this.fileSize = model.fileSize
        this.covers = model.covers
        this.coversFileKey = model.coversFileKey
        this.origCovers = model.origCovers
        this.origCoversFileKey = model.origCoversFileKey
        this.fileKey = model.fileKey
        this.bucket = model.bucket
        this.likeNum = model.likeNum
        this.collectionNum = model.collectionNum
        this.commentNum = model.commentNum
        this.isLike = model.isLike
        this.isCollection = model.isCollection
        this.categoryInfo = model.categoryInfo
        this.authorInfo = model.authorInfo
        this.uploadTime = model.uploadTime
        this.isShared = model.isShared
        this.url = model.url
        this.introduction = model.introduction
        this.volume = model.volume
        this.facetCount = model.facetCount
    }

    override fun toString(): String {
        return "ModelInfoBean(id=$id, name='$name', isShared=$isShared, url='$url', introduction=$introduction, volume=$volume, facetCount=$facetCount, gcodeCount=$gcodeCount, invalidStl=$invalidStl, localPath=$localPath, taskId=$taskId, isCheck=$isCheck, viewType=$viewType)"
    }

    /**
     * 手动更新本地bean信息,使更新后的数据能正常显示
     */
    fun updateInfo(editBean: ModelEditBean?){
        if(editBean==null){
            return
        }
        // Equality and hashCode follow id, so this assignment changes which beans this one
        // matches.
        this.id = editBean.modelId
        this.name = editBean.modelName
        this.isShared = editBean.shared
        this.introduction = editBean.introduction
        // Covers are always replaced, even with null, while categoryInfo and coversFileKey below
        // are replaced only when present.
        this.covers = editBean.covers
        editBean.categoryInfo?.let {
            this.categoryInfo = it
        }
        // Parses as (size ?: 0) > 0, so a null or empty key list leaves the old keys in place.
        if(editBean.coversFileKey !=null&& editBean.coversFileKey?.size?:0 >0){
            this.coversFileKey = editBean.coversFileKey
        }
    }
}
