package com.dorletix.android.dorletix.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

/**
 * RequestManager that hands out typed {@link GlideRequest} builders and applies {@link GlideOptions}.
 */
public class GlideRequests extends RequestManager {
    /**
     * Created with the same arguments as the base RequestManager; this class only narrows the
     * types it returns.
     */
    public GlideRequests(@NonNull Glide glide,
                         @NonNull Lifecycle lifecycle,
                         @NonNull RequestManagerTreeNode treeNode,
                         @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @CheckResult
    @NonNull
    public <ResourceType> GlideRequest<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
        // Builds typed requests for this manager. Every load overload below relies on super
        // creating its builder through this method, or its cast to GlideRequest throws
        // ClassCastException.
        return new GlideRequest<>(a, this, resourceClass, b);
    }


    @Override
    @NonNull
    public GlideRequests b(@NonNull RequestOptions requestOptions) {
        // The cast only holds while super returns this manager.
        return (GlideRequests) super.b(requestOptions);
    }

    @NonNull
    public GlideRequests c(@NonNull RequestOptions requestOptions) {
        return (GlideRequests) super.c(requestOptions);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<Bitmap> j() {
        return (GlideRequest) super.j();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<GifDrawable> k() {
        return (GlideRequest) super.k();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<Drawable> l() {
        return (GlideRequest) super.l();
    }

    /**
     * All load overloads follow the cast rule noted on as; a null model is accepted.
     */
    @CheckResult
    @NonNull
    @Override
    public GlideRequest<Drawable> load(@Nullable Bitmap bitmap) {
        return (GlideRequest) super.load(bitmap);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<Drawable> load(@Nullable Drawable drawable) {
        return (GlideRequest) super.load(drawable);
    }

    @CheckResult
    @NonNull
    public GlideRequest<Drawable> load(@Nullable String string) {
        return (GlideRequest) super.load(string);
    }

    @CheckResult
    @NonNull
    public GlideRequest<Drawable> load(@Nullable Uri uri) {
        return (GlideRequest) super.load(uri);
    }

    @CheckResult
    @NonNull
    public GlideRequest<Drawable> load(@Nullable File file) {
        return (GlideRequest) super.load(file);
    }

    @CheckResult
    @NonNull
    public GlideRequest<Drawable> load(@DrawableRes @Nullable @RawRes Integer resourceId) {
        // The id may name either a drawable or a raw resource.
        return (GlideRequest) super.load(resourceId);
    }

    @Deprecated
    @CheckResult
    public GlideRequest<Drawable> load(@Nullable URL url) {
        return (GlideRequest) super.load(url);
    }

    @CheckResult
    @NonNull
    public GlideRequest<Drawable> load(@Nullable byte[] model) {
        return (GlideRequest) super.load(model);
    }

    @CheckResult
    @NonNull
    public GlideRequest<Drawable> b(@Nullable Object model) {
        return (GlideRequest) super.b(model);
    }

    @CheckResult
    @NonNull
    public GlideRequest<File> m() {
        return (GlideRequest) super.m();
    }

    @CheckResult
    @NonNull
    public GlideRequest<File> c(@Nullable Object model) {
        return (GlideRequest) super.c(model);
    }

    @CheckResult
    @NonNull
    public GlideRequest<File> n() {
        return (GlideRequest) super.n();
    }

    @Override
    protected void a(@NonNull RequestOptions options) {
        // Options that are already GlideOptions pass through unchanged. Any other RequestOptions
        // is applied onto a fresh GlideOptions, so super always receives a GlideOptions.
        if(options instanceof GlideOptions){
            super.a(options);
        }
        else {
            super.a(new GlideOptions().apply(options));
        }

    }
}
