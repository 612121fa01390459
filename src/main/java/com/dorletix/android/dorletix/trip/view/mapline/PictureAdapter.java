/*
 * Shows a list of picture URLs in rows of up to three images, each row made of one image plus a
 * top and bottom pair. setPictures splits the list into groups of three keyed by row index, and
 * getItemCount and bindPictures read those groups. A tap on an image reports its index in the full
 * list to an OnPictureClickListener, if one was set. The last row also shows a "more" label.
 */
package com.dorletix.android.dorletix.trip.view.mapline;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorletix.android.image.ImageLoader;
import com.dorletix.android.dorletix.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class PictureAdapter extends RecyclerView.Adapter<PictureAdapter.PictureViewHolder> {

    private Context context;
    /**
     * The list last passed to setPictures, kept by reference and returned by getPictures.
     */
    private ArrayList<String> pictureUrls = new ArrayList<String>();
    /**
     * Maps a row index to that row's pictures, in row order; each value is a subList view backed
     * by pictureUrls.
     */
    private LinkedHashMap<Integer, List<String>> groupedPictures = new LinkedHashMap<>();

    @Override
    public void onBindViewHolder(PictureViewHolder viewHolder, int i) {
        bindPictures(viewHolder, i);
    }

    @Override
    public PictureViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return inflateViewHolder(viewGroup, i);
    }



    public interface OnPictureClickListener {
        void onPictureClick(int position);
    }

    /**
     * Receives image taps; when it is null, bindPictures attaches no click handlers.
     */
    private OnPictureClickListener mapLineAdapter;

    public PictureAdapter(Context context) {
        this.context = context;
    }

    public void setPictures(ArrayList<String> pictures) {
        this.pictureUrls = pictures;
        groupedPictures.clear();
        // Cuts the list into consecutive windows of three, e.g. 7 pictures give rows 0:[0,3),
        // 1:[3,6) and 2:[6,7); the last window is clipped to the size, and an empty list gives no
        // rows.
        int start = 0, end = 3, key = 0;
        while(start < pictures.size()) {
            List<String> list;
            if (end < pictures.size()) {
                list = pictures.subList(start, end);
            } else {
                list = pictures.subList(start, pictures.size());
            }
            groupedPictures.put(key++, list);
            start = end;
            end = end + 3;
        }
        notifyDataSetChanged();
    }

    public ArrayList<String> getPictures() {
        return pictureUrls;
    }

    public void setMapLineAdapter(OnPictureClickListener mapLineAdapter) {
        this.mapLineAdapter = mapLineAdapter;
    }

    public static class PictureViewHolder extends RecyclerView.ViewHolder {
        ImageView firstImage, secondImage, thirdImage;
        LinearLayout topBottomLayout;
        TextView moreView;

        public PictureViewHolder(View v) {
            super(v);

            firstImage = (ImageView) v.findViewById(R.id.ivPicture);
            secondImage = (ImageView) v.findViewById(R.id.ivTopPicture);
            thirdImage = (ImageView) v.findViewById(R.id.ivBottomPicture);
            topBottomLayout = (LinearLayout) v.findViewById(R.id.llTopBottom);
            moreView = (TextView) v.findViewById(R.id.tvMore);
        }
    }

    public PictureViewHolder inflateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_picture_recycle_view, viewGroup, false);
        PictureViewHolder pvh = new PictureViewHolder(v);
        return pvh;
    }

    public void bindPictures(PictureViewHolder viewHolder, int index) {
        if (mapLineAdapter != null) {
            viewHolder.firstImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Row index times three plus the slot gives the picture's position in the full
                    // list, e.g. the middle image of row 2 is picture 7.
                    mapLineAdapter.onPictureClick(index * 3);
                }
            });
            viewHolder.secondImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mapLineAdapter.onPictureClick(index * 3 + 1);
                }
            });
            viewHolder.thirdImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mapLineAdapter.onPictureClick(index * 3 + 2);
                }
            });
        }
        List<String> pictureList = groupedPictures.get(index);
        // A recycled holder may still carry hidden views or a visible label from an earlier row,
        // so all three are reset before the size-specific changes.
        viewHolder.topBottomLayout.setVisibility(View.VISIBLE);
        viewHolder.thirdImage.setVisibility(View.VISIBLE);
        viewHolder.moreView.setVisibility(View.GONE);
        if (pictureList.size() == 0) {
            //没有照片时不做处理
            return;
        } else if (pictureList.size() == 1) {
            ImageLoader.getInstance().displayImage(context, pictureList.get(0), R.drawable.shape_default_gray, viewHolder.firstImage);
            // With one picture the whole top and bottom pair is hidden; with two, only the bottom
            // image is hidden.
            viewHolder.topBottomLayout.setVisibility(View.GONE);
        } else if (pictureList.size() == 2) {
            ImageLoader.getInstance().displayImage(context, pictureList.get(0), R.drawable.shape_default_gray, viewHolder.firstImage);
            ImageLoader.getInstance().displayImage(context, pictureList.get(1), R.drawable.shape_default_gray, viewHolder.secondImage);
            viewHolder.thirdImage.setVisibility(View.GONE);
        } else {
            ImageLoader.getInstance().displayImage(context, pictureList.get(0), R.drawable.shape_default_gray, viewHolder.firstImage);
            ImageLoader.getInstance().displayImage(context, pictureList.get(1), R.drawable.shape_default_gray, viewHolder.secondImage);
            ImageLoader.getInstance().displayImage(context, pictureList.get(2), R.drawable.shape_default_gray, viewHolder.thirdImage);
        }
        // Only the final row gets the "more" label.
        if (index == groupedPictures.size() - 1) {
            viewHolder.moreView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // One item per group of three, e.g. 7 pictures give 3 rows.
        return groupedPictures == null ? 0 : groupedPictures.size();
    }
}
