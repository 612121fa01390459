/*
 * Builds the row of trip service entries (product, visa, value-added service, WiFi, guide, bible,
 * offline data, fellow, app guide, translate, rating and invoice) for one trip item. getAccessList
 * fixes which entries appear and in what order, and createAccess turns one type key into a
 * concrete AbsBaseTripFuncAccess. For most types the entry is enabled by whether the trip carries
 * a non-empty string for it. The rating entry instead also depends on the device's current
 * location and the trip's timing.
 */
package com.dorletix.android.dorletix.trip.view.mytriphome.classify.hasreserve.access;

import android.text.TextUtils;

import com.dorletix.android.libshijiebang.analytics.DateUtils;
import com.dorletix.android.dorletix.trip.controller.intentmodel.TimeLineIntentModel;
import com.dorletix.android.dorletix.trip.model.TripFlowListItemInfo;
import com.dorletix.googlemap.util.GeoUtils;
import com.dorletix.googlemap.location.LocationService;
import com.dorletix.googlemap.location.SJBLocation;

import java.util.ArrayList;
import java.util.List;

public class TripAccessFactory {

	/**
	 * Type keys passed to createAccess. The display order comes from the call sequence in
	 * getAccessList, not from these values.
	 */
	public static final int TYPE_PRODUCT = 0;
	public static final int TYPE_VISA = 1;
	public static final int TYPE_INCREMENT = 2;
	public static final int TYPE_WIFI = 3;
	public static final int TYPE_GUIDE = 4;
	public static final int TYPE_BIBLE = 5;
	public static final int TYPE_OFFLINE = 6;
	public static final int TYPE_FELLOW = 7;
	public static final int TYPE_APP = 8;
	public static final int TYPE_TRANSLATE = 9;
	public static final int TYPE_COMMEND = 11;
	public static final int TYPE_INVOICE = 12;

	/**
	 * Returns 12 entries, or 11 when the trip is a fellow trip. Every entry is non-null, because
	 * each type requested here has a branch in createAccess. Disabled services are still included
	 * with their enable flag set to false rather than left out.
	 */
	public static List<AbsBaseTripFuncAccess> getAccessList(TripFlowListItemInfo tripFlowEntity) {
		List<AbsBaseTripFuncAccess> list = new ArrayList<>();

		list.add(createAccess(TYPE_PRODUCT, tripFlowEntity));

		list.add(createAccess(TYPE_VISA, tripFlowEntity));

		list.add(createAccess(TYPE_INCREMENT, tripFlowEntity));

		list.add(createAccess(TYPE_WIFI, tripFlowEntity));

		list.add(createAccess(TYPE_GUIDE, tripFlowEntity));

		list.add(createAccess(TYPE_BIBLE, tripFlowEntity));

		list.add(createAccess(TYPE_OFFLINE, tripFlowEntity));

		// A trip that is already a fellow trip gets no add-fellow entry, so the list positions
		// after this point shift down by one.
		if (!tripFlowEntity.isFellow()) {
			list.add(createAccess(TYPE_FELLOW, tripFlowEntity));
		}

		list.add(createAccess(TYPE_APP, tripFlowEntity));

		list.add(createAccess(TYPE_TRANSLATE, tripFlowEntity));

		list.add(createAccess(TYPE_COMMEND, tripFlowEntity));

		list.add(createAccess(TYPE_INVOICE, tripFlowEntity));

		return list;

	}

	/**
	 * Maps one type key to its access object, and returns null for a key with no case. For most
	 * types the string that decides enablement is also the payload the entry opens on click.
	 */
	private static AbsBaseTripFuncAccess createAccess(int type, TripFlowListItemInfo tripFlowEntity) {

		AbsBaseTripFuncAccess access = null;

		switch (type) {
		case TYPE_PRODUCT:
			boolean isProductEnable;
			// TextUtils.isEmpty is true for both null and "", so a missing order URL gives a
			// disabled product entry.
			if (TextUtils.isEmpty(tripFlowEntity.getOrderUrl())) {
				isProductEnable = false;
			} else {
				isProductEnable = true;
			}
			access = new TripProductAccess(tripFlowEntity.tripId, tripFlowEntity.orderUrl, isProductEnable);
			break;

		case TYPE_VISA:
			List<TripFlowListItemInfo.VisasEntity> visas = tripFlowEntity.getVisas();

			// Only the first visa is carried. With no visas the entry gets a null visa, and its
			// click then does nothing.
			if (visas != null && visas.size() > 0) {
				access = new TripVisaAccess(tripFlowEntity.getId(), tripFlowEntity.getVisas().get(0), true);
			} else {
				access = new TripVisaAccess(tripFlowEntity.getId(), null, false);
			}

			break;

		case TYPE_INCREMENT:
			boolean isIncrementEnable;
			if (TextUtils.isEmpty(tripFlowEntity.getValueAddedService())) {
				isIncrementEnable = false;
			} else {
				isIncrementEnable = true;
			}
			access = new TripIncrementAccess(tripFlowEntity.getValueAddedService(), isIncrementEnable);
			break;

		case TYPE_WIFI:
			boolean isWifiEnable;
			if (TextUtils.isEmpty(tripFlowEntity.getWifi())) {
				isWifiEnable = false;
			} else {
				isWifiEnable = true;
			}
			access = new TripWIFIAccess(tripFlowEntity.getWifi(), isWifiEnable);
			break;

		case TYPE_GUIDE:
			boolean isGuideEnable;
			if (TextUtils.isEmpty(tripFlowEntity.getUserManual())) {
				isGuideEnable = false;
			} else {
				isGuideEnable = true;
			}
			access = new TripGuideAccess(tripFlowEntity.getUserManual(), isGuideEnable);
			break;

		case TYPE_BIBLE:
			// Only the exact value 1 enables the entry. Any other hasBible value, including 0 or
			// 2, leaves it disabled.
			access = new TripBibleAccess(tripFlowEntity.tripId, tripFlowEntity.hasBible == 1);
			break;

		case TYPE_OFFLINE:
			access = new TripOfflineAccess(TimeLineIntentModel.getModel(tripFlowEntity), tripFlowEntity.hasOfflineData == 1);
			break;

		case TYPE_FELLOW:
            boolean isEnable;
            if (TextUtils.isEmpty(tripFlowEntity.getAddFellowUrl())) {
                isEnable = false;
            }else {
                isEnable = true;
            }
			access = new TripFellowAccess(tripFlowEntity.getAddFellowUrl(), isEnable);
			break;

		case TYPE_APP:
			boolean isAppEnable;
			if (TextUtils.isEmpty(tripFlowEntity.getAppGuide())) {
				isAppEnable = false;
			} else {
				isAppEnable = true;
			}
			access = new TripAppAccess(tripFlowEntity.getAppGuide(), isAppEnable);
			break;
		case TYPE_TRANSLATE:
			// No enable flag is passed here, so this entry's enabled state comes from
			// TripTranslateAccess itself.
			access = new TripTranslateAccess(tripFlowEntity.actionUrl);
			break;
		case TYPE_COMMEND:
			// Stays false when there is no current location, which keeps the rating entry
			// disabled.
			boolean todayIsEnable = false;
			SJBLocation sjbLocation = LocationService.currentLocation;
			if (sjbLocation != null) {
				String regionCode = GeoUtils.getRegionCode(sjbLocation.getLatitude(), sjbLocation.getLongitude());
				long curStamp = tripFlowEntity.curTimestamp;
				// Example: days "5" gives last = 2, so lastDayTs = startTs + 2 × 86,400,000 =
				// startTs + 172,800,000 ms. The 24L forces long arithmetic.
				int last = Integer.valueOf(tripFlowEntity.getDays()) - 3;
				long lastDayTs = tripFlowEntity.getStartTs() + last * 24L * 60 * 60 * 1000;

				// Targets 20:00 on that computed day. The time is checked against the trip's
				// curTimestamp and the region code derived from the current coordinates, not the
				// device clock.
				String dateStr = DateUtils.formatMillis(lastDayTs, "yyyy:MM:dd") + ":20:00";
				todayIsEnable = DateUtils.isTimeReached(dateStr, curStamp, regionCode);
			}
			TripFlowListItemInfo.TravelRatingEntity travelRatingEntity = tripFlowEntity.travelRating;
			// Without a rating URL the entry is disabled, even when the time check passed.
			if (travelRatingEntity != null && !TextUtils.isEmpty(travelRatingEntity.getTravel_rating_url())) {
				access = new TripCommendAccess(tripFlowEntity.travelRating.getTravel_rating_url(), todayIsEnable);
			} else {
				access = new TripCommendAccess("", false);
			}
			break;
		case TYPE_INVOICE:
			boolean invoiceEnable;
			if (TextUtils.isEmpty(tripFlowEntity.getInvoiceUrl())) {
				invoiceEnable = false;
			} else {
				invoiceEnable = true;
			}
			access = new TripInVoiceAccess(tripFlowEntity.invoiceUrl, invoiceEnable);
			break;
		}

		return access;
	}
}
