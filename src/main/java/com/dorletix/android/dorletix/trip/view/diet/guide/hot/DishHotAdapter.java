/*
 * Renders a ranked list of dishes with foreign and Chinese titles and descriptions, an optional
 * image and two vote buttons, and reports vote taps to a listener. Each bind looks up any vote
 * already stored in HotPraiseStore under a key built from typeId and the dish id. It then resets
 * both buttons to the unselected look and highlights the stored choice. A tap is forwarded only
 * when no vote is stored. setDiets must supply typeId together with the list because the key
 * depends on it, and the listener set through setOnDietActionListener decides what a vote does.
 */
package com.dorletix.android.dorletix.trip.view.diet.guide.hot;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorletix.android.image.ImageLoader;
import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.libshijiebang.ui.PhotoBrowserActivity;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.model.dishes.HotMode;
import com.dorletix.android.dorletix.trip.view.diet.guide.hot.praise.HotPraiseStore;

import java.util.ArrayList;
import java.util.List;

public class DishHotAdapter extends BaseAdapter {

    /**
     * These action codes are also the stored vote values: getView highlights praise for 1 and
     * reduce for 2.
     */
    public static final int PRAISE_ACTION = 1;      //赞
    public static final int REDUCE_ACTION = 2;      //踩
    /**
     * Loaded once per adapter from the app's assets and applied only to the rank number.
     */
    private Typeface typeface;

    /**
     * Receives the action code, the dish id and the position from getView, which is the adapter's
     * own index and does not count list headers.
     */
    public interface OnDietActionListener {
        void onAction(int action, long id, int position);
    }

    private int typeId;
    private List<HotMode.Diet> diets = new ArrayList<>();
    private Context context;
    /**
     * The four icons are read once in the constructor and shared by every row.
     */
    private Drawable reduceSelected;
    private Drawable reduceUnselected;
    private Drawable praiseSelected;
    private Drawable praiseUnselected;
    private OnDietActionListener actionListener;

    public DishHotAdapter(Context context) {
        this.context = context;
        reduceSelected = context.getResources().getDrawable(R.drawable.icon_reduce_select);
        reduceUnselected = context.getResources().getDrawable(R.drawable.icon_reduce_unselect);
        praiseSelected = context.getResources().getDrawable(R.drawable.icon_praise_select);
        praiseUnselected = context.getResources().getDrawable(R.drawable.icon_praise_unselect);
        typeface = Typeface.createFromAsset(this.context.getAssets(), "fonts/din_condensed_bold.ttf");
    }

    /**
     * typeId is updated even when the list is null or empty, but in that case the old rows are
     * kept and no refresh is requested.
     */
    public void setDiets(List<HotMode.Diet> diets, int typeId) {
        this.typeId = typeId;
        if (diets != null && diets.size() > 0) {
            this.diets = diets;
            notifyDataSetChanged();
        }
    }

    @Override public int getCount() {
        return diets.size();
    }

    @Override public Object getItem(int position) {
        return getDiet(position);
    }

    @Override public long getItemId(int position) {
        return position;
    }

    public HotMode.Diet getDiet(int position) {
        return diets.get(position);
    }

    @Override public View getView(final int position, View convertView, ViewGroup parent) {
        DishHotViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_dish_hot, null);
            viewHolder = new DishHotViewHolder();
            viewHolder.position = ViewUtils.findView(convertView, R.id.tvPosition);
            viewHolder.position.setTypeface(typeface);
            viewHolder.foreignTitle = ViewUtils.findView(convertView, R.id.tvETitle);
            viewHolder.foreignDesc = ViewUtils.findView(convertView, R.id.tvEDesc);
            viewHolder.image = ViewUtils.findView(convertView, R.id.ivImage);
            viewHolder.chinaTitle = ViewUtils.findView(convertView, R.id.tvCTitle);
            viewHolder.chinaDesc = ViewUtils.findView(convertView, R.id.tvCDesc);
            viewHolder.praiseView = ViewUtils.findView(convertView, R.id.tvPrise);
            viewHolder.reduceView = ViewUtils.findView(convertView, R.id.tvNoPrise);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (DishHotViewHolder) convertView.getTag();
        }
        final HotMode.Diet diet = diets.get(position);
        // The rank is one-based and zero-padded to two digits: position 0 shows 01 and position 11
        // shows 12.
        viewHolder.position.setText(String.format("%02d", position + 1));
        viewHolder.foreignTitle.setText(diet.getForeignTitle());
        viewHolder.foreignDesc.setText(diet.getForeignDesc());
        viewHolder.chinaTitle.setText(diet.getChinaTitle());
        viewHolder.chinaDesc.setText(diet.getChinaDesc());
        // INVISIBLE rather than GONE keeps the image's space, so rows without an image keep the
        // same layout.
        if (TextUtils.isEmpty(diet.getImg())) {
            viewHolder.image.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.image.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayItemImage(context, diet.getImg(), viewHolder.image);
        }
        //标记赞或踩
        final int praiseValue = HotPraiseStore.getInstance().getPraiseValue(Long.valueOf(String.valueOf(typeId) + String.valueOf(diet.getId())));
        viewHolder.praiseView.setText("不错(" + diet.getGoodNum() + ")");
        viewHolder.reduceView.setText("一般(" + diet.getBadNum() + ")");
        // Both buttons are reset on every bind because a recycled row may still show the highlight
        // of another dish.
        viewHolder.praiseView.setCompoundDrawablesWithIntrinsicBounds(praiseUnselected, null, null, null);
        viewHolder.praiseView.setTextColor(context.getResources().getColor(R.color.black_666));
        viewHolder.reduceView.setCompoundDrawablesWithIntrinsicBounds(reduceUnselected, null, null, null);
        viewHolder.reduceView.setTextColor(context.getResources().getColor(R.color.black_666));

        // praiseValue is captured when the row is bound, so a new vote blocks further taps only
        // after the list is bound again.
        final DishHotViewHolder finalViewHolder = viewHolder;
        finalViewHolder.image.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                ArrayList<String> imgList = new ArrayList();
                imgList.add(diet.getImg());
                PhotoBrowserActivity.startWithTitle(context, "", imgList, 0);
            }
        });
        finalViewHolder.praiseView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Taps are dropped when no listener is set or when this dish already has a stored
                // vote of any nonzero value.
                if (actionListener != null && praiseValue == 0) {
                    actionListener.onAction(PRAISE_ACTION, diet.getId(), position);
                }
            }
        });
        finalViewHolder.reduceView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (actionListener != null && praiseValue == 0) {
                    actionListener.onAction(REDUCE_ACTION, diet.getId(), position);
                }
            }
        });
        // Values other than 1 and 2, including 0, leave both buttons in the unselected look set
        // above.
        switch (praiseValue) {
            case 1:
                viewHolder.praiseView.setCompoundDrawablesWithIntrinsicBounds(praiseSelected, null, null, null);
                viewHolder.praiseView.setTextColor(context.getResources()
                        .getColor(R.color.button_normal));
                break;
            case 2:
                viewHolder.reduceView.setCompoundDrawablesWithIntrinsicBounds(reduceSelected, null, null, null);
                viewHolder.reduceView.setTextColor(context.getResources()
                        .getColor(R.color.button_normal));
                break;
            default:
                break;
        }
        return convertView;
    }

    public void setOnDietActionListener(OnDietActionListener listener) {
        this.actionListener = listener;
    }

    static class DishHotViewHolder {
        TextView position;
        TextView foreignTitle;
        TextView foreignDesc;
        ImageView image;
        TextView chinaTitle;
        TextView chinaDesc;
        TextView praiseView;
        TextView reduceView;
    }
}
