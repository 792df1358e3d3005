/*
 * Screen routed at "/comment/main" that shows one of two comment fragments, chosen by the boolean
 * extra "is3mfComment". initView sets up the title bar, then looks up the chosen fragment by its
 * tag. If the fragment exists it is reused; otherwise a new one is added to fl_container with the
 * intent extras as its arguments.
 */
package com.rentetia.modulecomment.module

import com.rentetia.baselibrary.base.BaseConfigActivity
import com.rentetia.modulecomment.R
import com.rentetia.modulecomment.comment.ModelCommentFragment
import com.rentetia.modulecomment.comment.Score3mfCommentFragment
import com.rentetia.ui.R.color
import com.didi.drouter.annotation.Router
import unnamed.TitleBar

@Router(path = "/comment/main")
class CommentActivity : BaseConfigActivity() {

    override fun getLayoutId(): Int = R.layout.m_comment_activity_comment

    override fun initView() {
        initTitleBar()
        // Forced non-null, so it throws if initTitleBar above left no title bar.
        val titleBar: TitleBar = getTitleBar()!!
        titleBar.apply {
            setLineVisible(true)
            titleBarLine.setBackgroundResource(color.dn_lineColor)
            if (is3mfComment()) {
                setTitle(getString(R.string.m_comment_3mf_title))
            } else {
                setTitle(com.rentetia.modulecomment.R.string.m_comment_text_comment)
            }
        }
        //展示fragment
        val tag = if (is3mfComment()) {
            "3mfComment" //3mf评论tag
        } else {
            "modelComment" //模型评论tag
        }
        // After recreation the FragmentManager restores fragments by tag, so reusing one here
        // avoids adding a second copy.
        val fragment = supportFragmentManager.findFragmentByTag(tag)
        if (fragment != null) {
            //如果fragment存在
            if (fragment.isHidden) {
                supportFragmentManager.beginTransaction().show(fragment).commit()
            }
        } else {
            val fragmentTarget = if (is3mfComment()) {
                Score3mfCommentFragment().apply {
                    // Passes all intent extras on, so the fragment reads the same parameters the
                    // screen was opened with.
                    arguments = intent.extras
                }
            } else {
                ModelCommentFragment().apply {
                    arguments = intent.extras
                }
            }
            supportFragmentManager.beginTransaction().add(
                R.id.fl_container,
                fragmentTarget,
                tag
            ).commitAllowingStateLoss()
        }

    }


    /**
     * Reads the extra once on first use. A missing extra gives false, which means model comments.
     */
    private val is3mfLazy: Lazy<Boolean> = lazy {
        intent.getBooleanExtra("is3mfComment", false)
    }

    fun is3mfComment(): Boolean = is3mfLazy.value

}
