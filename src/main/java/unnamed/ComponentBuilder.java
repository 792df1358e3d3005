/*
 * Gathers event handlers and per-template media factories for native ads through chained setters,
 * then build() passes the whole builder to a new ComponentListeners. The single-handler setters
 * only store a reference and return this, so a later call to the same setter replaces the earlier
 * handler.
 */
package unnamed;

public final class ComponentBuilder {

  public AppEventHandler mAppEventListener;
  /**
   * Keyed by full template id; both maps are filled only by withNativeComponent.
   */
  public final MultiMap mMediaFactories = new MultiMap<>();
  public final MultiMap mListeners = new MultiMap<>();
  public PlaybackEventHandler mVideoListener;
  public RenderEventHandler mCustomRenderListener;
  public NativeAdListener mAdListener;
  public CustomClickHandler mCustomClickListener;

  public final ComponentBuilder withAppEventListener(AppEventHandler appEventListener) {
    this.mAppEventListener = appEventListener;
    return this;
  }

  public final ComponentBuilder withAdListener(NativeAdListener adListener) {
    this.mAdListener = adListener;
    return this;
  }

  public final ComponentBuilder withNativeComponent(
      String fullTemplateId, MediaFactory mediaFactory, RemoteCallback clickListener) {
    this.mMediaFactories.put(fullTemplateId, mediaFactory);
    // A null click listener leaves no listener entry for that template, while its media factory is
    // still stored.
    if (clickListener != null) {
      this.mListeners.put(fullTemplateId, clickListener);
    }
    return this;
  }

  public final ComponentBuilder withVideoListener(RenderEventHandler videoListener) {
    this.mCustomRenderListener = videoListener;
    return this;
  }

  public final ComponentBuilder withCustomRenderListener(PlaybackEventHandler customRenderListener) {
    this.mVideoListener = customRenderListener;
    return this;
  }

  public final ComponentBuilder withCustomClickListener(CustomClickHandler customClickListener) {
    this.mCustomClickListener = customClickListener;
    return this;
  }

  public final ComponentListeners build() {
    return new ComponentListeners(this, null);
  }
}
