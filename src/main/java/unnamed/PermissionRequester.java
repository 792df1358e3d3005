/*
 * Routes the image picker's three permission groups (camera, legacy storage write, and image plus
 * video read) to handlers on ImageMatisseActivity. Each request method either calls the granted
 * handler at once or goes through ask. ask records the caller's action in one static field, then
 * either returns true so the activity can show a rationale with a Request, or asks the system
 * directly. The activity must feed its permission results to handleResult, which picks the group
 * by request code and replays the recorded action on a grant.
 */
package unnamed;

import android.Manifest;

import androidx.core.app.ActivityCompat;

import com.zhihu.matisse.ui.ImageMatisseActivity;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * The picker's camera and storage permissions, in the form PermissionsDispatcher generates: the action runs
 * once the permissions are held, else the rationale is offered or the system is asked; the result goes to
 * the granted, denied or never-ask handler of that group.
 */
public final class PermissionRequester {
    /**
     * These request codes also act as group keys in handleResult and Request.cancel, so each group
     * needs its own value.
     */
    private static final int REQUEST_CAMERA = 0;
    private static final int REQUEST_STORAGE = 1;
    private static final int REQUEST_MEDIA = 2;
    private static final String[] CAMERA = {Manifest.permission.CAMERA};
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final String[] MEDIA = {Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO};
    /**
     * One slot is shared by all groups, so a second ask before the first result arrives replaces
     * the action. For example, requestMedia(target, 5) and then requestCamera(target, 9), with
     * neither permission held, leaves 9 here, and the media result replays 9.
     */
    private static int pendingAction;

    private PermissionRequester() {
    }

    public static void requestCamera(ImageMatisseActivity target, int action) {
        // When the permission is already held, the action is passed straight through and
        // pendingAction is left unchanged.
        if (PermissionUtils.hasSelfPermissions(target, CAMERA)) {
            target.onCameraPermissionGranted(action);
        } else if (ask(target, CAMERA, REQUEST_CAMERA, action)) {
            // The Request lets the activity's rationale step go on to the system dialog through
            // proceed, or end in the denied handler through cancel.
            target.runPermissionGrant(new Request(target, CAMERA, REQUEST_CAMERA));
        }
    }

    public static void requestLegacyStorage(ImageMatisseActivity target, int action) {
        if (PermissionUtils.hasSelfPermissions(target, STORAGE)) {
            target.reloadAlbums(action);
        } else if (ask(target, STORAGE, REQUEST_STORAGE, action)) {
            target.runPermissionCallback(new Request(target, STORAGE, REQUEST_STORAGE));
        }
    }

    public static void requestMedia(ImageMatisseActivity target, int action) {
        if (PermissionUtils.hasSelfPermissions(target, MEDIA)) {
            target.reloadAlbumsApi33(action);
        } else if (ask(target, MEDIA, REQUEST_MEDIA, action)) {
            target.runPermissionCallbackApi33(new Request(target, MEDIA, REQUEST_MEDIA));
        }
    }

    /** True when the rationale is to be shown; otherwise the system has been asked. */
    private static boolean ask(ImageMatisseActivity target, String[] permissions, int requestCode, int action) {
        pendingAction = action;
        if (PermissionUtils.shouldShowRequestPermissionRationale(target, permissions)) {
            return true;
        }
        // The result arrives later through the activity's permission callback, which must pass it
        // to handleResult with this same code.
        ActivityCompat.requestPermissions(target, permissions, requestCode);
        return false;
    }

    public static void handleResult(ImageMatisseActivity target, int requestCode, int[] grantResults) {
        // The group counts as granted only when every entry in grantResults is a grant.
        boolean granted = PermissionUtils.verifyPermissions(grantResults);
        switch (requestCode) {
            case REQUEST_CAMERA:
                if (granted) {
                    target.onCameraPermissionGranted(pendingAction);
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, CAMERA)) {
                    target.askAgainForPictures();
                } else {
                    target.showCameraDenied();
                }
                break;
            case REQUEST_STORAGE:
                if (granted) {
                    target.reloadAlbums(pendingAction);
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, STORAGE)) {
                    target.askAgainForStorage();
                } else {
                    target.showStorageRationale();
                }
                break;
            case REQUEST_MEDIA:
                if (granted) {
                    target.reloadAlbumsApi33(pendingAction);
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, MEDIA)) {
                    target.askAgainForStorageApi33();
                } else {
                    target.showStorageRationaleApi33();
                }
                break;
            default:
                break;
        }
    }

    private static final class Request implements PermissionRequest {
        /**
         * The activity is held weakly so that a pending rationale does not keep it alive, and
         * proceed and cancel do nothing once it is gone.
         */
        private final WeakReference<ImageMatisseActivity> targetRef;
        private final String[] permissions;
        private final int requestCode;

        Request(ImageMatisseActivity target, String[] permissions, int requestCode) {
            this.targetRef = new WeakReference<>(target);
            this.permissions = permissions;
            this.requestCode = requestCode;
        }

        @Override
        public void proceed() {
            ImageMatisseActivity target = targetRef.get();
            if (target != null) {
                ActivityCompat.requestPermissions(target, permissions, requestCode);
            }
        }

        @Override
        public void cancel() {
            ImageMatisseActivity target = targetRef.get();
            if (target == null) {
                return;
            }
            if (requestCode == REQUEST_CAMERA) {
                target.showCameraDenied();
            } else if (requestCode == REQUEST_STORAGE) {
                target.showStorageRationale();
            } else {
                target.showStorageRationaleApi33();
            }
        }
    }
}
