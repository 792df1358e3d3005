/*
 * Holds one comment or reply with its author, mentions, pictures, scores, pin flags and
 * translation, and turns itself into the header or reply beans used for display. Calling
 * toHeaderBean also converts the first level of replyList through toReplyBean. Two beans count as
 * equal whenever their ids match, whatever their other fields hold. The translation state set on
 * transState takes priority; without it, a non-blank translateInfo marks the comment as
 * translated, and getTranslateContent picks the text to match.
 */
package com.rentetia.modulecomment.model.bean

import android.text.TextUtils
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.model.bean.Evaluation
import com.rentetia.ui.TranslationState
import java.io.Serializable
import java.text.DecimalFormat
import unnamed.BindingIds2
import unnamed.ConfigManager
import unnamed.LanguageHelper

data class CommentBean(
    val atUserIds: ArrayList<String>? = null,
    val atUserInfoList: ArrayList<SimpleUserInfo>? = null,
    var content: String = "",
    val createTime: String? = null,
    val id: String = "",
    var isLike: Boolean,
    val lastModifyTime: String? = "",
    val parentId: String? = null,
    val pictures: List<String>? = null,
    var replyCount: Int = 0,
    val replyId: String? = null,
    var replyList: ArrayList<CommentBean>? = null,
    val replyUserId: String? = null,
    val replyUserInfo: SimpleUserInfo? = null,
    val status: Int = 0,
    val targetId: String = "",
    val type: Int = 0,
    val userId: String = "",
    val userInfo: SimpleUserInfo? = null,
    val avgScore: Float = 0.0f,
    val evaluation: List<Evaluation>? = null,
    var isTop: Boolean = false,
    var isEssence: Boolean = false,
    val id3mf: String = "",
    //打印机评论
    var printerInfo: CommentDeviceInfo? = null,
    var translateInfo : String? = null,
    var sourceLang : Int? = null,
    var topScore: Int = 0,
    var isBoost: Boolean = false,
    var contentItems: List<CommentLabelBean>?
) : BaseObservable(), Serializable {
    /**
     * Declared in the class body, so copy() and the generated toString leave it out; the setter
     * notifies data binding so bound like counters refresh.
     */
    @get:Bindable
    var likeCount: Int = 0
        set(value) {
            field = value
            notifyPropertyChanged(BindingIds2.likeCount)
        }
    /**
     * Also a body property, so copy() starts it as null and getTranslateState falls back to
     * translateInfo.
     */
    var transState : TranslationState? = null


    /**
     * Null, empty or non-numeric text gives null rather than failing.
     */
    private fun getLong(id : String?) : Long? {
        if (TextUtils.isEmpty(id))return null
        return id?.toLongOrNull()
    }

    fun toHeaderBean(): CommentHeaderBean {
        // Each reply becomes a CommentReplyBean, and a reply's own replyList is not passed on.
        return CommentHeaderBean(id,targetId,content,getLong(createTime),userInfo,replyCount,pictures,atUserInfoList,likeCount,isLike,getReplyList(replyList), isTop = isTop, isBoost = isBoost, contentItems = contentItems, isEssence = isEssence,id3mf = id3mf, topScore = topScore)
    }

    fun toReplyBean() : CommentReplyBean {
        return CommentReplyBean(id,targetId,parentId,replyId,content,getLong(createTime),userInfo,replyUserInfo,pictures,atUserInfoList,likeCount,isLike)
    }

    /**
     * A null list gives null, while an empty list gives an empty ArrayList.
     */
    private fun getReplyList(replyList: List<CommentBean>?): ArrayList<CommentReplyBean>? {
        return replyList?.let {
            val list = ArrayList<CommentReplyBean>()
            it.forEach {bean->
                list.add(bean.toReplyBean())
            }
            return@let list
        }
    }

    /**
     * 根据打分类型获取打分
     */
    fun getEvaluation(type: Int): String {
        // A missing score type counts as 0, which formats as "0".
        val score = evaluation?.find { it.type == type }?.score ?: 0f
        val intScore = score.toInt()
        // Whole values drop the decimal, so 4.0 gives "4" and 4.5 gives "4.5".
        if (intScore.toFloat() == score) {
            return "$intScore"
        }
        val df = DecimalFormat("0.0")
        return df.format(score)
    }

    /**
     * 获取总评分
     */
    fun getTotalScore(): String {
        // Float.toString keeps the decimal, so 4.0 gives "4.0", unlike getEvaluation.
        return avgScore.toString()
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as CommentBean
        if (id != other.id) return false
        return true
    }

    /**
     * 获取打分维度标题
     */
    fun getScoreTitle(score: Int): String {
        val configConfig = ConfigManager.getInstance().getLanguageConfig()
        // Uses the entry for the current language, or else the first entry; an empty list leaves
        // scoreConfig null, so the title is "".
        var scoreConfig = configConfig?.settings?.scoreDimension?.takeIf { it.isNotEmpty() }?.let {    list->
            list.find { it?.lang == LanguageHelper.getCurrentLanguage() }?:list[0]
        }
        if(scoreConfig?.dimension == null) return ""

        return scoreConfig?.dimension?.find { it.type == score }?.title?:""
    }

    /**
     * 获取创建时间
     */
    fun getTime() = createTime?.toLongOrNull()?:0

    fun convertItem(): CommentExpandItem {
        return CommentExpandItem(this)
    }

    fun getTranslateState() : TranslationState {

        // A state set by the UI wins over one derived from translateInfo.
        if (this.transState!=null){
            return this.transState!!
        }


        if (!translateInfo.isNullOrBlank()){
            return TranslationState.Translated
        }

        return TranslationState.Untranslated

    }

    fun getTranslateContent() : String {
        // Untranslated shows the original text even when a translation is stored.
        if (this.transState == TranslationState.Untranslated){
            return content
        }

        if (translateInfo.isNullOrBlank()){
            return content
        }

        return translateInfo ?: ""
    }

}
