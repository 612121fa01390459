/*
 * Represents one non-traffic poa row. It lazily builds up to four buttons and their click handlers
 * from the poa's data, then binds them, a cover image, a title, the voice length and a sub-type
 * icon into a left or right layout. ensureInit must run before mButtonInfos or mOnClicks are read,
 * and fillViewHolder, getTypeSign and getVoiceLength each call it first. The click handlers do not
 * navigate themselves: they post events on the default EventBus (detail, audio playback, bible,
 * merchandise, or a privilege notice). The view holder caches its button count, so divider and
 * button visibility are redone only when a reused view last showed a different count.
 */
package com.dorletix.android.libshijiebang.timeline;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorletix.SocialSDK.ShareUtils;
import com.dorletix.android.common.utils.DensityUtils;
import com.dorletix.android.common.utils.AppContext;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.libshijiebang.R;
import com.dorletix.android.libshijiebang.events.PlayAudioEvent;
import com.dorletix.android.libshijiebang.events.PrivilegEvent;
import com.dorletix.android.libshijiebang.events.TimeDetailEvent;
import com.dorletix.android.libshijiebang.events.TimeLineEvent;
import com.dorletix.android.libshijiebang.pojo.TripDetail;
import com.dorletix.android.libshijiebang.store.LoginInfo;
import com.dorletix.android.libshijiebang.utils.AnalysisUtilsNew;
import com.dorletix.android.libshijiebang.utils.RoundedTransformationBuilder;
import com.dorletix.android.dorletix.trip.view.timeline.AudioPlayState;
import com.dorletix.android.dorletixBase.utils.PicassoUtils;
import com.dorletix.android.dorletixBase.util.ResourceUtil;
import com.squareup.picasso.Transformation;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class TimeLineNOTrafficUnit extends AbsTimeLineUnit {

    /**
     * When true, the detail, voice and tips handlers skip their privilege checks.
     */
    public static boolean isDebug = false;
    private static final int NON_TRAFFIC_BUTTON_NUM = 4;
    /**
     * Set by ensureInit once the button and listener lists are built, so they are built once per
     * instance.
     */
    private Boolean mIsInitedFromData = false;

    private TripDetail.PoaData poaData;
    private Context context;
    /**
     * Parallel to mOnClicks: index i of one matches index i of the other, with DETAIL at index 0.
     */
    ArrayList<ButtonInfo> mButtonInfos;
    ArrayList<View.OnClickListener> mOnClicks;
    /**
     * Stays null unless the poa has voice.
     */
    private String mVoiceLength = null;
    /**
     * The cover height is two thirds of its width.
     */
    public static final float RATIO_SUMMARY_IMAGE = 2f / 3;
    private int width;
    private int height;
    String uid;
    /**
     * 播放状态
     */
    private AudioPlayState playState;
    Transformation mTransformation;

    /**
     * The user id and the image size are computed once, here, from the context.
     */
    public TimeLineNOTrafficUnit(boolean isLeft, TripDetail.PoaData poaData, Context context, boolean isModele) {
        this.isLeft = isLeft;
        this.poaData = poaData;
        this.context = context;
        this.isModele = isModele;
        uid = LoginInfo.getUserID(context);
        adjustImageWidth();
        mTransformation = new RoundedTransformationBuilder()
                .borderColor(Color.BLACK)
                .borderWidthDp(3)
                .cornerRadiusDp(30)
                .oval(false)
                .build();
    }

    /**
     * 根据屏幕宽度调整图片宽高
     */
    private void adjustImageWidth() {
        // Half the screen width, less the timeline line width and the inner margin. A 1080px
        // screen with dimens of 6 and 30 px gives 540-6-30=504 wide and 336 high.
        width = (DensityUtils.getScreenWidth(context) / 2) -
                context.getResources().getDimensionPixelSize(R.dimen.cplan_timeline_line_width) -
                context.getResources().getDimensionPixelSize(R.dimen.cplan_non_traffic_margin_inner);
        height = (int) (width * RATIO_SUMMARY_IMAGE);
    }


    @Override
    public View getView(View converView, LayoutInflater infalter) {

        ItemViewHolder holder;

        if (converView == null) {

            int layoutId;
            // The side chooses the layout only when a view is inflated. A reused view keeps the
            // side it was inflated with, which is why getTypeSign includes the side.
            layoutId = isLeft ? R.layout.cplan_trip_guide_item_non_traffic_left_2line : R.layout.cplan_trip_guide_item_non_traffic_right_2line;

            converView = infalter.inflate(layoutId, null);
            holder = makeViewHolder(converView);
            converView.setTag(holder);
        } else {
            // A reused view is expected to carry the ItemViewHolder tag set by makeViewHolder.
            holder = (ItemViewHolder) converView.getTag();
        }

        fillViewHolder(holder);

        return converView;
    }

    private class ItemViewHolder {
        /**
         * 缩略图
         */
        ImageView summaryImage;
        /**
         * 非交通标题
         */
        TextView title;
        View nonTrafficPoa;
        /**
         * 按钮
         */
        TextView[] buttons = new TextView[NON_TRAFFIC_BUTTON_NUM];


        View trafficLayout;

        View divideVertical_1;
        View divideVertical_2;
        View divideHorizon;

        ImageView timeLineIcon;

        TextView voiceLength;

        /**
         * The number of buttons this view was last laid out for. It starts at 0 and there is at
         * least one button, so the first fill always sets up dividers and buttons.
         */
        private int mBtns;

        public int getBtnNum() {
            return mBtns;
        }

        public void setBtnNum(int btnNum) {
            this.mBtns = btnNum;
        }
    }

    private ItemViewHolder makeViewHolder(View view) {
        if (view == null) {
            return null;
        }

        ItemViewHolder holder = new ItemViewHolder();
        holder.trafficLayout = ViewUtils.findView(view, R.id.guide_trafffics_poa_layout);
        holder.nonTrafficPoa = ViewUtils.findView(view, R.id.guide_nontrafffic_poa);
        holder.summaryImage = (ImageView) ViewUtils.findView(view, R.id.image_summary);
        // The computed size is written into the layout params before the view is laid out.
        holder.summaryImage.getLayoutParams().width = width;
        holder.summaryImage.getLayoutParams().height = height;
        holder.title = (TextView) ViewUtils.findView(view, R.id.non_traffic_title);

        holder.divideVertical_1 = ViewUtils.findView(view, R.id.divide_vertical_1);
        holder.divideVertical_2 = ViewUtils.findView(view, R.id.divide_vertical_2);
        holder.divideHorizon = ViewUtils.findView(view, R.id.divide_horizon);


        holder.buttons[0] = (TextView) ViewUtils.findView(view, R.id.non_traffic_button_1);
        holder.buttons[1] = (TextView) ViewUtils.findView(view, R.id.non_traffic_button_2);
        holder.buttons[2] = (TextView) ViewUtils.findView(view, R.id.non_traffic_button_3);
        holder.buttons[3] = (TextView) ViewUtils.findView(view, R.id.non_traffic_button_4);

        holder.voiceLength = (TextView) ViewUtils.findView(view, R.id.poa_voice_period);
        holder.timeLineIcon = (ImageView) ViewUtils.findView(view, R.id.ivTimeIcon);

        return holder;
    }

    private void initHolder(ItemViewHolder holder) {
        // Clears text that a reused view may still show from another poa.
        holder.title.setText("");
        holder.voiceLength.setText("");
    }

    private void fillViewHolder(ItemViewHolder holder) {
        ensureInit();

        initHolder(holder);
        String url = poaData.mUrlCover;
        // Loads the cover with 5dp rounded corners.
        PicassoUtils.setPicassoRoundCorner(holder.summaryImage, url, DensityUtils.dp2px(AppContext.getContext(), 5));
        holder.title.setText(poaData.title);

        int buttonNum = mButtonInfos.size();
        // 根据按钮数量调整分割线
        if (holder.getBtnNum() != buttonNum) {
            // Dividers by button count: 1 shows none, 2 shows one vertical, 3 shows the horizontal
            // and one vertical, and 4 shows all three.
            switch (buttonNum) {
                case 1:
                    holder.divideHorizon.setVisibility(View.GONE);
                    holder.divideVertical_1.setVisibility(View.GONE);
                    holder.divideVertical_2.setVisibility(View.GONE);
                    break;
                case 2:
                    holder.divideHorizon.setVisibility(View.GONE);
                    holder.divideVertical_1.setVisibility(View.VISIBLE);
                    holder.divideVertical_2.setVisibility(View.GONE);
                    break;
                case 3:
                    holder.divideHorizon.setVisibility(View.VISIBLE);
                    holder.divideVertical_1.setVisibility(View.VISIBLE);
                    holder.divideVertical_2.setVisibility(View.GONE);
                    break;
                case 4:
                    holder.divideHorizon.setVisibility(View.VISIBLE);
                    holder.divideVertical_1.setVisibility(View.VISIBLE);
                    holder.divideVertical_2.setVisibility(View.VISIBLE);
                    break;
            }

            final int MAX_BTNS = 4;
            // Buttons beyond the count are hidden; with 2 buttons, indexes 2 and 3 become GONE.
            for (int i = 0; i < MAX_BTNS; i++) {
                if (i >= buttonNum) {
                    holder.buttons[i].setVisibility(View.GONE);
                } else {
                    holder.buttons[i].setVisibility(View.VISIBLE);
                }
            }

            holder.setBtnNum(buttonNum);
            holder.voiceLength.setText(getVoiceLength());
        }
        
        // The image shares the DETAIL handler at index 0, which checks the clicked view's id to
        // tell an image click from a button click.
        holder.summaryImage.setOnClickListener(mOnClicks.get(0));
        for (int i = 0; i < buttonNum; i++) {

            holder.buttons[i].setText(mButtonInfos.get(i).getTitle());
            holder.buttons[i].setCompoundDrawablesWithIntrinsicBounds(0, mButtonInfos.get(i).getDrawableResId(), 0, 0);

            holder.buttons[i].setOnClickListener(mOnClicks.get(i));

            // The VOICE icon follows playState only when its url matches this poa's voice url:
            // playing shows the stop icon and paused shows the play icon. With no matching state,
            // the default icon set just above stays.
            if (mButtonInfos.get(i) == ButtonInfo.VOICE) {
                if (playState != null && playState.isPlaying() && playState.getUrl().equals(poaData.voice.url)) {
                    holder.buttons[i].setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.trip_timeline_poa_voice_stop, 0, 0);
                } else if (playState != null && !playState.isPlaying() && playState.getUrl().equals(poaData.voice.url)) {
                    holder.buttons[i].setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.trip_timeline_poa_voice, 0, 0);
                }
            }
        }

        // The voice text is rewritten on every fill when the poa has voice, with a plain quote; a
        // duration of 12 shows 12".
        if (poaData.voice.hasVoice()) {
            holder.voiceLength.setText(poaData.voice.voice_duration + "\"");
        }

        // Sub-types 1 to 5 map to the food, hotel, scenery, shopping and amusement icons. Any
        // other value, including 0, falls back to scenery.
        int drawId = R.drawable.trip_timeline_poa_scenery;

        if (poaData.sub_type == 1) {
            drawId = R.drawable.trip_timeline_poa_food;
        } else if (poaData.sub_type == 2) {
            drawId = R.drawable.trip_timeline_poa_hotel;
        } else if (poaData.sub_type == 3) {
            drawId = R.drawable.trip_timeline_poa_scenery;
        } else if (poaData.sub_type == 4) {
            drawId = R.drawable.trip_timeline_poa_shoping;
        } else if (poaData.sub_type == 5) {
            drawId = R.drawable.trip_timeline_poa_amusement;
        }
        holder.timeLineIcon.setImageResource(drawId);
    }


    @Override
    public String getTypeSign() {
        ensureInit();
        //分左右区分
        return getClass().toString() + "direction" + isLeft() + "line " + (mButtonInfos.size() > 2);
    }

    /**
     * Each constant pairs a title, read through ResourceUtil when the enum is first loaded, with
     * an icon drawable id.
     */
    public enum ButtonInfo {
        DETAIL(ResourceUtil.getString(R.string.non_traffic_button_title_detail), R.drawable.trip_timeline_poa_eye),
        VOICE(ResourceUtil.getString(R.string.non_traffic_button_title_voice), R.drawable.trip_timeline_poa_voice),
        TIPS(ResourceUtil.getString(R.string.non_traffic_button_title_tips), R.drawable.trip_timeline_poa_tips),
        SHOP(ResourceUtil.getString(R.string.non_traffic_button_title_shop), R.drawable.trip_timeline_poa_shop);

        private int mDrawableResId;
        private String mTitle;

        private ButtonInfo(String title, int drawableResId) {
            this.mTitle = title;
            this.mDrawableResId = drawableResId;
        }

        public int getDrawableResId() {
            return this.mDrawableResId;
        }

        public String getTitle() {
            return this.mTitle;
        }

    }

    private void ensureInit() {
        // After mIsInitedFromData is set, later calls return at once without rebuilding the lists.
        synchronized (mIsInitedFromData) {
            if (mIsInitedFromData)
                return;
            mOnClicks = new ArrayList<>();
            mButtonInfos = new ArrayList<>();

            // DETAIL is always added first, so at least one button exists and mOnClicks.get(0) in
            // fillViewHolder is always present.
            mButtonInfos.add(ButtonInfo.DETAIL);
            mOnClicks.add(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == R.id.image_summary) {
                        if (isModele()) {
                            AnalysisUtilsNew.onModelNoneTransPOA(context, poaData.title);
                        } else {
                            AnalysisUtilsNew.onMineNoneTransPOA(context, poaData.title, uid);
                        }
                    } else {
                        if (isModele()) {
                            AnalysisUtilsNew.onModelNoneTransDetail(context, poaData.title);
                        } else {
                            AnalysisUtilsNew.onMineNoneTransDetail(context, poaData.title, uid);
                        }
                    }

                    // Without the detail privilege (and with isDebug off), a PrivilegEvent
                    // carrying the poa's privilege info is posted instead of opening the detail.
                    if (poaData.privileges.canDetail() || isDebug) {
                        Context context = v.getContext();
                        goToPOADetail(String.valueOf(poaData.pid), context, poaData);
                    } else {
                        sendPrivileg(poaData.privileges.info);
                    }

                }
            });

            // Buttons are added in the fixed order DETAIL, VOICE, TIPS, SHOP, each only when its
            // data exists, so the count ranges from 1 to 4.
            if (poaData.voice.hasVoice()) {
                mButtonInfos.add(ButtonInfo.VOICE);
                // Cached voice text returned by getVoiceLength; a duration of 30 gives 30″.
                mVoiceLength = poaData.voice.voice_duration + "″";
                mOnClicks.add(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isModele()) {
                            AnalysisUtilsNew.onModelNoneTransPlay(context, poaData.title);
                        } else {
                            AnalysisUtilsNew.onMineNoneTransPlay(context, poaData.title, uid);
                        }
                        if (poaData.privileges.canVoice() || isDebug) {
                            // Playback is requested by posting the poa's voice and title, so other
                            // code handles the playing.
                            EventBus.getDefault().post(new PlayAudioEvent(poaData.voice, poaData.title));
                        } else {
                            sendPrivileg(poaData.privileges.info);
                        }
                    }
                });
            }

            if (poaData.hasBible()) {
                mButtonInfos.add(ButtonInfo.TIPS);
                mOnClicks.add(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isModele()) {
                            AnalysisUtilsNew.onModelNoneTransBible(context, poaData.title);
                        } else {
                            AnalysisUtilsNew.onMineNoneTransBible(context, poaData.title, uid);
                        }
                        if (poaData.privileges.canBible() || isDebug) {
                            ShareUtils.getShareBundle("锦囊", null, poaData.bible_url,
                                    poaData.mUrlCover);
                            // Opening the bible is requested by posting an event that carries the
                            // whole poa.
                            EventBus.getDefault().post(new TimeLineEvent.GoBibleEvent().setPoaData(poaData));
                        } else {
                            sendPrivileg(poaData.privileges.info);
                        }
                    }
                });
            }

            // SHOP is added only when isModele is false.
            if (poaData.merchandises.hasMerchandises() && isModele() == false) { // 只在我的游记显示
                mButtonInfos.add(ButtonInfo.SHOP);
                mOnClicks.add(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Context context = v.getContext();
                        goToMerchDetail(context, poaData);
                    }
                });
            }

            mIsInitedFromData = true;
        }
    }

    private void goToPOADetail(String poaPid, Context context, TripDetail.PoaData poaData) {
        // The event carries the demo flag, marks the row as non-traffic and passes the pid as a
        // string.
        EventBus.getDefault().post(new TimeDetailEvent().setDemo(isModele)
                .setTraffic(false).setPoa(poaData).setPid(poaPid + ""));
    }

    private void goToMerchDetail(Context context, TripDetail.PoaData poaData) {
        // The first poi's title goes with the merchandise event, or null when there are no pois.
        String poiTitle = (poaData.pois != null && poaData.pois.size() > 0) ? poaData.pois.get(0).poiTitle : null;
        EventBus.getDefault().post(new TimeLineEvent.GoMerchandiseEvent().setMerchandises(poaData.merchandises).setPoiTitle(poiTitle));
    }

    public String getVoiceLength() {
        ensureInit();
        return mVoiceLength;
    }
    private void sendPrivileg(String info){
        EventBus.getDefault().post(new PrivilegEvent(info));
    }

    public AudioPlayState getPlayState() {
        return playState;
    }

    /**
     * Only stores the state. fillViewHolder reads it on the next fill, so a view already on screen
     * does not change until it is bound again.
     */
    public void setPlayState(AudioPlayState playState) {
        this.playState = playState;
        Logger2.e("%s", playState.toString());
    }

    public TripDetail.PoaData getPoaData() {
        return poaData;
    }

    public void setPoaData(TripDetail.PoaData poaData) {
        this.poaData = poaData;
    }
}
