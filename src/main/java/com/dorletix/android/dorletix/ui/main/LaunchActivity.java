package com.dorletix.android.dorletix.ui.main;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.ImageView;

import com.dorletix.android.common.utils.AppPrefs;
import com.dorletix.android.common.utils.CommonUtils;
import com.dorletix.android.common.utils.DataCache;
import com.dorletix.android.corerest.util.GsonProvider;
import com.dorletix.android.dorletix.msgcenter.chat.DeepLinkRouter;
import com.dorletix.android.image.ImageLoader;
import com.dorletix.android.libshijiebang.pojo.SplashModel;
import com.google.gson.JsonSyntaxException;

/**
 * The launcher (MAIN/LAUNCHER). The route {@code logo?pushSchemaUrl=} (LogoHandler) reaches it the
 * same way on a cold push start, with the extra "pushSchemaUrl".
 * It marks the deep-link router ready, shows the splash HomeActivity cached under "splash_data"
 * when there is one, then opens NotificationNoteActivity on a first run with notifications off,
 * or else HomeActivity on the main tab with the push link, and finishes.
 */
public class LaunchActivity extends AppCompatActivity {

    public static final String PUSH_SCHEMA_URL_EXTRA = "pushSchemaUrl";
    /** False once the launcher has run. */
    private static final String FIRST_LAUNCH_KEY = "sp_first_launch";
    private static final long SPLASH_MILLIS = 2000;

    private final Handler handler = new Handler();
    private final Runnable goOn = new Runnable() {
        @Override
        public void run() {
            goOn();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DeepLinkRouter.getInstance().setReady(true);

        String splashImage = cachedSplashImage();
        if (splashImage == null) {
            goOn();
            return;
        }
        ImageView splashView = new ImageView(this);
        splashView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        setContentView(splashView);
        ImageLoader.getInstance().display(this, splashImage, splashView);
        handler.postDelayed(goOn, SPLASH_MILLIS);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(goOn);
        super.onDestroy();
    }

    /**
     * The image of the first cached splash entry that has one; null when nothing usable is cached.
     */
    private String cachedSplashImage() {
        String json = DataCache.get(this).get("splash_data");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        SplashModel splash;
        try {
            splash = GsonProvider.getInstance().getGson().fromJson(json, SplashModel.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
        if (splash == null || splash.getSplash() == null) {
            return null;
        }
        for (SplashModel.SplashEntity entity : splash.getSplash()) {
            if (entity != null && !TextUtils.isEmpty(entity.getImgUrl())) {
                return entity.getImgUrl();
            }
        }
        return null;
    }

    private void goOn() {
        boolean firstLaunch = AppPrefs.getInstance().getBooleanOrDefault(FIRST_LAUNCH_KEY, true);
        AppPrefs.getInstance().putBoolean2(FIRST_LAUNCH_KEY, false);
        if (firstLaunch && !CommonUtils.isNotificationEnabled(getApplicationContext())) {
            NotificationNoteActivity.start(this);
        } else {
            HomeActivity.startWithTabAndUrl(this, HomeActivity.TAB_MAIN_PAGE,
                    getIntent().getStringExtra(PUSH_SCHEMA_URL_EXTRA));
        }
        finish();
    }
}
