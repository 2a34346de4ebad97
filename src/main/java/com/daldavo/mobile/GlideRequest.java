/*
 * Wraps Glide's RequestBuilder so that every chained configuration call returns a GlideRequest
 * instead of the base builder type. A caller can then mix inherited builder methods with any
 * options added for this type without losing the subclass type. Almost every override calls the
 * same method on super and casts the result back to GlideRequest<TranscodeType>. That cast is
 * valid only while the superclass returns this instance or a copy with the same runtime class.
 * Instances come either from GlideRequests.as, through the four-argument constructor, or from an
 * existing builder through the copying constructor.
 */
package com.daldavo.mobile;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;
import java.net.URL;

/**
 * A Generated {@link RequestBuilder} for use with {@link Glide} GlideOptions. To use this API
 * generate an extension of this class with your app's {@link com.bumptech.glide.annotation.GlideExtension}.
 */
@SuppressWarnings({ "deprecation", "rawtypes", "unchecked", "Guava" })
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
  // Copies the configuration of another builder but switches the transcoded output type to
  // transcodeClass, so a request can change its result type without rebuilding its options.
  GlideRequest(Class<TranscodeType> transcodeClass, RequestBuilder<?> other) {
    super(transcodeClass, other);
  }

  // Keeps a download-only request derived from this builder a GlideRequest: it copies this builder
  // with File as the output type, then layers the inherited download-only options on top.
  @Override
  protected GlideRequest<File> getDownloadOnlyRequest() {
    return new GlideRequest<>(File.class, this).apply(DOWNLOAD_ONLY_OPTIONS);
  }

  // Used when a request manager starts a fresh request; requestManager ties the request to the
  // lifecycle that manager tracks.
  GlideRequest(@NonNull Glide glide, @NonNull RequestManager requestManager,
      @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
    super(glide, requestManager, transcodeClass, context);
  }

  // The multiplier scales the target's size before loading; for example, 0.5 on a 400x200 target
  // loads the image at 200x100. @CheckResult flags any caller that discards the returned builder.
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> sizeMultiplier(
      float sizeMultiplier) {
    return (GlideRequest<TranscodeType>)super.sizeMultiplier(sizeMultiplier);
  }

  @CheckResult
  @Override
  public GlideRequest<TranscodeType> useUnlimitedSourceGeneratorsPool(
      boolean flag) {
    return (GlideRequest<TranscodeType>)super.useUnlimitedSourceGeneratorsPool(flag);
  }

  @CheckResult
  @Override
  public GlideRequest<TranscodeType> useAnimationPool(
      boolean flag) {
    return (GlideRequest<TranscodeType>)super.useAnimationPool(flag);
  }

  // When the flag is true, the load is served only from the caches and fails instead of going to
  // the source.
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> onlyRetrieveFromCache(
      boolean flag) {
    return (GlideRequest<TranscodeType>)super.onlyRetrieveFromCache(flag);
  }

  @CheckResult
  @Override
  public GlideRequest<TranscodeType> diskCacheStrategy(
      DiskCacheStrategy strategy) {
    return (GlideRequest<TranscodeType>)super.diskCacheStrategy(strategy);
  }

  @CheckResult
  @Override
  public GlideRequest<TranscodeType> priority(
      Priority priority) {
    return (GlideRequest<TranscodeType>)super.priority(priority);
  }

  // Placeholder, fallback and error each come in a Drawable overload and a resource-id overload.
  // The placeholder shows while loading, the fallback when the model is null, and the error image
  // when the load fails.
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> placeholder(
      Drawable drawable) {
    return (GlideRequest<TranscodeType>)super.placeholder(drawable);
  }

  @CheckResult
  @Override
  public GlideRequest<TranscodeType> placeholder(
      int resourceId) {
    return (GlideRequest<TranscodeType>)super.placeholder(resourceId);
  }

  @CheckResult
  @Override
  public GlideRequest<TranscodeType> fallback(
      Drawable drawable) {
    return (GlideRequest<TranscodeType>)super.fallback(drawable);
  }

  @CheckResult
  @Override
  public GlideRequest<TranscodeType> fallback(
      @DrawableRes int resourceId) {
    return (GlideRequest<TranscodeType>)super.fallback(resourceId);
  }

  @CheckResult
  @Override
  public GlideRequest<TranscodeType> error(
      Drawable drawable) {
    return (GlideRequest<TranscodeType>)super.error(drawable);
  }

  @CheckResult
  @Override
  public GlideRequest<TranscodeType> error(
      int resourceId) {
    return (GlideRequest<TranscodeType>)super.error(resourceId);
  }

  @CheckResult
  @Override
  public GlideRequest<TranscodeType> theme(
      Resources.Theme theme) {
    return (GlideRequest<TranscodeType>)super.theme(theme);
  }

  // Skipping the memory cache still leaves the disk cache governed by diskCacheStrategy.
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> skipMemoryCache(
      boolean skip) {
    return (GlideRequest<TranscodeType>)super.skipMemoryCache(skip);
  }

  // Fixes the decode size in pixels instead of taking it from the target.
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> override(int width,
      int height) {
    return (GlideRequest<TranscodeType>)super.override(width,height);
  }

  // The single-size form is shorthand for a square override; override(300) behaves like
  // override(300, 300).
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> override(int size) {
    return (GlideRequest<TranscodeType>)super.override(size);
  }

  @CheckResult
  @Override
  public GlideRequest<TranscodeType> signature(
      Key key) {
    return (GlideRequest<TranscodeType>)super.signature(key);
  }

  // Stores a typed value under option; options are matched by key, so setting the same option
  // again replaces the earlier value.
  @CheckResult
  @Override
  public <Y> GlideRequest<TranscodeType> set(
      Option<Y> option, Y y) {
    return (GlideRequest<TranscodeType>)super.set(option,y);
  }

  @CheckResult
  @Override
  public GlideRequest<TranscodeType> decode(
      Class<?> clazz) {
    return (GlideRequest<TranscodeType>)super.decode(clazz);
  }

  @CheckResult
  @Override
  public GlideRequest<TranscodeType> encodeFormat(
      Bitmap.CompressFormat format) {
    return (GlideRequest<TranscodeType>)super.encodeFormat(format);
  }

  // Quality only matters for the format chosen in encodeFormat, on a 0 to 100 scale where higher
  // keeps more detail.
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> encodeQuality(
      int quality) {
    return (GlideRequest<TranscodeType>)super.encodeQuality(quality);
  }

  // Selects the video frame at this offset in microseconds; for example, 2000000 takes the frame
  // at two seconds.
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> frame(
      long frameTimeMicros) {
    return (GlideRequest<TranscodeType>)super.frame(frameTimeMicros);
  }

  @CheckResult
  @Override
  public GlideRequest<TranscodeType> format(
      DecodeFormat format) {
    return (GlideRequest<TranscodeType>)super.format(format);
  }

  @CheckResult
  @Override
  public GlideRequest<TranscodeType> disallowHardwareConfig(
      ) {
    return (GlideRequest<TranscodeType>)super.disallowHardwareConfig();
  }

  @CheckResult
  @Override
  public GlideRequest<TranscodeType> downsample(
      DownsampleStrategy strategy) {
    return (GlideRequest<TranscodeType>)super.downsample(strategy);
  }

  // Timeout is in milliseconds for fetching the source.
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> timeout(
      int timeout) {
    return (GlideRequest<TranscodeType>)super.timeout(timeout);
  }

  // Each optional variant applies its transformation only where the decoded resource type supports
  // it, while the plain variant requires that support.
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> optionalCenterCrop(
      ) {
    return (GlideRequest<TranscodeType>)super.optionalCenterCrop();
  }

  @CheckResult
  @Override
  public GlideRequest<TranscodeType> centerCrop(
      ) {
    return (GlideRequest<TranscodeType>)super.centerCrop();
  }

  @CheckResult
  @Override
  public GlideRequest<TranscodeType> optionalFitCenter(
      ) {
    return (GlideRequest<TranscodeType>)super.optionalFitCenter();
  }

  @CheckResult
  @Override
  public GlideRequest<TranscodeType> fitCenter(
      ) {
    return (GlideRequest<TranscodeType>)super.fitCenter();
  }

  @CheckResult
  @Override
  public GlideRequest<TranscodeType> optionalCenterInside(
      ) {
    return (GlideRequest<TranscodeType>)super.optionalCenterInside();
  }

  @CheckResult
  @Override
  public GlideRequest<TranscodeType> centerInside(
      ) {
    return (GlideRequest<TranscodeType>)super.centerInside();
  }

  @CheckResult
  @Override
  public GlideRequest<TranscodeType> optionalCircleCrop(
      ) {
    return (GlideRequest<TranscodeType>)super.optionalCircleCrop();
  }

  @CheckResult
  @Override
  public GlideRequest<TranscodeType> circleCrop(
      ) {
    return (GlideRequest<TranscodeType>)super.circleCrop();
  }

  @CheckResult
  @Override
  public GlideRequest<TranscodeType> transform(
      Transformation<Bitmap> o) {
    return (GlideRequest<TranscodeType>)super.transform(o);
  }

  // Passing several transformations chains them in the order given.
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> transform(
      Transformation<Bitmap>... o) {
    return (GlideRequest<TranscodeType>)super.transform(o);
  }

  @CheckResult
  @Override
  @Deprecated
  public GlideRequest<TranscodeType> transforms(
      Transformation<Bitmap>... o) {
    return (GlideRequest<TranscodeType>)super.transforms(o);
  }

  @CheckResult
  @Override
  public GlideRequest<TranscodeType> optionalTransform(
      Transformation<Bitmap> o) {
    return (GlideRequest<TranscodeType>)super.optionalTransform(o);
  }

  @CheckResult
  @Override
  public <Y> GlideRequest<TranscodeType> optionalTransform(
      Class<Y> clazz, Transformation<Y> o) {
    return (GlideRequest<TranscodeType>)super.optionalTransform(clazz,o);
  }

  @CheckResult
  @Override
  public <Y> GlideRequest<TranscodeType> transform(
      Class<Y> clazz, Transformation<Y> o) {
    return (GlideRequest<TranscodeType>)super.transform(clazz,o);
  }

  @CheckResult
  @Override
  public GlideRequest<TranscodeType> dontTransform(
      ) {
    return (GlideRequest<TranscodeType>)super.dontTransform();
  }

  @CheckResult
  @Override
  public GlideRequest<TranscodeType> dontAnimate(
      ) {
    return (GlideRequest<TranscodeType>)super.dontAnimate();
  }

  @CheckResult
  @Override
  public GlideRequest<TranscodeType> apply(
      BaseRequestOptions<?> o) {
    return (GlideRequest<TranscodeType>)super.apply(o);
  }

  // Sets the animation used when the loaded resource is shown in its target; dontAnimate disables
  // it.
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> transition(
      TransitionOptions<?, ? super TranscodeType> o) {
    return (GlideRequest<TranscodeType>)super.transition(o);
  }

  // Replaces any listeners set earlier, whereas addListener below adds one to those already
  // present.
  @Override
  public GlideRequest<TranscodeType> listener(
      RequestListener<TranscodeType> listener) {
    return (GlideRequest<TranscodeType>)super.listener(listener);
  }

  @Override
  public GlideRequest<TranscodeType> addListener(
      RequestListener<TranscodeType> listener) {
    return (GlideRequest<TranscodeType>)super.addListener(listener);
  }

  // Starts the given builder only if this request fails, so its result replaces the error
  // drawable.
  @Override
  public GlideRequest<TranscodeType> error(
      RequestBuilder<TranscodeType> builder) {
    return (GlideRequest<TranscodeType>)super.error(builder);
  }

  @Override
  public GlideRequest<TranscodeType> thumbnail(
      RequestBuilder<TranscodeType> builder) {
    return (GlideRequest<TranscodeType>)super.thumbnail(builder);
  }

  // The method is final because @SafeVarargs is allowed only on methods that cannot be overridden.
  @SafeVarargs
  @Override
  public final GlideRequest<TranscodeType> thumbnail(
      RequestBuilder<TranscodeType>... builders) {
    return (GlideRequest<TranscodeType>)super.thumbnail(builders);
  }

  // Loads the same model scaled by this fraction as a quick preview; for example, 0.25 on a
  // 400x400 target shows a 100x100 thumbnail until the full image arrives.
  @Override
  public GlideRequest<TranscodeType> thumbnail(float sizeMultiplier) {
    return (GlideRequest<TranscodeType>)super.thumbnail(sizeMultiplier);
  }

  // Each load overload only records the model. Nothing runs until the builder is handed a target,
  // so the options above may be set before or after load.
  @Override
  public GlideRequest<TranscodeType> load(@Nullable Object model) {
    return (GlideRequest<TranscodeType>)super.load(model);
  }

  @Override
  public GlideRequest<TranscodeType> load(@Nullable Bitmap bitmap) {
    return (GlideRequest<TranscodeType>)super.load(bitmap);
  }

  @Override
  public GlideRequest<TranscodeType> load(@Nullable Drawable drawable) {
    return (GlideRequest<TranscodeType>)super.load(drawable);
  }

  @Override
  public GlideRequest<TranscodeType> load(@Nullable String string) {
    return (GlideRequest<TranscodeType>)super.load(string);
  }

  @Override
  public GlideRequest<TranscodeType> load(@Nullable Uri uri) {
    return (GlideRequest<TranscodeType>)super.load(uri);
  }

  @Override
  public GlideRequest<TranscodeType> load(@Nullable File file) {
    return (GlideRequest<TranscodeType>)super.load(file);
  }

  @Override
  public GlideRequest<TranscodeType> load(@Nullable Integer resourceId) {
    return (GlideRequest<TranscodeType>)super.load(resourceId);
  }

  @Override
  @Deprecated
  public GlideRequest<TranscodeType> load(@Nullable URL url) {
    return (GlideRequest<TranscodeType>)super.load(url);
  }

  @Override
  public GlideRequest<TranscodeType> load(@Nullable byte[] model) {
    return (GlideRequest<TranscodeType>)super.load(model);
  }

  // Returns an independent copy, so one configured request can seed several loads. The cast
  // narrows the copy as in the other overrides.
  @Override
  public GlideRequest<TranscodeType> clone() {
    return (GlideRequest<TranscodeType>)super.clone();
  }
}
