/*
 * Shows a read-only preview of a post being composed by filling the post-list item layout from an
 * EditPostInfoBean. The fragment reads the bean from its arguments and builds a PostDetailInfo
 * with the logged-in user as author. If a widget id is present, it looks up the widget in a
 * coroutine, then calls bindPostDetail. bindPostDetail fills text, media, author, tags and
 * location. It hides the like, comment, share, menu and time views and shows at most one
 * attachment card, chosen in this order: print file, widget, model group. The binders find views
 * through getCachedView(), and bindTags and bindMedia read the postInfo field rather than
 * parameters, so postInfo must be set and the view created before binding.
 */
package com.rentetia.m.group.module.publish.preview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.coroutineScope
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.baselibrary.weight.SVGLikeView
import com.rentetia.baselibrary.weight.UserLevelView
import com.rentetia.cloudslice.model.bean.PrintFileRecordBean
import com.rentetia.cloudslice.model.bean.SliceType
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.imagego.core.utils.RoundType
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.m.group.R
import com.rentetia.m.group.helper.GridView
import com.rentetia.m.group.model.EditPostInfoBean
import com.rentetia.m.group.model.EditPostLocationInfoBean
import com.rentetia.m.group.model.PostDetailInfo
import com.rentetia.m.group.model.PostInfoBean
import com.rentetia.m.group.model.WidgetBean
import com.rentetia.m.group.module.publish.PostBundleView
import com.rentetia.model.bean.GroupModelSimpleBean
import com.rentetia.video.view.CoverVideoView
import kotlinx.coroutines.launch
import unnamed.CommentTextFormatter
import unnamed.DensityUtils2
import unnamed.EmojiTable
import unnamed.FormatUtils
import unnamed.ImageLoadConfig
import unnamed.MGroupPostListPreBinding
import unnamed.PostItemListener
import unnamed.ScreenUtils2
import unnamed.SliceCardBinder
import unnamed.SmallToolsRepository

/**
 * 预览发布信息
 */
internal class PostListPreViewFragment : BaseFragment() {
    companion object {
        @JvmStatic
        fun newInstance(postInfo:EditPostInfoBean?): PostListPreViewFragment {
            val fragment = PostListPreViewFragment()
            val bundle = Bundle()
            bundle.putSerializable("data",postInfo)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Set in onViewReady before any binding; bindTags, bindMedia and the print-file thumbnail read
     * it directly.
     */
    var postInfo: EditPostInfoBean? = null
    private var videoView: CoverVideoView? = null
    /**
     * Inflated on first access from the fragment's context with no parent; its root is the view
     * this fragment returns from createContentView.
     */
    private val binding: MGroupPostListPreBinding by lazy {
        MGroupPostListPreBinding.inflate(LayoutInflater.from(context))
    }
    /**
     * Reset to false on each bindMedia call and set true only when the video branch is taken.
     */
    private var videoMode = false

    override fun getLayoutId(): Int = R.layout.m_group_post_list_pre

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): View {
        return binding.root
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        postInfo = arguments?.getSerializable("data") as EditPostInfoBean
        // With no bean in the arguments, nothing is bound and the layout keeps its inflated
        // defaults.
        val data = postInfo?:return
        val listItem = PostDetailInfo().apply {
            modelGroup = data.modelInfo
            // With no logged-in user, the author falls back to id 0, an empty name and avatar, and
            // level 1.
            val userInfo = LoginConstant.getUserInfo()
            val post = PostInfoBean(
                content = data.content,
                mediaType = data.mediaType, location = data.location,
                authorUserInfo = SimpleUserInfo(
                    userInfo?.profileUserInfo?.base?.userId ?: 0L,
                    userInfo?.profileUserInfo?.base?.nickName ?: "",
                    userInfo?.profileUserInfo?.base?.avatar ?: "",
                    level = userInfo?.profileUserInfo?.level ?: 1
                ),
                title = data.title ?: ""
            )
            this.post = post
        }
        // The lookup runs in the lifecycle coroutine scope, so binding happens after
        // loadSmallTools returns, not synchronously inside onViewReady.
        lifecycle.coroutineScope.launch {
            // A null or blank widgetId skips the repository lookup entirely.
            if (data.widgetId.isNullOrBlank()) {
                bindPostDetail(listItem, data.gcodeInfo, data.explicitKey)
            } else {
                val list = SmallToolsRepository.loadSmallTools()
                // If no tool matches the id, a widget is still built, with an empty cover and
                // link, linkType 0, and the name taken from the edit bean.
                val bean = list.find { it.id == data.widgetId }
                listItem.widget =
                    WidgetBean(
                        bean?.coverUrl ?: "",
                        id = data.widgetId ?: "",
                        linkType = bean?.linkType ?: 0,
                        linkUrl = bean?.linkUrl ?: "",
                        name = data.widgetName ?: ""
                    )
                bindPostDetail(listItem, data.gcodeInfo, data.explicitKey)
            }
        }
    }

    /**
     * Fills the shared post-item layout for preview. The body goes first, then media, author, the
     * hidden interaction views, tags and location, and last one attachment card.
     */
    fun bindPostDetail(
        listItem: PostDetailInfo,
        gcodeInfo: ArrayList<PrintFileRecordBean>? = null,
        explicitKey: ArrayList<String>?,
        mListener: PostItemListener? = null
    ) {
        val post = listItem.post ?: return
        val cPostContentTv = getCachedView()!!.findViewById<AppCompatTextView>(R.id.cPostContentTv)
        // mediaType 4 shows the plain title. Every other type shows the content with mentions and
        // emoji formatted at the text view's current text size.
        cPostContentTv?.text = if (post.mediaType == 4) {
            post.title
        } else {
            CommentTextFormatter.formatMentions(
                EmojiTable.groupType,
                requireContext(),
                cPostContentTv.textSize,
                post.content
            )
        }
        getCachedView()!!.findViewById<View>(R.id.m_group_layer_msg).visibility = View.GONE
        bindMedia()
        bindAuthor(listItem.post?.authorUserInfo)
        getCachedView()!!.findViewById<View>(R.id.cPostMenuIv).visibility = View.GONE

        getCachedView()!!.findViewById<SVGLikeView>(R.id.likeView).visibility = View.GONE

        /** 隐藏评论相关视图 */
        getCachedView()!!.findViewById<View>(R.id.m_group_comment_divider).visibility = View.GONE
        getCachedView()!!.findViewById<View>(R.id.likeLayer).visibility = View.GONE
        getCachedView()!!.findViewById<View>(R.id.shareClickView).visibility = View.GONE
        getCachedView()!!.findViewById<View>(R.id.commentLayer)?.visibility = View.GONE
        // Unlike the comment views around it, the divider is forced visible so the preview keeps
        // its separator.
        getCachedView()!!.findViewById<View>(R.id.m_group_divider)?.visibility = View.VISIBLE
        getCachedView()!!.findViewById<AppCompatTextView>(R.id.cPostSendTimeTv).visibility = View.GONE
        getCachedView()!!.findViewById<AppCompatTextView>(R.id.likeNumTv)?.visibility = View.GONE
        getCachedView()!!.findViewById<AppCompatTextView>(R.id.commentNumTv).visibility = View.GONE

        bindTags()
        bindLocation(post.location)
        // A non-empty explicitKey selects the print-file card even when a widget or model group is
        // also set. The card is also shown when bindPrintFileInfo returns early, for example when
        // gcodeInfo is null.
        if (!explicitKey.isNullOrEmpty()) {
            bindPrintFileInfo(gcodeInfo, explicitKey)
            binding.postItem.mGroupInclude.visibility = View.GONE
            binding.postItem.mGroupInclude2.visibility = View.GONE
            binding.postItem.printFileLayout.visibility = View.VISIBLE
        } else if (listItem.widget != null) {
            bindWidget(listItem)
            binding.postItem.mGroupInclude.visibility = View.GONE
            binding.postItem.mGroupInclude2.visibility = View.VISIBLE
            binding.postItem.printFileLayout.visibility = View.GONE
        } else if (listItem.modelGroup != null) {
            bindModelInfo(listItem.modelGroup,mListener)
            binding.postItem.mGroupInclude.visibility = View.VISIBLE
            binding.postItem.mGroupInclude2.visibility = View.GONE
            binding.postItem.printFileLayout.visibility = View.GONE
        } else {
            binding.postItem.mGroupInclude.visibility = View.GONE
            binding.postItem.mGroupInclude2.visibility = View.GONE
            binding.postItem.printFileLayout.visibility = View.GONE
        }
    }

    /**
     * Uses only the first record of gcodeInfo. It returns without touching the card when the list
     * is null or empty, or when both printId and id are empty.
     */
    fun bindPrintFileInfo(gcodeInfo: ArrayList<PrintFileRecordBean>?, explicitKey: ArrayList<String>?) {
        if (gcodeInfo == null) {
            return
        }
        val fileInfo = gcodeInfo.firstOrNull() ?: return
        if (fileInfo.printId.isEmpty() && fileInfo.id.isEmpty()) {
            return
        }
        val explicit = hashMapOf<String, String>()
        // Builds the parameter map from the requested keys. For example, keys ["materialName",
        // "layerHeight"] with kvParams {layerHeight: "0.2"} give {materialName: material name or
        // "", layerHeight: "0.2"}.
        explicitKey?.forEach {
            if (it == "materialName") {
                explicit[it] = fileInfo.material?.name ?: ""
            } else if (it == "printTime") {
                explicit[it] = fileInfo.printTime.toString()
            } else {
                // A requested key missing from kvParams becomes an empty string.
                explicit[it] = fileInfo.kvParams[it] ?: ""
            }
        }
        binding.postItem.printFileInclude.run {
            SliceCardBinder.bindAuthorInfo(
                pDeviceNameTv,
                fileInfo.printer?.name ?: "",
                pFileAuthorNameTv,
                "xxxxx",
                commentItemAuthor,
                false
            )
            // Each parameter cell is 85dp wide, converted to pixels for the current density.
            val itemWidth = DensityUtils2.dp2px(85f)
            // Only a printer type equal to SliceType.FDM.v maps to FDM; any other value, including
            // a null printer, maps to DLP.
            val printType = if (fileInfo.printer?.type == SliceType.FDM.v) {
                SliceType.FDM
            } else {
                SliceType.DLP
            }
            SliceCardBinder.bindParamViews(
                itemWidth, printType, explicit,
                paramItem1.root as LinearLayout,
                paramItem2.root as LinearLayout,
                paramItem3.root as LinearLayout,
                paramItem4.root as LinearLayout,
                paramItem5.root as LinearLayout
            )
            // The download and printed counts are left blank, and the file count is the number of
            // records in gcodeInfo, formatted.
            SliceCardBinder.bindCounts(downloadTimesTv, "", printedTimesTv, "", gcodeFileCountTv, gcodeInfo.size) { count -> FormatUtils.formatCountNullable(count) }
            // The size tag tells the image loader which model-cover size to request for this view.
            gcodeThumbIv.setTag(
                com.rentetia.imagego.core.R.id.load_image_size,
                ImageLoadConfig.modelCoverSize()
            )
            val radius =
                gcodeThumbIv.context.resources.getDimensionPixelOffset(com.rentetia.ui.R.dimen.dp_8)
            // The thumbnail comes from the post's model info, not from the print-file record. The
            // two default drawables are passed as the fallback images.
            ImageLoader.showRound(
                postInfo?.modelInfo?.getThumbnail(),
                gcodeThumbIv,
                radius,
                RoundType.ALL,
                com.rentetia.baselibrary.R.drawable.bg_model_default,
                com.rentetia.baselibrary.R.drawable.m_cs_upload_gcode_default
            )
        }
    }

    /**
     * Binds the widget's name and cover only when the item has no model group and include2 is
     * found, and hides the card's go indicator.
     */
    private fun bindWidget(modelInfo: PostDetailInfo?) {
        val include2 = getCachedView()?.findViewById<PostBundleView>(R.id.m_group_include2)
        if (include2 != null && modelInfo?.modelGroup == null) {
            modelInfo?.let {
                if (modelInfo.widget != null) {
                    include2.bindModel(
                        modelInfo.widget?.name ?: "",
                        modelInfo.widget?.coverUrl ?: ""
                    )
                    include2.setGoVisible(View.GONE)
                }
            }
        }
    }

    /**
     * Binds the model name and thumbnail. A click is forwarded to mListener, which the preview
     * path leaves null, so clicks do nothing here. The card's visibility follows whether a model
     * was given.
     */
    fun bindModelInfo(modelInfo: GroupModelSimpleBean<SimpleUserInfo>?, mListener: PostItemListener?) {
        val include = getCachedView()?.findViewById<PostBundleView>(R.id.m_group_include)
        if (include != null) {
            if (modelInfo != null) {
                include.bindModel(modelInfo.name, modelInfo.getThumbnail())
                include.setItemClick {
                    mListener?.onGroupClick(modelInfo)
                }
            }
            include.visibility = if (modelInfo != null) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }

    /**
     * The first tag slot shows the circle (commonBundleBean) with a leading icon. The next three
     * show the first three post tags, so five tags display only tags 0 to 2.
     */
    fun bindTags() {
        val m_group_ll_tag = getCachedView()!!.findViewById<HorizontalScrollView>(R.id.m_group_ll_tag)

        val m_group_tv_tag_1 = getCachedView()!!.findViewById<TextView>(R.id.m_group_tv_tag_1)
        val m_group_tv_tag_2 = getCachedView()!!.findViewById<TextView>(R.id.m_group_tv_tag_2)
        val m_group_tv_tag_3 = getCachedView()!!.findViewById<TextView>(R.id.m_group_tv_tag_3)
        val m_group_tv_tag_4 = getCachedView()!!.findViewById<TextView>(R.id.m_group_tv_tag_4)
        // 归属圈子
        val belongsTagBean = postInfo?.commonBundleBean
        val belongsTagId = belongsTagBean?.id
        // The circle is shown only when its id is non-blank; a bean with a blank id hides the
        // slot.
        if (belongsTagBean != null && !belongsTagId.isNullOrBlank()) {
            m_group_ll_tag.visibility = View.VISIBLE
            m_group_tv_tag_1.visibility = View.VISIBLE
            m_group_tv_tag_1.text = postInfo?.commonBundleBean?.name
            m_group_tv_tag_1.compoundDrawablePadding = DensityUtils2.dp2px(5f)
            m_group_tv_tag_1.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.m_group_circle_list_icon,0,0,0)
        } else {
            m_group_tv_tag_1.visibility = View.GONE
        }
        // A null tag list counts as zero. With zero tags, the scroll container stays visible only
        // if the circle id is non-blank.
        when (postInfo?.tags?.size?:0) {
            0 -> {
                m_group_ll_tag.visibility =
                    if (postInfo?.commonBundleBean?.id.isNullOrBlank()) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
                m_group_tv_tag_2.visibility = View.GONE
                m_group_tv_tag_3.visibility = View.GONE
                m_group_tv_tag_4.visibility = View.GONE
            }
            1 -> {
                m_group_ll_tag.visibility = View.VISIBLE
                m_group_tv_tag_2.visibility = View.VISIBLE
                m_group_tv_tag_3.visibility = View.GONE
                m_group_tv_tag_4.visibility = View.GONE
                m_group_tv_tag_2.text = postInfo?.tags?.get(0)?.name
            }
            2 -> {
                m_group_ll_tag.visibility = View.VISIBLE
                m_group_tv_tag_2.visibility = View.VISIBLE
                m_group_tv_tag_3.visibility = View.VISIBLE
                m_group_tv_tag_4.visibility = View.GONE
                m_group_tv_tag_2.text = postInfo?.tags?.get(0)?.name
                m_group_tv_tag_3.text = postInfo?.tags?.get(1)?.name
            }
            else -> {
                m_group_ll_tag.visibility = View.VISIBLE
                m_group_tv_tag_2.visibility = View.VISIBLE
                m_group_tv_tag_3.visibility = View.VISIBLE
                m_group_tv_tag_4.visibility = View.VISIBLE
                m_group_tv_tag_2.text = postInfo?.tags?.get(0)?.name
                m_group_tv_tag_3.text = postInfo?.tags?.get(1)?.name
                m_group_tv_tag_4.text = postInfo?.tags?.get(2)?.name
            }
        }
    }

    /**
     * A null bean hides the text; otherwise it shows city and POI name joined by a middle dot.
     */
    fun bindLocation(locationInfoBean: EditPostLocationInfoBean?) {
        val locationTextTv = getCachedView()!!.findViewById<AppCompatTextView>(R.id.locationTextTv)
        when (locationInfoBean) {
            null -> {
                locationTextTv.visibility = View.GONE
            }
            else -> {
                locationTextTv.visibility = View.VISIBLE
                locationTextTv.text = "${locationInfoBean.city}·${locationInfoBean.poiName}"
            }
        }
    }

    /**
     * Chooses between the image grid and the video view from postInfo. With no media, all three
     * containers are hidden and the method returns at the takeIf below.
     */
    fun bindMedia() {
        val gridView = getCachedView()!!.findViewById<GridView>(R.id.gridView)
        videoView = getCachedView()!!.findViewById(R.id.mediaVideoLayout)
        val media = getCachedView()!!.findViewById<View>(R.id.media)

        videoMode = false
        if (postInfo?.media == null || postInfo?.media?.isEmpty() == true) {
            gridView.visibility = View.GONE
            videoView!!.visibility = View.GONE
            media.visibility = View.GONE
        }

        val medias = postInfo?.media?.takeIf { it.isNotEmpty() } ?: return
        val mediaData = medias[0]

        // mediaType 3 means video. Any other type shows the whole media list in the grid.
        if (postInfo?.mediaType != 3) {
            media.visibility = View.VISIBLE
            gridView.visibility = View.VISIBLE
            videoView!!.visibility = View.GONE
            gridView.setTempList(postInfo?.media)
        } else {
            media.visibility = View.VISIBLE
            videoMode = true
            gridView.visibility = View.GONE
            videoView!!.visibility = View.VISIBLE
            // If the first item has no video data, the method returns with the video view visible
            // but not sized or loaded.
            val video = medias[0].video ?: return
            val maxWidth = ScreenUtils2.getScreenWidth()
            // On a 1080px screen at density 3, a landscape or square video is 1080−72=1008 wide
            // and 1008*9/16=567 high. A portrait video is 1080*233/375=671 wide (integer division)
            // and 671*4/3=894 high.
            val videoWidth =
                if (video.width >= video.height) {
                    maxWidth - DensityUtils2.dp2px(24F)
                } else {
                    maxWidth * 233 / 375
                }
            val videoHeight =
                if (video.width >= video.height) {
                    videoWidth * 9 / 16
                } else {
                    videoWidth * 4 / 3
                }
            val coverVideoView = videoView!!
            val layoutParams =
                ConstraintLayout.LayoutParams(coverVideoView.layoutParams).apply {
                    width = videoWidth
                    height = videoHeight
                }
            coverVideoView.layoutParams = layoutParams
            val customVideoUrl = mediaData.video?.customVideoUrl
            // The cover image is the first item's url; the video URL is customVideoUrl, or empty
            // when absent.
            coverVideoView.setCoverData(customVideoUrl ?: "", mediaData.url, 0)
        }
    }

    /**
     * Loads the avatar with a 75x75 size hint and the default avatar placeholder. Sets the
     * nickname, and shows level 1 when the user or level is missing.
     */
    private fun bindAuthor(userInfo: SimpleUserInfo?) {
        getCachedView()?.findViewById<AppCompatImageView>(R.id.cAuthorAvatarIv)?.let {
            it.setTag(com.rentetia.imagego.core.R.id.load_image_size, "w_75,h_75")
            ImageLoader.loadImage(
                userInfo?.avatarUrl,
                it,
                placeHolder = com.rentetia.baselibrary.R.mipmap.icon_avatar_default
            )
        }
        getCachedView()!!.findViewById<AppCompatTextView>(R.id.cAuthorNameTv)?.text = userInfo?.nickName
        getCachedView()!!.findViewById<UserLevelView>(R.id.levelTv).showLevel(userInfo?.level ?: 1)
    }
}
