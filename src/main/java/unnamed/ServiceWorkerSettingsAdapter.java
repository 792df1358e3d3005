/*
 * Implements the service-worker settings for content access, file access, network-load blocking
 * and cache mode by choosing a backend per feature. Each getter and setter checks its feature
 * flag. If the framework supports it, the call goes through ServiceWorkerCompat on the framework
 * settings. If only the WebView supports it, the call goes to the boundary-interface proxy.
 * Otherwise it throws WebViewFeatureFlags.unsupportedOperation(). Only one backend is given at
 * construction. getFrameworkSettings and getSupportSettings build the other one on first use
 * through WebViewGlue's converter and keep it in its field.
 */
package unnamed;

import android.webkit.ServiceWorkerWebSettings;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

import org.chromium.support_lib_boundary.ServiceWorkerWebSettingsBoundaryInterface;

/**
 * Service worker settings backed either by the framework's {@link ServiceWorkerWebSettings} or by
 * the support library boundary interface, depending on which one supports each feature.
 */
public class ServiceWorkerSettingsAdapter extends ServiceWorkerSettingsBase {

	/**
	 * Null when built from an InvocationHandler, until getFrameworkSettings fills it.
	 */
	public ServiceWorkerWebSettings frameworkSettings;

	/**
	 * Null when built from framework settings, until getSupportSettings fills it.
	 */
	public ServiceWorkerWebSettingsBoundaryInterface supportSettings;

	/**
	 * Creates an instance backed by a {@link ServiceWorkerWebSettings}.
	 *
	 * @param serviceWebSettings ServiceWorkerWebSettings object to back this
* implementation.
	 */
	public ServiceWorkerSettingsAdapter(ServiceWorkerWebSettings serviceWebSettings) {
		frameworkSettings = serviceWebSettings;
	}

	/**
	 * Creates an instance backed by a {@link ServiceWorkerWebSettingsBoundaryInterface}.
	 *
	 * @param serviceWebSettings invocation handler of the boundary interface object to back this
* implementation.
	 */
	public ServiceWorkerSettingsAdapter(InvocationHandler serviceWebSettings) {
		// Wraps the handler in a proxy that implements the boundary interface; frameworkSettings
		// stays null until it is first needed.
		supportSettings = (ServiceWorkerWebSettingsBoundaryInterface) BoundaryInvocationProxy.cast(ServiceWorkerWebSettingsBoundaryInterface.class, serviceWebSettings);
	}

	@Override
	public boolean getAllowContentAccess() {
		final FeatureSupport.Check feature = WebViewFeatureFlags.SERVICE_WORKER_CONTENT_ACCESS;
		// Framework support is checked first, so when both report support the framework object is
		// used.
		if (feature.isSupportedByFramework()) {
			return ServiceWorkerCompat.getAllowContentAccess(getFrameworkSettings());
		} else if (feature.isSupportedByWebView()) {
			return getSupportSettings().getAllowContentAccess();
		} else {
			// Neither backend has the feature, so a caller that hasn't checked support gets this
			// exception.
			throw WebViewFeatureFlags.unsupportedOperation();
		}
	}

	@Override
	public boolean getAllowFileAccess() {
		final FeatureSupport.Check feature = WebViewFeatureFlags.SERVICE_WORKER_FILE_ACCESS;
		if (feature.isSupportedByFramework()) {
			return ServiceWorkerCompat.getAllowFileAccess(getFrameworkSettings());
		} else if (feature.isSupportedByWebView()) {
			return getSupportSettings().getAllowFileAccess();
		} else {
			throw WebViewFeatureFlags.unsupportedOperation();
		}
	}

	@Override
	public boolean getBlockNetworkLoads() {
		final FeatureSupport.Check feature = WebViewFeatureFlags.SERVICE_WORKER_BLOCK_NETWORK_LOADS;
		if (feature.isSupportedByFramework()) {
			return ServiceWorkerCompat.getBlockNetworkLoads(getFrameworkSettings());
		} else if (feature.isSupportedByWebView()) {
			return getSupportSettings().getBlockNetworkLoads();
		} else {
			throw WebViewFeatureFlags.unsupportedOperation();
		}
	}

	@Override
	public int getCacheMode() {
		final FeatureSupport.Check feature = WebViewFeatureFlags.SERVICE_WORKER_CACHE_MODE;
		if (feature.isSupportedByFramework()) {
			return ServiceWorkerCompat.getCacheMode(getFrameworkSettings());
		} else if (feature.isSupportedByWebView()) {
			return getSupportSettings().getCacheMode();
		} else {
			throw WebViewFeatureFlags.unsupportedOperation();
		}
	}

	@Override
	public void setAllowContentAccess(boolean allow) {
		// Uses the same feature flag as the matching getter, so a read and a write of one setting
		// always go to the same backend.
		final FeatureSupport.Check feature = WebViewFeatureFlags.SERVICE_WORKER_CONTENT_ACCESS;
		if (feature.isSupportedByFramework()) {
			ServiceWorkerCompat.setAllowContentAccess(getFrameworkSettings(), allow);
		} else if (feature.isSupportedByWebView()) {
			getSupportSettings().setAllowContentAccess(allow);
		} else {
			throw WebViewFeatureFlags.unsupportedOperation();
		}
	}

	@Override
	public void setAllowFileAccess(boolean allow) {
		final FeatureSupport.Check feature = WebViewFeatureFlags.SERVICE_WORKER_FILE_ACCESS;
		if (feature.isSupportedByFramework()) {
			ServiceWorkerCompat.setAllowFileAccess(getFrameworkSettings(), allow);
		} else if (feature.isSupportedByWebView()) {
			getSupportSettings().setAllowFileAccess(allow);
		} else {
			throw WebViewFeatureFlags.unsupportedOperation();
		}
	}

	@Override
	public void setBlockNetworkLoads(boolean block) {
		final FeatureSupport.Check feature = WebViewFeatureFlags.SERVICE_WORKER_BLOCK_NETWORK_LOADS;
		if (feature.isSupportedByFramework()) {
			ServiceWorkerCompat.setBlockNetworkLoads(getFrameworkSettings(), block);
		} else if (feature.isSupportedByWebView()) {
			getSupportSettings().setBlockNetworkLoads(block);
		} else {
			throw WebViewFeatureFlags.unsupportedOperation();
		}
	}

	@Override
	public void setCacheMode(int mode) {
		final FeatureSupport.Check feature = WebViewFeatureFlags.SERVICE_WORKER_CACHE_MODE;
		if (feature.isSupportedByFramework()) {
			ServiceWorkerCompat.setCacheMode(getFrameworkSettings(), mode);
		} else if (feature.isSupportedByWebView()) {
			getSupportSettings().setCacheMode(mode);
		} else {
			throw WebViewFeatureFlags.unsupportedOperation();
		}
	}

	/**
	 * Returns the boundary interface settings, creating them from the framework settings on first
* use.
	 */
	public final ServiceWorkerWebSettingsBoundaryInterface getSupportSettings() {
		// The framework object is turned into an InvocationHandler and wrapped in a boundary
		// proxy. The proxy is kept, so later calls skip the conversion.
		if (supportSettings == null) {
			supportSettings = (ServiceWorkerWebSettingsBoundaryInterface)
					BoundaryInvocationProxy.cast(
							ServiceWorkerWebSettingsBoundaryInterface.class,
							WebViewGlue.getCompatConverter()
									.toInvocationHandler(frameworkSettings));
		}
		return supportSettings;
	}

	/**
	 * Returns the framework settings, creating them from the boundary interface settings on first
* use.
	 */
	public final ServiceWorkerWebSettings getFrameworkSettings() {
		if (frameworkSettings == null) {
			// Proxy.getInvocationHandler takes the handler behind the boundary proxy, and the
			// converter turns it back into framework settings, which are then kept.
			frameworkSettings =
					WebViewGlue.getCompatConverter().toServiceWorkerSettings(
							Proxy.getInvocationHandler(supportSettings)
					);
		}
		return frameworkSettings;
	}



}
