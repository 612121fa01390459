/*
 * Renders one non-traffic stop of the trip timeline as a card with a cover image, a title, a type
 * icon and one to four action buttons. The constructor fixes the side, the direction and the image
 * size. initButtons builds the button list and a parallel list of click listeners from the POA's
 * voice, tips and merchandise data, once per unit, and bindView, getDescription and
 * getDurationText call it first. getView inflates a left or right layout, caches its child views
 * in a ViewHolder tag, and bindView refills them on every call. Divider and button visibility are
 * redone only when the recycled view had a different button count. The voice button icon follows a
 * play state that is set from outside the unit.
 */
package com.dorletix.android.dorletix.trip.view.timelineunit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorletix.android.common.utils.AppContext;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.common.utils.DensityUtils;
import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.libshijiebang.events.PlayVoiceEvent;
import com.dorletix.android.libshijiebang.image.RoundedTransformBuilder;
import com.dorletix.android.libshijiebang.locale.LanguageHelper;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.event.bus.poa.PoaDetailEvent;
import com.dorletix.android.dorletix.trip.event.bus.poa.merchandise.MerchandiseEvent;
import com.dorletix.android.dorletix.trip.model.TripDetail;
import com.dorletix.android.dorletix.trip.utils.DisplayUtils;
import com.dorletix.android.dorletixBase.util.ResourceUtil;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

/**
 * One unit of the timeline list for a non-traffic POA: a cover picture and
 * up to four buttons (detail, voice, tips, shop).
 */
public class TimeLineNOTrafficUnit extends TimelineUnit {

/**
 * Ratio of cover image height to width.
 */
public static final float IMAGE_RATIO = 2.0f / 3f;
public static boolean sTestMode = false;

/**
 * Guards the one-time build of buttonInfos and clickListeners in initButtons.
 */
private Boolean initialized = false;

Context context;
String language;
private String durationText = null;
private int imageWidth;
private int imageHeight;
private VoicePlayState playState;
private String tid;
TripDetail.PoaData poa;
/**
 * Parallel to buttonInfos: listener i belongs to button i.
 */
ArrayList<View.OnClickListener> clickListeners;
ArrayList<ButtonInfo> buttonInfos;
private static final int MAX_BUTTONS = 4;
Transformation roundTransform;
public TimeLineNOTrafficUnit(String tid, boolean left, TripDetail.PoaData poa, Context context, boolean direction) {
    super();
    this.tid = tid;
    this.left = left;
    this.poa = poa;
    this.context = context;
    this.direction = direction;
    language = LanguageHelper.getLanguage(context);
    computeImageSize();
    roundTransform = new RoundedTransformBuilder().borderColor(0xff_ffffff & 0xff_000000).borderWidthDp(3.0f).cornerRadiusDp(30.0f).oval(false).build();
}
/**
 * 计算图片大小
 */
private void computeImageSize() {
    // The cover width is half the screen minus the timeline line and the inner margin. For
    // example, a 1080px screen with a 2px line and a 20px margin gives 540-2-20 = 518 wide and
    // (int)(518*2/3) = 345 high.
    imageWidth = DensityUtils.getScreenWidth(context) / 2 - context.getResources().getDimensionPixelSize(R.dimen.cplan_timeline_line_width)
            - context.getResources().getDimensionPixelSize(R.dimen.cplan_non_traffic_margin_inner);
    imageHeight = (int) (imageWidth * IMAGE_RATIO);
}
@Override
public View getView(View v, LayoutInflater context) {

    if (v == null) {
        // The side is chosen only when inflating; a view passed in is reused as is and keeps
        // whatever side it was inflated with.
        v = context.inflate(left ? R.layout.cplan_trip_guide_item_non_traffic_left_2line : R.layout.cplan_trip_guide_item_non_traffic_right_2line, null);
        ViewHolder holder = createViewHolder(v);
        v.setTag(holder);
    }
    ViewHolder holder = (ViewHolder) v.getTag();
    bindView(holder);
    return v;
}

private ViewHolder createViewHolder(View rootView) {
    if (rootView != null) {
        ViewHolder holder = new ViewHolder();
        holder.poaLayout = ViewUtils.findView(rootView, R.id.guide_trafffics_poa_layout);
        holder.poaContainer = ViewUtils.findView(rootView, R.id.guide_nontrafffic_poa);
        holder.coverImage = (ImageView) ViewUtils.findView(rootView, R.id.image_summary);
        // Fixes the cover size once per inflated view, using the size computed in the constructor.
        holder.coverImage.getLayoutParams().width = imageWidth;
        holder.coverImage.getLayoutParams().height = imageHeight;

        holder.titleView = (TextView) ViewUtils.findView(rootView, R.id.non_traffic_title);
        holder.dividerLeft = ViewUtils.findView(rootView, R.id.divide_vertical_1);
        holder.dividerRight = ViewUtils.findView(rootView, R.id.divide_vertical_2);
        holder.dividerHorizontal = ViewUtils.findView(rootView, R.id.divide_horizon);
        holder.buttons[0] = (TextView) ViewUtils.findView(rootView, R.id.non_traffic_button_1);
        holder.buttons[1] = (TextView) ViewUtils.findView(rootView, R.id.non_traffic_button_2);
        holder.buttons[2] = (TextView) ViewUtils.findView(rootView, R.id.non_traffic_button_3);
        holder.buttons[3] = (TextView) ViewUtils.findView(rootView, R.id.non_traffic_button_4);
        holder.voiceView = (TextView) ViewUtils.findView(rootView, R.id.poa_voice_period);
        holder.timeIcon = (ImageView) ViewUtils.findView(rootView, R.id.ivTimeIcon);
        return holder;
    }
    return null;
}

private void resetViews(ViewHolder holder) {
    holder.titleView.setText("");
    holder.voiceView.setText("");
}

private void bindView(ViewHolder holder) {
    // Must run before buttonInfos and clickListeners are read below.
    initButtons();  // ButtonInfo预加载
    resetViews(holder);
    String noTrafficBigPicUrl = poa.mUrlCover;
    DisplayUtils.loadImagePOA(holder.coverImage, noTrafficBigPicUrl, DensityUtils.dpToPx(AppContext.getContext(), 5.0F), tid);
    holder.titleView.setText(poa.title);
    final int buttonCount = buttonInfos.size();
    // A new ViewHolder starts at 0 buttons, so a fresh view always enters this block. A recycled
    // view skips it when its previous unit had the same count.
    if (holder.getButtonCount() != buttonCount) {
        // 设置分割线
        switch (buttonCount) {
        // The count is always 1 to 4, since DETAIL is always added and at most three more follow.
        // For example, DETAIL plus VOICE gives 2, which shows only the left divider.
        case 1:
            holder.dividerHorizontal.setVisibility(View.GONE);
            holder.dividerLeft.setVisibility(View.GONE);
            holder.dividerRight.setVisibility(View.GONE);
            break;
        case 2:
            holder.dividerHorizontal.setVisibility(View.GONE);
            holder.dividerLeft.setVisibility(View.VISIBLE);
            holder.dividerRight.setVisibility(View.GONE);
            break;
        case 3:
            holder.dividerHorizontal.setVisibility(View.VISIBLE);
            holder.dividerLeft.setVisibility(View.VISIBLE);
            holder.dividerRight.setVisibility(View.GONE);
            break;
        case 4:
            holder.dividerHorizontal.setVisibility(View.VISIBLE);
            holder.dividerLeft.setVisibility(View.VISIBLE);
            holder.dividerRight.setVisibility(View.VISIBLE);
            break;
        default:
            break;
        }
        // 只显示用到的按钮
        for (int i = 0; i < MAX_BUTTONS; i++) {
            if (i >= buttonCount) {
                holder.buttons[i].setVisibility(View.GONE);
            } else {
                holder.buttons[i].setVisibility(View.VISIBLE);
            }
        }

        holder.setButtonCount(buttonCount);
        holder.voiceView.setText(getDurationText());
    }
    // The cover shares the first listener, which belongs to DETAIL because DETAIL is always added
    // first.
    holder.coverImage.setOnClickListener(clickListeners.get(0));
    for (int i = 0; i < buttonCount; i++) {
        holder.buttons[i].setText(buttonInfos.get(i).getTitle());
        holder.buttons[i].setCompoundDrawablesWithIntrinsicBounds(0, buttonInfos.get(i).getDrawableResId(), 0, 0);
        holder.buttons[i].setOnClickListener(clickListeners.get(i));
        // 如果是Voice，改变Voice的drawable
        if (buttonInfos.get(i) == ButtonInfo.VOICE) {
            if (playState != null && playState.isPlaying() && playState.getUrl().equals(poa.voice.url)) {
                // 正在播放本条语音
                holder.buttons[i].setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.trip_timeline_poa_voice_stop, 0, 0);
            } else if (playState != null && !playState.isPlaying() && playState.getUrl().equals(poa.voice.url)) {
                // 一种暂停状态
                holder.buttons[i].setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.trip_timeline_poa_voice, 0, 0);
            }
        }
    }
    // Writes the duration with a straight quote after resetViews cleared the field. For a POA
    // without voice, the field keeps whatever was set above.
    if (poa.voice.hasVoice()) {
        holder.voiceView.setText(poa.voice.voice_duration + "\"");
    }
    // Icon by sub_type: 1 food, 2 hotel, 4 shopping, 5 amusement; 3 and any other value use
    // scenery.
    int resid = R.drawable.trip_timeline_poa_scenery;   // 配置POA的icon显示
    if (poa.sub_type == 1) {

        resid = R.drawable.trip_timeline_poa_food;
    } else if (poa.sub_type == 2) {

        resid = R.drawable.trip_timeline_poa_hotel;
    } else if (poa.sub_type == 3) {
        resid = R.drawable.trip_timeline_poa_scenery;
    } else if (poa.sub_type == 4) {
        resid = R.drawable.trip_timeline_poa_shoping;
    } else if (poa.sub_type == 5) {
        resid = R.drawable.trip_timeline_poa_amusement;
    } else {
        resid = R.drawable.trip_timeline_poa_scenery;
    }
    holder.timeIcon.setImageResource(resid);
}

@Override
public String getDescription() {
    initButtons();
    // The text combines the class, the direction and whether the button count exceeds two.
    return getClass().toString() + "direction" + getDirection() + "line " + (buttonInfos.size() > 2);
}

private void initButtons() {
    // Builds both lists once per unit, and later calls keep the first result even if the POA is
    // replaced through setPoa.
    synchronized (initialized) {
        if (!initialized) {
            clickListeners = new ArrayList<>();
            buttonInfos = new ArrayList<>();
            // DETAIL is always first, so index 0 of both lists is the detail action.
            buttonInfos.add(ButtonInfo.DETAIL);
            clickListeners.add(new DetailClickListener (this));
            if (poa.voice.hasVoice()) {
                buttonInfos.add(ButtonInfo.VOICE);
                // Set only here, so getDurationText has a value only for POAs with voice. This
                // text uses a double-prime mark.
                durationText = poa.voice.voice_duration + "″";
                clickListeners.add(new VoiceClickListener (this));
            }
            if (poa.hasBible()) {
                buttonInfos.add(ButtonInfo.TIPS);
                clickListeners.add(new TipsClickListener (this));
            }
            // The shop button is offered only when direction is false.
            if (poa.merchandises.hasMerchandises() && !direction) {

                buttonInfos.add(ButtonInfo.SHOP);
                clickListeners.add(new ShopClickListener (this));
            }
            initialized = true;
        }
    }
}

final void postDetailEvent(String tid, Context context, TripDetail.PoaData poa) {
    // The event takes the unit's own tid field and direction, is marked unselected, and carries
    // the POA id as a string.
    EventBus.getDefault().post(new PoaDetailEvent().setTid(this.tid)
                    .setDirection(direction)
                    .setPoa(poa)
                    .setSelected(false)
                    .setPoaId("" + poa.pid)
    );
}

private void postMerchandiseEvent(Context context, TripDetail.PoaData poa) {
    String poiTitle = null;
    // The merchandise event names the first POI of the POA, or null when the POA has none.
    if (poa.pois != null && poa.pois.size() > 0) {
        poiTitle = poa.pois.get(0).poiTitle;
    }
    EventBus.getDefault().post(new MerchandiseEvent().setMerchandises(poa.merchandises).setPoiTitle(poiTitle));
}

public static enum ButtonInfo {
    /**
     * Titles are read from resources once, when the enum is first initialized, and stay fixed
     * after that.
     */
    DETAIL(ResourceUtil.getString(R.string.non_traffic_button_title_detail), R.drawable.trip_timeline_poa_eye), VOICE(ResourceUtil.getString(R.string.non_traffic_button_title_voice),
            R.drawable.trip_timeline_poa_voice), TIPS(ResourceUtil.getString(R.string.non_traffic_button_title_tips),
                    R.drawable.trip_timeline_poa_tips), SHOP(ResourceUtil.getString(R.string.non_traffic_button_title_shop), R.drawable.trip_timeline_poa_shop);

    private String mTitle;
    private int mDrawableResId;

    private ButtonInfo(String title, int drawable_id) {
        mTitle = title;
        mDrawableResId = drawable_id;
    }

    public int getDrawableResId() {
        return mDrawableResId;
    }

    public String getTitle() {
        return mTitle;
    }

}

public String getDurationText() {
    // Triggers button setup so the duration is filled in for POAs with voice; for other POAs it
    // returns null.
    initButtons();
    return durationText;
}

// 发送播放语音的事件
private void postVoiceEvent(String urlToPlay) {
    // Posts the url on the default bus; playback happens in whatever subscribes to PlayVoiceEvent.
    EventBus.getDefault().post(new PlayVoiceEvent(urlToPlay));
}

private static class ViewHolder {
    View poaLayout;
    ImageView coverImage;
    TextView titleView;
    TextView[] buttons = new TextView[MAX_BUTTONS];
    TextView voiceView;
    ImageView timeIcon;
    View dividerLeft;
    View dividerRight;
    View dividerHorizontal;
    View poaContainer;

    /**
     * The button count this view was last laid out for. bindView compares it with the current
     * count to skip redoing visibility.
     */
    private int buttonCount;

    public int getButtonCount() {
        return buttonCount;
    }

    public void setButtonCount(int buttonCount) {
        this.buttonCount = buttonCount;
    }
}

public VoicePlayState getPlayState() {
    return playState;
}

/**
 * Only stored here; it takes effect at the next bindView.
 */
public void setPlayState(VoicePlayState playState) {
    this.playState = playState;
    Logger2.log("playState=%s",playState);
}

public TripDetail.PoaData getPoa() {
    return poa;
}

public void setPoa(TripDetail.PoaData poa) {
    this.poa = poa;
}

}
