/*
 * Declares a host that registers a synchronous result contract and a callback, returning a
 * launcher.
 */
package unnamed

import androidx.activity.result.ActivityResultLauncher

public interface ActivityResultLauncherHost {

    public fun <I, O> registerForActivityResult(
        contract: SynchronousResultContract<I, O>,
        callback: ActivityResultCallback<O>
    ): ActivityResultLauncher<I>

}
