/*
 * Drives the activity panel on the post detail screen. bindActiveInfo stores the bean and, for an
 * activity that has not ended, inflates the panel once and toggles the join and detail buttons by
 * joined state. Join goes through a login check and submitActivity; on success it marks the bean
 * joined, rebinds it, shows a toast and posts the bean on EventBus. tryStartJoinAnim applies a
 * ConstraintSet change and reverts it 200 ms later. The helper observes the activity lifecycle so
 * that a pending revert is cancelled on destroy.
 */
package unnamed

import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.rentetia.baselibrary.model.bean.ActiveInfoBean
import com.rentetia.libutils.LogUtils
import com.rentetia.m.group.R
import com.rentetia.m.group.module.post.PostDetailActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import unnamed.ResultCallback2 as ResultCallback

/**
 * 动态详情页 的活动按钮点击
 */
class PostActiveBtnHelper(
    val context: PostDetailActivity,
    val viewLayout: ViewGroup,
) : DefaultLifecycleObserver {

    /**
     * Stays null until ensureLayoutInflated runs with a ConstraintLayout root. startJoinAnim and
     * scheduleAnimReset use layout!!, so they require that state.
     */
    private var layout: ConstraintLayout? = null
    /**
     * Both sets are cloned from the freshly inflated layout. The start set is edited to move the
     * join button, and the end set restores the layout with the detail button hidden.
     */
    private val startConstraints = ConstraintSet()
    private val endConstraints = ConstraintSet()
    private var activeTv: AppCompatTextView? = null
    private var activeDetailTv: AppCompatTextView? = null
    /**
     * Guards startJoinAnim from applying twice and gates scheduleAnimReset; it is cleared only
     * inside the delayed reset.
     */
    private var animating = false
    /**
     * The single pending reset; it is replaced on each schedule and cancelled in onDestroy.
     */
    private var animJob: Job? = null

    private var activeInfo: ActiveInfoBean? = null
    private val constraintSet: CircleRepository by lazy { CircleRepository() }
    /**
     * Host-supplied UI hooks; when they are left null, the safe calls make them no-ops.
     */
    var loading: (() -> Unit)? = null
    var toast: ((Any) -> Unit)? = null
    var hideLoading: (() -> Unit)? = null

    init {
        context.lifecycle.addObserver(this)
    }

    /**
     * Joined shows only the detail button and not joined shows only the join button. Nothing
     * changes while activeInfo is null.
     */
    private fun updateJoinedVisibility() {
        activeInfo?.apply {
            activeTv?.visibility = if (isJoined) View.GONE else View.VISIBLE
            activeDetailTv?.visibility = if (isJoined) View.VISIBLE else View.GONE
        }
    }

    private fun ensureLayoutInflated() {
        // Runs once: the view is inserted at index 0 of viewLayout with MATCH_PARENT (−1) width
        // and height, and later calls return immediately.
        if (layout == null) {
            val view = LayoutInflater.from(context).inflate(R.layout.m_group_layout_info_active, null)
            viewLayout.addView(view, 0, ViewGroup.LayoutParams(-1, -1))
            if (view is ConstraintLayout) {
                layout = view
                startConstraints.clone(view)
                endConstraints.clone(view)
            }
            activeTv = view.findViewById(R.id.modelInfoActiveTv)
            activeDetailTv = view.findViewById(R.id.modelInfoActiveDetailTv)

            activeTv?.clickWithTrigger {
                // The join runs only when ensureLoggedIn returns true.
                if (LoginManager.ensureLoggedIn(context, 3)) {
                    joinActivity()
                }
            }
            activeDetailTv?.clickWithTrigger {
                if (LoginManager.ensureLoggedIn(context, 3)) {
                    // Falls back to an empty name when activeInfo or its name is null.
                    RouteNavigator.openGroupDetail(
                        context,
                        activeInfo?.name
                            ?: "",
                        ApiUrlConfig.getMyActivityUrl(AppConfig2.activityPage),
                        -1
                    )
                }
            }
        }
    }

    /**
     * Cancelling the previous job first means only the latest 200 ms reset fires. The delay runs
     * on IO and the view changes are switched to Main.
     */
    fun scheduleAnimReset() {
        if (animating) {
            animJob?.cancel()
            animJob = context.lifecycleScope.launch(Dispatchers.IO) {
                delay(200)
                withContext(Dispatchers.Main) {
                    LogUtils.e("PostActiveBtnHelper  resetAnimPost()")
                    animating = false
                    TransitionManager.beginDelayedTransition(layout!!)
                    endConstraints.setVisibility(R.id.modelInfoActiveDetailTv, View.GONE)
                    endConstraints.applyTo(layout!!)
                }
            }
        }
    }

    /**
     * Detaches the join button's bottom and anchors its top to activeContentLayout's bottom, and
     * hides the detail button. The change animates because beginDelayedTransition is called before
     * applyTo.
     */
    fun startJoinAnim() {
        if (!animating) {
            animating = true
            TransitionManager.beginDelayedTransition(layout!!)
            LogUtils.e("PostActiveBtnHelper  startAnimPost()")
            startConstraints.clear(R.id.modelInfoActiveTv, ConstraintSet.BOTTOM)
            startConstraints.setVisibility(R.id.modelInfoActiveDetailTv, View.GONE)
            startConstraints.connect(
                R.id.modelInfoActiveTv,
                ConstraintSet.TOP,
                R.id.activeContentLayout,
                ConstraintSet.BOTTOM
            )
            startConstraints.applyTo(layout!!)
        }
    }

    /**
     * Does nothing while activeInfo is null. loading is shown before the request, and both
     * callbacks hide it.
     */
    fun joinActivity() {
        activeInfo?.apply {
            loading?.invoke()
            constraintSet.submitActivity(this, object : ResultCallback<Boolean> {
                override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                    hideLoading?.invoke()
                    // toast takes either the server message string or a string resource id, hence
                    // its Any parameter.
                    toast?.invoke(msg ?: com.rentetia.libnet.R.string.error_text_connect)
                }

                override fun onSuccess(t: Boolean?) {
                    hideLoading?.invoke()
                    // isJoined must be set before bindActiveInfo, because updateJoinedVisibility
                    // reads it to swap the buttons.
                    isJoined = true
                    bindActiveInfo(this@apply)
                    isJoined = true
                    toast?.invoke(com.rentetia.baselibrary.R.string.m_active_join_tip)
                    EventBus.getDefault().post(this@apply)
                }
            })
        }
    }

    /**
     * Animates only for an active activity the user has not joined; the reset that follows reverts
     * the panel after 200 ms.
     */
    fun tryStartJoinAnim() {
        if (isActive()) {
            if (activeInfo?.isJoined == true) return
            startJoinAnim()
            scheduleAnimReset()
        }
    }

    /**
     * When the activity is inactive, an already inflated panel is hidden, and inflation does not
     * happen.
     */
    fun bindActiveInfo(active: ActiveInfoBean) {
        activeInfo = active
        if (isActive()) {
            ensureLayoutInflated()
            layout?.visibility = View.VISIBLE
            updateJoinedVisibility()
        } else {
            layout?.visibility = View.GONE
        }
    }

    /**
     * True only when a bean is bound and its isEnd() returns false.
     */
    fun isActive(): Boolean {
        return activeInfo != null && activeInfo?.isEnd() == false
    }

    /**
     * Cancels a pending reset so it does not touch views after the activity is destroyed.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        animJob?.cancel()
    }

}
