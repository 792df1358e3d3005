/*
 * Shows a circle's details from a bean passed in the fragment arguments: group avatar, author
 * avatar, creation time, author name and level, group name and description. newInstance serializes
 * the bean into the arguments under one key, and onViewReady reads it back under the same key, so
 * the fragment must be built through newInstance. The view binding is inflated lazily and returned
 * as the content view. Taps on the two avatars go through companion helpers to a picture preview
 * and to the author's profile.
 */
package com.rentetia.m.group.module.index.mvpcontract

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.R.mipmap
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.imagego.core.R.id
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.imagego.core.utils.RoundType
import com.rentetia.m.group.R.layout
import com.rentetia.m.group.model.CircleItemBean
import com.rentetia.m.group.model.GroupInfoBean
import unnamed.DensityUtils
import unnamed.GroupIndexInfoFragmentBinding
import unnamed.GroupRouter
import unnamed.PicturePreviewLauncher
import unnamed.TimeFormatUtils
import unnamed.clickWithTrigger

/**
 * 圈子描述
 */
class CircleInfoFragment : BaseFragment() {

    /**
     * Inflated on first access with the fragment's layoutInflater; createContentView and
     * onViewReady both use this one instance, so the views filled in here are the ones shown.
     */
    private val binding: GroupIndexInfoFragmentBinding by lazy { inflateBinding(this) }

    override fun getLayoutId(): Int = layout.m_group_index_info_fragment

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        val bundle = arguments
        // The cast targets a non-null type, so missing arguments or a missing key throw here
        // instead of yielding null.
        @Suppress("UNCHECKED_CAST")
        val bean =
            bundle?.getSerializable("key_params_group_index") as CircleItemBean<GroupInfoBean, List<SimpleUserInfo>, SimpleUserInfo>

        binding.ivGroupAvatar.setTag(com.rentetia.imagego.core.R.id.load_image_size, "w_180,h_180")
        ImageLoader.showRound(
            bean.item?.avatar,
            binding.ivGroupAvatar,
            DensityUtils.dp2px(5f),
            RoundType.ALL,
            mipmap.m_model_ic_placeholder_120x120
        )
        binding.ivGroupAvatar.clickWithTrigger { previewGroupAvatar(bean, this, it) }

        binding.ivAuthorAvatar.setTag(com.rentetia.imagego.core.R.id.load_image_size, "w_150,h_150")
        ImageLoader.showBorder(bean.authorUser?.avatarUrl, binding.ivAuthorAvatar)
        binding.ivAuthorAvatar.clickWithTrigger { openAuthorProfile(this, bean, it) }

        // Missing fields fall back to a createTime of 0, an empty nickname and level 1; the group
        // name and description are set as given, null included.
        binding.tvCreateTime.text = TimeFormatUtils.formatTime(context, bean.item?.createTime ?: 0L)
        binding.tvAuthorName.text = bean.authorUser?.nickName ?: ""
        binding.levelView.showLevel(bean.authorUser?.level ?: 1)
        binding.tvGroupName.text = bean.item?.name
        binding.tvGroupDesc.text = bean.item?.description
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View =
        binding.root

    companion object {
        @JvmStatic
        fun newInstance(
            circleInFo: CircleItemBean<GroupInfoBean, List<SimpleUserInfo>, SimpleUserInfo>,
        ) = CircleInfoFragment().apply {
            val bundle = Bundle()
            // This key must match the one read in onViewReady.
            bundle.putSerializable("key_params_group_index", circleInFo)
            arguments = bundle
        }

        private fun inflateBinding(fragment: CircleInfoFragment): GroupIndexInfoFragmentBinding =
            GroupIndexInfoFragmentBinding.inflate(
                fragment.layoutInflater
            )

        private fun previewGroupAvatar(
            bean: CircleItemBean<GroupInfoBean, List<SimpleUserInfo>, SimpleUserInfo>,
            fragment: CircleInfoFragment,
            it: AppCompatImageView
        ) {
            // Previews the group's avatar URL inside the host activity; a null avatar is passed on
            // as is.
            PicturePreviewLauncher.openPreview(
                0,
                bean.item?.avatar,
                fragment.activity
            )
        }

        private fun openAuthorProfile(
            fragment: CircleInfoFragment,
            bean: CircleItemBean<GroupInfoBean, List<SimpleUserInfo>, SimpleUserInfo>,
            it: AppCompatImageView
        ) {
            // Hands the author user, which may be null, to the router together with the host
            // activity.
            GroupRouter.openUserProfile(fragment.activity, bean.authorUser)
        }
    }

}
