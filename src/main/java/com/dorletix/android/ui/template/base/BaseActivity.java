/*
 * Base screen that every activity in the template extends. onCreate reads the push-launch extras
 * and notifies the static listener list. It then registers with EventBus when a subclass opts in
 * and records the activity with the BaseApplication and the foreground tracker. Last, it calls the
 * subclass content hooks, view hooks, optional status-bar tinting, onInitViews and onInitData, in
 * that fixed order. Each later lifecycle step is mirrored to every registered ActivityListener,
 * and onDestroy undoes the application, listener and EventBus registrations. The remaining methods
 * wrap the support action bar, the status-bar tint manager and the loading dialog, and many public
 * methods are alternate names that forward to a few core ones.
 */
package com.dorletix.android.ui.template.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.InflateException;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.dorletix.android.common.R;
import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.ui.template.lifecycle.ForegroundTracker;
import com.dorletix.android.ui.template.helper.ActivityListener;
import com.dorletix.android.ui.template.helper.LoadingHelper;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

/** <p>Activity基类，请继承于这个类</p>
 *  <p>自动在onCreate(Bundle) 方法中调用{@link #onInitViews()} 和 {@link #onInitData()} 方法: </p>
 *  <p>layout中声明的控件或者需要事件与控件绑定操作 请提供 <code>@Override protected void onInitViews(){}</code> 方法</p>
 *  <p>需要数据加载 请提供 <code>@Override protected void onInitData() {}</code> 方法</p>
 *  <p><code>fromPush</code> 和 <code>appBackground</code> 取自启动该activity的Intent中的extra</p>
 * <p>BaseActivity for this app</p>
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Created only by initSystemBar on API 19 and up; while it is null, the tint setters do
     * nothing and getTintAlpha returns 0.
     */
    SystemBarTintManager tintManager;
    /**
     * Obtained and registered in onCreate; onStart and onStop check it for null because it stays
     * null if onCreate threw before reaching that point.
     */
    private ForegroundTracker activityTracker;
    /** 是否是由push进入 */
    public boolean fromPush = false;
    /** 启动时应用是否在后台 */
    public boolean appBackground = false;

    /**
     * Action started by onBackPressed when the screen was opened from a push while the app was in
     * the background.
     */
    public static final String FROM_PUSH_ACTION = "com.dorletix.android.tripmaster.frompush";
    /**
     * Extras read in onCreate; the launching Intent must carry from_push as true for
     * app_background to be read at all.
     */
    public static final String FROM_PUSH_EXTRA = "from_push";
    public static final String APP_BACKGROUND_EXTRA = "app_background";

    /** 是否显示返回按钮 */
    private boolean homeUpEnabled = false;

    /**
     * Cast from getApplication in onCreate; the null check in onDestroy covers an onCreate that
     * failed before this assignment.
     */
    private BaseApplication application = null;

    /**
     * Clears and recycles the bitmap shown by an ImageView 500 ms after the call. new Handler()
     * binds to the calling thread's Looper, so the caller must be on a thread that has one,
     * normally the main thread. Views that are not ImageViews, drawables that are not
     * BitmapDrawables, and bitmaps already recycled are left alone.
     */
    public static void recycleImageView(final View aImageView) {
        Handler lHandler = new Handler();
        lHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (aImageView == null) return;
                if (aImageView instanceof ImageView) {
                    Drawable lDrawable = ((ImageView) aImageView).getDrawable();
                    if (lDrawable instanceof BitmapDrawable) {
                        Bitmap lBitmap = ((BitmapDrawable) lDrawable).getBitmap();
                        if (lBitmap != null && !lBitmap.isRecycled()) {
                            ((ImageView) aImageView).setImageBitmap(null);
                            lBitmap.recycle();
                            System.gc();
                        }
                    }
                }
            }
        }, 500);
    }

    /**
     * Walks the ContextWrapper chain through getBaseContext until it meets an Activity; a plain
     * Context at the bottom, or null input, gives null. For example, a wrapper around a wrapper
     * around an activity returns that activity after two recursive steps.
     */
    public static Activity getActivity(Context aContext) {
        if (aContext == null) return null;
        else if (aContext instanceof Activity)
            return (Activity) aContext;
        else if (aContext instanceof ContextWrapper)
            return getActivity(((ContextWrapper) aContext).getBaseContext());
        else
            return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // On API 26 only, and only when isTranslucentOrFloating() reports a translucent or floating window, the
        // fixed orientation is cleared before super.onCreate. The platform rejects a fixed
        // orientation for such windows at that level.
        if (Build.VERSION.SDK_INT == 26 && isTranslucentOrFloating()) {
            // Uses reflection on this activity's own ActivityInfo; a failure only prints a stack
            // trace and onCreate carries on.
            clearFixedOrientation();
        }
        super.onCreate(savedInstanceState);

        Intent  i = getIntent();
        // Both flags stay false unless from_push is true, so app_background is ignored on an
        // Intent without it. Example: from_push=true with app_background=true makes onBackPressed
        // start FROM_PUSH_ACTION after going back.
        if(i!=null &&  i.getBooleanExtra(FROM_PUSH_EXTRA, false)){
            fromPush = i.getBooleanExtra(FROM_PUSH_EXTRA, false);
            appBackground = i.getBooleanExtra(APP_BACKGROUND_EXTRA, false);
        }

        // Listeners see the activity before EventBus registration, the application check and any
        // content hook, so no views are set yet.
        for (ActivityListener lActivityListener : listeners) {
            lActivityListener.onCreated(this);
        }

        // The isRegistered check skips registration when this instance is already a subscriber,
        // which EventBus would reject.
        if (isEventBusEnabled() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        if (getApplication() == null) {
            throw new IllegalStateException("no Application");
        }

        // The Application class must extend BaseApplication; any other class makes this cast throw
        // ClassCastException.
        application = (BaseApplication) getApplication();

        activityTracker = ForegroundTracker.getInstance(this);
        activityTracker.register();

        application.addActivity(this);
        // Window features must be requested before any content is set, which is why this call
        // comes before the content hooks.
        supportRequestWindowFeature(Window.FEATURE_PROGRESS);
        // The subclass's content hook sets the layout, then its view hooks bind the views.
        setContentView();
        setupContentView();
        initContentView();
        setContentLayout();
        setLayout();
        initLayout();
        provideContentLayout();
        setContentView2();
        initView();
        setupViews();
        initViews();
        bindViews();
        initListener();
        // A screen that lays its content under the status bar says so through this hook.
        if (isStatusBarTranslucent() || isTranslucentStatusBar()) {
            initSystemBar();
        }
        // Runs after the optional system bar setup, so a subclass already has the tint manager
        // here when initSystemBar ran; onInitData comes last, once views exist.
        onInitViews();
        onInitData();
    }

    /**
     * Sets the private mActivityInfo.screenOrientation to -1, the platform's unspecified
     * orientation, so the manifest's fixed orientation is dropped for this instance. Returns false
     * when the field is missing or inaccessible.
     */
    private boolean clearFixedOrientation() {
        try {
            Field f = Activity.class.getDeclaredField("mActivityInfo");
            f.setAccessible(true);
            ActivityInfo activityInfo = (ActivityInfo) f.get(this);
            activityInfo.screenOrientation = -1;
            f.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // Matches the check in onCreate: on API 26 a translucent or floating screen ignores every
        // orientation request, so the orientation stays cleared.
        if (Build.VERSION.SDK_INT == 26 && isTranslucentOrFloating()) {
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    /**
     * Asks the platform's own ActivityInfo.isTranslucentOrFloating, passing the theme's window
     * attributes looked up through the internal styleable array by reflection. Any reflection
     * failure leaves the result false, so the orientation is then kept.
     */
    private boolean isTranslucentOrFloating() {
        boolean isTranslucentOrFloating = false;
        try {
            int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable").getField("Window").get(null);
            final TypedArray ta = this.obtainStyledAttributes(styleableRes);
            try {
                Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
                m.setAccessible(true);
                isTranslucentOrFloating = (Boolean) m.invoke(null, ta);
                m.setAccessible(false);
            } finally {
                // The TypedArray is recycled even when the invoke throws.
                ta.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isTranslucentOrFloating;
    }

    /**
     * 使状态栏透明,设置沉浸式系统状态栏
     */
    protected void initSystemBar() {
        // Below KitKat nothing is tinted and tintManager stays null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            // 使用颜色资源
            setTintResource(R.color.action_bar);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // setSystemUiVisibility replaces the whole flag set, so any visibility flags set
            // earlier are dropped and only the light status bar flag remains.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * 使用颜色资源
     */
    public void setTintResource(int colorRes) {
        if (tintManager != null) {
            tintManager.setTintResource(colorRes);
        }
    }

    /**
     * 设置透明度
     */
    public void setTintAlpha(float alpha) {
        if (tintManager != null) {
            tintManager.setTintAlpha(alpha);
            tintManager.getConfig().getStatusBarHeight();
        }
    }

    /**
     * 获取透明度
     */
    public int getTintAlpha() {
        if (tintManager != null) {
            // Returns the status bar height from the tint manager's configuration;
            // getStatusBarHeight forwards here.
            return tintManager.getConfig().getStatusBarHeight();
        }
        return 0;
    }

    /**
     * 透明状态栏
     */
    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        // Flips only the FLAG_TRANSLUCENT_STATUS bit and keeps the other window flags, and
        // setAttributes applies the changed parameters. Example: flags 0 become just that bit when
        // on is true, and a false call masks the bit out again.
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    protected void setupActionBar(String title) {
        // Needs a theme that provides an action bar; otherwise getSupportActionBar returns null
        // and the calls below throw NullPointerException.
        ActionBar bar = getActionBarCompat();
        // 让返回有效
        bar.setDisplayHomeAsUpEnabled(true);
        // 设置actionbar有标题
        bar.setDisplayShowTitleEnabled(true);
        // 启用home按钮
        bar.setHomeButtonEnabled(true);
        //设置actionbar中是否显示icon
        bar.setDisplayShowHomeEnabled(false);
        // 去掉阴影
        bar.setElevation(0);
        // A null or empty title keeps the current title, which showDefaultTitle relies on.
        if (!TextUtils.isEmpty(title))
            bar.setTitle(title);
    }

    protected void setActionBarColor(int color) {
        ActionBar bar = getActionBarCompat();
        bar.setBackgroundDrawable(new ColorDrawable(color));
    }

    protected void setTitleRes(int resId) {
        setupActionBar(getString(resId));
    }

    protected ActionBar getActionBarCompat() {
        return getSupportActionBar();
    }

    protected void tweakActionBarTitle() {
        ColorDrawable drawable = new ColorDrawable(0xFF3C3D4E);

        Resources system = Resources.getSystem();
        // getIdentifier returns 0 when the platform has no action_bar_title id, and findViewById
        // can still return null, so both cases leave the title color unchanged.
        int actionBarTitle = system.getIdentifier("action_bar_title", "id", "android");
        if (actionBarTitle > 0) {
            TextView view = (TextView) findViewById(actionBarTitle);
            if (view != null) {
                view.setTextColor(getResources().getColor(android.R.color.black));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Listeners are notified after the framework call, so they see an already resumed
        // activity; onPause likewise notifies after pausing.
        for (ActivityListener lActivityListener : listeners) {
            lActivityListener.onResumed(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (ActivityListener lActivityListener : listeners) {
            lActivityListener.onPaused(this);
        }
    }

    public void setProgressVisible(boolean visible) {
        setSupportProgressBarIndeterminateVisibility(visible);
    }

    /**
     * homeUpEnabled records the state last set by showHomeUp, hideHomeUp or setTitleWithHomeUp;
     * all three need an action bar and throw without one.
     */
    public void showHomeUp() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        homeUpEnabled = true;
    }

    public void hideHomeUp() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        homeUpEnabled = false;
    }

    public void setTitleText(String title) {
        getSupportActionBar().setTitle(title);
    }

    public void setTitleText(int resId) {
        setTitleText(getString(resId));
    }

    public void setTitleWithHomeUp(String title) {
        ActionBar supportActionBar = getSupportActionBar();
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        homeUpEnabled = true;
        supportActionBar.setTitle(title);
    }

    /**
     * 处理ActionBar上 项点击事件 可以覆盖此方法实现自定的返回事件，如果仅是进行标准返回，请覆盖 shouldBackOnHome方法
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item goes back only when shouldBackOnHome allows it, but super still runs for
        // every item and supplies the return value.
        switch (item.getItemId()) {
            case android.R.id.home:
                if (shouldBackOnHome())
                    onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Unlike findView, a missing id throws InflateException instead of returning null; the cast is
     * unchecked, so a wrong target type fails where the caller assigns the result.
     */
    public <T extends View> T findViewCompat(int resId) {
        View view = ViewUtils.findView(this, resId);
        if (view != null) {
            return (T) view;
        }
        throw new InflateException();
    }


    /**
     * Unlike setupActionBar, a theme without an action bar makes this and showActionBar no-ops.
     */
    public void hideActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    public void showActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.show();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (activityTracker != null) {
            activityTracker.onForeground();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (activityTracker != null) {
            activityTracker.onBackground();
        }
        for (ActivityListener lActivityListener : listeners) {
            lActivityListener.onStopped(this);
        }
    }

    @Override
    protected void onDestroy() {

        // super.onDestroy runs first, then removal from the application pool, listener
        // notification and EventBus unregistration, in that order.
        super.onDestroy();

        if (application != null) {
            application.removeActivity(this);
        }

        for (ActivityListener lActivityListener : listeners) {
            lActivityListener.onDestroyed(this);
        }
        if (isEventBusEnabled() && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Removing every child of the content root detaches this screen's view tree once the
        // activity is destroyed.
        final ViewGroup view = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);
        if (view != null) {
            view.removeAllViews();
        }

        System.gc();
    }

    /**
     * Subclasses return false to stop the home item from going back; super.onOptionsItemSelected
     * is still reached.
     */
    protected boolean shouldBackOnHome() {
        return true;
    }

    //----------------------------- 加载框配置 ------------------------------
    public void dismissLoading() {
        if (isLoadingEnabled())
            LoadingHelper.dismissLoading(this);
    }

    @Override
    public boolean isDestroyed() {
        // Reports true as soon as finish() has been called, not only after the framework destroys
        // the activity; isActivityDestroyed returns the same answer.
        return isFinishing() || super.isDestroyed();
    }

    /**
     * 显示默认加载对话框
     */
    public void showLoading(int loadingTipResid, int containerStatus) {
        // Runs only when isLoadingEnabled is true, which it is by default through isShowLoading; a
        // subclass returning false there makes both showLoading and dismissLoading no-ops.
        if (isLoadingEnabled())
            LoadingHelper.showLoading(this, loadingTipResid, containerStatus);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The normal back handling runs first, and the extra start happens only for screens opened
        // from a push while the app was in the background. The Intent carries only an action, so
        // the system resolves it against activities that declare FROM_PUSH_ACTION.
        if (appBackground) {
            Intent intent = new Intent();
            intent.setAction(FROM_PUSH_ACTION);
            startActivity(intent);
        }
    }


    public boolean isActivityDestroyed() {
        return isDestroyed();
    }

    /**
     * Empty hooks called at the very end of onCreate, views first, then data.
     */
    protected void onInitViews() {
    }

    protected void onInitData() {
    }

    /**
     * Static and shared by every activity, so listeners added here stay for the life of the
     * process. A listener that calls addListener from inside a callback makes the for-each loops
     * throw ConcurrentModificationException.
     */
    public static ArrayList<ActivityListener> listeners = new ArrayList<>();

    public static void addListener(ActivityListener listener) {
        listeners.add(listener);
    }

    public BaseActivity getSelf() {
        return this;
    }

    public boolean isLoadingEnabled() {
        return isShowLoading();
    }

    /**
     * Both registration in onCreate and unregistration in onDestroy follow this; either name
     * returning true turns on both.
     */
    public boolean isEventBusEnabled() {
        return useEventBus() || enableEventBus();
    }

    public boolean isShowLoading() {
        return true;
    }

    public boolean useEventBus() {
        return false;
    }

    public boolean enableEventBus() {
        return false;
    }

    /** Whether the status bar is made translucent and tinted ({@link #initSystemBar()}) for this screen. */
    public boolean isStatusBarTranslucent() {
        return false;
    }

    /** The same hook under the name other screens override. */
    public boolean isTranslucentStatusBar() {
        return false;
    }

    /** Swipe-back switch that screens override; isSwipeBackEnabled is the same switch. */
    public boolean isSwipeEnabled() {
        return false;
    }

    public boolean isSwipeBackEnabled() {
        return isSwipeEnabled();
    }

    /** Flags that screens override; the base does not read them. */
    public boolean needLoadState() {
        return false;
    }

    public boolean isTitleBarShown() {
        return true;
    }

    public boolean isOverlayEnabled() {
        return false;
    }

    public boolean handleBackPressed() {
        return false;
    }

    public boolean hasRetry() {
        return false;
    }

    //----------------------------- 子类的布局与控件钩子 ------------------------------
    /** Content hooks: a subclass sets its layout in one of these; onCreate calls them in order. */
    protected void setContentView() {
    }

    protected void setupContentView() {
    }

    protected void initContentView() {
    }

    protected void setContentLayout() {
    }

    protected void setLayout() {
    }

    protected void initLayout() {
    }

    protected void provideContentLayout() {
    }

    protected void setContentView2() {
    }

    /** View hooks: run after the content hooks, before {@link #onInitViews()}. */
    protected void initView() {
    }

    protected void setupViews() {
    }

    protected void initViews() {
    }

    protected void bindViews() {
    }

    protected void initListener() {
    }

    //----------------------------- 子类使用的别名 ------------------------------
    public BaseActivity getContext() {
        return this;
    }

    public BaseActivity getActivityContext() {
        return this;
    }

    public BaseActivity getThisActivity() {
        return this;
    }

    public BaseActivity getCurrentActivity() {
        return this;
    }

    public BaseActivity getActivity() {
        return this;
    }

    /** Like {@link #findViewCompat(int)}, but a missing view gives null. */
    public <T extends View> T findView(int resId) {
        return ViewUtils.findView(this, resId);
    }

    /**
     * Short alias for findView.
     */
    public <T extends View> T v(int resId) {
        return findView(resId);
    }

    /**
     * The String overload only shows the up arrow and sets the title, while the int overload goes
     * through setupActionBar, which also hides the icon and removes the shadow.
     */
    public void setupActionbarWithUp(String title) {
        setTitleWithHomeUp(title);
    }

    public void setupActionbarWithUp(int titleRes) {
        setTitleRes(titleRes);
    }

    public void setPageName(int titleRes) {
        setTitleRes(titleRes);
    }

    public void setPageTitle(int titleRes) {
        setTitleRes(titleRes);
    }

    public void setPageTitle(String title) {
        setupActionBar(title);
    }

    public void setToolbarTitle(int titleRes) {
        setTitleRes(titleRes);
    }

    public void setToolbarTitle(String title) {
        setupActionBar(title);
    }

    /** Keeps the current title (the activity's label unless set) and shows the up arrow. */
    public void showDefaultTitle() {
        setupActionBar(null);
    }

    public void setActionBarTitle(String title) {
        setTitleText(title);
    }

    public void setTitleWithBack(String title) {
        setTitleWithHomeUp(title);
    }

    public void initTitle(String title) {
        setTitleWithHomeUp(title);
    }

    public void setTitleWithoutBack(String title) {
        setTitleText(title);
    }

    public void initTitleWithoutBack(String title) {
        setTitleText(title);
    }

    /**
     * Three names for hideHomeUp.
     */
    public void hideBackIcon() {
        hideHomeUp();
    }

    public void disableBackNavigation() {
        hideHomeUp();
    }

    public void initBackButton() {
        hideHomeUp();
    }

    /** Screens with their own title bar in the layout call one of these to drop the action bar. */
    public void initTitleBar() {
        hideActionBar();
    }

    public void prepareWindow() {
        hideActionBar();
    }

    public void initWindow() {
        hideActionBar();
    }

    public void setupWindow() {
        hideActionBar();
    }

    public void applyWindowStyle() {
        hideActionBar();
    }

    public void initActivity() {
        hideActionBar();
    }

    public void initBaseView() {
        hideActionBar();
    }

    public void beforeSetupViews() {
        hideActionBar();
    }

    public void initBase() {
        hideActionBar();
    }

    public void setupBaseView() {
        hideActionBar();
    }

    /**
     * Each call runs initSystemBar again, building a new tint manager.
     */
    public void initStatusBar() {
        initSystemBar();
    }

    /**
     * Has an effect only after initSystemBar has created the tint manager.
     */
    public void initSystemBarTint() {
        if (tintManager != null) {
            tintManager.setStatusBarTintEnabled(true);
        }
    }

    public void enableStatusBarTint() {
        initSystemBarTint();
    }

    /**
     * Three names for setTintResource; the argument is a color resource id, not a color value.
     */
    public void setStatusBarColor(int colorRes) {
        setTintResource(colorRes);
    }

    public void setStatusBarColorRes(int colorRes) {
        setTintResource(colorRes);
    }

    public void setStatusBarTintResource(int colorRes) {
        setTintResource(colorRes);
    }

    public void setStatusBarAlpha(float alpha) {
        setTintAlpha(alpha);
    }

    /**
     * The status bar height once {@link #initSystemBar()} has run (the layout then reaches under
     * the status bar), else 0.
     */
    public int getStatusBarHeight() {
        return getTintAlpha();
    }

    /** The height of the theme's action bar, 0 if the theme names none. */
    public int getToolbarHeight() {
        // Resolves actionBarSize from the theme and converts it to pixels; for example, 56dp at
        // density 2.0 gives 112. resolveAttribute returns false when the theme lacks the
        // attribute, giving 0.
        TypedValue value = new TypedValue();
        if (getTheme().resolveAttribute(R.attr.actionBarSize, value, true)) {
            return TypedValue.complexToDimensionPixelSize(value.data, getResources().getDisplayMetrics());
        }
        return 0;
    }
}
