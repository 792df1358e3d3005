/*
 * Runs a ScanFragment's album action at once when the permission is already held; otherwise it
 * asks for it and later routes the system's answer back to the fragment. There are two paths:
 * WRITE_EXTERNAL_STORAGE under code 0 and READ_MEDIA_IMAGES under code 1. The code given to the
 * system also picks which set of handlers onRequestPermissionsResult calls. The caller's own
 * request code is kept in the shared pendingRequestCode between the ask and the answer, so the
 * fragment must forward its results here.
 */
package unnamed

import android.Manifest
import com.rentetia.scan.scan.ScanFragment
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.PermissionUtils
import java.lang.ref.WeakReference

/**
 * The album permission of the scan page, in the form PermissionsDispatcher generates: the action runs
 * once the permission is held, else the rationale is offered or the system is asked; the result
 * goes to the granted, denied or never-ask handler.
 */
object ScanFragmentPermissionsDispatcher {
    private const val REQUEST_ALBUM = 0
    private const val REQUEST_ALBUM_API33 = 1
    private val ALBUM = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    private val ALBUM_API33 = arrayOf(Manifest.permission.READ_MEDIA_IMAGES)
    /**
     * Shared by both paths. It is written only when the system has to be asked, so a second check
     * made before the answer arrives replaces the first one's code.
     */
    private var pendingRequestCode = 0

    fun onAlbumPermissionGrantedWithPermissionCheck(target: ScanFragment, requestCode: Int) =
        check(target, ALBUM, REQUEST_ALBUM, requestCode, { target.onAlbumPermissionGranted(it) }) { target.onRationaleRequest(it) }

    fun onAlbumPermissionGrantedApi33WithPermissionCheck(target: ScanFragment, requestCode: Int) =
        check(target, ALBUM_API33, REQUEST_ALBUM_API33, requestCode, { target.onAlbumPermissionGrantedApi33(it) }) {
            target.onRationaleRequestApi33(it)
        }

    private fun check(target: ScanFragment, permissions: Array<String>, code: Int, requestCode: Int,
                      granted: (Int) -> Unit, rationale: (PermissionRequest) -> Unit) {
        if (PermissionUtils.hasSelfPermissions(target.requireActivity(), *permissions)) {
            granted(requestCode)
            return
        }
        // This is stored before the rationale or the request, so the result handler can pass the
        // same number to the granted callback.
        pendingRequestCode = requestCode
        // When a rationale is due, the fragment gets an AlbumRequest and decides: proceed asks the
        // system, and cancel is reported as a denial.
        if (PermissionUtils.shouldShowRequestPermissionRationale(target, *permissions)) {
            rationale(AlbumRequest(target, permissions, code))
        } else {
            target.requestPermissions(permissions, code)
        }
    }

    fun onRequestPermissionsResult(target: ScanFragment, requestCode: Int, grantResults: IntArray) {
        // Codes other than 0 and 1 belong to other requests and are ignored.
        val permissions = when (requestCode) {
            REQUEST_ALBUM -> ALBUM
            REQUEST_ALBUM_API33 -> ALBUM_API33
            else -> return
        }
        val api33 = requestCode == REQUEST_ALBUM_API33
        when {
            // The action runs only if verifyPermissions accepts every grant result.
            PermissionUtils.verifyPermissions(*grantResults) ->
                if (api33) target.onAlbumPermissionGrantedApi33(pendingRequestCode) else target.onAlbumPermissionGranted(pendingRequestCode)
            // A refusal with no rationale left to show is routed to the never-ask handler, which
            // offers no further request.
            !PermissionUtils.shouldShowRequestPermissionRationale(target, *permissions) ->
                if (api33) target.showAlbumPermissionNeverAskApi33() else target.showAlbumPermissionNeverAsk()
            else -> if (api33) target.showAlbumPermissionDenied() else target.showAlbumPermissionDeniedLegacy()
        }
    }

    private class AlbumRequest(target: ScanFragment, private val permissions: Array<String>, private val code: Int) : PermissionRequest {
        /**
         * Held weakly, so a request kept by a dialog does not keep a fragment alive; once the
         * fragment is gone, proceed and cancel do nothing.
         */
        private val targetRef = WeakReference(target)

        override fun proceed() {
            targetRef.get()?.requestPermissions(permissions, code)
        }

        override fun cancel() {
            val target = targetRef.get() ?: return
            // cancel reaches the same denied handlers as a refusal from the system, chosen by the
            // request code.
            if (code == REQUEST_ALBUM_API33) target.showAlbumPermissionDenied() else target.showAlbumPermissionDeniedLegacy()
        }
    }
}
