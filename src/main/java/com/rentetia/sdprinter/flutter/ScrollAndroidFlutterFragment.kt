/*
 * Embeds a Flutter-rendered list in a native fragment and links a scroll bar in its layout to the
 * host activity's collapsing app bar. When the host is an IZoneActivity, each app bar offset
 * change passes the current offset and the total scroll range to the scroll bar. The listener is
 * kept in a field so onDestroyView can detach it from the activity, which outlives this view.
 * After the view is created, a coroutine opens the Flutter fragment with the user id and places it
 * in the container.
 */
package com.rentetia.sdprinter.flutter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.sdprinter.module.izone.IZoneActivity
import com.didi.drouter.annotation.Router
import com.google.android.material.appbar.AppBarLayout
import kotlinx.coroutines.launch
import unnamed.ScrollFlutterBinding
import unnamed.WebNavigator

@Router(path = "/main/scrollFlutterFragment")
class ScrollAndroidFlutterFragment : BaseFragment() {
    val userId: Long by lazy {
        // A missing argument bundle gives 0, and Bundle.getLong also returns 0 when the key is
        // absent.
        arguments?.getLong("userId") ?: 0L
    }
    private lateinit var viewBinding: ScrollFlutterBinding
    private var offsetListener: AppBarLayout.OnOffsetChangedListener? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewBinding = ScrollFlutterBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun getLayoutId() = 0

    override fun onDestroyView() {
        val host = activity
        val listener = offsetListener
        if (host is IZoneActivity && listener != null) {
            host.viewBinding.appBarLayout.removeOnOffsetChangedListener(listener)
        }
        // Dropping the reference lets a recreated view register a fresh listener bound to its new
        // binding.
        offsetListener = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = requireActivity()
        if(activity is IZoneActivity){
            // AppBarLayout reports 0 when fully expanded and values falling to minus
            // totalScrollRange as it collapses.
            val listener = AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
                viewBinding.scrollBar.appbarHeight = verticalOffset
                viewBinding.scrollBar.maxRange = appBarLayout.totalScrollRange
            }
            offsetListener = listener
            activity.viewBinding.appBarLayout.addOnOffsetChangedListener(listener)
        }
        // replace leaves only this Flutter fragment in the container, even if the view is created
        // again.
        lifecycleScope.launch(block = {
            val flutter: Fragment = WebNavigator.open(requireContext(), hashMapOf<String, Any>("userId" to userId), "/view_3mf_izone_list", "texture")
            childFragmentManager.beginTransaction().replace(viewBinding.flutterContainer.id, flutter).commit()
        })
    }
}
