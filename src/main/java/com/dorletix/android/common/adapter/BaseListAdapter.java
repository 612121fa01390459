/*
 * Base adapter that backs an AdapterView with an ArrayList of items and calls notifyDataSetChanged
 * after each mutation so attached views redraw. The list is held in items, and mList points to the
 * same list through the constructor and setItems. Methods that change the list in place keep both
 * names valid, but assigning items anywhere else would leave mList stale. Item ids are simply
 * positions. A separate set of selected string ids can be restored from a '#'-separated string and
 * queried with isSelected.
 */
package com.dorletix.android.common.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.dorletix.android.common.utils.Logger2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected ArrayList<T> items;
    protected Context context;
    protected LayoutInflater inflater;
    protected AdapterView listView;
    // The same objects under the names that former ArrayListAdapter subclasses use.
    protected Context mContext;
    protected LayoutInflater mInflater;
    protected ArrayList<T> mList;

    // Multi select options
    private boolean multiSelect = false;
    protected ArrayList selectedIds = new ArrayList();

    /**
     * When stableIds is true no list is created, so items and mList stay null until setItems is
     * called. Until then getCount returns 0 and getItem returns null, but appendItems, addItem,
     * removeItem and the other methods that use items directly need setItems to have been called
     * first.
     */
    public BaseListAdapter(Context context, boolean stableIds) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);

        if (!stableIds) {
            this.items = new ArrayList<T>();
        }
        this.mContext = context;
        this.mInflater = inflater;
        this.mList = items;
    }

    public BaseListAdapter(Context context) {
        this(context, false);
    }

    // Selections

    /**
     * 从 String 数据恢复多选选中集合
     */
    public void restoreSelection(String idList) {
        // Each '#'-separated token is added as it is, and existing selections are kept without
        // removing duplicates. For example, "a##b" adds "a", "" and "b".
        if (!TextUtils.isEmpty(idList)) {
            String[] temp = idList.split("#");
            for (int i = 0; i < temp.length; i++) {
                selectedIds.add(temp[i]);
            }
        }
    }

    public boolean isSelected(String id) {
        return selectedIds.contains(id);
    }

    // Standard getters

    @Override
    public long getItemId(int position) {
        // Because ids are positions, an item's id changes whenever items before it are inserted or
        // removed.
        return position;
    }

    @Override
    public int getCount() {
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public T getItem(int index) {
        // An index outside 0..size-1 makes ArrayList.get throw IndexOutOfBoundsException.
        return this.items == null ? null : this.items.get(index);
    }

    // Setters

    public void setItems(ArrayList<T> items) {
        // The caller's list is stored by reference, not copied, so the caller's later changes show
        // up at the next notify.
        this.items = items;
        this.mList = items;
        notifyDataSetChanged();
    }

    /**
     * 获取数据集合
     */
    public ArrayList<T> getItems() {
        return items;
    }

    public ArrayList<T> getList() {
        return items;
    }

    public void setList(ArrayList<T> list) {
        setItems(list);
    }

    public void setItemsArray(T[] itemArray) {
        ArrayList<T> itemList = new ArrayList<T>(itemArray.length);
        for (T item : itemArray) {
            itemList.add(item);
        }
        setItems(itemList);
    }

    public void setListView(AdapterView listView) {
        this.listView = listView;
    }

    public void appendItems(ArrayList<T> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    //从dest位置起替换adapter中的数据
    public void replaceItems(int dest, ArrayList<T> itemArray) {

        Logger2.debug("robin mlist size " + items.size());

        Logger2.debug("robin list size " + itemArray.size());
        // When the list is long enough to hold the new items at dest, it is first trimmed so that
        // it ends right after the replaced range, and then overwritten in place. Example: 10
        // items, dest 3 and 4 new items give count = 10-4-3 = 3; the last 3 items are removed,
        // leaving 7, and positions 3..6 are set.
        if (this.items.size() >=itemArray.size() + dest) {
            int count = this.items.size() - itemArray.size() - dest;
            while (count > 0) {
                this.items.remove(this.items.size() - 1);
                count--;
            }

            Logger2.debug("robin  new  mlist size " + items.size());

            for (int i = 0; i < itemArray.size(); i++) {
                this.items.set(dest + i, itemArray.get(i));
            }
        } else {

            // Existing positions from dest onward are overwritten and the remaining items are
            // appended. Example: 5 items, dest 3 and 4 new items set positions 3 and 4, then
            // append 2, for a total of 7. If dest is past the end, everything is appended at the
            // current end.
            for (int i = 0; i < itemArray.size(); i++) {
                if (dest + i < this.items.size()) {
                    this.items.set(dest + i, itemArray.get(i));
                } else {
                    this.items.add(itemArray.get(i));
                }
            }

        }
        notifyDataSetChanged();
    }

    public void appendItemsArray(T[] itemArray) {
        ArrayList<T> itemList = new ArrayList<T>(itemArray.length);
        for (T item : itemArray) {
            itemList.add(item);
        }
        this.items.addAll(itemList);
        notifyDataSetChanged();
    }

    /**
     * 在数据集合最前面添加
     */
    public void addItemFirst(T item) {
        this.items.add(0, item);
        notifyDataSetChanged();
    }

    /**
     * 在数据集合最后添加
     */
    public void addItem(T item) {
        this.items.add(this.items.size(), item);
        notifyDataSetChanged();
    }

    public void clearItems() {
        if (items != null) {
            this.items.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * 从item集合中移除一个item
     */
    public void removeItem(T item) {
        this.items.remove(item);
        notifyDataSetChanged();
    }

    /**
     * 从item集合中移除一个item,通过指定index.
     */
    public void removeItemAt(int index) {
        // Indexes at or past the end are ignored, and no notification is sent.
        if (items != null && items.size() > index) {
            this.items.remove(index);
            notifyDataSetChanged();
        }
    }

    /**
     * call {@link #notifyDataSetChanged()}
     *
     * @see #removeItemAt(int);
     */
    public void removeItemsAt(Collection<Integer> index) {
        ArrayList<Integer> temp = new ArrayList<Integer>(index);
        // Removing from the highest index to the lowest keeps earlier removals from shifting the
        // indexes still pending. For example, {1,3} removes 3 and then 1. Unboxing to int makes
        // the loop call remove(int index) rather than remove(Object).
        Collections.sort(temp);
        Collections.reverse(temp);
        for (int i : temp) {
            this.items.remove(i);
        }
        notifyDataSetChanged();
    }

    public void removeItems(Collection<T> collection) {
        this.items.removeAll(collection);
        notifyDataSetChanged();
    }

    public void retainItems(Collection<T> collection) {
        this.items.retainAll(collection);
        notifyDataSetChanged();
    }

    public int indexOfItem(T item) {
        // Returns -1 both when the item is absent and when no list has been set.
        if (this.items != null) {
            return this.items.indexOf(item);
        }
        return -1;
    }

    // Multi select

    public boolean isMultiSelect() {
        return multiSelect;
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }
}
