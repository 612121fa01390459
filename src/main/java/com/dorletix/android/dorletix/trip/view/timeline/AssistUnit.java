/*
 * Shows a timeline row that holds a vertical RecyclerView of assistant reminders, one per unit
 * added through addUnit. getView hands those units to a nested AssistAdapter. On the first getView
 * call they are inserted one by one after a short delay, so the insert animation plays; later
 * calls load the whole list at once. Each row's icon, title colour and arrow come from a per-unit
 * read flag in AppPrefs. A row click calls the unit's own handler with the row position, and that
 * handler writes the flag this adapter reads back on the next bind.
 */
package com.dorletix.android.dorletix.trip.view.timeline;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorletix.android.common.utils.AppPrefs;
import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.dorletix.R;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import android.support.v7.widget.DefaultItemAnimator;

public class AssistUnit extends TypedItemView {

    /**
     * Kept to build the layout manager and adapter on every getView call.
     */
    private Context context;
    /**
     * These icon fields are static and every constructor call reloads them, so every AssistAdapter
     * binds with the drawables loaded by the most recently built AssistUnit.
     */
    private static Drawable secondConfirmIcon;
    private static Drawable specialIcon;
    private static Drawable hotelIcon;
    private static Drawable buyIcon;

    //已读和未读
    private static Drawable arrowIcon;
    private static Drawable grayArrowIcon;

    private static Drawable readIcon;
    private static Drawable unreadIcon;

    //已执行过一次动画
    private AtomicBoolean animationStarted = new AtomicBoolean(false);

    /**
     * Holds units in the order added; the adapter receives either each element through addUnit or
     * a copy of the list through setUnits.
     */
    public ArrayList<TypedItemView> units = new ArrayList<>();

    public AssistUnit(Context context) {
        this.context = context;
        arrowIcon = context.getResources().getDrawable(R.drawable.cplan_assist_right);
        grayArrowIcon = context.getResources().getDrawable(R.drawable.cplan_assist_right_gray);
        readIcon = context.getResources().getDrawable(R.drawable.icon_helper_read);
        unreadIcon = context.getResources().getDrawable(R.drawable.icon_helper_un_read);

        secondConfirmIcon = context.getResources().getDrawable(R.drawable.icon_helper_second_confirm);
        specialIcon = context.getResources().getDrawable(R.drawable.icon_helper_spescial);
        hotelIcon = context.getResources().getDrawable(R.drawable.icon_helper_hotel);
        buyIcon = context.getResources().getDrawable(R.drawable.icon_helper_buy);
    }

    /**
     * Changes only this list; an adapter that is already bound sees the new unit only on the next
     * getView call.
     */
    public void addUnit(TypedItemView unit) {
        units.add(unit);
    }

    @SuppressLint("WrongConstant")
    @Override
    public View getView(View convertView, LayoutInflater inflater, int position) {
        // A recycled convertView is reused as is, but its RecyclerView still gets a fresh layout
        // manager and adapter below.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.cplan_trip_detail_assist, null);
        }

        RecyclerView recyclerView = (RecyclerView) ViewUtils.findView(convertView, R.id.lvAssist);

        // A new manager and adapter are created on every call and replace the ones set before, so
        // no adapter state carries over between getView calls.
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);

        final AssistAdapter adapter = new AssistAdapter(context);
        recyclerView.setAdapter(adapter);

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The 400 ms add duration is what makes the staggered notifyItemInserted calls below
        // visible as an animation.
        recyclerView.getItemAnimator().setAddDuration(400);

        // compareAndSet flips the per-instance flag once, so only the first getView of this
        // AssistUnit takes the animated path.
        if (animationStarted.compareAndSet(false, true)) {
            //延迟执行动画
            convertView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs on the UI thread 50 ms later through View.postDelayed and inserts units
                    // one at a time, so each one fires its own insert notification and animates.
                    for (int i = 0; i < units.size(); i++) {
                        adapter.addUnit(units.get(i));
                    }
                }
            }, 50);
        } else {
            // On later calls the rows appear at once with no insert animation.
            adapter.setUnits(units);
        }

        return convertView;
    }

    @Override
    public String getTypeSign() {
        return getClass().getSimpleName();
    }

    /**
     * Binds TypedItemView units to rows by their runtime type; the six unit classes tested in the
     * bind method are the only ones that get a title, and each has its own read-flag key prefix.
     */
    public static class AssistAdapter extends RecyclerView.Adapter {
        private ArrayList<TypedItemView> units = new ArrayList<>();
        private Context context;

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindAssistViewHolder((AssistViewHolder) holder, position);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createAssistViewHolder(parent, viewType);
        }

        public AssistAdapter(Context context) {
            this.context = context;
        }

        public void addUnit(TypedItemView unit) {
            units.add(unit);

            // Notifies the index of the element just appended; for example, the third unit added
            // gives size 3 and inserts at position 2.
            notifyItemInserted(units.size() - 1);
        }

        public void setUnits(ArrayList<TypedItemView> units) {
            // A null or empty list returns early and leaves the current rows unchanged rather than
            // clearing them.
            if (units == null || units.size() <= 0)
                return;

            this.units.clear();
            this.units.addAll(units);

            // A full data-set change rebinds every row without per-item insert animation.
            notifyDataSetChanged();
        }

        public void refreshAll() {
            // Rebinds every row in place, which re-reads the read flags, for example after a click
            // has marked a unit read.
            notifyItemRangeChanged(0, units.size());
        }

        public void refreshItem(int position) {
            notifyItemChanged(position);
        }

        @NonNull
        public AssistViewHolder createAssistViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.cplan_trip_detail_assist_item, parent, false);
            AssistViewHolder holder = new AssistViewHolder(view);
            return holder;
        }

        public void bindAssistViewHolder(@NonNull AssistViewHolder holder, int position) {
            String titleString = "";

            // Title colour and arrow are reset to the unread look first because holders are
            // recycled; without this, a grey read row would leak its look onto an unread one.
            holder.titleView.setTextColor(context.getResources().getColor(R.color.black_333));
            holder.titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowIcon, null);


            // Each branch sets the title and chooses between the read icon with grey styling and
            // the type's own icon, depending on a flag keyed by type prefix, an id and the row
            // position. A unit matching no branch keeps an empty title, and its icon is never set
            // here.
            if (units.get(position) instanceof PurchaseUnit) {
                PurchaseUnit purchaseUnit = ((PurchaseUnit) units.get(position));

                // sourceType holds the count passed to PurchaseUnit as sourceSize, so it is put
                // into the title text.
                titleString = "有" + purchaseUnit.sourceType + "件旅行产品待购买";

                // The key must match the one PurchaseUnit.markReadAndOpen writes; for example,
                // productId "p1" at position 2 reads "sp_timeline_purchase_has_read_p1_2". The
                // same product at another position counts as unread.
                if (AppPrefs.getInstance().getBooleanOrDefault("sp_timeline_purchase_has_read_" + purchaseUnit.productId + "_" + position, false)) {
                    //产品已阅读
                    holder.iconView.setImageDrawable(readIcon);

                    holder.titleView.setTextColor(context.getResources().getColor(R.color.black_aaa));
                    holder.titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, grayArrowIcon, null);
                } else {
                    holder.iconView.setImageDrawable(buyIcon);
                }
            } else if (units.get(position) instanceof SpecialTimelineTipItem) {
                titleString = "今日商品有重要提示，请查看！";

                if (AppPrefs.getInstance().getBooleanOrDefault("sp_timeline_special_has_read_" + ((SpecialTimelineTipItem) units.get(position)).tripId + "_" + position, false)) {
                    //重要提示已阅读
                    holder.iconView.setImageDrawable(readIcon);

                    holder.titleView.setTextColor(context.getResources().getColor(R.color.black_aaa));
                    holder.titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, grayArrowIcon, null);
                } else {
                    holder.iconView.setImageDrawable(specialIcon);
                }
            } else if (units.get(position) instanceof SecondTimelineTipItem) {
                titleString = "有商品需要二次确认，请查看！";

                if (AppPrefs.getInstance().getBooleanOrDefault("sp_timeline_second_has_read_" + ((SecondTimelineTipItem) units.get(position)).tripId + "_" + position, false)) {
                    //二次确认已阅读
                    holder.iconView.setImageDrawable(readIcon);

                    holder.titleView.setTextColor(context.getResources().getColor(R.color.black_aaa));
                    holder.titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, grayArrowIcon, null);
                } else {
                    holder.iconView.setImageDrawable(secondConfirmIcon);
                }
            } else if (units.get(position) instanceof LateHotelUnit) {
                LateHotelUnit lateHotelUnit = ((LateHotelUnit) units.get(position));

                titleString = "住宿晚入住留房提示";
                if (AppPrefs.getInstance().getBooleanOrDefault("sp_timeline_late_hotel_has_read_" + lateHotelUnit.tripId + "_" + position, false)) {
                    //晚入住已阅读
                    holder.iconView.setImageDrawable(readIcon);

                    holder.titleView.setTextColor(context.getResources().getColor(R.color.black_aaa));
                    holder.titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, grayArrowIcon, null);
                } else {
                    holder.iconView.setImageDrawable(hotelIcon);
                }
            } else if (units.get(position) instanceof TimeLineAssistUnit) {
                // The assist and bible branches share the "sp_timeline_system_has_read_" prefix,
                // so two such units with the same pid at the same position share one read flag.
                titleString = ((TimeLineAssistUnit) units.get(position)).poaData.title;

                if (AppPrefs.getInstance().getBooleanOrDefault("sp_timeline_system_has_read_" + ((TimeLineAssistUnit) units.get(position)).poaData.pid + "_" + position, false)) {
                    //系统提示已阅读
                    holder.iconView.setImageDrawable(readIcon);

                    holder.titleView.setTextColor(context.getResources().getColor(R.color.black_aaa));
                    holder.titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, grayArrowIcon, null);
                } else {
                    holder.iconView.setImageDrawable(unreadIcon);
                }
            } else if (units.get(position) instanceof TimeLineBibleUnit) {
                titleString = ((TimeLineBibleUnit) units.get(position)).poaData.normalBible.getTitle();

                if (AppPrefs.getInstance().getBooleanOrDefault("sp_timeline_system_has_read_" + ((TimeLineBibleUnit) units.get(position)).poaData.pid + "_" + position, false)) {
                    //系统提示已阅读
                    holder.iconView.setImageDrawable(readIcon);

                    holder.titleView.setTextColor(context.getResources().getColor(R.color.black_aaa));
                    holder.titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, grayArrowIcon, null);
                } else {
                    holder.iconView.setImageDrawable(unreadIcon);
                }

            }

            //最后一项右侧圆点隐藏
            if (position == (units.size() - 1)) {
                holder.dotView.setVisibility(View.INVISIBLE);
            } else {
                holder.dotView.setVisibility(View.VISIBLE);
            }

            // The title is set after the branches, so a unit matching no branch shows an empty
            // string.
            holder.titleView.setText(titleString);

            // The listener captures the position from bind time and reads units again when
            // clicked; that position is also the one used in the read-flag key.
            holder.itemRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Purchase and late-hotel units are opened through markReadAndOpen; the tip
                    // units use onTipClicked and the assist and bible units use setClick, all
                    // given the same position.
                    if (units.get(position) instanceof PurchaseUnit) {
                        PurchaseUnit purchaseUnit = ((PurchaseUnit) units.get(position));

                        purchaseUnit.markReadAndOpen(position);
                    } else if (units.get(position) instanceof SpecialTimelineTipItem) {
                        ((SpecialTimelineTipItem) units.get(position)).onTipClicked(position);
                    } else if (units.get(position) instanceof SecondTimelineTipItem) {
                        ((SecondTimelineTipItem) units.get(position)).onTipClicked(position);
                    } else if (units.get(position) instanceof LateHotelUnit) {
                        LateHotelUnit lateHotelUnit = ((LateHotelUnit) units.get(position));
                        lateHotelUnit.markReadAndOpen(position);
                    } else if (units.get(position) instanceof TimeLineAssistUnit) {
                        ((TimeLineAssistUnit) units.get(position)).setClick(position);
                    } else if (units.get(position) instanceof TimeLineBibleUnit) {
                        ((TimeLineBibleUnit) units.get(position)).setClick(position);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return units.size();
        }

        class AssistViewHolder extends RecyclerView.ViewHolder {
            ImageView iconView;
            TextView titleView;
            View dotView;
            View itemRoot;

            /**
             * Looks the child views up once per inflated row so binding does no findViewById
             * calls.
             */
            public AssistViewHolder(View itemView) {
                super(itemView);

                itemRoot = itemView;

                titleView = ((TextView) itemView.findViewById(R.id.tvAssistItem));
                iconView = ((ImageView) itemView.findViewById(R.id.imageAssistItem));
                dotView = itemView.findViewById(R.id.vAssistItem);
            }
        }
    }

}
