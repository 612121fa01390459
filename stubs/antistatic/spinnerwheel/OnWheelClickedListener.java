/*
 * STAND-IN for the android-spinnerwheel library (antistatic.spinnerwheel, not served): told when
 * a wheel's item is tapped.
 */
package antistatic.spinnerwheel;

public interface OnWheelClickedListener {
    void onItemClicked(AbstractWheel wheel, int itemIndex);
}
