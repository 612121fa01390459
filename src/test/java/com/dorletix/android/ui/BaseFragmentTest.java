/*
 * Checks that BaseFragment inflates the layout named by getLayoutId and hands the inflated view to
 * setupViews. The fragment is added to a bare BaseActivity host, and the test compares the bound
 * field with a lookup on the fragment's view.
 */
package com.dorletix.android.ui;

import android.view.View;
import android.widget.TextView;

import com.dorletix.android.common.R;
import com.dorletix.android.ui.template.base.BaseActivity;
import com.dorletix.android.ui.template.base.BaseFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class BaseFragmentTest {

    /** Names its layout with getLayoutId and binds it in setupViews, as most fragments do. */
    public static class HookFragment extends BaseFragment {
        TextView boundTitle;

        @Override
        protected int getLayoutId() {
            return R.layout.item_with_icon_dialog;
        }

        @Override
        protected void setupViews(View view) {
            // Searches the view passed in rather than getView().
            boundTitle = findView(view, R.id.title_item_dialog);
        }
    }

    @Test
    public void fragmentShowsItsLayoutAndBindsItsViews() {
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        HookFragment fragment = new HookFragment();

        // commitNow runs the transaction synchronously, so getView is ready for the assertions
        // without idling the looper.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        assertNotNull(fragment.getView().findViewById(R.id.icon_item_dialog));
        assertSame(fragment.getView().findViewById(R.id.title_item_dialog), fragment.boundTitle);
    }
}
