package com.dorletix.android.dorletixBase.widget.photo.select;

/**
 * Told which item (by its index in the adapter's list) was selected.
 */
public interface ItemSelectListener {

    void onSelect(int position);
}
