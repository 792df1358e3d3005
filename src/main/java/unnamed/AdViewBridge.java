package unnamed;

import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Adapts a NativeAdMapper to the bridge interface. Views and objects cross the boundary wrapped,
 * and images are copied into NativeImage.
 */
public final class AdViewBridge extends NativeAdBridgeBase {
    public final NativeAdMapper delegate;

    public AdViewBridge(NativeAdMapper delegate) {
        this.delegate = delegate;
    }

    @Override
    public final double getStarRating() {

        // The getter is called twice. -1.0 marks a missing rating.
        if (delegate.getStarRating() != null) {
            return delegate.getStarRating();
        }

        return -1.0;

    }

    @Override
    public final float getMediaContentAspectRatio() {

        return delegate.getMediaContentAspectRatio();

    }

    @Override
    public final boolean getOverrideClickHandling() {

        return delegate.getOverrideClickHandling();


    }

    @Override
    public final void untrackView(WrappedObject iObjectWrapper) {

        // The wrapper must hold a View, or the cast throws ClassCastException.
        View view = (View) ObjectWrapperFactory.unwrap(iObjectWrapper);
        delegate.untrackView(view);

    }

    @Override
    public final AdInfo getAdInfo() {

        // Returns null when the delegate has no ad info source.
        if (delegate.getAdInfoSource() != null) {
            return delegate.getAdInfoSource().getAdInfo();
        }
        return null;

    }

    @Override
    public final ImageAsset getImageAsset() {
        // Always null. Icons and images go through getIcon and getImages instead.
        return null;
    }

    @Override
    public final String getHeadline() {

        return delegate.getHeadline();

    }

    @Override
    public final boolean getOverrideImpressionRecording() {

        return delegate.getOverrideImpressionRecording();

    }

    @Override
    public final Bundle getExtras() {

        return delegate.getExtras();

    }

    @Override
    public final AdChoicesInfo getIcon() {

        AdImage icon = delegate.getIcon();
        if (icon != null) {
            // Copies the drawable, URI, scale, width and height. Returns null when the delegate
            // has no icon.
            return new NativeImage(icon.getDrawable(), icon.getUri(), icon.getScale(), icon.getWidth(), icon.getHeight());
        }
        return null;
    }

    @Override
    public final void handleClick(WrappedObject iObjectWrapper) {
        View view = (View) ObjectWrapperFactory.unwrap(iObjectWrapper);
        delegate.handleClick(view);

    }

    @Override
    public final WrappedObject getAdChoicesContent() {

        View view = delegate.getAdChoicesContent();
        // Null is returned as null rather than wrapped.
        if (view == null) {
            return null;
        }
        return ObjectWrapperFactory.wrap(view);

    }

    @Override
    public final String getBody() {

        return delegate.getBody();

    }

    @Override
    public final WrappedObject getMediaView() {

        View view = delegate.getMediaView();
        if (view == null) {
            return null;
        }
        return ObjectWrapperFactory.wrap(view);
    }

    @Override
    public final String getCallToAction() {

        return delegate.getCallToAction();

    }

    @Override
    public final WrappedObject getAdObject() {

        Object adObject = delegate.getAdObject();
        if (adObject == null) {
            return null;
        }
        return ObjectWrapperFactory.wrap(adObject);

    }

    @Override
    public final String getAdvertiser() {

        return delegate.getAdvertiser();

    }

    @Override
    public final void trackViews(WrappedObject iObjectWrapper, WrappedObject iObjectWrapper2, WrappedObject iObjectWrapper3) {
        // Order matters: the first wrapper holds the view, and the second and third hold HashMaps
        // passed in that order.
        HashMap hashMap = (HashMap) ObjectWrapperFactory.unwrap(iObjectWrapper2);
        HashMap hashMap2 = (HashMap) ObjectWrapperFactory.unwrap(iObjectWrapper3);
        View view = (View) ObjectWrapperFactory.unwrap(iObjectWrapper);
        delegate.trackViews(view, hashMap, hashMap2);
    }

    @Override
    public final String getPrice() {

        return delegate.getPrice();

    }

    @Override
    public final void recordImpression() {

        delegate.recordImpression();

    }

    @Override
    public final float getDuration() {

        return delegate.getDuration();

    }

    @Override
    public final float getCurrentTime() {

        return delegate.getCurrentTime();

    }

    @Override
    public final String getStore() {

        return delegate.getStore();

    }

    @Override
    public final List getImages() {

        List<AdImage> images = delegate.getImages();
        // Never null: a missing image list gives an empty list.
        List arrayList = new ArrayList<>();
        if (images != null) {
            for (AdImage image : images) {
                arrayList.add(new NativeImage(image.getDrawable(), image.getUri(), image.getScale(), image.getWidth(), image.getHeight()));
            }
        }
        return arrayList;

    }

}
