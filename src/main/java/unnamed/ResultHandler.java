/*
 * Callback that receives an int and an object; implementations may throw zzia.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzia;

public interface ResultHandler {

    void onResult(int i, Object object) throws zzia;
}
