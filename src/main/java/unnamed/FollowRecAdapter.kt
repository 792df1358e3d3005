/*
 * Binds each suggested-user row: the avatar, the name, a follow button whose text, color and
 * background follow the user's relationship, and a horizontal list of that user's subjects. Every
 * tap goes to the one Listener given to setListener. A follow tap hands over the row's index in
 * the adapter data along with that row's own button and spinner, so the listener can show progress
 * on exactly that row. All nested lists share the ItemDecoration and item width passed to the
 * constructor, so the page sets spacing and size once for every row.
 */
package unnamed

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qmuiteam.qmui.widget.QMUILoadingView
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.R as BR
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.libuser.model.bean.RecommendUserInfoBean
import com.rentetia.libuser.model.bean.UserSubject
import com.rentetia.sdprinter.R

/**
 * Rows of the suggested-users page: avatar, name, the follow button and a row of the user's
 * models and posts ([UserSubject]), each [layoutWidth] wide, spaced by [decoration].
 */
class FollowRecAdapter(
    private val layoutWidth: Int,
    private val decoration: RecyclerView.ItemDecoration,
    list: MutableList<RecommendUserInfoBean>
) : BaseQuickAdapter<RecommendUserInfoBean, BaseViewHolder>(R.layout.m_group_follow_rec_item, list) {

    interface Listener {
        /** A model or post of a row was tapped. */
        fun onSubjectClick(subject: UserSubject)

        /** The follow button of the row at [position] (of the data list) was tapped. */
        fun onFollowClick(position: Int, textView: AppCompatTextView, loadingView: QMUILoadingView, userInfo: SimpleUserInfo)
    }

    /**
     * Null until setListener is called; each tap reaches it through ?., so taps before then do
     * nothing.
     */
    private var listener: Listener? = null

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    /**
     * Runs on every bind, recycled views included, so every view state is set on each path here
     * rather than left over from the row shown before.
     */
    override fun convert(helper: BaseViewHolder, item: RecommendUserInfoBean) {
        val user = item.userInfo
        helper.getView<AppCompatImageView>(R.id.userAvatarIv).run {
            setTag(com.rentetia.imagego.core.R.id.load_image_size, "w_150,h_150")
            ImageLoader.display(user?.avatarUrl, this, placeHolder = BR.mipmap.icon_avatar_default)
        }
        // A null user or name shows empty text, so a recycled row never keeps the previous user's
        // name.
        helper.setText(R.id.userNicknameTv, user?.nickName ?: "")

        val followTv = helper.getView<AppCompatTextView>(R.id.followBtn)
        val loadingView = helper.getView<QMUILoadingView>(R.id.itemFollowLoading)
        // A row is bound again after each follow request, which ends its spinner.
        loadingView.stop()
        loadingView.visibility = View.GONE
        followTv.isEnabled = true
        // A row with no userInfo is drawn as not followed, but its follow tap does nothing (see
        // the click listener below).
        if (user != null && RelationshipUtil.isFollow(user.relationship)) {
            followTv.setText(BR.string.text_follow_done)
            followTv.setTextColor(ContextCompat.getColor(mContext, com.rentetia.ui.R.color.dn_999999_666666))
            followTv.setBackgroundResource(com.rentetia.ui.R.drawable.bg_selector_btn_f1f3f8)
        } else {
            followTv.setText(BR.string.text_follow)
            followTv.setTextColor(ContextCompat.getColor(mContext, com.rentetia.ui.R.color.text_primary_white_enable_color))
            followTv.setBackgroundResource(com.rentetia.ui.R.drawable.bg_selector_btn)
        }
        followTv.setOnClickListener {
            // The index is looked up in data when tapped, not when bound, so rows added or removed
            // after binding don't shift it; an item no longer in data gives -1.
            if (user != null) listener?.onFollowClick(data.indexOf(item), followTv, loadingView, user)
        }

        val subjectRv = helper.getView<RecyclerView>(R.id.followRecChildRv)
        // A decoration count of zero marks a view not set up yet. The layout manager and the
        // shared decoration are attached once per recycled view, since adding the decoration on
        // each bind would stack its spacing.
        if (subjectRv.itemDecorationCount == 0) {
            subjectRv.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            subjectRv.addItemDecoration(decoration)
        }
        // A new adapter is made on each bind; a null subject list binds as empty, which clears the
        // subjects a recycled view showed before.
        subjectRv.adapter = SubjectAdapter(item.subjects ?: arrayListOf()).apply {
            setOnItemClickListener { _, _, position -> getItem(position)?.let { listener?.onSubjectClick(it) } }
        }
    }

    /** A user's models and posts: cover and name. */
    private inner class SubjectAdapter(list: List<UserSubject>) :
        BaseQuickAdapter<UserSubject, BaseViewHolder>(R.layout.m_group_follow_rec_child_item, list) {

        override fun convert(helper: BaseViewHolder, item: UserSubject) {
            // Writing the params back makes the item lay out again at layoutWidth, whatever width
            // the layout file gives it.
            helper.itemView.layoutParams = helper.itemView.layoutParams.apply { width = layoutWidth }
            ImageLoader.display(item.coverUrl, helper.getView(R.id.followRecChildCoverIv))
            // An empty name falls back to the title.
            helper.setText(R.id.followRecChildNameTv, item.name.ifEmpty { item.title })
        }
    }
}
