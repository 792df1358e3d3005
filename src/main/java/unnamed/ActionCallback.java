/*
 * Declares a callback that handles an action by type code and Bundle params, reporting through an
 * ActionResultCallback.
 */
package unnamed;

import android.os.Bundle;

public interface ActionCallback {
    boolean onAction(int type, Bundle params, ActionResultCallback callback);
}
