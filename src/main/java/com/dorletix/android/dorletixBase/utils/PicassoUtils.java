/*
 * Loads images into ImageViews through a shared Picasso instance and supplies bitmap
 * transformations for grayscale, circular, rounded-corner and scaled output. The many
 * setPicassoDefault overloads fill in defaults (the holder drawable for placeholder and error, the
 * application context, no transformation or callback) and funnel into the seven-argument overload.
 * That overload picks the load source from the url's runtime type, applies placeholder, error, fit
 * and centerCrop, then the optional transformation, and starts the load with or without a
 * callback. The static picasso field is created lazily on the first load and reused afterwards,
 * while centerInside calls Picasso.with on the given context instead.
 */
package com.dorletix.android.dorletixBase.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.dorletix.android.common.utils.DensityUtils;
import com.dorletix.android.common.utils.AppContext;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.android.dorletixBase.R;
import com.dorletix.android.libshijiebang.asyncTools.BitmapUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

import java.io.File;

/**
 * @描述: 封装Picasso 下载图片
 */
public class PicassoUtils {
    /**
     * Created in the seven-argument setPicassoDefault on its first non-null load, then shared by
     * all later loads.
     */
    static Picasso picasso;
    public static LruCache sLruCache;
    /**
     * The f suffix forces float division: 240f/512 is 0.46875, whereas 240/512 would be integer 0.
     */
    public static final float RATIO_BANNER_PIC = 240f / 512;

    public static final float RATIO_NORMAL_PIC = 210f / 320;

    /**
     * Placeholder and error default to the same drawable, so a failed load looks like one still in
     * progress.
     */
    private static final int IMG_HOLDER_DEFAULT = R.drawable.sjb_pic_holder_new;
    private static final int IMG_ERROR_DEFAULT = R.drawable.sjb_pic_holder_new;

    public static void setPicassoDefault(ImageView image, Object url) {
        setPicassoDefault(image, url, IMG_HOLDER_DEFAULT);
    }

    public static void setPicassoWithCallBackDefault(ImageView image, Object url, Callback _callback) {
        setPicassoDefault(image, url, IMG_HOLDER_DEFAULT, _callback);
    }

    public static void setPicassoWithUrlDefualt(Context context, ImageView image, Object url) {
        setPicassoDefault(context, image, url, IMG_HOLDER_DEFAULT);
    }

    public static void setPicassoWithUrlDefualt(Context context, ImageView image, Object url, int holderId) {
        setPicassoDefault(context, image, url, holderId);
    }

    public static void setPicassoDefault(ImageView image, Object url, int holderId) {
        setPicassoDefault(image, url, holderId, holderId, null);
    }

    public static void setPicassoDefault(ImageView _imageView, Object url, int holderId, Callback _callback) {
        setPicassoDefault(_imageView, url, holderId, holderId, _callback);
    }

    public static void setPicassoDefault(ImageView _imageView, Object url, int holderId, int defultHolder) {
        setPicassoDefault(_imageView, url, holderId, defultHolder, null);
    }

    /**
     * @param _imageView
     * @param url
     * @param holderId
     * @param errorId
     */
    public static void setPicassoDefault(ImageView _imageView, Object url, int holderId, int errorId, Callback _callback) {
        // Fills in the application context; from here the call reaches the seven-argument overload
        // with a null transformation.
        setPicassoDefault(AppContext.getContext(), _imageView, url, holderId, errorId, _callback);
    }

    /**
     * 设置网络图片
     *
     * @param context
     * @param image
     * @param url
     */
    private static void setPicassoDefault(Context context, ImageView image, Object url, int holderId) {
        setPicassoDefault(image, url, holderId);
    }

    public static void setPicassoDefault(Context context,
                                         ImageView _imageView,
                                         Object url,
                                         int holderId,
                                         int errorId, Callback _callback) {
        setPicassoDefault(context, _imageView, url, holderId, errorId, null, _callback);
    }

    public static void setPicassoDefault(ImageView _imageView,
                                         Object url,
                                         Transformation _transformation) {
        // Uses the default holder for both placeholder and error and passes no callback; the
        // round, corner and gray helpers come through here.
        setPicassoDefault(AppContext.getContext(), _imageView, url,
                IMG_HOLDER_DEFAULT, IMG_HOLDER_DEFAULT, _transformation, null);
    }

    public static LruCache getCache() {
        // Created on the first call and returned as the same instance on later calls.
        if (sLruCache == null) {
            sLruCache = new LruCache(AppContext.getContext());
        }
        return sLruCache;
    }

    public static void setPicassoResize(ImageView _imageView,
                                        Object url, int width, int height) {
    }

    /**
     * 设置网络图片
     *
     * @param context
     * @param _imageView
     * @param url
     */
    public static void setPicassoDefault(Context    context,
                                         ImageView  _imageView,
                                         Object     url,
                                         int        holderId,
                                         int        errorId,
                                         Transformation _transformation,
                                         Callback _callback){
        try {
            // A null url shows the error drawable directly without building a Picasso request.
            if (url == null) {
                Logger2.e("%s", "url must not null !");
                setImageError(_imageView, errorId);
            }else {
                if (picasso == null) {
                    // Built from the application context rather than the passed context, so the
                    // shared instance does not hold the caller's context.
                    picasso = Picasso.with(AppContext.getContext());
                }
                RequestCreator mCreator;

                if (url instanceof String){
                    String imageUrl = (String) url;
                    // An empty string loads the error drawable through Picasso, so it still gets
                    // the placeholder, fit and centerCrop.
                    if (StringUtils.isEmpty(imageUrl)) {
                        mCreator = picasso.load(errorId);
                    }else {
                        mCreator =  picasso.load(imageUrl);
                    }
                }else if ( url instanceof Integer) {
                    // The Integer is unboxed and loaded as a drawable resource id.
                    mCreator =  picasso.load((int) url);
                }else if (url instanceof File) {
                    mCreator =  picasso.load((File) url);
                }else if (url instanceof Uri){
                    mCreator =  picasso.load((Uri) url);
                }else {
                    // Any other type, for example a java.net.URL, shows the error drawable and
                    // returns before a request is built.
                    Logger2.e("%s", "url must be String or int or File or Uri !");
                    setImageError(_imageView, errorId);
                    return;
                }
                Logger2.d("%s", url);
                // fit defers decoding until the ImageView is measured and resizes to its bounds;
                // centerCrop then fills those bounds and crops the overflow.
                mCreator = mCreator.placeholder(holderId)
                                    .error(errorId)
                                    .fit()
                                    .centerCrop();
                // Picasso applies custom transformations after the fit and centerCrop resize, so
                // the transformation receives the view-sized bitmap.
                if (_transformation != null) {
                    mCreator.transform(_transformation);
                }
                if (_callback != null) {
                    mCreator.into(_imageView, _callback);
                }else {
                    mCreator.into(_imageView);
                }
            }
        }catch (Exception e){
            // Any exception while building or starting the request falls back to the error
            // drawable.
            Logger2.e("%s", e.toString());
            setImageError(_imageView, errorId);
        }
    }

    public static void setImageError(ImageView _imageView, int errorId) {
        // Sets the drawable synchronously; the ImageView must be non-null.
        _imageView.setImageResource(errorId);
    }

    public static void setPicassoRoundCornerDefault(ImageView image, String url){
        // The default corner radius is 5 dp converted to pixels for the current display.
        setPicassoRoundCorner(image, url, DensityUtils.dp2px(AppContext.getContext(), 5));
    }

    public static void setPicassoRoundCorner(ImageView image, String url, int corner){
        setPicassoDefault(image, url, getPicassoCornerTransformation(corner));
    }

    public static void setPicassoRound(ImageView image, Object url) {
        setPicassoDefault(image, url, getPicassoRoundTransformation());
    }

    /**
     * The picture drawn in grey (offline contacts).
     */
    public static void setPicassoGray(ImageView image, Object url) {
        setPicassoDefault(image, url, getPicassoGrayTransformation());
    }

    public static Transformation getPicassoGrayTransformation() {
        return new Transformation() {

            @Override
            public Bitmap transform(Bitmap source) {
                // Same size as the source; saturation 0 maps each pixel to gray while alpha is
                // kept.
                Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
                ColorMatrix matrix = new ColorMatrix();
                matrix.setSaturation(0);
                Paint paint = new Paint();
                paint.setColorFilter(new ColorMatrixColorFilter(matrix));
                new Canvas(output).drawBitmap(source, 0, 0, paint);
                // The source is recycled because a new bitmap is returned, as Picasso requires of
                // transformations that replace their input.
                source.recycle();
                return output;
            }

            @Override
            public String key() {
                // A constant key means gray requests for the same image and size share one cache
                // entry.
                return "getPicassoGrayTransformation";
            }
        };
    }

    public static void setPicassoDefaultCorner(Context context, ImageView image, String url){
        setPicassoRoundCornerDefault(image, url);
    }

    /**
     * 以centerInside方式显示网络图片
     *
     * @param context
     * @param image
     * @param url
     */
    public static void centerInside(Context context, ImageView image, String url) {
        // TextUtils.isEmpty is true for both null and empty, so either case loads the bundled
        // sjb_pic_holder drawable instead of a URL.
        if (!TextUtils.isEmpty(url)) {
            Logger2.d("%s", url);
            // centerInside scales the whole image to fit inside the view without cropping.
            Picasso.with(context).load(url)
                    .placeholder(R.drawable.sjb_pic_holder_new)
                    .fit()
                    .centerInside()
                    .into(image);
        } else {
            Picasso.with(context).load(R.drawable.sjb_pic_holder)
                    .fit()
                    .placeholder(R.drawable.sjb_pic_holder_new)
                    .centerInside()
                    .into(image);
        }
    }

    public static void setPicassoDefaultRound(Context context, ImageView image, String url) {
        setPicassoDefault(image, url, getPicassoRoundTransformation());
    }

    public static Bitmap getRoundBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            // The output is a square of the shorter side; for example, a 200x300 source gives
            // 200x200.
            int w = Math.min(bitmap.getHeight(), bitmap.getWidth());
            Bitmap output = Bitmap.createBitmap(w, w, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);

            final Paint paint = new Paint();

            paint.setAntiAlias(true);

            final Rect rect = new Rect(0, 0, w, w);
            final RectF rectF = new RectF(rect);

            // The oval acts as a mask: with SRC_IN, bitmap pixels are kept only where the oval was
            // drawn, so the corners stay transparent.
            canvas.drawOval(rectF, paint);

            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            // The source rect starts at 0,0, so the top-left w-by-w region is used; for a 200x300
            // source that is the top 200 rows.
            canvas.drawBitmap(bitmap, rect, rectF, paint);
            if(output != bitmap) {
                bitmap.recycle();
            }
            return output;
        }
        // A null input is returned unchanged.
        return bitmap;
    }

    public static Transformation getPicassoRoundTransformation() {
        return new Transformation() {

            @Override
            public Bitmap transform(Bitmap source) {

                return getRoundBitmap(source);
            }

            @Override
            public String key() {
                return "getPicassoRoundTransformation";
            }
        };
    }

    /**
     * bitmap must be non-null; the output keeps its size, and pixels is the corner radius in
     * pixels.
     */
    public static Bitmap toRoundCorner(Bitmap bitmap, int pixels) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap
                .getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        final float roundPx = pixels;
        paint.setAntiAlias(true);
        // Only the mask's opaque alpha matters, because SRC_IN replaces its color with the
        // bitmap's pixels.
        paint.setColor(0xff424242);
        // Clears the canvas to transparent so everything outside the rounded rect stays clear.
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        if (bitmap != output) {
            bitmap.recycle();
        }
        return output;
    }

    public static Transformation getPicassoCornerTransformation(final int corner) {
        return new Transformation() {

            @Override
            public Bitmap transform(Bitmap source) {


                return toRoundCorner(source, corner);
            }

            @Override
            public String key() {
                // Appending the radius gives each corner size its own cache key; for example, 10
                // yields getPicassoCornerTransformation10.
                return "getPicassoCornerTransformation" + corner;
            }
        };
    }

    public static Transformation getScaleWHTransformation(final Context ctx, final int width, final int height) {
        return new Transformation() {

            @Override
            public Bitmap transform(Bitmap source) {

                return BitmapUtils.scaleBitmap(source, width, height);
            }

            @Override
            public String key() {
                // The key includes the target size; for example, 100 and 50 give
                // getScaleWHTransformation100x50, so different sizes cache separately.
                return "getScaleWHTransformation" + width + "x" + height;
            }
        };
    }
}
