/*
 * Holds one model file's data, parsed by Gson, and exposes it to data binding and to a multi-item
 * list adapter. Only the `price` setter and `toggleSelect` notify bound views. The `update`
 * overloads refresh identity and display fields from an order item or another bean. The `create*`
 * methods copy those fields into download, file-record and summary objects. Equality and hashing
 * depend on `id` alone, so beans with the same id count as one item in sets and comparisons.
 */
package com.rentetia.modulemodel.model.bean

import androidx.databinding.BaseObservable
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.libdb.bean.DownModelInfoBean
import com.rentetia.libdb.bean.ModelFileInfoBean
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.model.bean.EncryptState
import com.rentetia.model.bean.SimpleChildModelBean
import com.rentetia.model.bean.SimpleModelInfo
import com.rentetia.modulemodel.module.modeldetail.view.ModelChildFileEnum
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.text.DecimalFormat
import unnamed.BindingVariables

data class ChildModelInfoBean (
    @SerializedName("id")
    var id: String = "", //模型ID
    @SerializedName("fileName")
    var name: String = "", //模型文件名
    var fileSize: Long = 0, //模型文件文件大小
    @SerializedName("fileKey")
    var fileKey: String = "",
    var fileUrl: String = "",
    var groupItem: GroupModelItemBean? = null,
    @SerializedName("downloadUrl")
    var downloadUrl: String = "", //模型文件下载URL
    @SerializedName("coverUrl")
    var coverUrl: String = "",
    var type: Int = 0, //模型类型
    var isPurchased: Boolean = false,
    var encryptState: Int = EncryptState.SUC.v,
    var uploadProgress: Int = -1, //上传进度
    @Transient
    var isCheck: Boolean = false,
    var x: Double = 0.0,
    var y: Double = 0.0,
    var z: Double = 0.0,
    var realX: Double = 0.0, //模型切割的尺寸之一
    var realY: Double = 0.0,
    var realZ: Double = 0.0,
    var scale: Double = 1.0, //模型切割的缩放值
    var density: Double = 0.0, //模型密度
    var accuracy: Int = 2, //模型精度
    var volume: Double = 0.0, //模型的体积
    var sum: Int = 1, //项目里面的模型份数
    var modelColor: Int? = 0, //模型颜色 默认0
    var uploadSource: Int? = 0, //模型来源
    var groupId: String? = "", //模型组ID
    var isPay: Boolean = false,  //是否是付费模型
    var fileFormat: String? = "", //模型文件格式
    var consumablesClassId: Int? = 0,
    var consumablesColourId: Int? = 0,
    var textures: ArrayList<TextureBean>? = null,
    var lackTextures: ArrayList<TextureBean>? = null,
    var material: ArrayList<TextureBean>? = null,
    var lackMaterial: ArrayList<TextureBean>? = null
): BaseObservable(), Serializable, MultiItemEntity {
    // Assigning through this setter, including from the `update` overloads, refreshes any view
    // bound to `BindingVariables.price`.
    var price: Long = 0
        set(value) {
            field = value
            notifyPropertyChanged(BindingVariables.price)
        }
    var select: Boolean = false

    // Flips the flag and notifies binding. Assigning `select` directly changes the value without
    // notifying.
    fun toggleSelect() {
        select = !select
        notifyPropertyChanged(BindingVariables.select)
    }

    /**
     * 获取模型的尺寸字符串
     */
    fun getSizeStr(): String {
        // DecimalFormat uses the default locale and half-even rounding, so x=12.5, y=3, z=4 gives
        // "12.50x3.00x4.00mm" where the decimal separator is a dot.
        return String.format("%sx%sx%smm", formatSize(x.toFloat()), formatSize(y.toFloat()), formatSize(z.toFloat()))
    }

    override fun getItemType(): Int {
        // Every instance reports the MODEL view type to the adapter.
        return ModelChildFileEnum.MODEL.v
    }

    /**
     * 保留两位小数
     */
    private fun formatSize(size: Float): String {
        val df = DecimalFormat("0.00")
        return df.format(size)
    }

    // Copies seven fields and leaves size, coordinates, state and every other field unchanged. A
    // null `coverUrl` becomes an empty string.
    fun update(orderBean: ModelOrderChildBean) {
        this.id = orderBean.fileId
        this.name = orderBean.fileName
        this.fileSize = orderBean.fileSize
        this.fileKey = orderBean.fileKey
        this.coverUrl = orderBean.coverUrl ?: ""
        this.price = orderBean.price
        this.fileFormat = orderBean.fileFormat
    }

    // Copies the same seven fields as the overload above, so both paths refresh the same subset.
    fun update(bean: ChildModelInfoBean) {
        this.id = bean.id
        this.name = bean.name
        this.fileSize = bean.fileSize
        this.fileKey = bean.fileKey
        this.coverUrl = bean.coverUrl
        this.price = bean.price
        this.fileFormat = bean.fileFormat
    }

    fun createDownload(groupId: String,
                       groupName: String?,
                       groupThumbnail:String?,
                       groupModelCount:Int?,
                       url: String, downUrlExpireTime: Long, trailType: Int, countTag: String): DownModelInfoBean {
        // The key is the current time in milliseconds followed by `id`, so repeated calls for one
        // model get distinct keys unless they fall in the same millisecond.
        return DownModelInfoBean(System.currentTimeMillis().toString() + id).apply {
            modelId = this@ChildModelInfoBean.id
            this.groupId = groupId
            this.groupName = groupName ?: ""
            this.groupThumbnail = groupThumbnail ?: ""
            this.groupModelCount = groupModelCount ?: 0
            fileSize = this@ChildModelInfoBean.fileSize
            fileKey = this@ChildModelInfoBean.fileKey
            downloadUrl = url
            // The VIP status is read once, when the record is created.
            accOpen = LoginConstant.isVip()
            coverUrl = this@ChildModelInfoBean.coverUrl
            name = this@ChildModelInfoBean.name
            fileFormat = this@ChildModelInfoBean.fileFormat ?: ""
            fileType = 0
            // Reads the clock again, so this value can differ slightly from the time in the key.
            downUrlCreateTime = System.currentTimeMillis()
            this.downUrlExpireTime = downUrlExpireTime
            this.trailType = trailType //试用类型
            this.countTag = countTag
        }
    }

    // A state that is neither FAIL nor SUC makes both this check and `isEncryptSuc` return false.
    fun isEncryptError() = encryptState == EncryptState.FAIL.v

    fun isEncryptSuc() = encryptState == EncryptState.SUC.v

    /**
     * 创建模型文件信息
     */
    fun createFileModel() = ModelFileInfoBean(name, fileSize, coverUrl, id, "", System.currentTimeMillis()).apply {
        // The price is set after construction because the constructor call does not take it.
        price = this@ChildModelInfoBean.price
    }

    // Hashes only `id`, matching `equals`, so two beans with the same id and different names or
    // sizes are still equal.
    override fun hashCode(): Int {
        return id.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing the exact runtime class means a subclass instance never equals this class.
        if (javaClass != other?.javaClass) return false

        other as ChildModelInfoBean
        if (id != other.id) return false

        return true
    }

    // Uses the bean's own `downloadUrl`, while `createSimpleModel` takes the URL as a parameter.
    fun createSimple() = SimpleChildModelBean(id, name, fileSize, fileKey, downloadUrl, coverUrl)

    fun createSimpleModel(downloadUrl: String, modelColor: Int, type: Int, groupId: String,
                          groupName: String, isVip: Boolean): SimpleModelInfo<SimpleUserInfo> {
        // The parameters `modelColor`, `type` and `groupId` shadow the bean's properties of the
        // same names, so the passed values are used. The user-info slot is null.
        return SimpleModelInfo(id, name, coverUrl, null, fileSize,
            downloadUrl, groupId, groupName, modelColor, type,
            fileFormat = fileFormat ?: "", isVip = isVip
        )
    }
}
