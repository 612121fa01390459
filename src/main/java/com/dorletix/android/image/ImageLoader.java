/*
 * A lazily created singleton routes its many public entry points into one private method, show.
 * show applies placeholder, error image, corner radius, circle crop and cache-only policy from its
 * arguments and sends a Picasso request built by request into the view. Cookie loads go through a
 * separate Picasso whose downloader adds a Cookie header; one such instance is kept per cookie
 * string and reused. Most wrappers differ only in the flags they pass, so several of them behave
 * identically.
 */
package com.dorletix.android.image;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.dorletix.android.dorletixBase.utils.PicassoUtils;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.UrlConnectionDownloader;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's one image loader (the home, trip and chat screens call it under
 * com.dorletix.android.image and com.dorletix.android.imageloader): shows an image from an url, a
 * local file, a content uri or a resource in an ImageView with Picasso. Variants give round
 * corners, a circle (avatars), placeholders, the cache only (offline), or a cookie sent along.
 * An empty url shows the placeholder if one was given and loads nothing.
 */
public class ImageLoader {

    /**
     * Created on the first getInstance call; that method is synchronized so two threads cannot
     * each create one.
     */
    private static ImageLoader instance;

    /** Picasso instances that send a cookie, one per cookie value in use. */
    private Picasso cookiePicasso;
    /**
     * The cookie that cookiePicasso was built for. When a different cookie is asked for, this pair
     * is parked in cookiePicassos and swapped out.
     */
    private String cookieOfPicasso;
    /**
     * Instances for cookies seen before, keyed by cookie string. Entries are only ever added here,
     * so the map grows with each distinct cookie.
     */
    private final Map<String, Picasso> cookiePicassos = new HashMap<>();

    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    /**
     * Dispatches on the runtime type so Picasso gets the matching load overload: Uri, File or
     * Integer resource id. Anything else goes through String.valueOf, so a string starting with /
     * is read as a local file and the rest, such as an https url or content uri, as a uri string.
     */
    private static RequestCreator request(Picasso picasso, Object url) {
        if (url instanceof Uri) {
            return picasso.load((Uri) url);
        }
        if (url instanceof File) {
            return picasso.load((File) url);
        }
        if (url instanceof Integer) {
            return picasso.load((Integer) url);
        }
        String path = String.valueOf(url);
        if (path.startsWith("/")) {
            return picasso.load(new File(path));
        }
        return picasso.load(path);
    }

    /**
     * Null, or an empty CharSequence; a non-text object such as a File or Integer always counts as
     * present.
     */
    private static boolean isEmpty(Object url) {
        return url == null || (url instanceof CharSequence && TextUtils.isEmpty((CharSequence) url));
    }

    private void show(Context context, Object url, ImageView view, int placeholder, int error, int corner,
                      boolean circle, boolean offline) {
        if (view == null) {
            return;
        }
        // Cancelling first stops an earlier request for this possibly recycled view from landing
        // after the placeholder has been set.
        if (isEmpty(url)) {
            Picasso.with(context).cancelRequest(view);
            // 0 means no resource, both for the placeholder here and the error image below.
            if (placeholder != 0) {
                view.setImageResource(placeholder);
            }
            return;
        }
        RequestCreator creator = request(Picasso.with(context), url);
        if (placeholder != 0) {
            creator.placeholder(placeholder);
        }
        if (error != 0) {
            creator.error(error);
        }
        // Corner and circle are independent flags; if both are set, both transformations are
        // added, corner first.
        if (corner > 0) {
            creator.transform(PicassoUtils.getPicassoCornerTransformation(corner));
        }
        if (circle) {
            creator.transform(PicassoUtils.getPicassoRoundTransformation());
        }
        // OFFLINE makes Picasso skip the network, so an image not in the cache fails and shows the
        // error drawable if one was set.
        if (offline) {
            creator.networkPolicy(NetworkPolicy.OFFLINE);
        }
        creator.into(view);
    }

    public void display(Context context, Object url, ImageView view) {
        show(context, url, view, 0, 0, 0, false, false);
    }

    /** Round corners of {@code corner} pixels. */
    public void display(Context context, Object url, ImageView view, int corner) {
        show(context, url, view, 0, 0, corner, false, false);
    }

    public void displayImage(Context context, Object url, ImageView view) {
        show(context, url, view, 0, 0, 0, false, false);
    }

    public void displayImage(Context context, Object url, int placeholder, ImageView view) {
        show(context, url, view, placeholder, 0, 0, false, false);
    }

    public void displayImage(Context context, Object url, int placeholder, int error, ImageView view) {
        show(context, url, view, placeholder, error, 0, false, false);
    }

    /** Sends {@code cookie} (a Cookie header value) with the request. */
    public void displayImage(Context context, Object url, ImageView view, String cookie) {
        displayImageWithCookie(context, url, view, cookie);
    }

    public void displayImageWithCookie(Context context, Object url, ImageView view, String cookie) {
        // Unlike show, an empty url leaves the view's current image as it is and does not cancel
        // an earlier request.
        if (view == null || isEmpty(url)) {
            return;
        }
        // Without a cookie, the shared Picasso is used through displayImage.
        if (TextUtils.isEmpty(cookie)) {
            displayImage(context, url, view);
            return;
        }
        // No placeholder, error image or transformation is applied on this path.
        request(cookiePicasso(context, cookie), url).into(view);
    }

    /**
     * synchronized guards the three cached fields. Example with cookies A, then B, then A: the
     * first call builds an instance for A. The second parks A in the map and builds one for B. The
     * third parks B and takes A back from the map, so no third instance is built.
     */
    private synchronized Picasso cookiePicasso(Context context, final String cookie) {
        if (cookiePicasso == null || !cookie.equals(cookieOfPicasso)) {
            if (cookiePicasso != null) {
                cookiePicassos.put(cookieOfPicasso, cookiePicasso);
            }
            cookieOfPicasso = cookie;
            cookiePicasso = cookiePicassos.get(cookie);
        }
        if (cookiePicasso == null) {
            // The application context is passed so the instance, which stays in the map, does not
            // hold on to an activity.
            cookiePicasso = new Picasso.Builder(context.getApplicationContext())
                    .downloader(new UrlConnectionDownloader(context.getApplicationContext()) {
                        @Override
                        protected HttpURLConnection openConnection(Uri path) throws IOException {
                            HttpURLConnection connection = super.openConnection(path);
                            // Every connection this instance opens carries the cookie it was built
                            // with, which is why instances are kept per cookie.
                            connection.setRequestProperty("Cookie", cookie);
                            return connection;
                        }
                    }).build();
        }
        return cookiePicasso;
    }

    public void displayItemImage(Context context, Object url, ImageView view) {
        show(context, url, view, 0, 0, 0, false, false);
    }

    public void displayWithPlaceholder(Context context, Object url, ImageView view) {
        // Uses a system grey colour resource as the placeholder.
        show(context, url, view, android.R.color.darker_gray, 0, 0, false, false);
    }

    /**
     * Bypasses show, so there is no empty check, placeholder or transformation.
     */
    public void displayResource(Context context, int resId, ImageView view) {
        if (view != null) {
            Picasso.with(context).load(resId).into(view);
        }
    }

    /** A circle, as avatars are shown. */
    public void displayAvatar(Context context, Object url, ImageView view) {
        show(context, url, view, 0, 0, 0, true, false);
    }

    public void displayHeadImage(Context context, Object url, ImageView view) {
        show(context, url, view, 0, 0, 0, true, false);
    }

    /** An avatar from the cache only, without going to the network. */
    public void displayOfflineAvatar(Context context, Object url, ImageView view) {
        show(context, url, view, 0, 0, 0, true, true);
    }

    public void displayOfflineHeadImage(Context context, Object url, ImageView view) {
        show(context, url, view, 0, 0, 0, true, true);
    }

    public void displayRoundImage(Context context, Object url, ImageView view, int corner) {
        show(context, url, view, 0, 0, corner, false, false);
    }

    public void displayRoundedImage(Context context, Object url, ImageView view, int corner) {
        show(context, url, view, 0, 0, corner, false, false);
    }

    public void load(Context context, Object url, ImageView view) {
        show(context, url, view, 0, 0, 0, false, false);
    }

    public void loadCover(Context context, Object url, ImageView view) {
        show(context, url, view, 0, 0, 0, false, false);
    }

    public void loadImage(Context context, Object url, ImageView view) {
        show(context, url, view, 0, 0, 0, false, false);
    }

    public void loadImage(Context context, Object url, ImageView view, int corner) {
        show(context, url, view, 0, 0, corner, false, false);
    }

    public void loadImageWithPlaceholder(Context context, Object url, int placeholder, ImageView view) {
        show(context, url, view, placeholder, 0, 0, false, false);
    }
}
