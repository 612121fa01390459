package umeng.socialize.sso;

import android.app.Activity;

import com.umeng.socialize.sso.UMSsoHandler;

/**
 * Stand-in for the old UMeng social SDK's Sina Weibo sign-in handler (the SDK is not served), in
 * the package its callers (Control, LoginFragment) import it from. It signs nobody in.
 */
public class SinaSsoHandler extends UMSsoHandler {
    public SinaSsoHandler() {
    }

    public SinaSsoHandler(Activity activity) {
        this();
    }
}
