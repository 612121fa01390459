/*
 * Loads the countries that have travel tips and either lists them or, when there is exactly one,
 * goes straight to that country's tip types. The intent model comes from start, or from saved
 * state after recreation. loadCountries hands it to IntentModelLoader, and the answer comes back
 * as a BibleResult in onEvent. onEvent holds a successful result back until at least one second
 * after onCreate and sends network failures to LoadStateFragment, whose retry calls loadCountries
 * again.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail.bible;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.controller.b.BibleResult;
import com.dorletix.android.dorletix.trip.controller.intentmodel.BibleCountriesIntentModel;
import com.dorletix.android.dorletix.trip.controller.intentmodel.IntentModelLoader;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateFragment;
import com.dorletix.googlemap.model.bible.BibleCountriesEntity;

import java.util.ArrayList;
import java.util.List;

public class BibleCountriesActivity extends ScreenShortBaseActivity implements LoadStateFragment.RetryListener{

    private RecyclerView countryList;
    private LoadStateFragment loadStateFragment;
    private BibleCountriesIntentModel intentModel;
    /**
     * Set in onCreate; onEvent measures from it to work out how long to hold a result back.
     */
    private long startTime;

    public static void start(Context context, BibleCountriesIntentModel model) {
        Intent intent = new Intent();
        intent.setClass(context, BibleCountriesActivity.class);
        intent.putExtra("bibleCountries",model);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        startTime = System.currentTimeMillis();
        setTitleText("旅行锦囊");
        initTitleBar();

        // After recreation the model is read from the bundle written by onSaveInstanceState, not
        // from the intent.
        if (savedInstanceState != null) {
            intentModel = savedInstanceState.getParcelable("model");
        } else {
            intentModel = getIntent().getParcelableExtra("bibleCountries");
        }

        // Without a model nothing is requested.
        if (intentModel != null) {
            loadCountries();
        }
    }

    /**
     * Both onSaveInstanceState overloads store the model under "model", the key onCreate reads
     * back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);

        outState.putParcelable("model", intentModel);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putParcelable("model", intentModel);
    }

    private void loadCountries() {
        IntentModelLoader.loadModel(this, intentModel);
    }

    @Override
    protected void provideContentLayout() {
        setContentView(R.layout.activity_bible_countries);
    }

    @Override
    protected void initViews() {
        findViewById(R.id.ivBackTitle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView tvTitleCenter = (TextView) findViewById(R.id.tvTitleCenter);
        tvTitleCenter.setText("旅行锦囊");

        countryList = (RecyclerView) findViewById(R.id.rvCountries);
        LinearLayoutManager lm = new LinearLayoutManager(this);
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        countryList.setLayoutManager(lm);

        // Kept so onEvent can switch it to a network error and showCountries can dismiss it. This
        // activity is passed in, and it implements RetryListener.
        loadStateFragment = (LoadStateFragment) LoadStateFragment.show(this, getSupportFragmentManager(), R.id.flContainer);

    }

    public void onEvent(final BibleResult result) {
        // Statuses 0, 7 and 8 are treated as results to show, 1 and 3 as network errors. Any other
        // status is ignored.
        switch (result.resultStatus) {
            case 0:
            case 7:
            case 8:

                // show the result no earlier than one second after the page was opened
                long timeConsume = System.currentTimeMillis() - startTime;
                // Example: a result arriving 300 ms after onCreate is delayed 700 ms. One arriving
                // at 1500 ms gives -500, which is clamped to 0, so it is shown at once.
                long delay = 1000 - timeConsume;
                if (delay <= 0) {
                    delay = 0;
                }
                // A Handler on the main looper, so showCountries runs on the UI thread.
                new Handler(getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showCountries(result);
                    }
                }, delay);

                break;

            case 1:
            case 3:

                loadStateFragment.showNetworkError();
                break;
        }
    }

    private void showCountries(BibleResult result) {
        // A result without a model leaves the screen as it is, loading state included.
        if (result.baseModel == null) {
            return;
        }

        List<BibleCountriesEntity> countries = result.baseModel.getCountries();
        // With exactly one country the list is skipped. Its types open without a transition
        // animation, and finish removes this screen so going back does not return to it.
        if (countries.size() == 1 && countries.get(0) != null) {
            BibleCountriesEntity country = countries.get(0);
            String countryName = country.getCname();
            BibleTypesActivity.start(this, (ArrayList) country.getBibleTypes(), countryName);
            overridePendingTransition(0, 0);
            finish();
        } else {
            // The adapter also gets intentModel.
            BibleCountriesAdapter adapter = new BibleCountriesAdapter(getActivityContext(), countries, intentModel);
            countryList.setAdapter(adapter);
        }

        // Runs for both outcomes; after the single-country branch the activity is already
        // finishing.
        loadStateFragment.dismiss(this);
    }

    @Override
    public boolean isShowLoading() {
        return true;
    }

    @Override
    public boolean isRetryable() {
        return true;
    }

    @Override
    public void onRetry() {
        loadCountries();
    }

    /** This screen has onEvent handlers, so it registers with the EventBus. */
    @Override
    public boolean useEventBus() {
        return true;
    }
}
