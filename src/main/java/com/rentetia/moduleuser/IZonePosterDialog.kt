/*
 * Fills a share-poster dialog for a user's zone once the share parameters arrive. It sets the QR
 * code, nickname, share text, level, VIP and modeler marks, and an avatar bitmap that is also
 * passed to scaleAndBlur. Up to four counters are shown in a horizontal strip, each only when its
 * count is at least 3. The user's models are shown in a two-column grid. Both lists create their
 * adapter and item decoration on the first call and only swap data on later calls.
 */
package com.rentetia.moduleuser

import android.graphics.Bitmap
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.events.ThirtyShareType
import com.rentetia.baselibrary.model.bean.CommonItemBean
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.libshare.ShareParamBean
import com.rentetia.libutils.LogUtils
import com.rentetia.model.bean.GroupModelSimpleBean
import com.rentetia.moduleuser.model.IZonePosterBean
import com.qmuiteam.qmui.widget.QMUIRadiusImageView
import unnamed.DensityUtils
import unnamed.ImageCallback2
import unnamed.ImageLoadConfig
import unnamed.KeywordHighlighter
import unnamed.PosterShareDialog2
import unnamed.SharePanelPresenter
import unnamed.ZonePosterShareLayoutBinding

class IZonePosterDialog(activity: AppCompatActivity, permissionsCallback: PosterShareDialog2.PermissionCallback) :
    PosterShareDialog2<IZonePosterBean>(
        activity,
        ZonePosterShareLayoutBinding.inflate(LayoutInflater.from(activity)),
        object : SharePanelPresenter.ShareCallback {
            override fun onShareResult(type: ThirtyShareType, code: Int) {}
        },
        permissionsCallback
    ) {

    override fun onShareParamReady(shareBean: ShareParamBean, data: IZonePosterBean) {
        super.onShareParamReady(shareBean, data)
        // The binding handed to the base constructor is a ZonePosterShareLayoutBinding, so every
        // cast in this class expects viewBinding to be that same object.
        val binding = viewBinding as ZonePosterShareLayoutBinding
        loadBgImage(binding.qrCodeLayout.qrCodeShowIv, shareBean.shareUrl)
        binding.nickNameTv.text = data.userInfo.nickName
        binding.shareContentTv.text = shareBean.shareContext
        binding.levelView.showLevel(data.userInfo.level)

        loadShareBitmap(shareBean)

        // VIP users get a visible badge and a 68dp avatar. Non-VIP rows set nothing here, so the
        // layout's own defaults apply.
        if (data.userInfo.isVip()) {
            binding.vipIv.visibility = View.VISIBLE
            // 会员
            val lp = binding.avatarIv.layoutParams
            lp.width = DensityUtils.dp(68f)
            lp.height = DensityUtils.dp(68f)
            binding.avatarIv.setShapeSum(6)
        }

        val modeler = binding.ivModeler
        modeler.visibility = if (data.userInfo.isModeler()) View.VISIBLE else View.GONE
        showUserData(data)
        // An empty model list hides the whole model section instead of showing an empty grid.
        if (data.list.isEmpty()) {
            binding.modelLayout.visibility = View.GONE
        } else {
            binding.modelLayout.visibility = View.VISIBLE
            showModelRecycler(data.list)
        }
    }

    private fun loadShareBitmap(bean: ShareParamBean) {
        ImageLoader.load(context, bean.shareBitmapUrl, object : ImageCallback2 {
            override fun onImage(r: Bitmap?) {
                // A null or zero-sized bitmap is only logged through onMessage, and the avatar is
                // left as it was.
                if (r == null || r.width == 0 || r.height == 0) {
                    onMessage("")
                    return
                }
                val binding = viewBinding as ZonePosterShareLayoutBinding
                binding.avatarIv.setImageBitmap(r)
                // The same bitmap that becomes the avatar is passed on to scaleAndBlur.
                scaleAndBlur(r)
            }

            override fun onMessage(msg: String?) {
                LogUtils.d("Poster", msg)
            }
        })
    }

    private fun showModelRecycler(list: List<GroupModelSimpleBean<SimpleUserInfo>>) {
        val binding = viewBinding as ZonePosterShareLayoutBinding
        val listView = binding.modelRecyclerView
        // The null-adapter check makes setup run once, so repeated calls do not stack extra item
        // decorations on the grid.
        if (listView.adapter == null) {
            val space = DensityUtils.dp(2.5f)
            listView.layoutManager = GridLayoutManager(context, 2)
            listView.addItemDecoration(AlternatingItemDecoration(space))
            listView.adapter = object : BaseQuickAdapter<GroupModelSimpleBean<SimpleUserInfo>, BaseViewHolder>(
                    R.layout.m_user_share_model_item
                ) {
                override fun convert(helper: BaseViewHolder, item: GroupModelSimpleBean<SimpleUserInfo>?){
                    if (item == null) {
                        return
                    }
                    helper.setText(R.id.modelName, item.name)
                    // The name and avatar are reset before the optional author block, so a
                    // recycled cell never keeps the previous author when authorInfo is null.
                    helper.setText(R.id.authorNickName, "")
                    helper.setImageResource(R.id.authorAvatar, com.rentetia.baselibrary.R.mipmap.icon_avatar_default)
                    item.authorInfo?.let { info ->
                        helper.setText(R.id.authorNickName, info.nickName)
                        val imageView = helper.getView<AppCompatImageView>(R.id.authorAvatar)
                        // The size tag is set before loading, presumably so the loader can request
                        // a 75x75 image.
                        imageView.setTag(com.rentetia.imagego.core.R.id.load_image_size, "w_75,h_75")
                        ImageLoader.display(info.avatarUrl, imageView, placeHolder = com.rentetia.baselibrary.R.mipmap.icon_avatar_default)
                    }

                    val iconView = helper.getView<QMUIRadiusImageView>(R.id.modelThumbnailIv)
                    iconView.setTag(com.rentetia.imagego.core.R.id.load_image_size, ImageLoadConfig.getThumbnailSize())
                    ImageLoader.loadImage(item.getThumbnail(),iconView, placeHolder = com.rentetia.baselibrary.R.drawable.bg_model_default)
                }
            }
        }
        (listView.adapter as BaseQuickAdapter<GroupModelSimpleBean<SimpleUserInfo>, *>).setNewData(list)
    }

    private fun showUserData(bean: IZonePosterBean){
        val list = ArrayList<CommonItemBean>()
        // Each counter is added only at 3 or more, always in the order fans, likes, shared models,
        // new content. For example, fans 10, likes 2, shared 5 and blogs 0 give two items: fans
        // and shared.
        if (bean.userInfo.fansCount >= 3) {
            list.add(
                CommonItemBean(com.rentetia.baselibrary.R.string.text_title_fans, name = KeywordHighlighter.formatCount(
                    bean.userInfo.fansCount)))
        }
        if (bean.userInfo.likeCount >= 3) {
            list.add(
                CommonItemBean(com.rentetia.baselibrary.R.string.title_model_likes,
                name = KeywordHighlighter.formatCount(bean.userInfo.likeCount))
            )
        }
        if (bean.userInfo.modelSharedCount >= 3) {
            list.add(CommonItemBean(com.rentetia.baselibrary.R.string.title_model_group,
                name = KeywordHighlighter.formatCount(bean.userInfo.modelSharedCount))
            )
        }
        if (bean.userInfo.blogCount >= 3) {
            list.add(
                CommonItemBean(com.rentetia.baselibrary.R.string.text_new_content,
                name = KeywordHighlighter.formatCount(bean.userInfo.blogCount))
            )
        }
        val binding = viewBinding as ZonePosterShareLayoutBinding
        val listView = binding.userDataRecyclerView
        if (listView.adapter == null) {
            val one = DensityUtils.dp(30f)
            val two = DensityUtils.dp(25f)
            val three = DensityUtils.dp(20f)
            listView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            listView.addItemDecoration(CountAwareItemDecoration(one, two, three))
            listView.adapter = object :
            BaseQuickAdapter<CommonItemBean, BaseViewHolder>(R.layout.m_user_share_user_data_item) {
                override fun convert(helper: BaseViewHolder, item: CommonItemBean?) {
                    if (item == null) {
                        return
                    }
                    helper.setText(R.id.numTv, item.name)
                    // item.id holds the string resource of the label, and item.name holds the
                    // formatted count.
                    helper.setText(R.id.typeTv, item.id)
                }
            }
        }
        // The strip is shown only with at least two counters; with zero or one it is hidden, and
        // its old data is left in the adapter.
        if (list.size > 1) {
            listView.visibility = View.VISIBLE
            (listView.adapter as BaseQuickAdapter<CommonItemBean, *>).setNewData(list)
        } else {
            listView.visibility = View.GONE
        }
    }

    private class CountAwareItemDecoration(
        private val onePx: Int, private val twoPx: Int, private val threePx: Int
    ) :
        RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
        ) {
            // Horizontal padding shrinks as items are added: 2 items get 30dp on each side, 3 get
            // 25dp, and any other count gets 20dp. A missing adapter counts as 2.
            val px = when (parent.adapter?.itemCount ?: 2) {
                2 -> onePx
                3 -> twoPx
                else -> threePx
            }
            outRect.set(px, 0, px, 0)
        }
    }

    // Sized for the two-column grid, where even positions are the left column and odd positions
    // are the right column.
    private class AlternatingItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            val position = parent.getChildAdapterPosition(view)
            // Positions without an adapter position (-1) get no offsets
            when (position % 2) {
                // With space = 2.5dp, a left cell gets 5dp on its outer side and 2.5dp on its
                // inner side, and a right cell gets the mirror image, so the two inner gaps
                // together give 5dp.
                0 -> outRect.set(2 * space, 0, space, 0)
                1 -> outRect.set(space, 0, 2 * space, 0)
            }
        }
    }
}
