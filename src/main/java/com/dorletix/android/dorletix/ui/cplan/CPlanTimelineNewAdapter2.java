/*
 * Backs a sticky-header list of trip timeline units, split into day sections. The constructor maps
 * each unit type sign to a view type number, then computes the start position of each section and
 * a title for each section from the unit's toString. Row views are built by the units themselves.
 * Header views show the section title and a share icon, and header IDs equal section indices, so
 * each section gets one header. A shared AudioPlayState marks which unit's voice clip is playing.
 */
package com.dorletix.android.dorletix.ui.cplan;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.libshijiebang.timeline.AbsTimeLineUnit;
import com.dorletix.android.libshijiebang.timeline.AudioPlayState;
import com.dorletix.android.libshijiebang.timeline.CPlanGuideUnitBeans;
import com.dorletix.android.libshijiebang.timeline.TimeLineDayUnit;
import com.dorletix.android.libshijiebang.timeline.TimeLineNOTrafficUnit;
import com.dorletix.android.dorletix.R;

import java.util.ArrayList;
import java.util.HashMap;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class CPlanTimelineNewAdapter2 extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer {
    /**
     * Created by the first setAudioPlayUrl call and updated in place afterwards; getView hands it
     * to the unit whose voice URL matches.
     */
    private AudioPlayState playState;

    public interface IOnHeaderClick {
        public void onHeaderClick(AbsTimeLineUnit data);
    }

    class ViewHolder {
        TextView text;

    }

    class HeaderViewHolder {
        TextView text;
        ImageView ivShare;
        RelativeLayout rlHeaderContent;
        View viewItem;
    }

    Context mContext;
    private String[] mSectionStrs;
    /**
     * Gives each distinct type sign a number in first-seen order. For example, signs A, B, A, C
     * map to A=0, B=1, C=2.
     */
    HashMap<String, Integer> mTypeMap;
    /**
     * Positions where sections start, in ascending order; the first entry is always 0.
     */
    private int[] mSectionIndices;
    private LayoutInflater mInflater;
    ArrayList<AbsTimeLineUnit> mUnits;
    IOnHeaderClick mIOnHeaderClick;
    private String audioPlayUrl;
    private boolean isDemo = false;

    public CPlanTimelineNewAdapter2(Context context, CPlanGuideUnitBeans data, boolean mIsDemo) {
        this.mContext = context;
        isDemo = mIsDemo;
        // The caller's list is kept by reference, and sections are computed once, so later changes
        // to the list are not reflected in them.
        this.mUnits = data;
        mTypeMap = new HashMap<String, Integer>();
        int i = 0;
        if (data != null)
            for (AbsTimeLineUnit a : data) {
                if (!mTypeMap.containsKey(a.getTypeSign())) {
                    mTypeMap.put(a.getTypeSign(), i++);
                }
            }

        mInflater = LayoutInflater.from(context);
        // getSectionStrs reads mSectionIndices, so the indices must be computed first.
        mSectionIndices = getSectionIndices();
        mSectionStrs = getSectionStrs();
    }

    private String[] getSectionStrs() {
        // getSectionIndices returns [0] even with no units, so this check avoids calling
        // mUnits.get(0) on an empty or null list.
        int len = getCount() == 0 ? 0 : mSectionIndices.length;
        String[] res = new String[len];
        for (int i = 0; i < len; i++) {
            res[i] = mUnits.get(mSectionIndices[i]).toString();
        }
        return res;
    }

    private int[] getSectionIndices() {
        ArrayList<Integer> sectionIndices = new ArrayList<Integer>();
        // Position 0 always starts a section, even when it is not a day unit. For units [Day, X,
        // X, Day, X], the result is [0, 3].
        sectionIndices.add(0);
        for (int i = 1; mUnits != null && i < mUnits.size(); i++) {
            if (mUnits.get(i) instanceof TimeLineDayUnit) {
                sectionIndices.add(i);
            }
        }
        int[] sections = new int[sectionIndices.size()];
        for (int i = 0; i < sectionIndices.size(); i++) {
            sections[i] = sectionIndices.get(i);
        }
        return sections;
    }


    private Character[] getSectionLetters() {
        Character[] letters = new Character[mSectionIndices.length];
        for (int i = 0; i < mSectionIndices.length; i++) {
            // Gives one letter per section in order: 'a', 'b', 'c', and so on.
            letters[i] = (char) ('a' + i);
        }
        return letters;
    }


    @Override
    public int getCount() {

        return mUnits == null ? 0 : mUnits.size();
    }

    @Override
    public Object getItem(int position) {

        return mUnits == null ? null : mUnits.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AbsTimeLineUnit unit = mUnits.get(position);
        // The play state only applies to TimeLineNOTrafficUnit rows that have POA data whose voice
        // URL equals the current play URL.
        if (unit instanceof TimeLineNOTrafficUnit && playState != null) {
            TimeLineNOTrafficUnit trafUnit = (TimeLineNOTrafficUnit) unit;
            if (trafUnit.getPoaData() != null) {
                if (playState != null && !TextUtils.isEmpty(playState.getUrl()) && playState.getUrl().equals(trafUnit.getPoaData().voice.url)) {
                    trafUnit.setPlayState(playState);
                }
            }

        }
        // Each unit inflates or rebinds its own view; the view-type mapping keeps recycled views
        // matched to the same unit type.
        return unit.getView(convertView, LayoutInflater.from(mContext));
    }

    @Override
    public int getItemViewType(int position) {
        // Both the constructor and this lookup use the type sign, so the number is always present
        // for units that were in the list at construction.
        return mTypeMap.get(mUnits.get(position).getTypeSign());
    }

    @Override
    public int getViewTypeCount() {
        return mTypeMap.size();
    }

    public void setOnHeaderClick(IOnHeaderClick _IOnHeaderClick) {
        mIOnHeaderClick = _IOnHeaderClick;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        final HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = mInflater.inflate(R.layout.cplan_trip_guide_item_day2, parent, false);
            holder.text = (TextView) convertView.findViewById(R.id.timeline_day);
            holder.ivShare = (ImageView) ViewUtils.findView(convertView, R.id.ivShare);
            holder.rlHeaderContent = (RelativeLayout) ViewUtils.findView(convertView, R.id.rlHeaderContent);
            holder.viewItem = convertView;
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        int headerPos = getSectionForPosition(position);
        // The share icon shows only for sections other than the first and last, and never in demo
        // mode. With 5 sections, headers 1 to 3 show it.
        if (!isDemo && headerPos >= 1 && headerPos <= mSectionStrs.length - 2) {
            holder.ivShare.setVisibility(View.VISIBLE);
        } else {
            holder.ivShare.setVisibility(View.GONE);
        }
        // The header is bound from the unit at the section's start position, not the unit at the
        // requested row.
        final AbsTimeLineUnit unit = mUnits.get(mSectionIndices[headerPos]);
        CharSequence headerChar = unit.toString();
        holder.ivShare.setTag(unit);
        holder.text.setText(headerChar);
        // The listener is replaced on every bind, because a recycled header view must report the
        // unit of its current section.
        holder.rlHeaderContent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Logger2.e("%s", unit.toString());
                if (mIOnHeaderClick != null) {
                    mIOnHeaderClick.onHeaderClick(unit);
                }
            }
        });
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Every row in a section returns the same ID, which is how the sticky-header list groups
        // rows under one header.
        return getSectionForPosition(position);
    }


    @Override
    public int getPositionForSection(int section) {
        // Out-of-range sections are clamped to the first or last section.
        if (section >= mSectionIndices.length) {
            section = mSectionIndices.length - 1;
        } else if (section < 0) {
            section = 0;
        }
        return mSectionIndices[section];
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the section before the first start greater than the position. With starts [0, 3,
        // 7], position 5 stops at i=2 and returns 1; position 9 matches nothing and returns 2.
        for (int i = 0; i < mSectionIndices.length; i++) {
            if (position < mSectionIndices[i]) {
                return i - 1;
            }
        }
        return mSectionIndices.length - 1;
    }

    @Override
    public Object[] getSections() {
        return mSectionStrs;
    }

    public String getAudioPlayUrl() {
        return audioPlayUrl;
    }

    /**
     * One AudioPlayState object is reused, so the object already handed to a unit is the one
     * updated here.
     */
    public void setAudioPlayUrl(String audioPlayUrl, boolean isPlaying) {
        this.audioPlayUrl = audioPlayUrl;
        if (playState == null) {
            playState = new AudioPlayState(audioPlayUrl, isPlaying);
        } else {
            playState.setIsPlay(isPlaying);
            playState.setUrl(audioPlayUrl);
        }
    }

}
