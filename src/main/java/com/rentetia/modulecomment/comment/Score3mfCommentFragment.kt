package com.rentetia.modulecomment.comment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.rentetia.modulecomment.comment.viewmodel.BaseCommentV3Fragment
import unnamed.MCommentV3ListBinding

/**
 * 3mf评分评论页: the comment list of a 3mf rating, in the list layout of the V3 comment page.
 */
class Score3mfCommentFragment : BaseCommentV3Fragment() {

    private val binding by lazy { MCommentV3ListBinding.inflate(LayoutInflater.from(context)) }

    override fun createView(): RecyclerView = binding.recyclerView

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View = binding.root
}
