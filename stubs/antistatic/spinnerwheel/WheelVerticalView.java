/*
 * STAND-IN for the android-spinnerwheel library (antistatic.spinnerwheel, not served): the
 * vertical wheel the app's pickers use (see AbstractWheel).
 */
package antistatic.spinnerwheel;

import android.content.Context;
import android.util.AttributeSet;

public class WheelVerticalView extends AbstractWheel {

    public WheelVerticalView(Context context) {
        this(context, null);
    }

    public WheelVerticalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
