/*
 * Holds a parent component, a Context and ServiceSettings, and builds a provider chain from them.
 * This component and the settings are wrapped as instance providers, and the settings provider
 * feeds a SettingsFactory. Both then feed a ServiceFactory wrapped by CachingProvider.wrap, which
 * getService reads and casts. newBuilder passes the parent and this component to a new builder.
 */
package unnamed;

import android.content.Context;

public final class AppComponent
  implements ServiceComponent
{
  public final AppComponent self;
  public final ParentComponent appContext;
  public final Context context;
  public final ServiceSettings settings;
  public final LazyProvider contextProvider;
  public final LazyProvider settingsProvider;
  public final LazyProvider serviceProvider;
  public final LazyProvider lazyProvider;
  
  public AppComponent(ParentComponent parent, Context context, ServiceSettings serviceSettings)
  {
    self = this;
    this.appContext = parent;
    this.context = context;
    this.settings = serviceSettings;
    this.contextProvider = InstanceProvider.of(this);
    this.settingsProvider = InstanceProvider.of(serviceSettings);
    this.serviceProvider = new SettingsFactory(settingsProvider);
    this.lazyProvider = CachingProvider.wrap(new ServiceFactory(contextProvider,serviceProvider));
  }
  
  @Override
  public final ServiceComponentBuilder newBuilder()
  {
    return new ServiceComponentBuilderImpl(appContext, self,null);
  }
  
  @Override
  public final ComponentService getService()
  {
    return (ComponentService)lazyProvider.get();
  }
  
  public static Context getContext(AppComponent appComponent)
  {
    return appComponent.context;
  }
  
  public final ResolvedSettings provideSettings()
  {
    // Resolves settings straight from the field, without going through the provider chain.
    return SettingsFactory.provide(settings);
  }
}
