/*
 * Hosts one BookFragment in the book container and passes it the location string that start() puts
 * in the launch bundle. onCreate sets the layout, then initData reads the title and location, then
 * loadFragment runs, so the location is already set when the fragment is built. The options menu
 * opens the chat screen or places a call.
 */
package com.dorletix.android.dorletix.ui.Book;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.im.ui.main.IMActivity;
import com.dorletix.android.dorletix.util.CallUtils;
import com.dorletix.android.dorletixBase.util.ActivityLauncher;
import com.dorletix.android.ui.template.base.BaseActivity;

public class BookFragmentActivity extends BaseActivity {
    /**
     * Read from the EXTRA_LOCATION extra in initData; null before that runs.
     */
    private String location;

    public static final String EXTRA_LOCATION = "location";

    /**
     * Tag for finding the fragment in the support fragment manager, so a fragment restored under
     * it is replaced instead of stacked.
     */
    private String fragmentTag = BookFragmentActivity.class.getSimpleName();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); setContentView(R.layout.activity_book);

        initData();
        loadFragment();
    }

    private void initData(){
        setPageTitle(R.string.home_select_trips);
        location = getIntent().getExtras().getString(EXTRA_LOCATION);
    }

    /**
     * Stores location under EXTRA_LOCATION, which initData reads back on the new screen.
     */
    public static void start(Context context,String location){
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_LOCATION,location);
        ActivityLauncher.start(context, BookFragmentActivity.class,bundle);
    }

    private void loadFragment() {
        BookFragment fragment = (BookFragment) getSupportFragmentManager().findFragmentByTag(fragmentTag);
        Logger2.log("%s", "loadFragment " + " " + (fragment ==null));
        if (fragment ==null) {
            fragment = BookFragment.newInstance();
            fragment.setLocation(location);
            // commitAllowingStateLoss commits even after state is saved, but such a transaction
            // may be lost on restore.
            getSupportFragmentManager().beginTransaction().add(R.id.ll_book_container, fragment, fragmentTag).commitAllowingStateLoss();
        }else{
            fragment = BookFragment.newInstance();
            fragment.setLocation(location);
            getSupportFragmentManager().beginTransaction().replace(R.id.ll_book_container, fragment, fragmentTag).commitAllowingStateLoss();
        }
        // Runs the queued add or replace now, so the fragment is attached before onCreate returns.
        getSupportFragmentManager().executePendingTransactions();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main_common, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_chat:
                IMActivity.start(this);
                break;
            case R.id.action_phone:
                CallUtils.call(this);
                break;
        }

        // Handled items still go on to super, so super's return value is what callers see.
        return super.onOptionsItemSelected(item);
    }
}
