/*
 * Narrows the return type of an image-request builder. Every override calls the same method on
 * GlideRequestBuilderBase and casts the result to GlideRequestBuilder<TranscodeType>, so a chain
 * such as loadString(...).centerCrop().placeholder(...) keeps offering this class's methods. No
 * override adds state or logic; source, size, cache, transformation and listener settings are all
 * handled by the base. Each unchecked cast assumes that the base call returns an object whose
 * runtime class is this one; any other result fails with ClassCastException at the cast.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

import java.io.File;

/**
 * Implements Cloneable, which Object.clone requires if the base's clone reaches it, otherwise it
 * throws CloneNotSupportedException.
 */
public class GlideRequestBuilder<TranscodeType> extends GlideRequestBuilderBase<TranscodeType> implements Cloneable {
  /**
   * All four arguments are forwarded unchanged. The Class argument carries TranscodeType at run
   * time, which the erased type parameter cannot.
   */
  public GlideRequestBuilder(com.bumptech.glide.a glide, com.bumptech.glide.RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
    super(glide, requestManager, transcodeClass, context);
  }

  /**
   * {@inheritDoc}
   *
   * @param thumbnailRequest {@inheritDoc}
   * @see #apply(AvifRequestBuilder)
   * @return {@inheritDoc}
   */
  @SuppressWarnings("unchecked")
  @NonNull
  @Override
  public GlideRequestBuilder<TranscodeType> thumbnail(@Nullable GlideRequestBuilderBase<TranscodeType> thumbnailRequest) {
      // A null thumbnailRequest is passed straight to the base; this class adds no null check.
      return (GlideRequestBuilder<TranscodeType>) super.thumbnail(thumbnailRequest);
  }

  /**
   * {@inheritDoc}
   *
   * @param transformation {@inheritDoc}
   * @return {@inheritDoc}
   */
  @SuppressWarnings("unchecked")
  @NonNull
  @Override
  public GlideRequestBuilder<TranscodeType> transformBitmap(@NonNull ImageTransformation<Bitmap> transformation) {
    // The parameter type limits this method to transformations of Bitmap.
    return (GlideRequestBuilder<TranscodeType>) super.transformBitmap(transformation);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  @Override
  public GlideRequestBuilder<TranscodeType> transitionOptions(@NonNull ImageTransitionOptions<?, ? super TranscodeType> transitionOptions) {
    // The wildcard ? super TranscodeType lets transition options written for a supertype of the
    // result type be applied here.
    return (GlideRequestBuilder<TranscodeType>) super.transitionOptions(transitionOptions);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  @Override
  public GlideRequestBuilder<TranscodeType> skipCache(boolean skipCache) {
      // Both true and false are forwarded as given; what each means is decided by the base.
      return (GlideRequestBuilder<TranscodeType>) super.skipCache(skipCache);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  @Override
  public GlideRequestBuilder<TranscodeType> addRequestListener(
          @Nullable ImageLoadListener<TranscodeType> requestListener) {
      // One of two listener methods, with addListener below. Both forward the nullable listener
      // unchanged, so any difference between them lies in the base.
      return (GlideRequestBuilder<TranscodeType>) super.addRequestListener(requestListener);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  @Override
  public GlideRequestBuilder<TranscodeType> apply(@NonNull AvifRequestBuilder<?> requestOptions) {
      // The wildcard accepts option builders of any type parameter, so options prepared for other
      // request types can be passed in.
      return (GlideRequestBuilder<TranscodeType>) super.apply(requestOptions);
  }

  @CheckResult
  @SuppressWarnings({"CheckResult", "unchecked"})
  @Override
  @NonNull
  public GlideRequestBuilder<TranscodeType> clone() {
      // @CheckResult makes lint flag a call whose returned copy is thrown away, since the copy is
      // the whole result of the call.
      return (GlideRequestBuilder<TranscodeType>) super.clone();
  }

  @SuppressWarnings("unchecked")
  @NonNull
  @Override
  public GlideRequestBuilder<TranscodeType> setResourceType(@NonNull Class<?> resourceClass) {
      // resourceClass is a Class<?>, so the compiler does not check that it relates to
      // TranscodeType.
      return (GlideRequestBuilder<TranscodeType>) super.setResourceType(resourceClass);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  @Override
  public GlideRequestBuilder<TranscodeType> setDiskCacheStrategy(@NonNull DiskCacheStrategy diskCacheStrategy) {
      return (GlideRequestBuilder<TranscodeType>) super.setDiskCacheStrategy(diskCacheStrategy);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  @Override
  public GlideRequestBuilder<TranscodeType> dontAnimate() {
      return (GlideRequestBuilder<TranscodeType>) super.dontAnimate();
  }

  @SuppressWarnings("unchecked")
  @NonNull
  @Override
  public GlideRequestBuilder<TranscodeType> dontTransform() {
      return (GlideRequestBuilder<TranscodeType>) super.dontTransform();
  }

  @SuppressWarnings("unchecked")
  @NonNull
  @Override
  public GlideRequestBuilder<TranscodeType> downsample(@NonNull DownsampleStrategy strategy) {
      return (GlideRequestBuilder<TranscodeType>) super.downsample(strategy);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  @Override
  public GlideRequestBuilder<TranscodeType> placeholder(int placeholderId) {
      // A resource id placeholder. A Drawable placeholder goes through placeholderDrawable, and
      // each form goes to its own base method.
      return (GlideRequestBuilder<TranscodeType>) super.placeholder(placeholderId);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  @Override
  public GlideRequestBuilder<TranscodeType> error(@Nullable Drawable errorDrawable) {
      // The error drawable may be null and is forwarded unchanged.
      return (GlideRequestBuilder<TranscodeType>) super.error(errorDrawable);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  @Override
  public GlideRequestBuilder<TranscodeType> addListener(
          @Nullable ImageLoadListener<TranscodeType> requestListener) {
      return (GlideRequestBuilder<TranscodeType>) super.addListener(requestListener);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  @Override
  public GlideRequestBuilder<TranscodeType> loadBitmap(@Nullable Bitmap bitmap) {
      // Each load overload accepts one source type (Bitmap, Uri, File, resource id, String or any
      // Object). All accept null and forward it unchanged.
      return (GlideRequestBuilder<TranscodeType>) super.loadBitmap(bitmap);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  @Override
  public GlideRequestBuilder<TranscodeType> loadUri(@Nullable Uri uri) {
      return (GlideRequestBuilder<TranscodeType>) super.loadUri(uri);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  @Override
  public GlideRequestBuilder<TranscodeType> loadFile(@Nullable File file) {
      return (GlideRequestBuilder<TranscodeType>) super.loadFile(file);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  @Override
  @CheckResult
  public GlideRequestBuilder<TranscodeType> loadResourceId(@Nullable @DrawableRes Integer resourceId) {
      // @DrawableRes lets lint check that the Integer is a drawable resource id, and @CheckResult
      // warns when the returned builder is ignored.
      return (GlideRequestBuilder<TranscodeType>) super.loadResourceId(resourceId);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  @Override
  public GlideRequestBuilder<TranscodeType> loadObject(@Nullable Object model) {
      return (GlideRequestBuilder<TranscodeType>) super.loadObject(model);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  @CheckResult
  @Override
  public GlideRequestBuilder<TranscodeType> loadString(@Nullable String model) {
      // Carries @CheckResult like loadResourceId, so ignoring the returned builder produces a lint
      // warning.
      return (GlideRequestBuilder<TranscodeType>) super.loadString(model);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  @Override
  public GlideRequestBuilder<TranscodeType> centerCrop() {
      // centerCrop, centerInside, fitCenter and optionalFitCenter take no arguments and only
      // forward the call.
      return (GlideRequestBuilder<TranscodeType>) super.centerCrop();
  }

  @SuppressWarnings("unchecked")
  @NonNull
  @Override
  public GlideRequestBuilder<TranscodeType> centerInside() {
      return (GlideRequestBuilder<TranscodeType>) super.centerInside();
  }

  @SuppressWarnings("unchecked")
  @NonNull
  @Override
  public GlideRequestBuilder<TranscodeType> fitCenter() {
      return (GlideRequestBuilder<TranscodeType>) super.fitCenter();
  }

  @SuppressWarnings("unchecked")
  @NonNull
  @Override
  public GlideRequestBuilder<TranscodeType> optionalFitCenter() {
      return (GlideRequestBuilder<TranscodeType>) super.optionalFitCenter();
  }

  @SuppressWarnings("unchecked")
  @NonNull
  @Override
  public GlideRequestBuilder<TranscodeType> sizeOverride(int width, int height) {
      // Width and height are forwarded as given, with no range check here.
      return (GlideRequestBuilder<TranscodeType>) super.sizeOverride(width, height);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  @Override
  public GlideRequestBuilder<TranscodeType> overrideSquare(int size) {
      // Takes a single size where sizeOverride takes a width and a height. How it is applied is
      // decided by the base.
      return (GlideRequestBuilder<TranscodeType>) super.overrideSquare(size);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  @Override
  public GlideRequestBuilder<TranscodeType> placeholderDrawable(@Nullable Drawable placeholderDrawable) {
      return (GlideRequestBuilder<TranscodeType>) super.placeholderDrawable(placeholderDrawable);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  @Override
  public GlideRequestBuilder<TranscodeType> priority(@NonNull Priority priority) {
      return (GlideRequestBuilder<TranscodeType>) super.priority(priority);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  @Override
  public <Y> GlideRequestBuilder<TranscodeType> set(@NonNull OptionKey<Y> option, @NonNull Y value) {
      // Y ties the value's type to the option key's type parameter, so a value of the wrong type
      // does not compile.
      return (GlideRequestBuilder<TranscodeType>) super.set(option, value);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  @Override
  public GlideRequestBuilder<TranscodeType> signature(@NonNull DigestWritable signature) {
      return (GlideRequestBuilder<TranscodeType>) super.signature(signature);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  @Override
  public GlideRequestBuilder<TranscodeType> sizeMultiplier(float sizeMultiplier) {
      // The multiplier is forwarded with no range check in this class.
      return (GlideRequestBuilder<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  @Override
  public GlideRequestBuilder<TranscodeType> skipMemoryCache(boolean skipMemoryCache) {
      return (GlideRequestBuilder<TranscodeType>) super.skipMemoryCache(skipMemoryCache);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  @Override
  public GlideRequestBuilder<TranscodeType> applyTheme(@NonNull Resources.Theme theme) {
      // The theme is forwarded unchanged and is declared non-null.
      return (GlideRequestBuilder<TranscodeType>) super.applyTheme(theme);
  }
}
