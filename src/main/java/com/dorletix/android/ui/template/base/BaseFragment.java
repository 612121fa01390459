/*
 * Base fragment that mirrors its lifecycle steps to a static list of FragmentListener and logs
 * each step. It registers with EventBus when a subclass opts in and records its BaseActivity host.
 * onCreateView inflates the layout id produced by a chain of overridable getters and, when a view
 * results, passes it along a chain of view hooks. The rest are alternate names for finding views,
 * reaching the host and setting the title, plus flags that subclasses override.
 */
package com.dorletix.android.ui.template.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.ui.template.helper.FragmentListener;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.ArrayList;

/** <p>Fragment基类，请继承于这个类</p>
 *  <p>自动在onCreateView(LayoutInflater, ViewGroup, Bundle) 方法中调用 {@link #initView(View)} </p>
 *  <p>需要获取布局中控件或事件与控件绑定 请重写 <code>@Override protected void initView(View view){}</code> 方法</p>
 * <p>BaseFragment for this app</p>
 */
public class BaseFragment extends Fragment {

    /**
     * Static and shared by every fragment, so a listener added once receives callbacks from all
     * fragments for the life of the process.
     */
    public static ArrayList<FragmentListener> fragmentListeners = new ArrayList<>();
    /**
     * Set in onAttach; the cast there throws ClassCastException when the host activity does not
     * extend BaseActivity.
     */
    BaseActivity hostActivity;

    public static void addListener(FragmentListener listener) {

        fragmentListeners.add(listener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        for (FragmentListener lActivityListener : fragmentListeners) {
            lActivityListener.onCreated(this);
        }
        // The isRegistered check avoids registering twice, which EventBus rejects; onDestroy
        // unregisters under the same condition.
        if (isEventBusEnabled() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Logger2.verbose(getClass().getSimpleName() + " >>> onCreate");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger2.verbose(getClass().getSimpleName() + ">>> onActivityCreated");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null content view, the default, skips initView and is returned as is, so the fragment
        // then has no UI.
        View view = onCreateContentView(inflater);
        if (view != null) {
            initView(view);
        }
        return view;
    }

    protected View onCreateContentView(LayoutInflater inflater) {
        return createContentView(inflater);
    }

    protected View createContentView(LayoutInflater inflater) {
        // With the default chain, getRootViewId gives -1, so nothing is inflated unless a subclass
        // returns a positive layout id from one of the three getters. Inflating with a null parent
        // means the root element's layout_ attributes from the XML are not applied.
        if (getLayoutResId() > 0) {
            return inflater.inflate(getLayoutResId(), null);
        }
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // In every lifecycle method here, listeners are notified after the framework call.
        for (FragmentListener lActivityListener : fragmentListeners) {
            lActivityListener.onResumed(this);
        }
        Logger2.verbose(getClass().getSimpleName() + ">>> onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        for (FragmentListener lActivityListener : fragmentListeners) {
            lActivityListener.onPaused(this);
        }
        Logger2.verbose(getClass().getSimpleName() + ">>> onPause");
    }

    @Override
    public void onStart() {
        super.onStart();
        for (FragmentListener lActivityListener : fragmentListeners) {
            lActivityListener.onStarted(this);
        }
        Logger2.verbose(getClass().getSimpleName() + ">>> onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        for (FragmentListener lActivityListener : fragmentListeners) {
            lActivityListener.onStopped(this);
        }
        Logger2.debug(getClass().getSimpleName() + ">>> onStop");

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        for (FragmentListener lActivityListener : fragmentListeners) {
            lActivityListener.onDestroyed(this);
        }
        if (isEventBusEnabled() && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        Logger2.verbose(getClass().getSimpleName() + ">>> onDestroy");
    }

    public <T extends View> T findViewCompat(View view, int id) {
        return ViewUtils.findView(view, id);
    }

    public BaseActivity getBaseActivity() {
        // Returns hostActivity once onAttach has run, otherwise null.
        if (hostActivity != null && hostActivity instanceof BaseActivity) return hostActivity;
        return null;
    }

    public void setTitle(String title) {
        BaseActivity baseActivity;
        // Does nothing before attach; otherwise it goes through setupActionBar, which also shows
        // the up arrow, and a null or empty title keeps the current one.
        if ((baseActivity = getBaseActivity()) != null) {
            baseActivity.setupActionBar(title);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        hostActivity = (BaseActivity) activity;
    }

    public void onLoadData() {
    }

    /** The view hooks chain: initView, then initViews, then setupViews; a subclass overrides one. */
    protected void initView(View view) {
        // A subclass that overrides initView without calling super cuts off initViews and
        // setupViews.
        initViews(view);
    }

    public boolean isEventBusEnabled() {
        // Any of the five names returning true turns on both registration in onCreate and
        // unregistration in onDestroy.
        return useEventBus() || usesEventBus() || isEventEnabled() || isRegisterEventBus() || getIsUseEventBus();
    }

    protected int getLayoutResId() {
        // Overriding any one of getLayoutResId, getLayoutId or getRootViewId supplies the layout,
        // and an override earlier in the chain wins.
        return getLayoutId();

    }

    //----------------------------- 子类的钩子与别名 ------------------------------
    /** The layout hooks chain: getLayoutResId, then getLayoutId, then getRootViewId. */
    protected int getLayoutId() {
        return getRootViewId();
    }

    protected int getRootViewId() {
        return -1;
    }

    protected void initViews(View view) {
        setupViews(view);
    }

    protected void setupViews(View view) {
    }

    public boolean useEventBus() {
        return false;
    }

    public boolean usesEventBus() {
        return false;
    }

    public boolean isEventEnabled() {
        return false;
    }

    public boolean isRegisterEventBus() {
        return false;
    }

    public boolean getIsUseEventBus() {
        return false;
    }

    public <T extends View> T findView(View view, int id) {
        // findView, v, findById, findChild, findChildView and findEmptyView all forward to
        // findViewCompat, which searches inside the given view through ViewUtils.
        return findViewCompat(view, id);
    }

    public <T extends View> T v(View view, int id) {
        return findViewCompat(view, id);
    }

    public <T extends View> T findById(View view, int id) {
        return findViewCompat(view, id);
    }

    public <T extends View> T findChild(View view, int id) {
        return findViewCompat(view, id);
    }

    public <T extends View> T findChildView(View view, int id) {
        return findViewCompat(view, id);
    }

    public <T extends View> T findEmptyView(View view, int id) {
        return findViewCompat(view, id);
    }

    /** The host activity and context under the names subclasses use; null until onAttach. */
    public BaseActivity getSJBActvity() {
        return getBaseActivity();
    }

    public BaseActivity getHostActivity() {
        return getBaseActivity();
    }

    public BaseActivity getHostContext() {
        return getBaseActivity();
    }

    public BaseActivity getSafeContext() {
        return getBaseActivity();
    }

    public BaseActivity getAttachedContext() {
        return getBaseActivity();
    }

    public BaseActivity getFragmentContext() {
        return getBaseActivity();
    }

    public BaseActivity getViewModelContext() {
        return getBaseActivity();
    }

    public BaseActivity getAppContext() {
        return getBaseActivity();
    }

    public void setUpTitle(String title) {
        setTitle(title);
    }

    public boolean isLazyLoadEnabled() {
        return false;
    }

    /** Flags that subclasses override: whether the screen uses the load-state overlay (two names), has an action bar, allows swipe-back. */
    public boolean useLoadState() {
        return false;
    }

    public boolean isUseLoadState() {
        return useLoadState();
    }

    public boolean hasLoadState() {
        return useLoadState();
    }

    public boolean shouldShowHeader() {
        return false;
    }

    public boolean isLoginRequired() {
        return false;
    }

    public boolean isStatusBarTranslucent() {
        return false;
    }

    public boolean hasActionBar() {
        return true;
    }

    public boolean isSwipeEnabled() {
        return false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the support Fragment's private child fragment manager after detach, so a later
        // use builds a fresh one instead of reusing the one tied to the old host. If the field is
        // missing or access is refused, the exception is rethrown unchecked and detaching fails.
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
