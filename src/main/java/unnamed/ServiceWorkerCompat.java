/*
 * Static helpers that forward to Android WebView service worker settings and controller calls,
 * WebSettings action-mode menu items, Context.getDataDir and WebResourceRequest.isRedirect. Only
 * two of them do more than forward: one wraps a CompatServiceWorkerClient in a
 * ServiceWorkerClientBridge before installing it, and one wraps the controller's settings in a
 * ServiceWorkerSettingsAdapter. These platform calls need API level 24, and no method here checks
 * the level, so callers must.
 */
package unnamed;

import android.content.Context;
import android.webkit.ServiceWorkerClient;
import android.webkit.ServiceWorkerController;
import android.webkit.ServiceWorkerWebSettings;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;

import java.io.File;

public class ServiceWorkerCompat {

    public static boolean getAllowContentAccess(ServiceWorkerWebSettings swwSettings) {
        return swwSettings.getAllowContentAccess();
    }

    public static void setAllowContentAccess(ServiceWorkerWebSettings swwSettings,
                                             boolean allow) {
        swwSettings.setAllowContentAccess(allow);
    }

    public static boolean getAllowFileAccess(ServiceWorkerWebSettings swwSettings) {
        return swwSettings.getAllowFileAccess();
    }

    public static void setAllowFileAccess(ServiceWorkerWebSettings swwSettings, boolean allow) {
        swwSettings.setAllowFileAccess(allow);
    }

    /**
     * The mode is one of the WebSettings LOAD_ cache constants.
     */
    public static int getCacheMode(ServiceWorkerWebSettings swwSettings) {
        return swwSettings.getCacheMode();
    }

    public static void setCacheMode(ServiceWorkerWebSettings swwSettings, int mode) {
        swwSettings.setCacheMode(mode);
    }

    /**
     * When true, service workers may not load resources from the network.
     */
    public static void setBlockNetworkLoads(ServiceWorkerWebSettings swwSettings, boolean flag) {
        swwSettings.setBlockNetworkLoads(flag);
    }

    public static boolean getBlockNetworkLoads(ServiceWorkerWebSettings swwSettings) {
        return swwSettings.getBlockNetworkLoads();
    }

    public static int getDisabledActionModeMenuItems(WebSettings webSettings) {
        return webSettings.getDisabledActionModeMenuItems();
    }

    /**
     * menuItems is a bit mask of WebSettings MENU_ITEM_ flags; each set bit hides that item.
     */
    public static void setDisabledActionModeMenuItems(WebSettings webSettings, int menuItems) {
        webSettings.setDisabledActionModeMenuItems(menuItems);
    }

    public static void setServiceWorkerClient(ServiceWorkerController swController,
                                              ServiceWorkerClient serviceWorkerClient) {
        swController.setServiceWorkerClient(serviceWorkerClient);
    }

    public static void setServiceWorkerClientAdapter(ServiceWorkerController swController,
                                                     CompatServiceWorkerClient serviceWorkerClientCompat) {
        // Each call makes a new bridge, which replaces any client set before.
        swController.setServiceWorkerClient(new ServiceWorkerClientBridge(serviceWorkerClientCompat));
    }

    /**
     * Returns the app's private data directory.
     */
    public static File getDataDir(Context context) {
        return context.getDataDir();
    }

    /**
     * Returns the process-wide default controller.
     */
    public static ServiceWorkerController getInstance() {
        return ServiceWorkerController.getInstance();
    }

    public static ServiceWorkerWebSettings getServiceWorkerWebSettings(
            ServiceWorkerController swController) {
        return swController.getServiceWorkerWebSettings();
    }

    public static ServiceWorkerSettingsAdapter getServiceWorkerSettingsCompat(
            ServiceWorkerController controller) {
        // Each call makes a new adapter around the controller's current settings object.
        return new ServiceWorkerSettingsAdapter(getServiceWorkerWebSettings(controller));
    }

    public static boolean isRedirect(WebResourceRequest request) {
        return request.isRedirect();
    }
}
