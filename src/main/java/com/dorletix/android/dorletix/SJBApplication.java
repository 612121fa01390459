package com.dorletix.android.dorletix;

import android.content.Context;

import com.dorletix.android.common.utils.AppContext;
import com.dorletix.android.corerest.CoreApp;
import com.dorletix.android.corerest.RestApp;
import com.dorletix.android.corerest.analysis.AnalysisReporter;
import com.dorletix.android.corerest.api.ApiHolder;
import com.dorletix.android.corerest.auth.TokenManager;
import com.dorletix.android.corerest.error.ErrorReporter;
import com.dorletix.android.corerest.oauth.OauthManageService;
import com.dorletix.android.corerest.service.DorletixServiceProxy;
import com.dorletix.android.dorletix.ui.recommend.ads.AdsDaoMaster;
import com.dorletix.android.dorletix.ui.recommend.ads.AdsDaoSession;
import com.dorletix.android.libshijiebang.api.ApiClient;
import com.dorletix.android.libshijiebang.rest.DorletixApiService;
import com.dorletix.android.ui.template.base.BaseApplication;
import com.dorletix.im.IMConfig;

/**
 * The app's Application (named in the manifest). It holds the app context for the classes that
 * read {@link #context} and opens the ads database; exit() comes from BaseApplication.
 */
public class SJBApplication extends BaseApplication {

    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.setApplication(this);
        context = this;
        // The REST stack: contexts, the auth api (Beta or Prod by the debug flag), the old api
        // service, then the stored tokens and the report queues. Nothing is sent from here.
        CoreApp.application = this;
        CoreApp.app = this;
        RestApp.app = this;
        ApiHolder.authApi = ApiClient.getInstance();
        DorletixServiceProxy.APIService = DorletixApiService.getInstance();
        TokenManager.getInstance().init(this);
        OauthManageService.getInstance().initialOauthInfo(this);
        AnalysisReporter.init();
        ErrorReporter.init(this);
        IMConfig.init(this);
        initToast();
        initLog(BuildConfig.DEBUG);
    }

    /**
     * A new session on the ads database named dbName (AdsManager passes "ads"), created on first
     * use.
     */
    public static AdsDaoSession getDaoSession(Context context, String dbName) {
        AdsDaoMaster.DevOpenHelper helper = new AdsDaoMaster.DevOpenHelper(context, dbName, null);
        return new AdsDaoMaster(helper.getWritableDatabase()).newSession();
    }
}
