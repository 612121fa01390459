/*
 * STAND-IN for the android-spinnerwheel library (antistatic.spinnerwheel, not served): a picker
 * wheel. It is built on the platform's NumberPicker: the adapter's texts are the displayed values,
 * the current item is the picker's value, and changes and taps reach the listeners.
 */
package antistatic.spinnerwheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.NumberPicker;

import antistatic.spinnerwheel.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractWheel extends NumberPicker {

    private ArrayWheelAdapter<?> viewAdapter;
    private int visibleItems = 3;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelClickedListener> clickingListeners = new ArrayList<>();

    public AbstractWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setWrapSelectorWheel(false);
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
                    listener.onChanged(AbstractWheel.this, oldVal, newVal);
                }
            }
        });
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (OnWheelClickedListener listener : new ArrayList<>(clickingListeners)) {
                    listener.onItemClicked(AbstractWheel.this, getValue());
                }
            }
        });
    }

    /** Shows the adapter's texts; the first item becomes current. */
    public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
        this.viewAdapter = adapter;
        adapter.attach(this);
        refreshItems();
    }

    public ArrayWheelAdapter<?> getViewAdapter() {
        return viewAdapter;
    }

    /** Re-reads the adapter's texts, keeping the current item where it still exists. */
    public void refreshItems() {
        int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
        int current = Math.min(getValue(), Math.max(0, count - 1));
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(Math.max(0, count - 1));
        if (count > 0) {
            String[] texts = new String[count];
            for (int i = 0; i < count; i++) {
                texts[i] = String.valueOf(viewAdapter.getItemText(i));
            }
            setDisplayedValues(texts);
        }
        setValue(current);
    }

    public void setCurrentItem(int index) {
        setValue(Math.max(getMinValue(), Math.min(index, getMaxValue())));
    }

    public int getCurrentItem() {
        return getValue();
    }

    /**
     * The count is only stored here and changes nothing on screen, while the library's wheel uses
     * it to decide how many rows it shows.
     */
    public void setVisibleItems(int count) {
        this.visibleItems = count;
    }

    public int getVisibleItems() {
        return visibleItems;
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }
}
