/*
 * Shows a post-picking fragment in parentView, reusing the one tagged "pickPost" or building a new
 * one through Route. A found fragment is added again if needed and sent a refresh message. A new
 * fragment gets group and print info as arguments.
 */
package unnamed

import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.modulemodel.model.bean.GroupModelInfoBean
import com.rentetia.modulemodel.module.modeldetail.ModelDetailActivity
import kotlin.jvm.internal.Ref

class ModelPostPicker(
    private val activity: ModelDetailActivity,
    private val parentView: ViewGroup
) : DefaultLifecycleObserver {
    init {
        activity.lifecycle.addObserver(this)
    }

    companion object {
        fun storeResult(
            fragment: Ref.ObjectRef<Fragment?>,
            builder: FragmentRouteBuilder
        ) {
            // Fills the shared holder so that openPickPost can read the built fragment after
            // start.
            fragment.element = builder.fragment
        }
    }
    
    /**
     * 打开分组中的选择帖子列表页面
     */
    fun openPickPost(bean: GroupModelInfoBean?) {
        val fragment = Ref.ObjectRef<Fragment?>()
        fragment.element = activity.supportFragmentManager.findFragmentByTag("pickPost")
        val data = Bundle()
        if (fragment.element != null) {
            if (!fragment.element!!.isAdded) {
                activity.addFragment(activity.supportFragmentManager, fragment.element!!, parentView.id, true)
            }
            data.putString("refresh", " ")
            (fragment.element as? BaseFragment)?.receiveMessage(data)
        } else {
            // A null bean or group item stores null under groupInfo, while printInfo is put only
            // when present.
            data.putSerializable("groupInfo", bean?.groupItem?.groupModelSimpleBean)
            bean?.groupItem?.explicitGcodeInfo?.let { data.putSerializable("printInfo", it) }
            Route.build("/post/list/model/pick")
                .withArguments(data)
                    .start(
                        activity
                    ) { storeResult(fragment, it) }

            // Adds the fragment only if the start callback has already filled the holder;
            // otherwise nothing is shown.
            fragment.element?.let { activity.addFragment(activity.supportFragmentManager, it, parentView.id, true) }
        }
    }
}
