/*
 * Subclasses SimpleNativeListener with no overrides and is passed to OsgNativeLib.
 */
package unnamed

import com.rentetia.mainjni.SimpleNativeListener

class OsgNativeListener : SimpleNativeListener() {

}
