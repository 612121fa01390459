/*
 * Feeds a sticky-header list of trip timeline units. Each unit draws its own row, and each day
 * unit starts a section with a day header. The constructor takes the unit list and numbers each
 * distinct unit type sign as a view type. It then computes the section start positions before the
 * section names, because the names are read at those positions. getView, getItemViewType and the
 * section and header methods all read these precomputed tables, so they hold for the list as given
 * at construction. updatePlayer keeps one audio state, which getView attaches to the unit whose
 * voice URL matches.
 */
package com.dorletix.android.dorletix.trip.view.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.dorletix.android.common.utils.EmailUtils;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.view.timeline.AudioPlayState;
import com.dorletix.android.dorletix.trip.view.timeline.CPlanGuideUnitBeans;
import com.dorletix.android.dorletix.trip.view.timeline.DayUnit;
import com.dorletix.android.dorletix.trip.view.timeline.TimeLineNOTrafficUnit;
import com.dorletix.android.dorletix.trip.view.timeline.TypedItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class TimelineAdapter extends BaseAdapter implements SectionIndexer, StickyListHeadersAdapter {
    Context context;
    /**
     * Maps each unit type sign to its view type index, in first-seen order.
     */
    HashMap<String,Integer> typeIndexes;
    ArrayList<TypedItemView> units = new ArrayList<TypedItemView>();
    private String[] sectionNames;
    /**
     * Start position of every section: 0, plus the index of each later DayUnit.
     */
    private int[] sectionPositions;
    private boolean sectionsEnabled =false;
    private String tripTitle;
    private static class DayHeaderViewHolder {
        TextView dayCenter;
        TextView dayRight;
    }

    UnitClickListener clickListener;
    private AudioPlayState player;
    private String playingUrl;
    private LayoutInflater inflater;

    public TimelineAdapter(Context applicationContext, CPlanGuideUnitBeans data,boolean isSectionsEnabled,String tripTitle) {
        this.context = applicationContext;
        this.sectionsEnabled=isSectionsEnabled;
        int index = 0;
        if (data != null) {
            // The given data object itself becomes the unit list.
            units=data;
        }
        typeIndexes = new HashMap<>();
        if(data!=null){
            // For signs day, poa, day, traffic the map gets day 0, poa 1 and traffic 2, so
            // getViewTypeCount returns 3.
            for(TypedItemView unit:data){
                if(!typeIndexes.containsKey(unit.getTypeSign())){
                    typeIndexes.put(unit.getTypeSign(), index);
                    index++;
                }
            }
        }
        else{
            // With null data, units stays an empty list and typeIndexes stays empty, so
            // getViewTypeCount returns 1.
            Logger2.e("dev CPlanTimeLineAdapter data == null");
        }
        inflater = LayoutInflater.from(applicationContext);
        // Positions must be built first, because buildSectionNames sizes its array from
        // sectionPositions.
        sectionPositions=buildSectionPositions();
        sectionNames = buildSectionNames();
        this.tripTitle = tripTitle;
    }

    private String[] buildSectionNames() {

        String[] names = new String[sectionPositions.length];
        // With fewer units than sections, as in an empty list whose positions are [0], the names
        // stay null.
        if(units.size()<sectionPositions.length){
            return names;
        }

        for(int i=0;i<sectionPositions.length;++i){
            // Each section is named by the toString of the unit that starts it.
            names[i]=units.get(sectionPositions[i]).toString();
        }
        return names;
    }

    private int[] buildSectionPositions() {
        List<Integer> positions = new ArrayList<>();

        // Position 0 always starts a section, even when the first unit is not a DayUnit, so an
        // empty list still yields one section.
        positions.add(0);
        // For units Day, A, B, Day, C this gives [0, 3].
        for(int i=1;i<units.size();++i){
            if(units.get(i) instanceof DayUnit){
                positions.add(i);
            }
        }
        int[] rst=new int[positions.size()];
        for(int i=0;i<positions.size();++i){
            rst[i]=positions.get(i);
        }
        return rst;
    }

    private Character[] buildSectionLetters() {
        Character[] letters = new Character[sectionPositions.length];
        for(int i=0;i<sectionPositions.length;++i){
            letters[i]=(char)('a'+i);
        }
        return letters;
    }

    @Override
    public int getCount() {
        return units == null ? 0 : units.size();
    }

    @Override
    public Object getItem(int position) {
        return units == null ? null : units.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TypedItemView unit = units.get(position);
        // Only a no-traffic unit whose POA voice URL equals the player's non-empty URL is given
        // the shared play state; other units are left as they are.
        if (unit instanceof TimeLineNOTrafficUnit && player != null) {
            TimeLineNOTrafficUnit timeLineNOTrafficUnit = (TimeLineNOTrafficUnit) unit;
            if (timeLineNOTrafficUnit.getPoaData() != null
                    && player != null
                    && !TextUtils.isEmpty(player.getUrl())
                    && player.getUrl().equals(timeLineNOTrafficUnit.getPoaData().voice.url)) {
                timeLineNOTrafficUnit.setPlayState(player);
            }
        }
        // Each unit builds or refreshes its own row from convertView, which the list hands back
        // only for rows of the same view type.
        return unit.getView(convertView, LayoutInflater.from(context), position);
    }

    @Override
    public int getItemViewType(int position) {
        // The unboxing needs every unit's type sign to have been mapped at construction; an
        // unmapped sign yields null and a NullPointerException.
        return typeIndexes.get(units.get(position).getTypeSign());
    }

    @Override
    public int getViewTypeCount() {
        Logger2.e("dev viewType count = %d",typeIndexes.size());
        // At least one view type is reported even when there are no units, since a list rejects a
        // count below one.
        return Math.max(1, typeIndexes.size());
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        DayHeaderViewHolder holder;
        // The right-hand date font is loaded from assets once per inflated header and then kept on
        // the view.
        if (convertView == null) {
            holder = new DayHeaderViewHolder();
            convertView = inflater.inflate(R.layout.cplan_timeline_day_header, parent, false);
            holder.dayCenter = (TextView) convertView.findViewById(R.id.timeline_center_day);
            holder.dayRight = (TextView) convertView.findViewById(R.id.timeline_right_day);
            Typeface typeFromAssets = Typeface.createFromAsset(context.getAssets(), "fonts/time_subfont.ttf");
            holder.dayRight.setTypeface(typeFromAssets);
            convertView.setTag(holder);
        } else {
            holder = (DayHeaderViewHolder) convertView.getTag();
        }
        //the header shows the day unit that starts this section
        int section = getSectionForPosition(position);
        // Requires the unit at every section start, including position 0, to be a DayUnit for the
        // cast to hold.
        DayUnit dayUnit = (DayUnit) units.get(sectionPositions[section]);
        if (TextUtils.isEmpty(dayUnit.label)) {
            holder.dayCenter.setText("");
        } else {
            holder.dayCenter.setText(dayUnit.label);
            // Email-like labels use 22sp bold default type, and other labels use 20sp in the asset
            // font. Both branches set size and typeface, because the header view is reused.
            if (EmailUtils.isEmail(dayUnit.label)) {
                holder.dayCenter.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                holder.dayCenter.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                holder.dayCenter.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                Typeface typeFromAssets = Typeface.createFromAsset(context.getAssets(), "fonts/time_subfont.ttf");
                holder.dayCenter.setTypeface(typeFromAssets);
            }
        }
        if (TextUtils.isEmpty(dayUnit.dateText)) {
            holder.dayRight.setText("");
        } else {
            holder.dayRight.setText(dayUnit.dateText);
        }
        return convertView;
    }

    private void setHeaderText(final DayHeaderViewHolder holder, final String text) {
        if (TextUtils.isEmpty(text)) {
            holder.dayCenter.setText("");
        } else {
            holder.dayCenter.post(new Runnable() {
                @Override
                public void run() {
                    TextPaint paint = holder.dayCenter.getPaint();
                    float dateMeasureW = paint.measureText(text);
                    int viewText = holder.dayCenter.getWidth() - holder.dayCenter.getPaddingLeft() - holder.dayCenter.getPaddingRight();
                    float measureW = paint.measureText(" ");
                    int numS = (int) (Math.abs(viewText - dateMeasureW) / measureW);
                    String s = new String(new char[numS]).replace("\0", " ");
                    float sW = paint.measureText(s);
                    String replace = text.replace("·", s);
                    holder.dayCenter.setText(replace);
                }
            });
        }

    }

    /**
     * Rows in one section share an id, so the sticky list shows one header per day section.
     */
    @Override
    public long getHeaderId(int position) {
        //return the section index as id
        return getSectionForPosition(position);
    }

    @Override
    public int getPositionForSection(int section) {
        // Out-of-range sections are clamped: with starts [0, 3], section 5 maps to position 3 and
        // section -1 to position 0.
        if(section>=sectionPositions.length)section=sectionPositions.length-1;
        else if(section<0) section=0;
        return sectionPositions[section];
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns one less than the index of the first start beyond the position. With starts [0,
        // 3], position 2 gives 0 and position 3 gives 1; positions past the last start give the
        // last section.
        for(int i=0;i<sectionPositions.length;++i){
            if(position<sectionPositions[i]){
                return i-1;
            }
        }
        return sectionPositions.length-1;
    }

    @Override
    public Object[] getSections() {
        // The names array field itself is returned, not a copy.
        return sectionNames;
    }
    public interface UnitClickListener {
        void onUnitClick(TypedItemView unit);
    }

    /**
     * The first call creates the shared AudioPlayState, and later calls update that same object
     * with the new URL and playing flag. Rows pick it up the next time getView binds them.
     */
    public void updatePlayer(String url, boolean playing) {
        this.playingUrl = url;
        if (this.player == null) {
            player = new AudioPlayState(url, playing);
        } else {
            player.setPlaying(playing);
            player.setUrl(url);
        }
    }

}
