/*
 * Loads images into ImageViews with Glide. Each loadImage overload builds a request with its own
 * fallback. intoView then adds the shared settings and sends the result to a DrawableTarget, which
 * applies the image only if the view's tag has not changed since the request began. Any exception
 * while building or starting a request is logged and swallowed.
 */
package com.prilevik.appmanager.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.prilevik.app.res.utils.LogUtils;

public class ImageLoadUtil {

    private static final String TAG = "ImageLoadUtil";

    public static void loadImage(Context context, String url, ImageView imageView, int defaultRes){
        try {
        RequestBuilder<Drawable> request = Glide.with(context)
                .load(url)
                .error(defaultRes);
        intoView(request, null, imageView);
        }catch (Throwable e){
            LogUtils.e(TAG, "load Image failed2:" + url, e);
        }
    }
    public static void loadImage(Context context, String url, ImageView imageView, Drawable defaultDrawable){
        try {
            RequestBuilder<Drawable> request = Glide.with(context)
                    .load(url)
                    .error(defaultDrawable);
            intoView(request, null, imageView);
        }catch (Throwable e){
            LogUtils.e(TAG, "load Image failed3:" + url, e);
        }
    }
    /**
     * Loads an empty model, so the view shows defaultDrawable as the placeholder and, once the
     * load fails, as the error image.
     */
    public static void loadImage(Context context, ImageView imageView, Drawable defaultDrawable){
        try {
            RequestBuilder<Drawable> request = Glide.with(context)
                    .load("")
                    .error(defaultDrawable);
            intoView(request, defaultDrawable, imageView);
        }catch (Throwable e){
            LogUtils.e(TAG, "load Image failed4:" + defaultDrawable, e);
        }
    }

    private static void intoView(RequestBuilder<Drawable> request, Drawable defaultDrawable,
                                         ImageView imageView){
        // RESOURCE keeps only the decoded result on disk, not the downloaded source data.
        request.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        if (defaultDrawable != null) {
            request.placeholder(defaultDrawable);
        } else {
            // When the caller supplies no drawable, the app's empty default icon shows while the
            // image loads.
            request.placeholder(com.prilevik.appmanager.R.drawable.default_icon_empty);
        }
        request.format(DecodeFormat.PREFER_ARGB_8888);
        request.into(new DrawableTarget(imageView));
    }

    private static class DrawableTarget extends ImageViewTarget<Drawable> {
        private final Object mTag;

        public DrawableTarget(ImageView view) {
            super(view);
            // The tag captured at request time later decides whether the result still belongs to
            // this view, for example after a list row has been rebound.
            mTag = view.getTag();
        }

        @Override
        protected void setResource(Drawable resource) {
            // The tags are compared by reference; if the view got a new tag since the request, the
            // stale drawable is dropped and only logged.
            if (mTag == this.view.getTag()) {
                view.setImageDrawable(resource);
            } else {
                LogUtils.d(TAG, "setResource :" + mTag + " , " + this.view.getTag());
            }
        }
    }
}
