/*
 * Hosts one post list fragment beneath a title bar that has a draft action on its right. initView
 * builds the title bar and then calls showPostListFragment, which reuses a fragment found by tag
 * in the fragment manager or adds a new PostListFragment with user-center arguments. The draft
 * route is opened for a result with REQUEST_CODE, and onActivityResult answers an OK result for
 * that code by sending a refresh Action bundle to the held fragment.
 */
package com.rentetia.m.group.module.mine

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.rentetia.baselibrary.base.BaseActivity
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.m.group.R
import com.rentetia.m.group.model.BlogFromType
import com.rentetia.m.group.module.postlist.PostListFragment
import com.didi.drouter.annotation.Router
import unnamed.AppRouter
import com.didi.drouter.api.DRouter

@Router(path = "/group/content")
class MineContentActivity : BaseActivity() {
    private var currentFragment: BaseFragment? = null

    override fun getLayoutId(): Int {
        return R.layout.m_group_activity_mine_content
    }

    override fun initView() {
        initTitleBar()
        titleBar?.apply {
            setLineVisible(true)
            setTitle(com.rentetia.ui.R.string.text_my_content)
            rightBtnTv.setTextColor(resources.getColor(com.rentetia.ui.R.color.dn_black_EEEEEE))
            setRightText(
                resources.getString(com.rentetia.baselibrary.R.string.draft)
            ) {
                AppRouter.instance.navigateForResult(this@MineContentActivity, DRouter.build("/group/contentDraft"), REQUEST_CODE)
            }
        }
        showPostListFragment()
    }

    /**
     * 展示帖子列表fragment
     */
    private fun showPostListFragment() {
        val fragmentByTag = supportFragmentManager.findFragmentByTag(FRAGMENT_TAG)
        // A fragment found under the tag that is not a BaseFragment becomes null here, so a new
        // PostListFragment is added instead.
        currentFragment = fragmentByTag as? BaseFragment
        if (null == currentFragment) {
            val bundle = Bundle()
            bundle.putSerializable("key_params_from", BlogFromType.FromUserCenter)
            val loginTokenInfo = LoginConstant.getLoginTokenInfo()
            // Falls back to an empty user id when no login token info is available.
            val userId = loginTokenInfo?.userId ?: ""
            bundle.putString("key_common_id", userId)
            bundle.putString("key_common_circle_id", "")
            currentFragment = PostListFragment()
            currentFragment?.arguments = bundle
            supportFragmentManager.beginTransaction()
                .add(R.id.mineContentFl, currentFragment!!, FRAGMENT_TAG).commit()
        } else if (currentFragment?.isHidden == true) {
            supportFragmentManager.beginTransaction().show(currentFragment!!).commit()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            currentFragment?.let {
                val bundle = Bundle()
                bundle.putString("Action", "refresh")
                it.receiveMessage(bundle)
            }
        }
    }

    companion object {
        private const val FRAGMENT_TAG = "price"
        /**
         * Only the draft navigation uses this code, so only its OK result triggers the refresh.
         */
        private const val REQUEST_CODE = 111
    }

}
