/*
 * STAND-IN for the android-spinnerwheel library (antistatic.spinnerwheel, not served): the texts
 * of a wheel, one per array item. The item layout is kept but the platform picker draws the text.
 */
package antistatic.spinnerwheel.adapters;

import android.content.Context;

import antistatic.spinnerwheel.AbstractWheel;

public class ArrayWheelAdapter<T> {

    private final Context context;
    private final T[] items;
    private int itemResource;
    private int currentItem;
    private int itemTextResource;
    private int currentItemColor;
    private AbstractWheel wheel;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.context = context;
        this.items = items;
    }

    public void attach(AbstractWheel wheel) {
        this.wheel = wheel;
    }

    public int getItemsCount() {
        return items == null ? 0 : items.length;
    }

    public CharSequence getItemText(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        T item = items[index];
        return item instanceof CharSequence ? (CharSequence) item : String.valueOf(item);
    }

    public void setItemResource(int itemResource) {
        this.itemResource = itemResource;
    }

    public void setItemTextResource(int itemTextResource) {
        this.itemTextResource = itemTextResource;
    }

    /** The text colour of the current item. */
    public void setCurrentItemColor(int color) {
        this.currentItemColor = color;
    }

    /** The item drawn as current. */
    public void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Tells the wheel showing these texts to read them again. */
    public void notifyDataChangedEvent() {
        if (wheel != null) {
            wheel.refreshItems();
        }
    }

    public Context getContext() {
        return context;
    }
}
