package com.dorletix.android.corerest;

import android.app.Application;

import com.dorletix.android.corerest.analysis.AnalysisFacade;
import com.dorletix.android.corerest.analysis.AnalysisReporter;
import com.dorletix.android.corerest.error.ErrorConstants;
import com.dorletix.android.corerest.error.ErrorReporter;
import com.dorletix.android.corerest.error.cache.ErrorCache;
import com.dorletix.android.ui.template.base.BaseApplication;
import com.dorletix.stubserver.ApiStubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Analytics rows (SJB_analysis.db) and error rows (SJB_error.db) are queued, then uploaded to the
 * stand-in and removed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ReportQueueTest {

    @After
    public void tearDown() {
        // Network-type errors would look up the public IP; no later test may queue them.
        ErrorCache.setContext(null);
    }

    @Test
    public void rowsAreQueuedThenUploadedAndRemoved() throws Exception {
        Application app = AuthFlowTest.StandIn.boot();
        ApiStubServer server = AuthFlowTest.StandIn.server();
        AnalysisReporter.init();
        ErrorReporter.init(app);
        // Rows that screens of earlier tests queued go out first.
        AnalysisReporter.flushCache(app);
        ErrorReporter.checkAndUpload(app);
        awaitSent();
        int actions = server.analyticsCount();
        int errors = server.errorReportCount();

        AnalysisReporter.report(101, "tid", "7");
        ErrorReporter.reportWithType(ErrorConstants.ERROR_TYPE_DB, ErrorConstants.ERROR_MODULE_MYTRIP, 1, "disk", null);
        assertTrue(AnalysisFacade.hasCache());
        assertTrue(ErrorCache.hasPendingErrors());

        AnalysisReporter.flushCache(app);
        ErrorReporter.checkAndUpload(app);
        awaitSent();

        assertEquals(actions + 1, server.analyticsCount());
        assertEquals(errors + 1, server.errorReportCount());
    }

    /** Waits until both queues are empty: their rows went out. */
    private static void awaitSent() throws Exception {
        AuthFlowTest.StandIn.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !AnalysisFacade.hasCache() && !ErrorCache.hasPendingErrors();
            }
        });
    }
}
