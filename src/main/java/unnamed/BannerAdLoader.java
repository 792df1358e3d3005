/*
 * Builds and starts a banner ad load. Each buildView call first loads the request, extras and a
 * new callback into the shared loader factory. It then builds a loader from the ad context, using
 * the factory's config, the injected builder value, the request handler, the session, a listener
 * module and a container module. It returns the Deferred from executing that loader's request.
 */
package unnamed;

import android.os.Bundle;
import android.view.ViewGroup;

public final class BannerAdLoader extends BannerLoaderBase {

    public final AdContext adContext;
    public final LoaderFactory loaderFactory;
    public final DelegateHolder adRequestHandler;
    public final Value adBuilder;
    public final AdSession adSession;
    public final BannerAdListener adListener;
    public final ViewGroup bannerContainer;
    public final ImpressionTracker impressionTracker;
    public final ClickHandler clickHandler;
    public final VisibilityTracker visibilityTracker;

    public BannerAdLoader(
        AdContext adContext,
        LoaderFactory loaderFactory,
        DelegateHolder adRequestHandler,
        Value adBuilder,
        AdSession adSession,
        BannerAdListener adListener,
        ViewGroup bannerContainer,
        ImpressionTracker impressionTracker,
        ClickHandler clickHandler,
        VisibilityTracker visibilityTracker
    ) {
        this.adContext = adContext;
        this.loaderFactory = loaderFactory;
        this.adRequestHandler = adRequestHandler;
        this.adBuilder = adBuilder;
        this.adSession = adSession;
        this.adListener = adListener;
        this.bannerContainer = bannerContainer;
        this.impressionTracker = impressionTracker;
        this.clickHandler = clickHandler;
        this.visibilityTracker = visibilityTracker;
    }

    @Override
    public final Deferred buildView(AdRequestInfo adRequest, Bundle bundle, AdState viewHierarchy, BannerStateListener bannerStateListener) {
        // createConfig further down reads what these setters just wrote, so they must run first;
        // because the factory is shared, each call overwrites the previous call's settings.
        LoaderFactory requestFactory = loaderFactory;
        requestFactory.setAdRequest(adRequest);
        requestFactory.setExtras(bundle);
        // A new callback per call binds this request's state listener and view state together with
        // the shared click handler.
        requestFactory.setCallback(new BannerCallback(bannerStateListener, viewHierarchy, clickHandler));
        // The flag is read on each call, so a change takes effect from the next request. When the
        // flag is off, this call clears any tracker left on the shared factory.
        if (((Boolean) FlagProvider.getInstance().getValue(ConfigFlags.VISIBILITY_TRACKER_ENABLED)).booleanValue()) {
            loaderFactory.setVisibilityTracker(visibilityTracker);
        } else {
            loaderFactory.setVisibilityTracker(null);
        }
        AdContext context = adContext;
        LoaderFactory factory = loaderFactory;
        AdLoaderBuilder baseLoaderBuilder = context.newLoaderBuilder();
        baseLoaderBuilder.setRequestConfig(factory.createConfig());
        baseLoaderBuilder.setValue(adBuilder);
        baseLoaderBuilder.setDelegateHolder(adRequestHandler);
        baseLoaderBuilder.setAdSession(adSession);
        BannerAdListener listener = adListener;
        ImpressionTracker tracker = impressionTracker;
        // The listener and the impression tracker are paired in one module; the banner container
        // goes into its own module.
        baseLoaderBuilder.setListenerModule(new ListenerModule(listener, tracker));
        baseLoaderBuilder.setContainerModule(new ContainerModule(bannerContainer));

        // build() is called fresh for each call, so no loader or executor is reused between
        // requests.
        LoaderExecutor executor = baseLoaderBuilder.build().executor();
        return executor.execute(executor.createRequest());
    }
}
