/*
 * Renders a read-only preview of a post that is still being edited, using the post-detail layout.
 * A serialized edit bean arrives in the arguments. onViewReady turns it into post, author and tag
 * models and passes them through a series of bind methods, each of which shows or hides one
 * section: author, tags, text and media, model card, location and print file. The widget section
 * is filled last, from a coroutine that may first look the widget up in a repository. All binds
 * share one lazily inflated view binding, and the web view for long-form posts is created once and
 * reused.
 */
package com.rentetia.m.group.module.publish.preview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.coroutineScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.baselibrary.model.bean.VideoInfoBean
import com.rentetia.cloudslice.model.ParamsFDMKey
import com.rentetia.cloudslice.model.bean.PrintFileRecordBean
import com.rentetia.cloudslice.model.bean.SliceType
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.imagego.core.utils.RoundType
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.m.group.R
import com.rentetia.m.group.adapter.CircleShowByTagAdapter
import com.rentetia.m.group.model.EditPostInfoBean
import com.rentetia.m.group.model.EditPostLocationInfoBean
import com.rentetia.m.group.model.PostDetailInfo
import com.rentetia.m.group.model.PostInfoBean
import com.rentetia.m.group.model.PostTagInfoBean
import com.rentetia.m.group.model.WidgetBean
import com.rentetia.m.group.module.post.LongCirclePreWebView
import com.rentetia.m.group.module.publish.PostBundleView
import com.rentetia.model.bean.GroupModelSimpleBean
import com.rentetia.video.view.CoverVideoView
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import kotlinx.coroutines.launch
import unnamed.CommentTextFormatter
import unnamed.DensityUtils
import unnamed.DensityUtils2
import unnamed.EmojiTable
import unnamed.FormatUtils
import unnamed.ImageCallback
import unnamed.ImageCallback2
import unnamed.ImageLoadConfig
import unnamed.MGroupPostDetailPreBinding
import unnamed.PostItemListener
import unnamed.ScreenUtils2
import unnamed.SliceCardBinder
import unnamed.SmallToolsRepository
import unnamed.DateFormatUtil

class PostDetailPreViewFragment : BaseFragment() {

    /**
     * Inflated on first access, so every bind method that calls getBinding() gets the same
     * instance that createContentView returns as the content root.
     */
    private val bindingLazy: Lazy<MGroupPostDetailPreBinding> = lazy {
        inflateBinding(this)
    }

    /**
     * Set from the arguments in onViewReady. bindVideo and the print-file card read it later for
     * the video cover and the model thumbnail.
     */
    private var postInfo: EditPostInfoBean? = null

    companion object {
        @JvmStatic
        fun inflateBinding(frag: PostDetailPreViewFragment): MGroupPostDetailPreBinding {
            return MGroupPostDetailPreBinding.inflate(frag.layoutInflater)
        }

        @JvmStatic
        fun updateWidget(preFragment: PostDetailPreViewFragment, info: PostDetailInfo) {
            preFragment.bindWidget(info)
        }

        @JvmStatic
        fun encodeString(count: String): String {
            return FormatUtils.formatCountNullable(count)
        }

        @JvmStatic
        fun newInstance(postInfo: EditPostInfoBean?): PostDetailPreViewFragment {
            return PostDetailPreViewFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("data", postInfo)
                }
            }
        }
    }

    /**
     * Every bind method reaches views through this accessor, so all of them update the one lazily
     * created binding.
     */
    fun getBinding(): MGroupPostDetailPreBinding = bindingLazy.value

    override fun getLayoutId(): Int = R.layout.m_group_post_detail_pre

    /**
     * Returns the binding's root, so the views on screen are the same objects the bind methods
     * change.
     */
    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        return getBinding().root
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        postInfo = arguments?.getSerializable("data") as EditPostInfoBean
        // Comments are hidden in the preview whatever the post contains.
        getBinding().postContent.commentLy.visibility = View.GONE

        // Everything below runs only when an edit bean was read from the arguments.
        postInfo?.let { model ->
            val detail = PostDetailInfo()
            detail.modelGroup = model.modelInfo

            // Author fields come from the logged-in user's profile, not from the edit bean.
            // Missing values fall back to id 0, an empty name and avatar, and level 1.
            val userId = LoginConstant.userInfo?.profileUserInfo?.base?.userId ?: 0L
            val nickName = LoginConstant.userInfo?.profileUserInfo?.base?.nickName ?: ""
            val avatarUrl = LoginConstant.userInfo?.profileUserInfo?.base?.avatar ?: ""
            val level = LoginConstant.userInfo?.profileUserInfo?.level ?: 1

            val simpleUserInfo = SimpleUserInfo(
                userId,
                nickName,
                avatarUrl,
                level = level
            )

            // Each edit media item becomes a VideoInfoBean carrying only url, type and dimensions.
            // A null media list leaves the list empty, which bindMediaContent treats as zero
            // images for type 2.
            val medias = ArrayList<VideoInfoBean>()
            model.media?.forEach {
                medias += VideoInfoBean(
                    it.url,
                    it.type,
                    width = it.width,
                    height = it.height
                )
            }
            val postBean = PostInfoBean(
                title = model.title ?: "",
                content = model.content,
                mediaType = model.mediaType,
                location = model.location,
                media = medias,
                authorUserInfo = simpleUserInfo
            )
            detail.post = postBean

            // The bundle tag is built only when its id is non-blank. It is passed separately so
            // bindTags can place it first and switch on the first-item image.
            val tagModel = if (postInfo?.commonBundleBean?.id.isNullOrBlank()) null else PostTagInfoBean(
                postInfo?.commonBundleBean?.name ?: "",
                postInfo?.commonBundleBean?.id ?: "",
                "",
                "",
                0,
                "",
            )

            val tags = ArrayList<PostTagInfoBean>()
            model.tags?.forEach {
                // Every copied tag gets an empty string in its last field.
                tags += PostTagInfoBean(it.name, it.id, it.classId, it.className, it.status, "")
            }

            // Hides the bottom divider if the cached view contains one.
            getCachedView()?.findViewById<View?>(R.id.bottomLineView)?.visibility = View.GONE

            // All synchronous sections are bound before the widget coroutine is launched.
            bindAuthor(simpleUserInfo)
            bindTags(tags, tagModel)
            bindMediaContent(detail.post!!)
            bindGroupModel(model.modelInfo)
            bindLocation(model.location)
            bindPrintFiles(model.gcodeInfo, model.explicitKey)
            // lifecycle.coroutineScope is cancelled when the lifecycle is destroyed, so a
            // repository load still pending at that point never reaches bindWidget.
            lifecycle.coroutineScope.launch {
                loadWidget(model, detail)
            }
        }
    }

    /**
     * With no widget id, the detail's widget stays null and bindWidget hides the widget view.
     * Otherwise the small-tools list is loaded and searched by id. If no entry matches, a
     * WidgetBean is still built from the edit bean's id and name, with an empty cover, link type 0
     * and an empty link, so the section shows with a blank cover.
     */
    private suspend fun loadWidget(bean: EditPostInfoBean, info: PostDetailInfo) {
        if (bean.widgetId.isNullOrBlank()) {
            updateWidget(this, info)
            return
        }
        val data = SmallToolsRepository.loadSmallTools()
        val curWidget = data.firstOrNull {
            it.id == bean.widgetId
        }
        info.widget = WidgetBean(
            curWidget?.coverUrl ?: "",
            id = bean.widgetId ?: "",
            name = bean.widgetName ?: "",
            linkType = curWidget?.linkType ?: 0,
            linkUrl = curWidget?.linkUrl ?: ""
        )
        updateWidget(this, info)
    }

    /**
     * Loads the avatar with a border and a default placeholder, then sets the nickname. A null
     * user passes a null url to the loader and sets a null name.
     */
    fun bindAuthor(userInfo: SimpleUserInfo?) {
        getCachedView()?.findViewById<AppCompatImageView>(R.id.cAuthorAvatarIv)?.apply {
            // Stores a size string under the image loader's load_image_size tag key before the
            // load call is made.
            setTag(com.rentetia.imagego.core.R.id.load_image_size, "w_105,h_105")
            ImageLoader.showBorder(
                userInfo?.avatarUrl,
                this,
                placeHolder = com.rentetia.baselibrary.R.mipmap.icon_avatar_default
            )
        }

        getCachedView()!!.findViewById<AppCompatTextView>(R.id.cAuthorNameTv)?.apply {
            text = userInfo?.nickName
        }
    }

    /**
     * Shows the model card with its name and thumbnail only when model info exists. Otherwise the
     * card is hidden, so rebinding with null clears an earlier model.
     */
    private fun bindGroupModel(modelInfo: GroupModelSimpleBean<SimpleUserInfo>?) {
        if (modelInfo == null) {
            getBinding().postContent.modelLayout.visibility = View.GONE
            return
        }
        getBinding().postContent.modelLayout.visibility = View.VISIBLE
        getBinding().postContent.modelLayout.bindModel(modelInfo.name, modelInfo.getThumbnail())
    }

    /**
     * Shows the city and point name joined by a middle dot: city A and point B give "A·B". A null
     * location hides the text.
     */
    private fun bindLocation(locationInfoBean: EditPostLocationInfoBean?) {
        if (locationInfoBean == null) {
            getBinding().postContent.locationTv.visibility = View.GONE
            return
        }
        getBinding().postContent.locationTv.visibility = View.VISIBLE
        getBinding().postContent.locationTv.text = "${locationInfoBean.city}·${locationInfoBean.poiName}"
    }

    /**
     * Merges the optional bundle tag and the regular tags into one horizontal list, with the
     * bundle tag first. showAvatar records whether the bundle tag exists and is applied only when
     * the adapter is first created; later calls replace the data and refresh the whole list. If
     * both inputs are empty, the method returns without touching the list's visibility.
     */
    private fun bindTags(
        tags: List<PostTagInfoBean>?,
        groupInfo: PostTagInfoBean?
    ) {
        val showAvatar = groupInfo != null

        // Gradient backgrounds are created only when the views do not already hold a
        // GradientDrawable, so repeated calls keep the existing ones.
        if (getBinding().postContent.leftTagBg.background !is GradientDrawable) {
            getBinding().postContent.leftTagBg.background = createTagBackground(true)
        }

        if (getBinding().postContent.rightTagBg.background !is GradientDrawable) {
            getBinding().postContent.rightTagBg.background = createTagBackground(false)
        }

        val dataList = ArrayList<PostTagInfoBean>()

        if (groupInfo != null) dataList += groupInfo
        if (!tags.isNullOrEmpty()) dataList.addAll(tags)
        if (dataList.size == 0) return

        getBinding().postContent.tagRv.visibility = View.VISIBLE
        if (getBinding().postContent.tagRv.adapter == null) {
            val tagsAdapter = CircleShowByTagAdapter(dataList)
            tagsAdapter.setShowFirstImage(showAvatar)
            getBinding().postContent.tagRv.apply {
                layoutManager =
                    LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
                // The decoration is added only on first setup. Adding it on every call would stack
                // the offsets.
                addItemDecoration(SpacingDecoration())
                adapter = tagsAdapter
            }
        } else {
            val tagsAdapter = getBinding().postContent.tagRv.adapter as CircleShowByTagAdapter
            tagsAdapter.setNewData(dataList)
            tagsAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Media types 1, 2 and 3 show formatted text, and type 4 is long-form content shown in a web
     * view with its own title. Within the media block, type 1 hides all media, type 2 lays out
     * images and type 3 shows one video sized by orientation.
     */
    private fun bindMediaContent(postInfo: PostInfoBean) {
        if (postInfo.mediaType == 1 || postInfo.mediaType == 2 || postInfo.mediaType == 3) {
            // Mentions and emoji are formatted at the text view's current text size before the
            // text is set.
            getBinding().postContent.contentTv.setUrlText(
                CommentTextFormatter.formatMentions(
                    EmojiTable.groupType,
                    requireContext(),
                    getBinding().postContent.contentTv.textSize,
                    postInfo.content,
                )
            )
            // Clearing the web container removes a web view left over from an earlier type 4 bind.
            getBinding().postContent.webContainer.removeAllViews()
            getBinding().postContent.contentTv.visibility = View.VISIBLE
        }

        // The post time is formatted from the current clock, and the view count is fixed at 1.
        getBinding().postContent.postTimeTv.text =
            DateFormatUtil.formatPostTime(requireContext(), System.currentTimeMillis())
        getBinding().postContent.pvNumTv.text = "1"

        // When a type 3 video is already visible, the rest is skipped, so the existing video view
        // keeps its cover and layout.
        if (postInfo.mediaType == 3 && getBinding().postContent.mediaVideoLayout.visibility == View.VISIBLE) {
            return
        }
            val clImg = getCachedView()!!.findViewById<LinearLayout>(R.id.imagesLayout)
            val videoLlt = getCachedView()!!.findViewById<CoverVideoView>(R.id.mediaVideoLayout)

            when {
                postInfo.mediaType == 1 -> {
                    clImg.visibility = View.GONE
                    videoLlt.visibility = View.GONE
                }
                postInfo.mediaType == 2 -> {
                    videoLlt.visibility = View.GONE
                    clImg.removeAllViews()
                    // Zero images hides the block. One image goes through addSingleImage, which
                    // sizes it from the bitmap, and two or more go into the grid. Calling
                    // removeAllViews first keeps a rebind from appending a second copy of the
                    // images.
                    val size = postInfo.media?.size ?: 0
                    if (size == 0) {
                        clImg.visibility = View.GONE
                        return
                    }
                    if (size != 1) {
                        clImg.visibility = View.VISIBLE
                        addImageGrid(clImg, postInfo.media!!, null)
                    } else {
                        clImg.visibility = View.VISIBLE
                        val bean = postInfo.media?.get(0)!!
                        addSingleImage(clImg, bean, null)
                    }
                }
                postInfo.mediaType == 3 -> {
                    clImg.visibility = View.GONE
                    videoLlt.visibility = View.VISIBLE
                    // Only the first media item is used as the video.
                    bindVideo(videoLlt, postInfo.media?.get(0)!!)
                }
                postInfo.mediaType == 4 -> {
                    // Type 4 hides the media area, shows the title in the header and moves the
                    // content into the reused web view.
                    getBinding().postContent.mediaLayout.visibility = View.GONE
                    getBinding().titleTv.visibility = View.VISIBLE
                    getBinding().titleTv.text = postInfo.title
                    getBinding().postContent.webContainer.addView(ensurePreWebView())
                    // ensurePreWebView returns the same instance added just above, so the init
                    // data reaches the attached view.
                    ensurePreWebView()?.sendInitData(postInfo.content)
                    getBinding().postContent.contentTv.visibility = View.GONE
                }
            }
    }

    /**
     * Does nothing when the layout has no widget include. A null detail or a null widget hides the
     * include. Otherwise the name and cover are bound, and setGoVisible receives GONE.
     */
    fun bindWidget(modelInfo: PostDetailInfo?) {
        val pbv = getCachedView()?.findViewById<PostBundleView?>(R.id.m_group_include2) ?: return
        if (modelInfo == null || modelInfo.widget == null) {
            pbv.visibility = View.GONE
            return
        }
        pbv.visibility = View.VISIBLE
        pbv.bindModel(
            modelInfo.widget?.name ?: "",
            modelInfo.widget?.coverUrl ?: ""
        )
        pbv.setGoVisible(View.GONE)
    }

    /**
     * Sizes a single image view from the loaded bitmap within minSize, maxWidth and maxHeight, and
     * writes the bitmap's real size onto the bean. An error message, a null bitmap or a recycled
     * bitmap falls back to a default background with center crop.
     */
    class BitmapLoadCallback(
        private val bean: VideoInfoBean,
        private val minSize: Int,
        private val maxHeight: Float,
        private val maxWidth: Int,
        private val imageView: QMUIRadiusImageView2,
    ) : ImageCallback2 {
        override fun onMessage(msg: String?) {
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            imageView.setImageResource(com.rentetia.baselibrary.R.drawable.bg_post_default)
        }

        override fun onImage(bitmap: Bitmap?) {
            if (bitmap == null || bitmap.isRecycled) {
                onMessage("")
                return
            }
            // Example with minSize 300, maxWidth 1000 and maxHeight about 1348. An 800x400 bitmap
            // takes the final branch: height 1000*400/800 = 500, giving 1000x500. A 2000x500
            // bitmap exceeds maxWidth, and its height of 250 is raised to 300, giving 1000x300. A
            // 200x600 bitmap is narrow: height 300*600/200 = 900, giving 300x900.
            var width = bitmap.width
            var height = bitmap.height
            bean.coverWidth = width
            bean.coverHeight = height
            var scaleType = ImageView.ScaleType.CENTER_CROP
            // Narrow images always end at width minSize. If they are also shorter than minSize,
            // they keep their height and stretch with FIT_XY, so 200x100 becomes 300x100.
            if (width <= minSize) {
                if (height < minSize) {
                    scaleType = ImageView.ScaleType.FIT_XY
                } else if (height > maxHeight) {
                    height = maxHeight.toInt()
                } else {
                    height = (minSize * 1f * height / width).toInt()
                    if (height > maxHeight) {
                        height = maxHeight.toInt()
                    }
                }
                width = minSize
            } else if (width > maxWidth) {
                height = (maxWidth * 1f * height / width).toInt()
                if (height < minSize) {
                    height = minSize
                } else if (height > maxHeight) {
                    height = maxHeight.toInt()
                }
                width = maxWidth
            } else if (height < minSize) {
                height = (maxWidth * 1f * height / width).toInt()
                width = maxWidth
            } else if (height > maxHeight) {
                height = maxHeight.toInt()
                width = maxWidth
            } else {
                height = (maxWidth * 1f * height / width).toInt()
                if (height > maxHeight) {
                    height = maxHeight.toInt()
                }
                width = maxWidth
            }

            imageView.layoutParams.apply {
                this.width = width
                this.height = height
            }
            imageView.scaleType = scaleType
            imageView.setImageBitmap(bitmap)
        }

    }

    /**
     * Sizes the video to the content width (screen width minus 30dp). Height is 16:9 for landscape
     * or square media and 4:3 tall for portrait, so a 1000px width gives 562 or 1333. The existing
     * params are copied into new FrameLayout params before being set.
     */
    private fun bindVideo(videoView: CoverVideoView, media: VideoInfoBean) {
        val maxWidth = ScreenUtils2.getScreenWidth() - DensityUtils2.dp2px(30f)
        val videoHeight = if (media.width >= media.height) {
            maxWidth * 9 / 16
        } else {
            maxWidth * 4 / 3
        }
        val params = FrameLayout.LayoutParams(videoView.layoutParams)
        params.width = maxWidth
        params.height = videoHeight
        videoView.layoutParams = params
        videoView.loadBlur = true
        // The first argument comes from the fragment's edit bean (its first media item), while the
        // second is the url of the media passed in. loadBlur is set before setCoverData.
        videoView.setCoverData(postInfo?.media?.firstOrNull()?.video?.customVideoUrl ?: "", media.url, -1)
    }

    /**
     * Creates the long-form web view once, full width with a 12dp top margin and isPre set, and
     * returns that same instance on every later call.
     */
    private fun ensurePreWebView(): LongCirclePreWebView? {
        if (preWebView == null) {
            val context = requireContext()
            preWebView = LongCirclePreWebView(context)
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                topMargin = DensityUtils.dp2px(12)
            }
            preWebView?.isPre = true
            preWebView?.layoutParams = params
        }
        return preWebView
    }

    private var preWebView: LongCirclePreWebView? = null

    /**
     * Lays images out in rows of square cells: two per row for exactly 2 or 4 images, three per
     * row otherwise. Every row after the first gets a 5dp top padding. For 5 images the rows hold
     * indexes 0 to 2 and 3 to 4.
     */
    private fun addImageGrid(
        p: LinearLayout,
        mediaList: List<VideoInfoBean>,
        mListener: PostItemListener?,
    ) {
        val size = mediaList.size
        val dp5 = DensityUtils2.dp2px(5f)
        if (size == 2 || size == 4) {
            // Two columns split the screen width minus 35dp, and three columns split it minus
            // 40dp. On a 1080px screen at 3x density that gives (1080-105)/2 = 487 and
            // (1080-120)/3 = 320.
            val width = (ScreenUtils2.getScreenWidth() - DensityUtils2.dp2px(35f)) / 2f

            for (i in 0 until size step 2) {
                val vgg = LinearLayout(p.context).apply {
                    orientation = LinearLayout.HORIZONTAL
                    layoutParams =
                        LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    setPadding(0, if (i == 0) 0 else dp5, 0, 0)
                }
                vgg.addView(
                    createImageView(p.context, width.toInt(), 0, dp5, dp5, i, mediaList, mListener)
                )
                vgg.addView(
                    createImageView(p.context, width.toInt(), 0, 0, dp5, i + 1, mediaList, mListener)
                )
                // Index -1 adds a zero-width gray filler cell at the end of the row
                vgg.addView(
                    createImageView(p.context, 0, 0, 0, dp5, -1, mediaList, mListener)
                )
                p.addView(vgg)
            }
        } else {
            val w = (ScreenUtils2.getScreenWidth() - DensityUtils2.dp2px(40f)) / 3f

            for (i in 0 until size step 3) {
                val vgg = LinearLayout(p.context).apply {
                    orientation = LinearLayout.HORIZONTAL
                    layoutParams =
                        LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    setPadding(0, if (i == 0) 0 else dp5, 0, 0)
                }
                vgg.addView(
                    createImageView(p.context, w.toInt(), 0, dp5, dp5, i, mediaList, mListener)
                )
                // Partial last rows add only the cells that exist. The third cell's zero right
                // margin therefore appears only in full rows.
                if (i + 1 < size) {
                    vgg.addView(
                        createImageView(
                            p.context,
                            w.toInt(),
                            0,
                            dp5,
                            dp5,
                            i + 1,
                            mediaList,
                            mListener
                        )
                    )
                }
                if (i + 2 < size) {
                    vgg.addView(
                        createImageView(
                            p.context,
                            w.toInt(),
                            0,
                            0,
                            dp5,
                            i + 2,
                            mediaList,
                            mListener
                        )
                    )
                }
                p.addView(vgg)
            }
        }
    }

    /**
     * Builds one square cell of width w with the given side margins and corner radius. Index -1
     * gives a gray cell with no click listener. Any other index loads that media url rounded on
     * all corners, and CoverSizeCallback stores the loaded size back on the same item.
     */
    fun createImageView(
        context: Context,
        w: Int,
        lPadding: Int,
        rPadding: Int,
        radius: Int,
        index: Int,
        mediaList: List<VideoInfoBean>,
        mListener: PostItemListener?,
    ): QMUIRadiusImageView2 {
        return QMUIRadiusImageView2(context).apply {
            val params =
                LinearLayout.LayoutParams(w, w).apply {
                    leftMargin = lPadding
                    rightMargin = rPadding
                }
            setLayoutParams(params)
            scaleType = ImageView.ScaleType.CENTER_CROP
            setBorderWidth(0)
            setRadius(radius)
            if (index == -1) {
                setImageResource(com.rentetia.ui.R.color.gray)
                setOnClickListener(null)
            } else {
                ImageLoader.showRound(
                    mediaList[index].url,
                    this,
                    radius,
                    RoundType.ALL,
                    com.rentetia.baselibrary.R.drawable.bg_post_default,
                    listener = CoverSizeCallback(mediaList, index)
                )
            }
        }
    }

    /**
     * Adds a square image view at content width, then loads the bitmap through BitmapLoadCallback,
     * which resizes the view once the bitmap arrives. The bounds passed are minSize 100dp,
     * maxWidth equal to the content width, and maxHeight of width*465/345, so a 1000px width
     * allows about 1348px.
     */
    private fun addSingleImage(p: LinearLayout, media: VideoInfoBean, mListener: PostItemListener?) {
        val itemViewPadding = DensityUtils2.dp2px(5f)
        val metricWidth = ScreenUtils2.getScreenWidth() - DensityUtils2.dp2px(30f)

        val imageView = QMUIRadiusImageView2(p.context).apply {
            layoutParams = LinearLayout.LayoutParams(metricWidth, metricWidth)
            scaleType = ImageView.ScaleType.FIT_CENTER
            setTouchSelectModeEnabled(false)
            setRadius(itemViewPadding)
        }
        p.addView(imageView)

        ImageLoader.load(requireContext(), media.url, BitmapLoadCallback(
            media,
            DensityUtils2.dp2px(100f),
            metricWidth * 465f / 345f,
            metricWidth,
            imageView
        ))
    }

    /**
     * Writes the loaded drawable's intrinsic size onto the media item at index. A null drawable
     * writes null for both values, and errors leave the item unchanged.
     */
    class CoverSizeCallback(private val mediaList: List<VideoInfoBean>, private val index: Int) : ImageCallback {
        override fun onError(msg: String) {
        }

        override fun onSuccess(drawable: Drawable?) {
            mediaList[index].coverWidth = drawable?.intrinsicWidth
            mediaList[index].coverHeight = drawable?.intrinsicHeight
        }
    }

    /**
     * Builds a left-to-right linear gradient rectangle. The left variant runs from white to
     * c_10_white, and the right from c_20_white to white.
     */
    fun createTagBackground(isLeft: Boolean): Drawable {
        val colors: IntArray = if (isLeft) {
            intArrayOf(
                ContextCompat.getColor(requireContext(), com.rentetia.ui.R.color.white),
                ContextCompat.getColor(requireContext(), com.rentetia.ui.R.color.c_10_white),
            )
        } else {
            intArrayOf(
                ContextCompat.getColor(requireContext(), com.rentetia.ui.R.color.c_20_white),
                ContextCompat.getColor(requireContext(), com.rentetia.ui.R.color.white),
            )
        }
        val gradient = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            this.colors = colors
            this.gradientType = GradientDrawable.LINEAR_GRADIENT
            orientation = GradientDrawable.Orientation.LEFT_RIGHT
        }
        return gradient
    }

    /**
     * Horizontal spacing for the tag list. The first item gets a 12dp left inset, the last gets a
     * right inset of 12dp plus twice 5dp, and every other item gets a 5dp right gap. A single item
     * counts as both first and last, so it gets both insets.
     */
    class SpacingDecoration : RecyclerView.ItemDecoration() {
        private val edgeSpacing = DensityUtils2.dp2px(12f)
        private val itemSpacing = DensityUtils2.dp2px(5f)

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val position = parent.getChildAdapterPosition(view)
            val isFirst = position == 0
            val isLast = position == (parent.adapter?.itemCount ?: 0) - 1

            val left = if (isFirst) edgeSpacing else 0
            val right = if (isLast) edgeSpacing + 2 * itemSpacing else itemSpacing

            outRect.set(left, 0, right, 0)
        }
    }

    /**
     * Only the first print record is shown. Both blocks are hidden first, so an empty or null list
     * leaves neither one visible. A record whose printId and id are both empty shows the parameter
     * list; any other record shows the print file card built from explicitKey.
     */
    fun bindPrintFiles(gcodeInfo: ArrayList<PrintFileRecordBean>?, explicitKey: ArrayList<String>?) {
        getBinding().postContent.parameterLayout.root.visibility = View.GONE
        getBinding().postContent.printFileContainer.visibility = View.GONE
        if (gcodeInfo.isNullOrEmpty() || gcodeInfo[0] == null) return
        val gcode = gcodeInfo[0]
        if (gcode.printId.isEmpty() && gcode.id.isEmpty()) {
            getBinding().postContent.parameterLayout.root.visibility = View.VISIBLE
            getBinding().postContent.printFileContainer.visibility = View.GONE
            bindPrintParams(gcode)
        } else {
            getBinding().postContent.parameterLayout.root.visibility = View.GONE
            getBinding().postContent.printFileContainer.visibility = View.VISIBLE
            val kvParam = HashMap<String, String>()
            // Each requested key maps to one value: materialName reads the material name,
            // printTime reads the raw print time, and any other key reads kvParams. Missing values
            // become empty strings, and only keys listed in explicitKey enter kvParam.
            explicitKey?.forEach {
                if (it == "materialName") {
                    kvParam[it] = gcode.material?.name ?: ""
                } else if (it == "printTime") {
                    kvParam[it] = gcode.printTime.toString()
                } else {
                    kvParam[it] = gcode.kvParams[it] ?: ""
                }
            }
                getBinding().postContent.printFileLayout.apply {
                    SliceCardBinder.bindAuthorInfo(
                        pDeviceNameTv,
                        gcode.printer?.name ?: "",
                        pFileAuthorNameTv,
                        "xxxxx",
                        commentItemAuthor,
                        false
                    )
                    // Any printer type other than the FDM value, including a null printer, is
                    // treated as DLP.
                    val sliceType = if (gcode.printer?.type == SliceType.FDM.v) SliceType.FDM else SliceType.DLP
                    // The five parameter rows are handed to the binder in order, with an 85dp
                    // width argument.
                    val newParamViews = listOf(paramItem1.root as LinearLayout, paramItem2.root as LinearLayout, paramItem3.root as LinearLayout, paramItem4.root as LinearLayout, paramItem5.root as LinearLayout).toTypedArray()
                    SliceCardBinder.bindParamViews(
                        DensityUtils2.dp2px(85f),
                        sliceType,
                        kvParam,
                        *newParamViews
                    )
                    // The download and printed counts are passed as empty strings. The file count
                    // is the number of records, formatted through encodeString.
                    SliceCardBinder.bindCounts(downloadTimesTv, "", printedTimesTv, "", gcodeFileCountTv, gcodeInfo.size) { encodeString(it) }
                    // The thumbnail is the edited post's model thumbnail, not one from the print
                    // record. It is loaded with 8dp corners and has its own placeholder and error
                    // images.
                    gcodeThumbIv.setTag(com.rentetia.imagego.core.R.id.load_image_size, ImageLoadConfig.getSliceCardWidthSize())
                    val rs = gcodeThumbIv.context.resources
                    ImageLoader.showRound(
                        postInfo?.modelInfo?.getThumbnail(),
                        gcodeThumbIv,
                        rs.getDimensionPixelOffset(com.rentetia.ui.R.dimen.dp_8),
                        RoundType.ALL,
                        placeHolder = com.rentetia.baselibrary.R.drawable.bg_model_default,
                        errorHolder = com.rentetia.baselibrary.R.drawable.m_cs_upload_gcode_default
                    )
                }
            }
        }

        /**
         * Builds label, value and printer-id rows for a record without ids. The print-way row is
         * always added. The device, material, layer height, infill, support, speed and print-time
         * rows are added only when their values are present and non-empty.
         */
        fun bindPrintParams(gcode: PrintFileRecordBean) {
            val params = ArrayList<Triple<String, CharSequence, String?>>()
            // A null printer type defaults to 1, which displays as FFF; any other type displays
            // the LCD string.
            val i = gcode.printer?.type ?: 1
            params.add(Triple("${getString(com.rentetia.baselibrary.R.string.m_model_print_way)}：", if (i == 1) "FFF" else getString(com.rentetia.baselibrary.R.string.m_model_explore_item_lcd), gcode.printer?.id))
            gcode.printer?.name?.takeIf { it.isNotEmpty() }?.let {
                params.add(Triple("${getString(com.rentetia.baselibrary.R.string.m_cs_menu_text_device)}：", it, gcode.printer?.id))
            }
            gcode.material?.name?.takeIf { it.isNotEmpty() }?.let {
                params.add(Triple("${getString(com.rentetia.baselibrary.R.string.m_cs_text_supplies_type)}：", it, null))
            }
            gcode.kvParams[ParamsFDMKey.LAYER_HEIGHT.v]?.takeIf { it.isNotEmpty() }?.let {
                // Layer height and infill are shown with unit suffixes: "0.2" becomes "0.2mm" and
                // "20" becomes "20%".
                params.add(Triple("${getString(com.rentetia.baselibrary.R.string.m_cs_text_lcd_thickness)}：", "${it}mm", null))
            }
            gcode.kvParams[ParamsFDMKey.INFILL_DENSITY.v]?.takeIf { it.isNotEmpty() }?.let {
                params.add(Triple("${getString(com.rentetia.baselibrary.R.string.m_cs_text_infill_density)}：", "${it}%", null))
            }
            (gcode.kvParams[ParamsFDMKey.SUPPORT_ENABLE.v]?.takeIf { it.isNotEmpty() })?.let {
                // Only an exact "true" or "false" produces a row; any other string skips the
                // support row.
                val has = it.toBooleanStrictOrNull() ?: return@let
                params.add(Triple("${getString(com.rentetia.baselibrary.R.string.m_cs_need_up)}：", if (has) getString(com.rentetia.baselibrary.R.string.m_cs_text_yes) else getString(com.rentetia.baselibrary.R.string.m_cs_text_no), null))
            }
            gcode.kvParams[ParamsFDMKey.SPEED_PRINT.v]?.takeIf { it.isNotEmpty() }?.let {
                params.add(Triple("${getString(com.rentetia.cloudslice.R.string.e_cs_text_speed_print)}：", "${it}mm/s", null))
            }
            if (gcode.printTime > 0L) {
                // printTime is multiplied by 1000 before formatting, so a value of 90 is passed as
                // 90000.
                params.add(Triple("${getString(com.rentetia.cloudslice.R.string.e_cs_precord_time_duration)}：", SliceCardBinder.formatRemainTimeShort(gcode.printTime * 1000L), null))
            }
            if (params.isEmpty()) {
                getBinding().postContent.parameterLayout.root.visibility = View.GONE
                return
            }
            getBinding().postContent.parameterLayout.root.visibility = View.VISIBLE
            // A new layout manager and adapter are set on each call that reaches here.
            getBinding().postContent.parameterLayout.parameterRv.layoutManager =
                LinearLayoutManager(requireContext())
            getBinding().postContent.parameterLayout.parameterRv.adapter =
                ParameterAdapter().apply { data.addAll(params) }
        }

    /**
     * Each row shows its label and value; the third element of the triple is not displayed by this
     * adapter.
     */
    inner class ParameterAdapter: BaseQuickAdapter<Triple<String, CharSequence, String?>, BaseViewHolder>(R.layout.m_group_item_post_model_parameter_layout_item) {
        override fun convert(holder: BaseViewHolder, item: Triple<String, CharSequence, String?>) {
            holder.setText(R.id.m_group_name, item.first)
            holder.setText(R.id.m_group_name2, item.second)
        }
    }

}
