/*
 * Adapts a mixed list of user rows, section titles and empty/loading rows, distinguished by item
 * types 0 to 3. Types 0 and 3 share the user layout, and convert dispatches on the view type to a
 * bind method, casting the item to SimpleUserInfo or CommonAdapterItem. A follow button appears
 * only on rows whose itemViewType is 3 and that are not the current user. Tapping it when the user
 * is not yet followed turns it into a spinner and forwards the click, with the item's index, to
 * the listener given to setItemChildClickListener. A non-blank keyword set through setKeyword
 * switches nickname highlighting on.
 */
package com.rentetia.moduleuser.module.relationship.adapter

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.R as BR
import com.rentetia.baselibrary.model.bean.CommonAdapterItem
import com.rentetia.baselibrary.weight.UserLevelView
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.moduleuser.R
import com.qmuiteam.qmui.widget.QMUILoadingView
import unnamed.ClipboardUtils
import unnamed.DensityUtils2
import unnamed.LoginChecker
import unnamed.RelationshipUtil

class AtUserListAdapter(
    private val items: List<MultiItemEntity>,
    private var keyword: String = "",
) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(items) {
    /**
     * Type 3 has no layout of its own and works only because getDefItemViewType maps it to 0.
     */
    init {
        addItemType(0, R.layout.m_user_item_follow_list)
        addItemType(1, R.layout.m_user_item_title_layout)
        addItemType(2, R.layout.m_user_item_empty_layout)
    }

    /**
     * Separate from the base adapter's child click listener and called only from the follow
     * button's own click handler.
     */
    private var itemChildClickListener: BaseQuickAdapter.OnItemChildClickListener? = null

    /**
     * For example itemType 3 maps to 0, while 1 and 2 keep their own value; a null item falls back
     * to the base adapter.
     */
    override fun getDefItemViewType(position: Int): Int {
        val item = mData[position]
        return (item?.let {
            // type 3 items are shown with the user layout
            when (it.itemType) {
                0, 3 -> 0
                else -> item.itemType
            }

        } ?: super.getDefItemViewType(position))
    }

    /**
     * An empty name shows the empty text and hides the spinner; a non-empty name shows the spinner
     * and hides the text.
     */
    fun bindEmptyState(helper: BaseViewHolder, item: CommonAdapterItem) {
        if (TextUtils.isEmpty(item.name)) {
            helper.setGone(R.id.loadingView, true)
            helper.setGone(R.id.emptyText, false)
        } else {
            helper.setGone(R.id.loadingView, false)
            helper.setGone(R.id.emptyText, true)
            helper.setText(R.id.emptyText, item.name)
        }
    }

    fun bindTitle(helper: BaseViewHolder, item: CommonAdapterItem) {
        val layoutParams = helper.itemView.layoutParams as ViewGroup.MarginLayoutParams
        // The first row gets a 5dp top margin and every other title 20dp; the params are written
        // back so the new margins apply.
        layoutParams.topMargin = DensityUtils2.dp2px(if (helper.adapterPosition == 0) 5f else 20f)
        layoutParams.bottomMargin = DensityUtils2.dp2px(5f)
        helper.itemView.layoutParams = layoutParams
        helper.setText(R.id.titleTv, item.name)
        helper.setTextColor(
            R.id.titleTv,
            ContextCompat.getColor(
                mContext,
                if (item.id == 44) com.rentetia.ui.R.color.textNormalColor else com.rentetia.ui.R.color.textEmptyColor
            )
        )
    }

    fun bindUserItem(helper: BaseViewHolder, item: SimpleUserInfo) {
        helper.getView<AppCompatImageView>(R.id.userAvatarIv).run {
            setTag(com.rentetia.imagego.core.R.id.load_image_size, "w_150,h_150")
            ImageLoader.showBorder(
                item.avatarUrl, this@run, placeHolder = BR.mipmap.icon_avatar_default
            )
        }

        helper.getView<AppCompatTextView?>(R.id.userNicknameTv)?.let {
            it.text =
                if (keyword.isNotBlank()) ClipboardUtils.highlightKeywords(item.nickName) else item.nickName
            val layoutParams = it.layoutParams as ConstraintLayout.LayoutParams
            // -1 unsets the constraint, so a nickname with an introduction below it is not pinned
            // to the avatar's bottom; without one it aligns to the avatar's bottom.
            layoutParams.bottomToBottom = if (!item.introduction.isNullOrEmpty()) {
                -1
            } else {
                R.id.userAvatarIv
            }
            layoutParams.rightToLeft = R.id.followBtn
        }

        helper.setGone(R.id.itemUserLine, true)

        helper.getView<UserLevelView>(R.id.levelTv).showLevel(item.level)

        val followTv = helper.getView<AppCompatTextView>(R.id.followBtn)
        val loadingView = helper.getView<QMUILoadingView>(R.id.itemFollowLoading)
        // Rows are recycled, so a spinner or disabled state left from an earlier tap is reset on
        // every bind.
        loadingView.stop()
        followTv.isEnabled = true

        helper.setVisible(R.id.itemFollowLoading, false)


        // Found by equality in the backing list; -1 if the item is not in it.
        val position = items.indexOf(item)

        followTv.visibility =
            if (item.itemViewType == 3 && !LoginChecker.isCurrentUser(item.userId)) View.VISIBLE else View.GONE
        // A followed user gets the grey "done" style, any other the primary follow style.
        if (RelationshipUtil.isLeftRelation(item.relationship)) {
            followTv.setText(com.rentetia.baselibrary.R.string.text_follow_done)
            followTv.setTextColor(
                ContextCompat.getColor(
                    mContext,
                    com.rentetia.ui.R.color.dn_999999_666666
                )
            )
            followTv.setBackgroundResource(com.rentetia.ui.R.drawable.bg_selector_btn_f1f3f8)

        } else {
            followTv.setText(com.rentetia.baselibrary.R.string.text_follow)
            followTv.setTextColor(
                ContextCompat.getColor(
                    mContext,
                    com.rentetia.ui.R.color.text_primary_white_enable_color
                )
            )
            followTv.setBackgroundResource(com.rentetia.ui.R.drawable.bg_selector_btn)
        }
        helper.setGone(R.id.followBtn, item.itemViewType == 3 && !LoginChecker.isCurrentUser(item.userId))
        // Taps on an already followed user are ignored. Otherwise the button is disabled against
        // repeated taps, emptied, and replaced by the spinner until the row is bound again.
        followTv.setOnClickListener {
            if (!RelationshipUtil.isLeftRelation(item.relationship)) {
                followTv.isEnabled = false
                followTv.text = ""
                helper.setVisible(R.id.itemFollowLoading, true)
                loadingView.start()
                itemChildClickListener?.onItemChildClick(this, followTv, position)
            }
        }
        // The surrounding layout's clicks go through the base adapter's child click mechanism,
        // unlike the follow button.
        helper.addOnClickListener(R.id.followLayout)

        helper.getView<AppCompatTextView?>(R.id.userShareAndFansTv).apply {
            // Without this view the rest of bindUserItem is skipped.
            this ?: return
            if (item.introduction.isNullOrEmpty()) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                text = item.introduction
            }
        }
    }

    /**
     * Null items are skipped; an item whose class does not match its view type fails the cast with
     * ClassCastException.
     */
    override fun convert(helper: BaseViewHolder, item: MultiItemEntity?) {
        item ?: return
        when (helper.itemViewType) {
            0 -> bindUserItem(helper, item = item as SimpleUserInfo)
            1 -> bindTitle(helper, item = item as CommonAdapterItem)
            2 -> bindEmptyState(helper, item = item as CommonAdapterItem)
            else -> return
        }
    }

    /**
     * Rows already shown do not change until they are bound again.
     */
    fun setKeyword(keyword: String) {
        this.keyword = keyword
    }

    fun setItemChildClickListener(listener: BaseQuickAdapter.OnItemChildClickListener) {
        this.itemChildClickListener = listener
    }

    companion object
}
