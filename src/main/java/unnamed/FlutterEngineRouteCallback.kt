/*
 * Router callback that receives the routed fragment, gives it a new argument Bundle and then
 * resumes a suspended coroutine with that fragment. The Bundle carries the route, its parameters,
 * the render mode and two engine flags.
 */
package unnamed

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.didi.drouter.router.Result
import com.didi.drouter.router.RouterCallback
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

/***
 * 路由到Fragment后设置Flutter页面参数的callback
 */
internal class FlutterEngineRouteCallback(
    private val continuation: CancellableContinuation<Fragment>,
    private val routeParams: HashMap<String, Any>,
    private val route: String,
    private val renderMode: String
) : RouterCallback {
    override fun onResult(result: Result) {
        // A new Bundle is assigned, so any arguments already on the fragment are replaced.
        result.fragment.arguments = Bundle().apply {
            putBoolean("destroy_engine_with_fragment", true)
            putBoolean("should_attach_engine_to_activity", true)
            putSerializable("extra_route_params", routeParams)
            putString("extra_route", route)
            putString("flutterview_render_mode", renderMode)
        }
        // Arguments are set before resuming, so the waiting coroutine gets a fragment that is
        // already configured.
        continuation.resume(result.fragment)
    }
}
