package com.dorletix.android.dorletix.msgcenter;

import android.app.Activity;

import com.dorletix.android.corerest.StandInHost;
import com.dorletix.stubserver.ApiStubServer;

import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * Test helper of the chat and message-centre screen tests: a stand-in API server (stubs/server) that the REST client
 * is pointed at, and the screens a test opened, closed after it as the user leaves them (the app is then no longer in
 * the foreground).
 */
public final class ChatScreens {

    private final List<ActivityController<?>> opened = new ArrayList<>();

    public static ApiStubServer startServer() throws Exception {
        return StandInHost.pointAt(ApiStubServer.start(0, StandInHost.dataDir()));
    }

    public <T extends Activity> ActivityController<T> open(ActivityController<T> screen) {
        opened.add(screen);
        return screen;
    }

    public void closeAll() {
        for (ActivityController<?> screen : opened) {
            screen.pause().stop().destroy();
        }
        opened.clear();
    }
}
