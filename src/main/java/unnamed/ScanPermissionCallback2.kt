package unnamed

import com.rentetia.scan.scan.ScanFragment2
import java.lang.ref.WeakReference

class ScanPermissionCallback2(target: ScanFragment2, requestCodeChoose: Int) : PermissionRequester {
    /**
     * Held weakly so the callback does not keep the fragment alive. Once the fragment is gone,
     * both calls do nothing.
     */
    private val targetRef: WeakReference<ScanFragment2> = WeakReference(target)
    private val requestCode: Int = requestCodeChoose

    override fun requestPermission() {
        val target = targetRef.get() ?: return
        // The permission request always uses code 4. requestCode is used only for picking the
        // image.
        target.requestPermissions(getStoragePermissions(), 4)
    }

    override fun onPermissionGranted() {
        val target = targetRef.get() ?: return
        target.pickImageCompat(requestCode)
    }

}
