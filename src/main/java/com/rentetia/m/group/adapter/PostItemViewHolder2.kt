/*
 * Fills one post card in a RecyclerView list from a PostDetailInfo. It shows the content text with
 * badges, a picture grid or video, the author, tags, a comment preview, model, widget or
 * print-file cards, location, counts and audit state. bindPost is the entry point: it calls the
 * other bind methods in turn and wires each tappable area to a private handler, which forwards to
 * the PostItemListener or opens a screen through a router. bindMedia stores picMode, videoMode,
 * videoList and coverVideoView on the holder for outside code to read. picPreViewListener must be
 * set before bindMedia runs for preview taps to be wired. Most bind methods set visibility in both
 * branches, because a recycled holder still has the values from its last post.
 */
package com.rentetia.m.group.adapter

import android.content.Context
import android.content.Intent
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.R.drawable
import com.rentetia.baselibrary.R.mipmap
import com.rentetia.baselibrary.R.string
import com.rentetia.baselibrary.model.bean.CommonBundleBean
import com.rentetia.baselibrary.model.bean.VideoInfoBean
import com.rentetia.baselibrary.weight.SVGLikeView
import com.rentetia.baselibrary.weight.UserLevelView
import com.rentetia.cloudslice.model.bean.PrintFileOutInfoBean
import com.rentetia.cloudslice.model.bean.SliceType
import com.rentetia.comment.model.SimpleCommentBean
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.imagego.core.utils.RoundType
import com.rentetia.libutils.Utils
import com.rentetia.m.group.R
import com.rentetia.m.group.helper.GridView
import com.rentetia.m.group.model.BlogFromType
import com.rentetia.m.group.model.EditPostLocationInfoBean
import com.rentetia.m.group.model.PostDetailInfo
import com.rentetia.m.group.model.PostInfoBean
import com.rentetia.m.group.model.PostTagInfoBean
import com.rentetia.m.group.model.WidgetBean
import com.rentetia.m.group.module.index.CircleIndexActivity
import com.rentetia.m.group.module.post.PostDetailActivity
import com.rentetia.m.group.module.publish.PostBundleView
import com.rentetia.m.group.module.tag.TagDetailActivity
import com.rentetia.model.bean.GroupModelSimpleBean
import com.rentetia.ui.R.color
import com.rentetia.ui.R.dimen
import com.rentetia.video.view.CoverVideoView
import unnamed.FormatUtils
import unnamed.GroupRouter
import unnamed.IconSpan
import unnamed.ImageLoadConfig
import unnamed.JumpRouter
import unnamed.PostItemListener
import unnamed.RouteNavigator
import unnamed.SliceCardBinder
import unnamed.TimeFormatUtils
import unnamed.CommentTextFormatter
import unnamed.EmojiTable
import unnamed.DensityUtils2
import unnamed.ScreenUtils2
import unnamed.clickWithTrigger
import java.util.HashMap
import org.json.JSONObject

class PostItemViewHolder2(view: View) : BaseViewHolder(view) {

    /**
     * Looked up again on each bindMedia call and null before the first one; the !! uses in
     * bindMedia rely on the lookup just before them.
     */
    var coverVideoView: CoverVideoView? = null
        private set
    /**
     * Receives the holder's adapter position when a grid picture or the video cover is tapped; it
     * is read at bind time, so a new value takes effect only after the next bind.
     */
    var picPreViewListener: ((Int) -> Unit)? = null
    /**
     * True only after bindMedia bound a post with media whose mediaType is not 3, that is the
     * picture grid path.
     */
    var picMode = false
        private set
    /**
     * True only after bindMedia bound a post with media and mediaType 3 (the video path).
     */
    var videoMode = false
        private set
    /**
     * Set only on the picture path, to the same list handed to the grid; null for video posts and
     * posts without media.
     */
    var videoList: List<VideoInfoBean>? = null
        private set

    /**
     * Reports the holder's adapterPosition, read at tap time rather than at bind time, so it
     * follows later moves of the item; it can be RecyclerView.NO_POSITION if the item is no longer
     * bound.
     */
    private fun notifyPicPreview(holder: PostItemViewHolder2, view: CoverVideoView) {
        holder.picPreViewListener?.invoke(holder.adapterPosition)
    }

    private fun ignorePicClick() {
    }

    private fun ignoreToggleClick(value: Boolean) {
    }

    /**
     * Opens the group index screen for the post's groupId.
     */
    private fun onGroupNameClick(holder: PostItemViewHolder2, bean: PostInfoBean, view: TextView) {
        GroupRouter.openGroupIndex(holder.itemView.context, bean.groupId)
    }

    /**
     * Forwards a tap on the model card to the listener with the model bean.
     */
    private fun onModelClick(listener: PostItemListener?, bean: GroupModelSimpleBean<SimpleUserInfo>) {
        listener?.onGroupClick(bean)
    }

    /**
     * Used as the count formatter lambda handed to SliceCardBinder in bindPrintFile.
     */
    private fun formatText(n: String):String{
        return FormatUtils.formatCountNullable(n)
    }
    /**
     * Forwards the print button tap with the blog id string given to bindPrintFile.
     */
    private fun onPrintClick(listener: PostItemListener, bean: PrintFileOutInfoBean<SimpleUserInfo>, s: String, view: View) {
        listener.onPrintClick(bean, s)
    }

    /**
     * Forwards the parameter view tap as a gcode view click, with the same blog id.
     */
    private fun onPrintParamClick(listener: PostItemListener, bean: PrintFileOutInfoBean<SimpleUserInfo>, s: String, view: View) {
        listener.onGcodeViewClick(bean, s)
    }

    /**
     * For the four listed link types, linkUrl is replaced by a JSON object that holds only the
     * widget id, so the router gets that object instead of the stored URL. Example: id "w1" gives
     * linkUrl {"id":"w1"}. The bean itself is changed, so later taps send the rewritten value.
     */
    private fun onWidgetClick(bean: WidgetBean, holder: PostItemViewHolder2) {
        if (bean.linkType == 30 || bean.linkType == 41 || bean.linkType == 76 || bean.linkType == 77) {
            val obj = JSONObject()
            obj.put("id", bean.id)
            bean.linkUrl = obj.toString()
        }

        // The -1 and fromType "2" are passed to the router as they are, for every link type.
        JumpRouter.jumpByUrl(holder.itemView.context, bean.linkType, bean.linkUrl, -1, fromType = "2")
    }

    /**
     * Decides whether a tag tap should open a new tag screen. It returns false when the current
     * screen already shows a tag with the same name. In a post detail screen, if the activity at
     * index 1 of Utils.getActivityList() is a tag screen for that name, it brings that screen back
     * and finishes this one instead of opening another. Every other case returns true.
     */
    private fun shouldOpenTag(tagName: String?): Boolean {
        if (itemView.context is TagDetailActivity) {
            if ((itemView.context as TagDetailActivity).getLabelName() == tagName) return false
        } else if (itemView.context is PostDetailActivity && Utils.getActivityList().size >= 2) {
            val activity = Utils.getActivityList()[1]
            if (activity is TagDetailActivity && activity.getLabelName() == tagName) {
                val intent = Intent(itemView.context, activity.javaClass)
                // SINGLE_TOP together with CLEAR_TOP reuses the existing activity instance and
                // clears the activities above it, rather than creating a new one.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                itemView.context.startActivity(intent)
                (itemView.context as PostDetailActivity).finish()
                return false
            }
        }
        return true
    }

    /**
     * Opens tag detail with the tag's id and name, only when shouldOpenTag allows it;
     * shouldOpenTag may already have navigated itself.
     */
    private fun onTagClick(holder: PostItemViewHolder2, bean: PostTagInfoBean, view: View) {
        if (holder.shouldOpenTag(bean.name))
            RouteNavigator.openTagDetail(holder.itemView.context, CommonBundleBean(bean.id, bean.name, -1), -1)
    }

    /**
     * The position is read at tap time, so the listener gets the current index of the item.
     */
    private fun onLikeClick(listener: PostItemListener?, holder: PostItemViewHolder2, bean: PostInfoBean, view: View) {
        listener?.onLikeClick(holder.adapterPosition, bean)
    }

    /**
     * With a null or blank keyword, the post is shared as given. Otherwise a copy is shared whose
     * content is the highlighted text turned into a plain String, so span styling is dropped. The
     * bean passed in keeps its own content.
     */
    private fun onShareClick(keyword: String?, listener: PostItemListener?, holder: PostItemViewHolder2, bean: PostInfoBean, contentReformed: CharSequence, view: View) {
        if (keyword.isNullOrBlank()) {
            listener?.onShareClick(holder.adapterPosition, bean)
        } else {
            val postBean = bean.copy()
            postBean.content = contentReformed.toString()
            listener?.onShareClick(holder.adapterPosition, postBean)
        }
    }

    /**
     * getView is typed non-null here, so the layout must contain mediaVideoLayout. The video's
     * playing flag and current play time are sent with the position and item.
     */
    private fun onCommentClick(holder: PostItemViewHolder2, listener: PostItemListener?, info: PostDetailInfo, view: View) {
        val mediaVideoLayout: CoverVideoView = holder.getView(R.id.mediaVideoLayout)
        listener?.onCommentClick(holder.adapterPosition, info, mediaVideoLayout.isPlaying(), mediaVideoLayout.mCurrentPlayTime)
    }

    /**
     * Passes the tap on to the card root, so tapping the text acts like tapping the card and is
     * not kept by the text view's own listener.
     */
    private fun onContentClick(holder: PostItemViewHolder2, view: AppCompatTextView) {
        holder.itemView.performClick()
    }

    /**
     * Sends the same data as onCommentClick, so a tap on the message layer acts like a tap on the
     * comment button.
     */
    private fun onMediaLayerClick(holder: PostItemViewHolder2, listener: PostItemListener?, info: PostDetailInfo, view: View) {
        val mediaVideoLayout: CoverVideoView = holder.getView(R.id.mediaVideoLayout)
        listener?.onCommentClick(holder.adapterPosition, info, mediaVideoLayout.isPlaying(),
            mediaVideoLayout.mCurrentPlayTime)
    }

    /**
     * Nothing is forwarded when the post has no author info.
     */
    private fun onAuthorClick(bean: PostInfoBean, listener: PostItemListener?, holder: PostItemViewHolder2, view: View) {
        val authorUserInfo = bean.authorUserInfo
        if (authorUserInfo != null) {
            listener?.onUserClick(holder.adapterPosition, authorUserInfo)
        }
    }

    /**
     * Returns the content unchanged for a null or empty keyword. Otherwise
     * FormatUtils.highlightKeywords runs on the content. The keyword only decides whether that
     * call happens and is not passed to it.
     */
    fun highlightKeyword(keyword: String?, content: String): CharSequence {
        return if (keyword.isNullOrEmpty()) {
            content
        } else {
            FormatUtils.highlightKeywords(content)
        }
    }

    /**
     * A null item returns without touching the view's click handler.
     */
    fun bindTagClick(view: View, item: PostTagInfoBean?) {
        item ?: return
        view.clickWithTrigger { onTagClick(this, item, it) }
    }

    /**
     * Passes the item's modelGroup with the post, so the menu handler knows which model belongs to
     * the post.
     */
    private fun onMenuClick(listener: PostItemListener?, holder: PostItemViewHolder2, bean: PostInfoBean, info: PostDetailInfo, view: View) {
        listener?.onPostClick(holder.adapterPosition, bean, info.modelGroup)
    }

    /**
     * 绑定评论
     */
    fun bindComments(list: List<SimpleCommentBean<SimpleUserInfo>>?) {
        // All five views are nullable, so layouts that lack the comment area are skipped without
        // error.
        val divider: View? = getView(R.id.m_group_comment_divider)
        val name1: TextView? = getView(R.id.m_group_tv_name_1)
        val msg1: TextView? = getView(R.id.m_group_tv_msg_1)
        val name2: TextView? = getView(R.id.m_group_tv_name_2)
        val msg2: TextView? = getView(R.id.m_group_tv_msg_2)

        // Hold the list indices of the first two comments whose content is not empty; comments
        // with empty content are skipped. Example: contents "", "a", "", "b", "c" give firstIndex
        // 1 and secondIndex 3, and the loop breaks at "c".
        var firstIndex = -1
        var secondIndex = -1
        if (!list.isNullOrEmpty()) {
            var index = 0
            for (comment in list) {
                if (!comment.content.isNullOrEmpty()) {
                    when {
                        firstIndex == -1 -> firstIndex = index
                        secondIndex == -1 -> secondIndex = index
                        else -> break
                    }
                }
                // The index counts every comment, skipped ones included, so both indices point
                // into the original list.
                index++
            }
        }
        // secondIndex is only set after firstIndex, so this branch means no comment had text, and
        // the whole preview area is hidden.
        if (firstIndex == -1 && secondIndex == -1) {
            divider?.visibility = View.GONE
            name1?.visibility = View.GONE
            msg1?.visibility = View.GONE
            name2?.visibility = View.GONE
            msg2?.visibility = View.GONE
        } else {
            if (firstIndex != -1) {
                // firstIndex is only set inside the non-empty branch, so list is non-null here.
                val bean = list!![firstIndex]
                // The divider is shown together with the first comment; it is not tied to the
                // second one.
                divider?.visibility = View.VISIBLE
                name1?.visibility = View.VISIBLE
                msg1?.visibility = View.VISIBLE
                bindCommentItem(name1, msg1, bean)
            }
            if (secondIndex != -1) {
                val bean = list!![secondIndex]
                name2?.visibility = View.VISIBLE
                msg2?.visibility = View.VISIBLE
                bindCommentItem(name2, msg2, bean)
            } else {
                name2?.visibility = View.GONE
                msg2?.visibility = View.GONE
            }
        }
    }

    /**
     * A comment with null userInfo sets a null name. The message goes through the emoji table and
     * the at-user list, so mentions and emoji are formatted the same way as post content.
     */
    fun bindCommentItem(nameTv: TextView?, msgTv: TextView?, comment: SimpleCommentBean<SimpleUserInfo>) {
        nameTv?.text = comment.userInfo?.nickName
        if (msgTv != null) {
            msgTv.text = CommentTextFormatter.formatAtContent(EmojiTable.getInstance(), msgTv.context, msgTv, comment.content, comment.atUserInfo, null)
        }
    }

    /**
     * Chooses the video or picture layout and records which one was chosen in videoMode, picMode
     * and videoList. With no media, the three views are hidden, but the listener hookups below
     * still run.
     */
    fun bindMedia(type: Int?, postInfo: PostInfoBean, videoFullChange: ((Boolean) -> Unit)?) {
        val imageView: GridView = getView(R.id.gridView)
        coverVideoView = getView(R.id.mediaVideoLayout)
        val frameMedia: View = getView(R.id.media)
        // The media state is cleared on every bind, because recycled holders keep their earlier values.
        videoMode = false
        picMode = false
        videoList = null
        if (postInfo.media.isNullOrEmpty()) {
            imageView.visibility = View.GONE
            coverVideoView!!.visibility = View.GONE
            frameMedia.visibility = View.GONE
        }
        // Each bind copies the current listener value into the grid.
        imageView.picPreViewListener = picPreViewListener
        imageView.picClickReportListener = {
            ignorePicClick()
        }
        coverVideoView!!.togglePlayClick = {
            ignoreToggleClick(it)
        }
        coverVideoView?.fullChange = videoFullChange
        if (!postInfo.media.isNullOrEmpty()) {
            // mediaType 3 takes the video path, which uses only the first media item; any other
            // type shows every item in the grid.
            when (postInfo.mediaType == 3) {
                true -> {
                    frameMedia.visibility = View.VISIBLE
                    videoMode = true
                    imageView.visibility = View.GONE
                    coverVideoView!!.visibility = View.VISIBLE
                    val videoInfo = postInfo.media!![0].video
                    if (videoInfo != null) {
                        val mediaWidth: Int
                        val screenWidth = ScreenUtils2.getScreenWidth()
                        // Landscape or square videos (width at least height) get the screen width
                        // minus 24dp and a 16:9 height. Portrait videos get 233/375 of the screen
                        // width and a 4:3 taller height. Example: a 1080px screen at density 3
                        // gives 1008×567 for landscape and 671×894 for portrait, with integer
                        // division truncating.
                        mediaWidth = if (videoInfo.width >= videoInfo.height) {
                            val mediaPadding = DensityUtils2.dp2px(24F)
                            screenWidth - mediaPadding
                        } else {
                            screenWidth * 233 / 375
                        }
                        val mediaHeight = if (videoInfo.width >= videoInfo.height) {
                            mediaWidth * 9 / 16
                        } else {
                            mediaWidth * 4 / 3
                        }
                        // A new params object is built from the current one, given the computed
                        // size, and set back so the view is laid out again.
                        val param = ConstraintLayout.LayoutParams(coverVideoView!!.layoutParams)
                        param.width = mediaWidth
                        param.height = mediaHeight
                        coverVideoView!!.layoutParams = param
                        val v = postInfo.media?.get(0)?.video
                        // A missing video or defaultUrl gives an empty cover string; the play URL
                        // comes from the first item's url.
                        val cover = v?.defaultUrl ?: ""
                        coverVideoView!!.setCoverData(cover, postInfo.media!![0].url, adapterPosition)
                        // The cover tap is wired only if a preview listener existed at bind time.
                        picPreViewListener?.let { coverVideoView?.clickWithTrigger { notifyPicPreview(this, it) } }
                    }
                }
                else -> {
                    picMode = true
                    frameMedia.visibility = View.VISIBLE
                    imageView.visibility = View.VISIBLE
                    coverVideoView!!.visibility = View.GONE
                    // videoList points to the same list the grid shows, so outside code can look
                    // up items by grid position.
                    videoList = postInfo.media
                    imageView.setList(postInfo.media)
                }
            }
        }
    }

    fun bindAuthor(userInfo: SimpleUserInfo?, context: Context) {
        // The size tag is set before loadImage is called, so it is already on the view when the
        // load begins.
        getView<AppCompatImageView>(R.id.cAuthorAvatarIv)?.apply {
            setTag(com.rentetia.imagego.core.R.id.load_image_size, "w_75,h_75")
            ImageLoader.loadImage(userInfo?.avatarUrl, this, placeHolder = mipmap.icon_avatar_default)
        }
        getView<AppCompatTextView>(R.id.cAuthorNameTv)?.apply {
            text = userInfo?.nickName
            // Official users get the primary color and the badge below; a null user gets the
            // normal color and no badge.
            setTextColor(ContextCompat.getColor(context, if (userInfo != null && userInfo.isOfficialIdentity()) color.colorPrimary else color.textNormalColor))
        }

        getView<AppCompatImageView>(R.id.ivOfficialUser)?.visibility = if (userInfo != null && userInfo.isOfficialIdentity()) View.VISIBLE else View.GONE
        // A null user or null level shows level 1.
        getView<UserLevelView>(R.id.levelTv)?.showLevel(userInfo?.level ?: 1)
    }

    /**
     * tv1 holds the group chip, and tv2 to tv4 show the first three tags; any tags after the third
     * are not shown. Example: a post with a group and five tags shows the group in tv1 and tags
     * one to three in tv2 to tv4.
     */
    fun bindTags(type: Int?, post: PostInfoBean, keyword: String?) {
        val tagLayout = getView<HorizontalScrollView>(R.id.m_group_ll_tag)
        val tv1 = getView<TextView>(R.id.m_group_tv_tag_1)
        val tv2 = getView<TextView>(R.id.m_group_tv_tag_2)
        val tv3 = getView<TextView>(R.id.m_group_tv_tag_3)
        val tv4 = getView<TextView>(R.id.m_group_tv_tag_4)

        // 2 when the post has both a group id and a group name, otherwise 0.
        val tagEnables = if (post.groupId.isNotEmpty() && post.groupName.isNotEmpty()) {
            2
        } else {
            0
        }

        // whether the first tag view is shown
        var firstTagShown = false
        when (tagEnables) {
            2 -> {
                // Inside the group index screen, the group chip is hidden.
                if (itemView.context !is CircleIndexActivity) {
                    tv1.visibility = View.VISIBLE
                    tv1.text = post.groupName
                    tv1.compoundDrawablePadding = DensityUtils2.dp2px(5F)
                    tv1.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.m_group_circle_list_icon, 0, 0, 0)
                    tv1.clickWithTrigger { onGroupNameClick(this, post, it) }
                    firstTagShown = true
                } else
                    tv1.visibility = View.GONE
            }
            1 -> {
                tv1.visibility = View.VISIBLE
                tv1.text = post.widgetName
                tv1.compoundDrawablePadding = 0
                tv1.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                bindTagClick(tv1, PostTagInfoBean(post.widgetName, post.widgetId, "", "", 0, "", true))
                firstTagShown = true
            }
            else -> tv1.visibility = View.GONE
        }

        // A null tag list is treated as empty.
        var tagList = post.tags
        if (tagList == null) tagList = arrayListOf()
        when (tagList.size) {
            0 -> {
                // With no tags, the scroll container stays visible only if the group chip is
                // shown.
                tagLayout.visibility = if (firstTagShown) View.VISIBLE else View.GONE
                tv2.visibility = View.GONE
                tv3.visibility = View.GONE
                tv4.visibility = View.GONE
            }
            1 -> {
                tagLayout.visibility = View.VISIBLE
                tv2.visibility = View.VISIBLE
                tv3.visibility = View.GONE
                tv4.visibility = View.GONE

                // A null tag name shows as an empty string.
                tv2.text = highlightKeyword(keyword, tagList[0].name ?: "")
                bindTagClick(tv2, tagList[0])
            }
            2 -> {
                tagLayout.visibility = View.VISIBLE
                tv2.visibility = View.VISIBLE
                tv3.visibility = View.VISIBLE
                tv4.visibility = View.GONE

                tv2.text = highlightKeyword(keyword, tagList[0].name ?: "")
                tv3.text = highlightKeyword(keyword, tagList[1].name ?: "")
                bindTagClick(tv2, tagList[0])
                bindTagClick(tv3, tagList[1])
            }
            else -> {
                tagLayout.visibility = View.VISIBLE
                tv2.visibility = View.VISIBLE
                tv3.visibility = View.VISIBLE
                tv4.visibility = View.VISIBLE

                tv2.text = highlightKeyword(keyword, tagList[0].name ?: "")
                tv3.text = highlightKeyword(keyword, tagList[1].name ?: "")
                tv4.text = highlightKeyword(keyword, tagList[2].name ?: "")

                bindTagClick(tv2, tagList[0])
                bindTagClick(tv3, tagList[1])
                bindTagClick(tv4, tagList[2])
            }
        }
    }

    /**
     *绑定 模型
     */
    fun bindModelInfo(isShowModel: Boolean, modelInfo: GroupModelSimpleBean<SimpleUserInfo>?, mediaType: Int,
        listener: PostItemListener?, type: Int?
    ) {

        // From bindPost, isShowModel is true only when modelGroup is non-null and there is no
        // print file and no widget.
        if (!isShowModel) {
            //不显示模型
            getView<PostBundleView>(R.id.m_group_include)?.visibility = View.GONE
            return
        }
        if (modelInfo == null) {
            //不显示
            return
        }
        val view = getView<PostBundleView>(R.id.m_group_include) ?: return
        view.visibility = View.VISIBLE
        view.bindModel(modelInfo.name, modelInfo.getThumbnail())
        // 0 equals View.VISIBLE.
        view.setGoVisible(0)
        // The lambda captures modelInfo and listener from this bind, so a recycled holder forwards
        // the newest model.
        view.setItemClick { onModelClick(listener, modelInfo) }

    }

    fun bindPrintFile(helper: BaseViewHolder, blogId:String,explicitGcodeInfo: PrintFileOutInfoBean<SimpleUserInfo>?, listener: PostItemListener?) {
        // Tries printFileInclude first, then printFileLayout, so either layout works; if neither
        // exists, it returns without binding.
        var printFileInclude: ConstraintLayout? = helper.getView(R.id.printFileInclude)
        if (printFileInclude == null) {
            printFileInclude = helper.getView(R.id.printFileLayout)
            if (printFileInclude == null) return
        }

        // With no print file info, the card is hidden.
        if (explicitGcodeInfo == null) {
            printFileInclude.visibility = View.GONE
            return
        }
        printFileInclude.visibility = View.VISIBLE
        val pModelIv: AppCompatImageView = helper.getView(com.rentetia.cloudslice.R.id.pModelIv)
        // The thumbnail size tag is set before showRound starts the load.
        pModelIv.setTag(com.rentetia.imagego.core.R.id.load_image_size, ImageLoadConfig.thumbSize())
        val cornerSize = pModelIv.context.resources.getDimensionPixelOffset(dimen.dp_8)
        ImageLoader.showRound(explicitGcodeInfo.thumbnail, pModelIv, cornerSize, RoundType.ALL, drawable.bg_model_default, drawable.m_cs_upload_gcode_default)
        val radius = DensityUtils2.dp2px(85F)
        // FDM only when a printer is present and its type equals SliceType.FDM.v; a missing
        // printer or any other type gives DLP.
        val sliceType: SliceType = if (explicitGcodeInfo.printer != null && explicitGcodeInfo.printer!!.type == SliceType.FDM.v) SliceType.FDM else SliceType.DLP
        val printName = explicitGcodeInfo.printer?.name ?: ""
        val authName = explicitGcodeInfo.userInfo?.nickName ?: ""
        val repair = explicitGcodeInfo.isOwner
        // Download and print counts of zero or less become an empty string, so the card shows a
        // blank instead of 0.
        val readCount = if (explicitGcodeInfo.downloadCount <= 0) "" else FormatUtils.formatCountNullable(explicitGcodeInfo.downloadCount)
        val likeCount = if (explicitGcodeInfo.printCount <= 0) "" else FormatUtils.formatCountNullable(explicitGcodeInfo.printCount)
        val modelPrintUserCount = explicitGcodeInfo.printRecordCount
        // Null parameters become an empty map.
        val params: HashMap<String, String> = explicitGcodeInfo.explicitParams ?: hashMapOf()
        SliceCardBinder.bindCard(helper, radius, sliceType, printName, authName, repair, readCount, likeCount, modelPrintUserCount, params){
            value -> formatText(value)
        }

        // With no listener, the two views are registered as child clicks through
        // BaseViewHolder.addOnClickListener. With a listener, they get direct handlers that
        // capture this bind's info and blog id.
        if (listener == null) {
            helper.addOnClickListener(com.rentetia.cloudslice.R.id.toPrintTv)
            helper.addOnClickListener(R.id.printFileParamView)
        } else {
            helper.getView<View>(com.rentetia.cloudslice.R.id.toPrintTv).clickWithTrigger { onPrintClick(listener, explicitGcodeInfo, blogId,  it) }
            helper.getView<View>(R.id.printFileParamView).clickWithTrigger { onPrintParamClick(listener, explicitGcodeInfo, blogId, it) }
        }
    }

    /**
     * bindPost passes whether a print file exists as otherShow, so the widget card is hidden
     * whenever the print card shows.
     */
    fun bindWidget(otherShow: Boolean, widgetBean: WidgetBean?) {
        if (otherShow || widgetBean == null) {
            getView<View>(R.id.m_group_include2)?.visibility = View.GONE
        } else {
            val view = getView<PostBundleView>(R.id.m_group_include2) ?: return
            view.visibility = View.VISIBLE
            view.bindModel(widgetBean.name, widgetBean.coverUrl)

            view.setGoVisible(0)
            // The lambda captures this bind's widget bean, and onWidgetClick may rewrite that
            // bean's linkUrl.
            view.setItemClick { onWidgetClick(widgetBean, this) }
        }
    }

    fun bindLocation(locationInfoBean: EditPostLocationInfoBean?) {
        val view = getView<AppCompatTextView>(R.id.locationTextTv)
        if (locationInfoBean == null) view?.visibility = View.GONE else {
            view?.visibility = View.VISIBLE
            // City and place name are joined with a middle dot.
            view?.text = "${locationInfoBean.city}·${locationInfoBean.poiName}"
        }
    }

    /**
     * The main bind for a list item. A null post returns without touching any view. Otherwise it
     * sets the content text, connects every click area, fills the counts, and calls bindMedia,
     * bindAuthor, bindModelInfo, bindWidget, bindTags, bindComments and bindLocation. It finishes
     * with the audit state panel.
     */
    fun bindPost(
        mContext: Context,
        mType: BlogFromType? = BlogFromType.FromHome,
        listItem: PostDetailInfo,
        mListener: PostItemListener? = null,
        mKeyword: String? = null,
        mItemDecoration: RecyclerView.ItemDecoration? = null,
        isTop: Boolean = false,
        videoFullChange: ((Boolean) -> Unit)? = null,
        circleHomeAdapter: CircleHomeAdapter? = null
    ) {
        val post = listItem.post
        if (post != null) {
            // Registers the card root as a child click through BaseViewHolder.addOnClickListener.
            addOnClickListener(R.id.circlePostLayout)
            // Stays empty unless a keyword highlights the content; onShareClick reads it only in
            // that case.
            var contentReformed: CharSequence = ""
            // Home maps to 2, channel to 1, and every other source to null; the value goes to
            // bindMedia, bindModelInfo and bindTags.
            val postType = when (mType) {
                BlogFromType.FromHome -> 2
                BlogFromType.FromChannel -> 1
                else -> null
            }

            getView<AppCompatTextView>(R.id.cPostContentTv)?.apply {
                // mediaType 4 shows the post title as its text. Other types format the content
                // with emoji and at-user mentions.
                var content: CharSequence = when {
                    post.mediaType == 4 -> post.title
                    else -> CommentTextFormatter.formatAtContent(EmojiTable.getInstance(), context, this, post.content, post.atUserInfoList, null)
                }

                // A blank keyword counts as none here, so highlighting and contentReformed depend
                // on isNullOrBlank.
                if (!mKeyword.isNullOrBlank()) {
                    content = FormatUtils.highlightKeywords(content)
                    contentReformed = content
                }

                // Badges go before the content. Each one appends its text, covers that text with
                // an IconSpan, then adds a space. Example: a post that is both top and refined
                // reads top badge, space, Featured badge, space, then the content.
                val spannableStringBuilder = SpannableStringBuilder()
                // The top badge is left out of search results even for top posts.
                if (post.isTop && mType != BlogFromType.FromSearch) {
                    val gx = IconSpan(context, "", mipmap.icon_new_top)
                    var start = spannableStringBuilder.length
                    spannableStringBuilder.append(context.resources.getString(string.text_top))
                    spannableStringBuilder.setSpan(gx, start, spannableStringBuilder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    spannableStringBuilder.append(" ")
                }
                if (post.isRefine) {
                    val gx = IconSpan(context, "", R.mipmap.m_group_ic_featured)
                    var start = spannableStringBuilder.length
                    spannableStringBuilder.append("Featured")
                    spannableStringBuilder.setSpan(gx, start, spannableStringBuilder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    spannableStringBuilder.append(" ")
                }

                spannableStringBuilder.append(content)
                // The builder is copied into an immutable SpannedString before being set as the
                // text.
                val spannedString = SpannedString(spannableStringBuilder)
                text = spannedString

                // Set on each bind, so a recycled holder does not keep an old handler.
                clickWithTrigger { onContentClick(this@PostItemViewHolder2, it) }
            }

            // BaseViewHolder.setGone shows the icon only when the author is a modeler and hides it
            // in every other case, null author included.
            setGone(R.id.iv_modeler, post.authorUserInfo?.isModeler() == true)

            getView<View>(R.id.m_group_layer_msg)?.clickWithTrigger { onMediaLayerClick(this, mListener, listItem, it) }

            // bindMedia runs after picPreViewListener has been set on the holder, so the preview
            // wiring uses its value at this point.
            bindMedia(postType, post, videoFullChange)
            bindAuthor(post.authorUserInfo, mContext)
            getView<View>(R.id.authorLayer)?.clickWithTrigger { onAuthorClick(post, mListener, this, it) }
            getView<View>(R.id.cPostMenuIv)?.clickWithTrigger { onMenuClick(mListener, this, post, listItem, it) }

            getView<SVGLikeView>(R.id.likeView)?.apply {
                setLikeState(post.isLike)
            }
            getView<View>(R.id.likeLayer)?.clickWithTrigger { onLikeClick(mListener, this, post, it) }
            // contentReformed is captured after the content text block has run, so the share
            // handler sees the highlighted text.
            getView<View>(R.id.shareClickView)?.clickWithTrigger { onShareClick(mKeyword, mListener, this, post, contentReformed, it) }
            getView<View>(R.id.commentLayer)?.clickWithTrigger { onCommentClick(this, mListener, listItem, it) }

            getView<AppCompatTextView>(R.id.cPostSendTimeTv)?.apply {
                // createTime is a string; empty or non-numeric values hide the time view instead
                // of failing.
                val createTimeLong = post.createTime.toLongOrNull()
                visibility = if (createTimeLong == null) {
                    View.GONE
                } else View.VISIBLE
                if (createTimeLong != null) {
                    text = TimeFormatUtils.formatTime(context, createTimeLong)
                }
            }

            getView<AppCompatTextView>(R.id.pvNumTv)?.apply {
                // A view count of zero or less hides the view.
                if (post.pv <= 0) {
                    visibility = View.GONE
                } else {
                    visibility = View.VISIBLE
                    text = FormatUtils.formatCountNullable(post.pv)
                }
            }

            getView<TextView>(R.id.likeNumTv)?.apply {
                // A like count of zero or less shows blank text; the color follows the liked
                // state.
                text = if (post.likeNumber <= 0) "" else FormatUtils.formatCountNullable(post.likeNumber)
                setTextColor(if (post.isLike) ContextCompat.getColor(mContext, color.c_FF3764) else ContextCompat.getColor(mContext, color.c666666))
            }

            getView<TextView>(R.id.commentNumTv)?.apply {
                text = if (post.commentNumber <= 0) "" else FormatUtils.formatCountNullable(post.commentNumber)
            }

            // At most one of the model and widget cards shows. A print file hides both. A widget
            // hides the model card. The model card needs a modelGroup. Example: a widget and a
            // modelGroup with no print file show only the widget.
            val showModel = post.explicitGcodeInfo == null && listItem.widget == null && listItem.modelGroup != null
            bindModelInfo(showModel, listItem.modelGroup, post.mediaType, mListener, postType)
            bindWidget(post.explicitGcodeInfo != null, listItem.widget)
            bindTags(postType, post, mKeyword)

            bindComments(listItem.comments)

            bindLocation(post.location)
            getView<View>(R.id.auditNoPassedLayout)?.apply {
                // Status 3 picks the not-passed background, icon and text and shows the arrow. Any
                // other status picks the review resources.
                setBackgroundResource(
                    if (post.status == 3) com.rentetia.ui.R.drawable.bg_radius4_fff7f7 else drawable.bg_shape_radius_4_gery
                )
                getView<AppCompatImageView>(R.id.postStateIv)?.setImageResource(
                    if (post.status == 3) com.rentetia.ui.R.mipmap.m_model_icon_audit_not_passed else com.rentetia.ui.R.mipmap.m_model_upload_review
                )
                getView<AppCompatTextView>(R.id.postStateTv)?.text =
                    mContext.getString(if (post.status == 3) com.rentetia.ui.R.string.ui_text_audit_no_passed else string.m_group_text_status_audit)
                getView<AppCompatTextView>(R.id.postStateArrowTv)?.visibility = if (post.status == 3) View.VISIBLE else View.GONE

                // The panel is shown only in the user center list, and only for status 3 or 1.
                val showPostState = if (mType != BlogFromType.FromUserCenter) false else post.status == 3 || post.status == 1
                visibility = if (showPostState) View.VISIBLE else View.GONE
                // Registered as a child click through BaseViewHolder.addOnClickListener whatever
                // the panel's visibility.
                addOnClickListener(R.id.auditNoPassedLayout)
            }
        }
    }
}
