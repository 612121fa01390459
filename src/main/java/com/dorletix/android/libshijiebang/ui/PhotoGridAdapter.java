/*
 * Binds a list of ImageDesInfo photos into a sticky-header grid, showing a thumbnail and a
 * selection marker in each cell and a time label in each section header. Whether a cell looks
 * chosen comes from the item's isChose flag, adjusted at bind time by three optional
 * caller-supplied lists: selected, preset and excluded. A tap on a marker flips isChose in place
 * and reports the change through OnPhotoSelectListener, whose canSelect decides whether a new
 * selection is allowed. When it refuses, a limit dialog is shown with the request code given at
 * construction.
 */
package com.dorletix.android.libshijiebang.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorletix.android.dorletixBase.utils.PicassoUtils;
import com.dorletix.android.common.utils.CollectionUtil;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.libshijiebang.asyncTools.MyImageView;
import com.dorletix.android.libshijiebang.R;
import com.dorletix.android.libshijiebang.dailog.PhotoLimitDialog;
import com.dorletix.android.libshijiebang.imageupload.ImageDesInfo;
import com.squareup.picasso.Picasso;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoGridAdapter extends BaseAdapter implements View.OnClickListener,StickyGridHeadersSimpleAdapter {

    private LayoutInflater inflater;
    /**
     * Backs every position: getCount, getItem, getHeaderId and both view builders index into it
     * directly, so any position passed in must be below its size.
     */
    private List<ImageDesInfo> items;

    /**
     * These three lists are stored by reference, not copied, so changes the caller makes later
     * show up on the next bind; null or empty lists are skipped.
     */
    private ArrayList<ImageDesInfo> selectedItems;

    private ArrayList<ImageDesInfo> presetItems;

    private ArrayList<ImageDesInfo> excludedItems;

    private Context context;
    /**
     * Only forwarded to PhotoLimitDialog when a tap tries to choose an item and the listener
     * refuses.
     */
    private int requestCode;
    private GridView gridView;
    private OnPhotoSelectListener listener;

    public PhotoGridAdapter(Context context, List<ImageDesInfo> items, GridView gridView, int reqCode) {
        this.requestCode = reqCode;
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        this.gridView = gridView;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder;

        View view;
        // A recycled cell is reused when the grid offers one, and the holder kept in its tag saves
        // looking up the two child views again.
        if (convertView == null) {
            holder = new ItemViewHolder();
            view = inflater.inflate(R.layout.item_select_photo2, parent, false);

            holder.photo = (MyImageView) ViewUtils.findView(view, R.id.ivItem);
            holder.selector = (ImageView) ViewUtils.findView(view, R.id.ivSelector);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ItemViewHolder) view.getTag();
        }

        bindItem(position, holder);

        return view;
    }


    private void bindItem(int position, ItemViewHolder holder) {

        ImageDesInfo item = items.get(position);

        String path = item.mAssetUrl;
        Logger2.log("path " + path);
        // For a blank path, any pending Picasso load on this recycled ImageView is cancelled
        // first, so an older request cannot overwrite the placeholder later.
        if (!StringUtils.isBlank(path)) {
            PicassoUtils.setPicassoDefault(holder.photo, new File(path), R.drawable.sjb_pic_holder);
        } else {
            Picasso.with(context).cancelRequest(holder.photo);
            holder.photo.setImageResource(R.drawable.sjb_pic_holder);
        }


        // 判断是否选中
        if (CollectionUtil.isNotEmpty(selectedItems)) {
            if (selectedItems.contains(item)) {
                item.isChose = true;

            }
        }
        if (CollectionUtil.isNotEmpty(presetItems)) {
            if (presetItems.contains(item)) {
                item.isChose = true;
            }
        }

        // This check runs last, so exclusion wins: an item found in both presetItems and
        // excludedItems ends up unchosen. Membership uses ImageDesInfo equality, and an item that
        // is in none of the lists keeps whatever isChose it already had.
        if (CollectionUtil.isNotEmpty(excludedItems)) {

            if (excludedItems.contains(item)) {
                item.isChose = false;
            }
        }


        if (item.isChose) {
            holder.selector.setImageResource(R.drawable.myshare_photo_selected);
        } else {
            holder.selector.setImageResource(R.drawable.myshare_photo_unselected);
        }


        // The tag carries the item to onClick, and this adapter is the one click handler for every
        // marker.
        holder.selector.setTag(item);
        holder.selector.setOnClickListener(this);

    }

    @Override
    public long getHeaderId(int position) {
        // Items with equal section values share a header id, which the sticky-header grid uses to
        // group them under one header.
        return items.get(position).section;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        TitleViewHolder holder;

        View view;

        if (convertView == null) {
            holder = new TitleViewHolder();
            view = inflater.inflate(R.layout.item_photo_title, parent, false);

            holder.title = (TextView) view.findViewById(R.id.tvTitle);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (TitleViewHolder) view.getTag();
        }

        ImageDesInfo item = items.get(position);

        // The header text is the time of the item at the given position.
        holder.title.setText(item.time);

        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivSelector) {

            ImageDesInfo item = (ImageDesInfo) v.getTag();

            ImageView selector = (ImageView) v;

            // Toggling is allowed only when a listener exists and canSelect returns true; with no
            // listener, control falls to the branch below.
            if (listener != null && listener.canSelect()) {
                item.isChose = !item.isChose;

                if (item.isChose) {

                    selector.setImageResource(R.drawable.myshare_photo_selected);

                    if (listener != null)
                        listener.onSelected(item);
                } else {

                    selector.setImageResource(R.drawable.myshare_photo_unselected);

                    if (listener != null)
                        listener.onUnselected(item);
                }

            } else {
                // After a refusal, a chosen item can still be unchosen; only an attempt to choose
                // a new item opens the limit dialog. Example: with canSelect false, tapping an
                // unchosen item shows PhotoLimitDialog and leaves isChose false.
                if (item.isChose) {
                    // 取消选中
                    item.isChose = !item.isChose;
                    selector.setImageResource(R.drawable.myshare_photo_unselected);

                    if (listener != null)
                        listener.onUnselected(item);
                } else {

                    PhotoLimitDialog.showPhotoLimit(context, requestCode);

                }
            }
        }
    }

    /**
     * Holds the two views of a grid cell and is stored as the cell's tag.
     */
    private static class ItemViewHolder {

        public MyImageView photo;

        public ImageView selector;
    }

    public static class TitleViewHolder {

        public TextView title;
    }

    /**
     * Returns the caller's list as stored. Taps never add to it or remove from it; they only flip
     * isChose and notify the listener.
     */
    public ArrayList<ImageDesInfo> getSelectedItems() {
        return selectedItems;
    }

    public void setSelectedItems(ArrayList<ImageDesInfo> selectedItems) {
        this.selectedItems = selectedItems;
    }

    public ArrayList<ImageDesInfo> getPresetItems() {
        return presetItems;
    }

    public void setPresetItems(ArrayList<ImageDesInfo> presetItems) {
        this.presetItems = presetItems;
    }

    public ArrayList<ImageDesInfo> getExcludedItems() {
        return excludedItems;
    }

    public void setExcludedItems(ArrayList<ImageDesInfo> excludedItems) {
        this.excludedItems = excludedItems;
    }

    public OnPhotoSelectListener getListener() {
        return listener;
    }

    public void setListener(OnPhotoSelectListener listener) {
        this.listener = listener;
    }


    /**
     * Callbacks for marker taps: canSelect is asked before any toggle, and each change of isChose
     * is followed by exactly one of onSelected or onUnselected.
     */
    public interface OnPhotoSelectListener {

        /**
         * 根据实际情况判断是否可以继续选择
         * @return true: 则成功选中
         *          false: 则无法选中
         */
        boolean canSelect();

        /**
         * 某一个图片被选中时候的响应事件
         * @param item
         * 该图片
         */
        void onSelected(ImageDesInfo item);

        /**
         * Called after a tap clears isChose, including when canSelect would refuse a new
         * selection.
         */
        void onUnselected(ImageDesInfo item);
    }

}
