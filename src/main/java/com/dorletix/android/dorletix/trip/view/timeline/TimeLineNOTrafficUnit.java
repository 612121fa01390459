/*
 * Builds and binds one non-traffic stop in a trip timeline list: a cover image, title, optional
 * hotel rating and bed type, a start time or opening hours, a primary play-or-voice button and a
 * strip of further service entries. ensureInit builds two parallel lists from poaData, once per
 * instance: cell titles with icons, and their click listeners. fillViewHolder then gives the first
 * entry to the button and the rest to the feature strip. getView inflates a left or right layout,
 * caches its views in a ViewHolder and rebinds on every call. Clicks become EventBus posts
 * (detail, play, voice, diet guide, bible, confirmation list or a privilege message) rather than
 * direct navigation, and the unit is Parcelable with the superclass data plus its date and side.
 */
package com.dorletix.android.dorletix.trip.view.timeline;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorletix.android.common.utils.AppPrefs;
import com.dorletix.android.common.utils.DensityUtils;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.common.utils.TimeUtils;
import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.image.ImageLoader;
import com.dorletix.android.libshijiebang.AnalysisHelper;
import com.dorletix.android.libshijiebang.events.StringEvent;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.controller.b.PoaBuilder;
import com.dorletix.android.dorletix.trip.controller.b.PoaSimpleBuilder;
import com.dorletix.android.dorletix.trip.controller.b.TripResultHolders;
import com.dorletix.android.dorletix.trip.controller.b.VoicePayload;
import com.dorletix.android.dorletix.trip.controller.typeicon.TripUtils;
import com.dorletix.android.dorletix.trip.model.TimeLineCellEnu;
import com.dorletix.android.dorletix.trip.model.TimeLineCellInfo;
import com.dorletix.android.dorletix.trip.offline.OfflineManager;
import com.dorletix.android.dorletix.trip.view.tripdetail.ProductsDetialActivityV2;
import com.dorletix.android.dorletix.widget.TimelineFeatureView;
import com.dorletix.googlemap.model.Merchandises;
import com.dorletix.googlemap.model.TripDetail;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * 时间轴中非交通类的单元。
 */
public class TimeLineNOTrafficUnit extends AbsTimeLinePoaUnit {

	/**
	 * Parcelable factory; units rebuilt through the Parcel constructor start with empty cell lists
	 * and an unset init flag, so ensureInit rebuilds the cells on first use.
	 */
	public static final Parcelable.Creator<TimeLineNOTrafficUnit> CREATOR = new Parcelable.Creator<TimeLineNOTrafficUnit>() {
		@Override
		public TimeLineNOTrafficUnit createFromParcel(Parcel in) {
			return new TimeLineNOTrafficUnit(in);
		}

		@Override
		public TimeLineNOTrafficUnit[] newArray(int size) {
			return new TimeLineNOTrafficUnit[size];
		}
	};
	/**
	 * Day this stop belongs to; it is passed as the date of the detail and play events and is
	 * written to the parcel.
	 */
	private Calendar shareCalendar;

/*
 * 是否使用左侧布局
 */
	private boolean isLeft;

	/**
	 * Click listeners kept index-aligned with mOtherCellInfos: every add or insert in ensureInit
	 * touches both lists at the same index, and fillViewHolder takes subLists of both with the
	 * same bounds.
	 */
	private ArrayList<View.OnClickListener> mOtherCellClicks = new ArrayList<>();
	private ArrayList<TimeLineCellInfo> mOtherCellInfos = new ArrayList<>();
	/**
	 * Set once ensureInit has filled the lists; it starts false on every new or unparcelled
	 * instance.
	 */
	private Boolean mIsInitedFromData = false;
	private String mVoiceLength = null;
	/**
	 * True when entry 0 of the lists is a play or voice cell, which is then shown on button2
	 * rather than in the feature strip.
	 */
	private boolean showPlayOrVoiceFlag = false;
	/**
	 * Last audio state handed in through setPlayState; it picks the stop or play icon for the
	 * voice button on the next bind.
	 */
	private AudioPlayState playState;

	// 图片的高宽比
	public static final float RATIO_SUMMARY_IMAGE = 2f / 3f;
	/**
	 * Shared by all units: the list position to flash once. getView resets it to -1 before
	 * starting the animation, so only the next bind of that position flashes.
	 */
	public static int selectPosition = -1;

	/**
	 * Pixel size of the cover image, computed in adjustImageWidth and copied into each new
	 * ViewHolder's image layout params.
	 */
	private int width, height;
	/**
	 * Extra info of the first matching merchandise found during a bind; it goes with the detail
	 * event when the image or title is clicked.
	 */
	private Merchandises.Extra_info extraInfo = null;

	/**
	 * Merchandise by product index, searched with poaData's product indexes; it is not parcelled,
	 * so a restored unit has null here and skips the lookup.
	 */
	public HashMap<String, Merchandises.Merchandise> prods;

	public TimeLineNOTrafficUnit(Context context, String mTid, Calendar planCalendar, TripDetail.PoaData poaData,
	                             HashMap<String, Merchandises.Merchandise> prods, boolean isLeft, boolean bDemo) {
		super(context, mTid, poaData, bDemo);
		this.isLeft = isLeft;
		this.prods = prods;
		isTraffic = false;
		this.shareCalendar = planCalendar;
		// Size must be known before any ViewHolder is made, since makeViewHolder copies width and
		// height into the image's layout params.
		adjustImageWidth();

		// Builds the service cell lists eagerly; later ensureInit calls from fillViewHolder and
		// getTypeSign then return at once.
		ensureInit();
	}

	/**
	 * Fields must be read in the order writeToParcel writes them: the superclass data first, then
	 * shareCalendar and isLeft.
	 */
	protected TimeLineNOTrafficUnit(Parcel in) {
		super(in);
		shareCalendar = (Calendar)in.readSerializable();
		isLeft = in.readByte() != 0;
	}

	/**
	 * Half the screen width minus the timeline line and inner margin, with height at two thirds of
	 * that; e.g. a 1080 px screen with a 4 px line and 20 px margin gives 540 - 4 - 20 = 516 wide
	 * and (int)(516 × 2/3) = 344 high.
	 */
	private void adjustImageWidth() {

		int screenWidth = DensityUtils.getScreenWidth(context);
		int pRight = context.getResources().getDimensionPixelSize(R.dimen.cplan_timeline_line_width);
		int pMiddle = context.getResources().getDimensionPixelSize(R.dimen.cplan_non_traffic_margin_inner);
		width = screenWidth / 2 - pRight - pMiddle;
		height = (int)(width * RATIO_SUMMARY_IMAGE);

	}

	@Override
	public View getView(View convertView, LayoutInflater inflater, final int position) {
		View view = convertView;
		ViewHolder holder = null;
		// The side decides the layout; a convertView is reused as is, which relies on getTypeSign
		// keeping left and right units apart.
		if (view == null) {
			view = inflater.inflate(isLeft ? R.layout.cplan_trip_guide_item_non_traffic_left_2line
					: R.layout.cplan_trip_guide_item_non_traffic_right_2line, null);
			holder = makeViewHolder(view);
			view.setTag(holder);
		} else {
			holder = (ViewHolder)view.getTag();
		}
		// Runs on every call, for new and recycled views alike, so each view's visibility and text
		// are reset and then set from this unit's data.
		fillViewHolder(holder);
		if (selectPosition == position) {
			selectPosition = -1;
			selectAnimation(holder);
		}
		return view;
	}

	/*
	 * 查找各个view，并将他们放到 ViewHolder中，便于复用。
	 * 
	 * @param View view item的根布局
	 * 
	 * @return ViewHolder
	 */
	private ViewHolder makeViewHolder(View view) {
		if (view == null) {
			return null;
		}

		ViewHolder holder = new ViewHolder();
		holder.rootContainer = (RelativeLayout)ViewUtils.findView(view, R.id.rvRootContainer);
		holder.featureView = (TimelineFeatureView)ViewUtils.findView(view, R.id.timelineFeatureView);
		holder.summaryImage = (ImageView)ViewUtils.findView(view, R.id.image_summary);
		holder.poaTime = (TextView)ViewUtils.findView(view, R.id.poa_time);
		holder.ratingBarLayout = (LinearLayout)ViewUtils.findView(view, R.id.llRatingBar);
		holder.poaTimeStar = (TextView)ViewUtils.findView(view, R.id.poa_time_star);
		holder.ratingBar = (RatingBar)ViewUtils.findView(view, R.id.ratingBar);
		holder.bedTitle = (TextView)ViewUtils.findView(view, R.id.non_traffic_title_bed);
		holder.commendTitle = (TextView)ViewUtils.findView(view, R.id.non_traffic_title_commend);
		holder.openImeLayout = (LinearLayout)ViewUtils.findView(view, R.id.ll_open_ime);
		holder.openTimeStatus = (TextView)ViewUtils.findView(view, R.id.tv_poa_open_time_status);
		holder.openTime = (TextView)ViewUtils.findView(view, R.id.tv_poa_open_time);

		// Fixes the cover to the size from adjustImageWidth; these layout params belong to this
		// inflated view, so it is done once per inflation.
		holder.summaryImage.getLayoutParams().width = width;
		holder.summaryImage.getLayoutParams().height = height;

		// Hidden until fillViewHolder finds cells to show.
		holder.featureView.setVisibility(View.GONE);
		holder.title = (TextView)ViewUtils.findView(view, R.id.non_traffic_title);

		holder.dividerVertical = ViewUtils.findView(view, R.id.divide_vertical_1);

		holder.button2 = (TextView)ViewUtils.findView(view, R.id.non_traffic_button_2);
		holder.showPlayOrVoice = (TextView)ViewUtils.findView(view, R.id.tvShowPlayOrVoice);
		holder.reserveProductLayout = (RelativeLayout)ViewUtils.findView(view, R.id.rlShowReserveProduct);
		holder.playNewFlag = (TextView)ViewUtils.findView(view, R.id.poa_play_new_flag);
		holder.timeIcon = (ImageView)ViewUtils.findView(view, R.id.ivTimeIcon);

		return holder;
	}

	/*
	 * 将数据填充到各个view
	 * 
	 * @param ViewHolder 每个item
	 */
	private void fillViewHolder(final ViewHolder holder) {

		ensureInit();

		// Both lists are cut using the clicks list's size, which works because ensureInit keeps
		// the two equal in length. When showPlayOrVoiceFlag is set, entry 0 belongs to button2 and
		// is skipped: e.g. [voice, diet guide, bible] puts [diet guide, bible] in the strip.
		List<TimeLineCellInfo> infos2 = mOtherCellInfos.subList(showPlayOrVoiceFlag ? 1 : 0, mOtherCellClicks.size());
		if (infos2.size() > 0) {
			holder.featureView.setVisibility(View.VISIBLE);
			holder.featureView.setData(mOtherCellClicks.subList(showPlayOrVoiceFlag ? 1 : 0, mOtherCellClicks.size()), infos2);
		} else {
			holder.featureView.setVisibility(View.GONE);
		}

		ImageLoader.getInstance().displayImage(context, poaData.mUrlCover, holder.summaryImage);
		// Image and title follow the same rule: open the detail when privileges allow it,
		// otherwise post the privilege message.
		holder.summaryImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (poaData.privileges.canDetail()) {
					goToPOADetail(poaData, extraInfo);
				} else {
					sendPrivileg(poaData.privileges.info);
				}

			}
		});

		holder.title.setText(poaData.title);

		holder.title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (poaData.privileges.canDetail()) {
					goToPOADetail(poaData, extraInfo);
				} else {
					sendPrivileg(poaData.privileges.info);
				}
			}
		});

		holder.timeIcon.setImageResource(TripUtils.getTimelineMapIconRes(poaData.sub_type));

		// Reset every optional view first, because a recycled view may still show the previous
		// unit's state; the branches below turn back on only what this stop has.
		holder.button2.setVisibility(View.GONE);
		holder.showPlayOrVoice.setVisibility(View.GONE);
		holder.playNewFlag.setVisibility(View.GONE);
		holder.openImeLayout.setVisibility(View.GONE);

		// INVISIBLE rather than GONE keeps the time row's space even when there is no start time.
		if (!TextUtils.isEmpty(poaData.start_time) && isShowPoaTime()) {
			holder.poaTime.setVisibility(View.VISIBLE);
			holder.poaTime.setText("开始时间 " + poaData.start_time);
		} else {
			holder.poaTime.setVisibility(View.INVISIBLE);
		}

		if (poaData.hasAppointment()) {
			holder.reserveProductLayout.setVisibility(View.VISIBLE);

		} else {
			holder.reserveProductLayout.setVisibility(View.GONE);

		}
		// Set on every bind, though the layout takes clicks only while visible; it opens the
		// product page for this trip and pid.
		holder.reserveProductLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ProductsDetialActivityV2.launch(context, mTid, poaData.pid);
			}
		});

		// Picks the first of poaData's product indexes that has an entry in prods; it stays null
		// when either side is empty or nothing matches, which leaves all hotel views hidden.
		Merchandises.Merchandise m = null;
		if (poaData.getProd_indexs() != null && poaData.getProd_indexs().size() > 0) {
			if (prods != null && prods.size() > 0) {
				Iterator<String> prod_indexsit = poaData.getProd_indexs().iterator();
				while (prod_indexsit.hasNext()) {
					String index = prod_indexsit.next();
					m = prods.get(index);
					if (m != null) {
						break;
					}
				}
			}
		}



		holder.poaTimeStar.setVisibility(View.GONE);
		holder.bedTitle.setVisibility(View.GONE);
		holder.ratingBarLayout.setVisibility(View.GONE);
		holder.ratingBar.setVisibility(View.GONE);
		holder.commendTitle.setVisibility(View.GONE);
		// Hotel row: the score in a 32 sp asset font if present, the room's standard types joined
		// with "/" (["Double", "Twin"] gives "Double/Twin"), and then one of: nothing without
		// hotel data, the user-specified label when appoint_hotel is 1, stars from booking_star,
		// or the local-pick label.
		if (m != null && m.getExtra_info() != null) {
	// 订酒店星级字号，用户指定字样、床型标题

			holder.ratingBarLayout.setVisibility(View.VISIBLE);
			extraInfo = m.getExtra_info();
			if (extraInfo.getHotel() != null && !TextUtils.isEmpty(extraInfo.getHotel().getBooking_score())) {
				// The font is loaded from assets again on each bind that has a score.
				Typeface myFont = Typeface.createFromAsset(context.getAssets(), "fonts/time_subfont.ttf");
				holder.poaTimeStar.setTypeface(myFont);
				holder.poaTimeStar.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32.0f);
				holder.poaTimeStar.setText(extraInfo.getHotel().getBooking_score());
				holder.poaTimeStar.setVisibility(View.VISIBLE);
			}
			if (m.getExtra_info().getRoom() != null && m.getExtra_info().getRoom().getStd_type() != null && m.getExtra_info().getRoom().getStd_type().size() > 0) {

				StringBuffer buffer = new StringBuffer();
				List<String> liststdtype = m.getExtra_info().getRoom().getStd_type();
				for (int i = 0; i < liststdtype.size(); i++) {
					buffer.append(liststdtype.get(i));
					if (i < (liststdtype.size() - 1)) {
						buffer.append("/");
					}
				}
				holder.bedTitle.setText(buffer);
				holder.bedTitle.setVisibility(View.VISIBLE);
			}


			if (extraInfo.getHotel() == null) {

				holder.ratingBar.setVisibility(View.GONE);
				holder.commendTitle.setVisibility(View.GONE);

			} else if (extraInfo.getHotel().getAppoint_hotel() == 1) {
				holder.commendTitle.setText("用户指定");
				holder.ratingBar.setVisibility(View.GONE);
				holder.commendTitle.setVisibility(View.VISIBLE);

			} else if (!TextUtils.isEmpty(extraInfo.getHotel().getBooking_star())){
				// Stars are rounded down to whole stars: "4.5" becomes 4.0, then 4. A string that
				// is not a number makes Float.valueOf throw NumberFormatException.
				int floatStar = (int) Math.floor(Float.valueOf(extraInfo.getHotel().getBooking_star()));
				holder.ratingBar.setRating(floatStar);
				holder.ratingBar.setVisibility(View.VISIBLE);
				holder.commendTitle.setVisibility(View.GONE);

			} else {
				holder.commendTitle.setText("当地优选");
				holder.ratingBar.setVisibility(View.GONE);
				holder.commendTitle.setVisibility(View.VISIBLE);

			}
		}

		// Opening hours show only when the start time is not shown, and only when both open and
		// close times exist. The status compares poaData's current timestamp with those hours in
		// the first POI's timezone.
		if (!isShowPoaTime()) {
			if (TextUtils.isEmpty(poaData.getOpen_time()) || TextUtils.isEmpty(poaData.getClose_time())) {
				holder.openImeLayout.setVisibility(View.GONE);

			} else {
				holder.openImeLayout.setVisibility(View.VISIBLE);
				String openStatus = "";

				if (TimeUtils.isInBusinessHours(poaData.getOpen_time(), poaData.getClose_time(), poaData.getCurTimestamp(), poaData.pois.get(0).timezone)) {
					openStatus = "当前营业中";
				} else {
					openStatus = "当前未营业";
				}

				holder.openTimeStatus.setText(openStatus);
				holder.openTime.setText("营业时间:" + poaData.getOpen_time() + "-" + poaData.getClose_time());
			}

		}


		// Binds button2 to entry 0 of the lists, which ensureInit fills with the play cell when
		// gop is set and the voice cell otherwise.
		if (showPlayOrVoiceFlag) {
			holder.button2.setVisibility(View.VISIBLE);
			holder.showPlayOrVoice.setVisibility(View.VISIBLE);

			// The text beside the button shows the number of ways to play, and the new badge shows
			// until the play click stores false under the same preference key.
			if (poaData.getGop()) {
				boolean guideNewstate = AppPrefs.getInstance().getBooleanOrDefault("sp_play_guide_new_flag", true);
				holder.showPlayOrVoice.setText(poaData.getGopSize() + "种");
				if (guideNewstate) {
					holder.playNewFlag.setVisibility(View.VISIBLE);
				} else {
					holder.playNewFlag.setVisibility(View.GONE);

				}
				holder.button2.setText(mOtherCellInfos.get(0).getTitle());
				holder.button2.setCompoundDrawablesWithIntrinsicBounds(mOtherCellInfos.get(0).getDrawableResId(), 0, 0, 0);
				holder.button2.setOnClickListener(mOtherCellClicks.get(0));

			} else {
				holder.button2.setText(mOtherCellInfos.get(0).getTitle());
				holder.button2.setOnClickListener(mOtherCellClicks.get(0));
				// Compares title and icon against the VOICE entry, which matches the voice cell
				// built by ensureInit. The stop icon appears only while playState is playing this
				// stop's voice URL; paused, another URL or no state all get the plain voice icon.
				if (mOtherCellInfos.get(0).getTitle() == TimeLineCellEnu.VOICE.getTitle()
						&& mOtherCellInfos.get(0).getDrawableResId() == TimeLineCellEnu.VOICE.getDrawableResId()) {
					if (playState != null && playState.isPlaying() && playState.getUrl().equals(poaData.voice.url)) {
						holder.button2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.trip_timeline_poa_voice_stop, 0, 0, 0);
					} else if (playState != null && !playState.isPlaying() && playState.getUrl().equals(poaData.voice.url)) {
						holder.button2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.trip_timeline_poa_voice, 0, 0, 0);
					} else {
						holder.button2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.trip_timeline_poa_voice, 0, 0, 0);
					}
				}

				if (poaData.voice.hasVoice()) {
					// Duration in seconds shown as mm:ss, e.g. 125 splits into 2 and 5, giving
					// "02:05".
					String voiceLength = getTotalTime(getMinute(poaData.voice.voice_duration), getExtraSecond(poaData.voice.voice_duration));
					holder.showPlayOrVoice.setText(voiceLength);
				}
			}

		}
	}

	/**
	 * Animates 0 to 5 linearly over one second; even values set the divider color and odd ones
	 * transparent, so the background flashes and, ending on 5, finishes transparent.
	 */
	public void selectAnimation(final ViewHolder holder) {
		ValueAnimator animator = ValueAnimator.ofInt(0, 5);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {

				Logger2.print("xyz value = " + (int)animation.getAnimatedValue());
				if ((int)animation.getAnimatedValue() % 2 != 0) {
					holder.rootContainer.setBackgroundColor(context.getResources().getColor(R.color.trans));

				} else {
					holder.rootContainer.setBackgroundColor(context.getResources().getColor(R.color.timeline_divider_line));
				}

			}
		});
		animator.setInterpolator(new LinearInterpolator());

		animator.setDuration(1000);

		animator.start();

	}

	private String getTotalTime(int min, int sec) {
		return format(min) + ":" + format(sec);

	}

	private String format(int time) {
		// Pads to at least two digits, so 5 gives "05"; values over 99 keep all their digits, so
		// 6000 seconds gives "100:00".
		return String.format("%1$02d", time);
	}

	private int getMinute(int length) {
		return length / 60;
	}

	private int getExtraSecond(int length) {
		return length % 60;
	}

	public void setPoaTimeVisible(boolean isVisible) {

	}

	@Override
	public String getTypeSign() {
		ensureInit();
		return getClass().toString() + "direction" + isLeft;
	}

	/**
	 * 附属的服务子控件必须把各种事件、标题等信息告诉本单元以便主view能调用。
	 */
	private void ensureInit() {
		// Runs once per instance. Cell order: at most one of play (gop wins) or voice, then a diet
		// guide cell for sub_type 1 when the trip is not offline, then one cell per bible content,
		// then the confirmation entry. Each cell adds its title/icon and listener at the same
		// index.
		synchronized (mIsInitedFromData) {
			if (!mIsInitedFromData) {
				mOtherCellClicks = new ArrayList<>();
				mOtherCellInfos = new ArrayList<>();

				if (poaData.getGop()) {
					showPlayOrVoiceFlag = true;
					// 加入玩法
					mOtherCellInfos.add(new TimeLineCellInfo(TimeLineCellEnu.PLAY.getTitle(), TimeLineCellEnu.PLAY.getDrawableResId()));

					mOtherCellClicks.add(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							AppPrefs.getInstance().putBoolean2("sp_play_guide_new_flag", false);
							if (poaData.privileges.canGop()) {
								goToPOAPlay(poaData);
							} else {
								sendPrivileg(poaData.privileges.info);
							}

						}
					});

				} else if (poaData.voice.hasVoice()) {
					// 这个有语音
					showPlayOrVoiceFlag = true;
					// 加入语音
					mOtherCellInfos.add(new TimeLineCellInfo(TimeLineCellEnu.VOICE.getTitle(), TimeLineCellEnu.VOICE.getDrawableResId()));
					mVoiceLength = poaData.voice.voice_duration + "″";

					// 加入语音点击事件
					mOtherCellClicks.add(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							AnalysisHelper.trackEvent(30);
							if (poaData.privileges.canVoice()) {
								EventBus.getDefault().post(new VoicePayload(poaData.voice, poaData.title));
							} else {
								sendPrivileg(poaData.privileges.info);

							}

						}
					});
				}

				if (poaData.sub_type == 1 && !OfflineManager.getInstance().isTripOfflineMode(mTid)) {
					mOtherCellInfos
							.add(new TimeLineCellInfo(TimeLineCellEnu.DIET_GUIDE.getTitle(), TimeLineCellEnu.DIET_GUIDE.getDrawableResId()));
					mOtherCellClicks.add(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							AnalysisHelper.trackEvent(1006);

							String titleStr = "";
							String location = "";
							// Title and location come from the first POI when there is one;
							// otherwise the stop title with an empty location.
							if (poaData.pois != null && poaData.pois.size() > 0) {
								titleStr = poaData.pois.get(0).poi_cname;
								location = poaData.pois.get(0).poi_location;
							} else {
								titleStr = poaData.title;

							}


							EventBus.getDefault().post(new TripResultHolders.DayInfoHolder(titleStr, location,
									poaData.mUrlCover, poaData.pid, poaData.diet_toptypes, poaData.hasDiet()));

						}
					});
				}

				if (poaData.hasBible()) {
					for (final TripDetail.BibleContent bc : poaData.bible_contents) {
						mOtherCellInfos.add(new TimeLineCellInfo(bc.tag, R.drawable.timeline_bible_type));
						mOtherCellClicks.add(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								AnalysisHelper.trackEvent(33);
								// With null privileges the click posts nothing.
								if (poaData.privileges != null && poaData.privileges.canBible()) {
									EventBus.getDefault().post(
											new TripResultHolders.PoaDataBuilder().withPoaData(poaData).withEnabled(false).withLabel(bc.tag));
								} else if (poaData.privileges != null) {
									sendPrivileg(poaData.privileges.info);

								}

							}
						});

					}

				}

				// 加入确认单入口
				if (poaData.merchandises.hasMerchandises() && !isDemo) {
					// Built only outside demo mode. The title shows the total count when the
					// merchandises span more than one category, otherwise the short category title
					// with the count; e.g. three items of one category show that short title with
					// ×3.
					String title = "";
					ArrayList<Merchandises.Merchandise> merchs = poaData.merchandises.merchandises;
					if (merchs != null && merchs.size() > 0) {
						if (removeDuplicate(merchs) > 1) {
							title = "确认单  ×" + merchs.size();
						} else {
							String shortTitle = TripUtils.getShortCategoryTitle(merchs.get(0).cat);
							title = "确认单(" + shortTitle + "×" + merchs.size() + ")";
						}

					} else {
						title = "确认单";

					}

					// Places the entry third in the feature strip: index 2, or 3 when entry 0 goes
					// to button2. E.g. with voice, [voice, diet, bible A, bible B] has size 4 > 3
					// and becomes [voice, diet, bible A, confirmation, bible B]; with fewer cells
					// it is appended.
					int index = 2;
					if (showPlayOrVoiceFlag) {
						index = 3;
					}
					if (mOtherCellInfos.size() > index) {
						mOtherCellInfos.add(index,
								new TimeLineCellInfo(title, TimeLineCellEnu.PRODUCTS_LIST.getDrawableResId()));

						mOtherCellClicks.add(index, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								goToMerchDetail(v.getContext(), poaData);
							}
						});
					} else {
						mOtherCellInfos.add(new TimeLineCellInfo(title, TimeLineCellEnu.PRODUCTS_LIST.getDrawableResId()));

						mOtherCellClicks.add(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								goToMerchDetail(v.getContext(), poaData);
							}
						});
					}

				}
				mIsInitedFromData = true;
			}
		}

	}

	/**
	 * Counts distinct categories, not items: the TreeSet treats two merchandises with equal
	 * String.valueOf(cat) as one, so categories [hotel, hotel, ticket] give 2. The input list is
	 * not changed.
	 */
	public static int removeDuplicate(List<Merchandises.Merchandise> data) {
		Set<Merchandises.Merchandise> set = new TreeSet<Merchandises.Merchandise>(
				new Comparator<Merchandises.Merchandise>() {

					@Override
					public int compare(Merchandises.Merchandise first, Merchandises.Merchandise second) {
                        return compareCategory(first, second);
					}

					public int compareCategory(Merchandises.Merchandise first, Merchandises.Merchandise second) {
						String category1 = String.valueOf(first.cat);
						String category2 = String.valueOf(second.cat);
						return category1.compareTo(category2);
					}


				});
		set.addAll(data);
		return set.size();
	}

	private void goToPOADetail(TripDetail.PoaData data, Merchandises.Extra_info extra_info) {
		AnalysisHelper.trackEvent(1002);
		// Posts the detail request with this unit as the source; extraInfo holds whatever the
		// latest bind set, or null if no bind has found a merchandise.
		EventBus.getDefault().post(new PoaBuilder().withTitle(data.title).withDate(shareCalendar).withPoaUnit(this)
				.withExtraInfo(extra_info).withSubtitle(data.mUrlCover));
	}

	private void goToPOAPlay(TripDetail.PoaData data) {
		EventBus.getDefault().post(new PoaSimpleBuilder().withTitle(data.title).withDate(shareCalendar).withPoaUnit(this)
				.withSubtitle(data.mUrlCover));
	}

	private void goToMerchDetail(Context context, TripDetail.PoaData data) {
		AnalysisHelper.trackEvent(1007);
		// The POI name is null when there are no POIs.
		String poiName = data.pois != null && data.pois.size() > 0 ? data.pois.get(0).poi_cname : null;
		EventBus.getDefault().post(new TripResultHolders.MerchandiseBuilder().withMerchandises(data.merchandises).withTitle(poiName));
	}

	private void sendPrivileg(String info) {
		// Posts the privilege info text as a StringEvent for whoever shows the message.
		EventBus.getDefault().post(new StringEvent(info));
	}

	/**
	 * Views of one inflated item, stored as its tag so recycled views skip the lookups.
	 */
	private static class ViewHolder {

		RelativeLayout rootContainer;// 总的布局
		TimelineFeatureView featureView;// 其他服务入口
		ImageView summaryImage;// 总图
		TextView title;
		View dividerVertical;
		TextView button2;
		TextView showPlayOrVoice;
		ImageView timeIcon;// 按子类型显示的图标
		TextView poaTime;// 开始时间
		TextView openTime;// 营业时间
		TextView openTimeStatus;// 营业状态
		LinearLayout openImeLayout;// 营业时间布局
		LinearLayout ratingBarLayout;// 星级布局
		TextView poaTimeStar;// 评分
		TextView bedTitle;//床型
		TextView commendTitle;//推荐理由
		TextView playNewFlag;
		RatingBar ratingBar;//星级

		RelativeLayout reserveProductLayout;// 预订产品入口
		TimelineFeatureView secondFeatureView;
	}

	public AudioPlayState getPlayState() {
		return playState;
	}

	/**
	 * Only stored; the button icon changes on the next bind through fillViewHolder.
	 */
	public void setPlayState(AudioPlayState state) {
		this.playState = state;
		Logger2.printf("playState=%s", playState);
	}

	@Override
	public TripDetail.PoaData getPoaData() {
		return poaData;
	}

	@Override
	public void setPoaData(TripDetail.PoaData mPoaData) {
		// Does not reset mIsInitedFromData, so the cell lists built earlier stay; their listeners
		// read the poaData field when clicked, except that bible cells keep the tag captured at
		// build time.
		this.poaData = mPoaData;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// width, height, prods, playState and the cell lists are not written; the Parcel
		// constructor gets them from field defaults.
		super.writeToParcel(dest, flags);
		dest.writeSerializable(shareCalendar);
		dest.writeByte(isLeft ? (byte) 1 : (byte) 0);
	}
}//end TimeLineNOTrafficUnit
