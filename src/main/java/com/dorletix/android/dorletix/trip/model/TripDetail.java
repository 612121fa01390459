/*
 * Holds one trip's details as plain data objects that Gson fills from JSON and that Android can
 * pass between components as a Parcel. The nesting runs TripDetail → DataClass → DoaData list →
 * PoaData list. Each PoaData in turn holds Privileges, Voice, POIInfo, BibleContent, Merchandises
 * (with its Merchandise list) and a CPlanDetail.DetailContent. Each class's Parcel constructor
 * must read fields in exactly the order its writeToParcel writes them. There is no field tag, so
 * adding, removing or reordering a field on one side only shifts every later value into the wrong
 * field. The has/can/is helpers turn the server's 0/1 int flags into booleans for callers.
 */
package com.dorletix.android.dorletix.trip.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.dorletix.android.common.utils.StringUtils;

import java.util.ArrayList;

/**
 * Top-level Parcelable wrapper whose only state is the data payload. Parceling it delegates
 * entirely to DataClass.
 */
public class TripDetail implements Parcelable {

	/**
	 * Root of the whole tree; a null value survives parceling as null, because writeParcelable
	 * records no class and readParcelable then returns null.
	 */
	public DataClass data;


	/**
	 * Values compared against DoaData.mDoaType; only DOA_TYPE_START is tested in this file,
	 * through isStartDoa.
	 */
	public static final int DOA_TYPE_START = 1;
	public static final int DOA_TYPE_BACK = 2;
	public static final int DOA_TYPE_NORMAL = 3;

	public TripDetail() {
	}

	protected TripDetail(Parcel in) {
		// The class loader is needed so the Parcel can resolve the DataClass name written by
		// writeParcelable.
		data = in.readParcelable(DataClass.class.getClassLoader());
	}

	/**
	 * Android locates this through the public static CREATOR field when unparceling a TripDetail,
	 * so the field name and modifiers must stay as they are.
	 */
	public static final Creator<TripDetail> CREATOR = new Creator<TripDetail>() {
		@Override
		public TripDetail createFromParcel(Parcel in) {
			return new TripDetail(in);
		}

		@Override
		public TripDetail[] newArray(int size) {
			return new TripDetail[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(data, flags);
	}

	public static class DoaData implements Parcelable {
		public String title;//标题(例:扬州-成都)
		public String did;//doa ID
		@SerializedName("doa_no")
		public int    mDoaNo;//把标号 第N把
		@SerializedName("doa_type")
		public int    mDoaType;//指当前把是第1把还是普通把还是最后一把 （1-起点把 2-终点把 3-普通把）
		@SerializedName("now_local_date")
		public String nowLocalDate;
		//如果是起点或者起点，这部分数据还是有的，，，
		public String               hasScenic;//(0|1|2|3|4|5) 5代表三个权限全有,3代表有导航和语音，2代表有导航和翻译  ，1代表单导航 ，0代表全无
		public ArrayList<PoaData>   poas;
		@SerializedName("doa_locations")
		public ArrayList<String> locations; //城市列表  ->['日本大阪','日本京都','日本大阪']
		//ex:["起点","南京","成都"]

		public boolean isStartDoa() {
			// Any mDoaType other than 1, including the default 0 when the key is absent, reports
			// false.
			return mDoaType == DOA_TYPE_START;
		}

		@Override
		public String toString() {
			return "DoaData{" +
				"title='" + title + '\'' +
				", did='" + did + '\'' +
				", mDoaNo=" + mDoaNo +
				", mDoaType=" + mDoaType +
				", nowLocalDate='" + nowLocalDate + '\'' +
				", hasScenic='" + hasScenic + '\'' +
				", poas=" + poas +
				", locations=" + locations +
				'}';
		}

		@Override
		public int describeContents() {
			return 0;
		}

		/**
		 * Field order here is the wire format that the DoaData(Parcel) constructor below must
		 * mirror.
		 */
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(this.title);
			dest.writeString(this.did);
			dest.writeInt(this.mDoaNo);
			dest.writeInt(this.mDoaType);
			dest.writeString(this.nowLocalDate);
			dest.writeString(this.hasScenic);
			// A null poas or locations list is written as a negative count and comes back as null,
			// not empty, through createTypedArrayList and createStringArrayList.
			dest.writeTypedList(this.poas);
			dest.writeStringList(this.locations);
		}

		public DoaData() {
		}

		protected DoaData(Parcel in) {
			this.title = in.readString();
			this.did = in.readString();
			this.mDoaNo = in.readInt();
			this.mDoaType = in.readInt();
			this.nowLocalDate = in.readString();
			this.hasScenic = in.readString();
			this.poas = in.createTypedArrayList(PoaData.CREATOR);
			this.locations = in.createStringArrayList();
		}

		public static final Parcelable.Creator<DoaData> CREATOR = new Parcelable.Creator<DoaData>() {
			@Override
			public DoaData createFromParcel(Parcel source) {
				return new DoaData(source);
			}

			@Override
			public DoaData[] newArray(int size) {
				return new DoaData[size];
			}
		};
	}

	/**
	 * poas里面的数据
	 */
	public static class PoaData implements Parcelable {
		/**
		 * Only checked for emptiness, in hasAlert; it is carried as an unparsed string.
		 */
		public String start_time;

		public int fixed;//1固定时间 0可被挤占的

		/**
		 * Only the value 1 counts as set in hasAlert.
		 */
		public int has_alert;
		@SerializedName("pid")
		public int pid;//唯一标识pid
		@SerializedName("type")
		public int type;
		@SerializedName("sub_type")
		public int sub_type;//子类型
		@SerializedName("sub_type_name")
		public String sub_type_name;

		@SerializedName("title")
		public String title;
		@SerializedName("privileges")
		public Privileges privileges;
		@SerializedName("bible_url")
		public String bible_url;//圣经的链接
		@SerializedName("bible")
		public int hasBible;//是否有圣经{0:否，1:是}
		@SerializedName("has_diet")
		public int has_diet;//是否有饮食{0，否，1，是}
		@SerializedName("has_safety")
		public int has_safety;//是否有安全小贴士{0，否，1，是}
		public int bible_type; //2饮食 4安全小贴士 0什么都有
		public ArrayList<BibleContent> bible_contents;//圣经内容
		public ArrayList<BibleContent> safety_contents;//安全小贴士
		@SerializedName("voice")
		public Voice voice;

		/**
		 * poa点 周边必游景点列表
		 */
		@SerializedName("pois")
		public ArrayList<POIInfo> pois;

		/**
		 * getBtnNum reads total_count from this object without looking at its merchandises list.
		 */
		@SerializedName("merchandises")
		public Merchandises merchandises;

		/**
		 * 新版彩云图标
		 */
		@SerializedName("cover")
		public String mUrlCover;
		/**
		 * 同一个poaData类型(飞机,火车等)包含的bible_product_category id
		 */
		public ArrayList<Integer> bible_types;
		/**
		 * 同一个poaData包含的compass diet product category id
		 */
		public ArrayList<Integer> diet_toptypes;
		/**
		 * 交通 时长 单位秒
		 */
		@SerializedName("duration")
		public int mTrafficDur;
		/**
		 * 采用最新的poa detail 数据
		 */
		@SerializedName("poa_detail")
		public CPlanDetail.DetailContent poa_detail;

		/**
		 * Both conditions must hold: has_alert 1 with a null or empty start_time still returns
		 * false.
		 */
		public boolean hasAlert() {
			return has_alert == 1 && !TextUtils.isEmpty(start_time);
		}

		/**
		 * @return poa是否有圣经百科
		 */
		public boolean hasBible() {
			// Tests the int bound to the JSON key "bible", not bible_url or bible_type.
			return hasBible == 1;
		}

		public boolean hasDiet() {
			return has_diet == 1;
		}

		public boolean hasSafety() {
			return has_safety == 1;
		}

		public boolean isTraffic() {
			// True for every type except 2, so an unset type of 0 counts as traffic.
			return type != 2;
		}

		public boolean isFixed() {
			return fixed == 1;
		}

		/**
		 * get 按钮个数 主要是 语音 购物 圣经
		 */
		public int getBtnNum() {
			// Starts from 1 and adds one per optional feature. For example, a voice url of
			// "a.mp3", total_count 3 and hasBible 0 give 1 + 1 + 1 = 2.
			int res = 1;//导航必有
			// Only the url is checked here; unlike Voice.hasVoice, a zero voice_duration still
			// counts.
			if (voice != null && !TextUtils.isEmpty(voice.url)) {
				res++;
			}
			// Any non-zero total_count adds a button, whatever the merchandises list holds.
			if (merchandises != null && merchandises.total_count != 0) {
				res++;
			}
			if (hasBible()) {
				res++;
			}

			return res;

		}


		@Override
		public String toString() {
			return "PoaShareData [pid=" + pid + ", type=" + type + ", sub_type=" + sub_type + ", sub_type_name=" + sub_type_name + ", title=" + title + ", privileges=" + privileges + ", bible_url=" + bible_url + ", hasBible=" + hasBible + ", voice=" + voice + ", merchandises=" + merchandises + ", mUrlCover=" + mUrlCover + ", mTrafficDur=" + mTrafficDur + "pois" + pois + "]";
		}

		@Override
		public int describeContents() {
			return 0;
		}

		/**
		 * The longest wire layout in this file, with twenty-four entries. The PoaData(Parcel)
		 * constructor reads the same sequence, so any change must be made at the same position in
		 * both.
		 */
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(this.start_time);
			dest.writeInt(this.fixed);
			dest.writeInt(this.has_alert);
			dest.writeInt(this.pid);
			dest.writeInt(this.type);
			dest.writeInt(this.sub_type);
			dest.writeString(this.sub_type_name);
			dest.writeString(this.title);
			dest.writeParcelable(this.privileges, flags);
			dest.writeString(this.bible_url);
			dest.writeInt(this.hasBible);
			dest.writeInt(this.has_diet);
			dest.writeInt(this.has_safety);
			dest.writeInt(this.bible_type);
			dest.writeTypedList(this.bible_contents);
			dest.writeTypedList(this.safety_contents);
			dest.writeParcelable(this.voice, flags);
			dest.writeTypedList(this.pois);
			dest.writeParcelable(this.merchandises, flags);
			dest.writeString(this.mUrlCover);
			// writeList stores each Integer with a type tag; a null list is written as a count of
			// -1.
			dest.writeList(this.bible_types);
			dest.writeList(this.diet_toptypes);
			dest.writeInt(this.mTrafficDur);
			dest.writeParcelable(this.poa_detail, flags);
		}

		public PoaData() {
		}

		/**
		 * Each read call here pairs one-to-one with a write call in writeToParcel, in the same
		 * order.
		 */
		protected PoaData(Parcel in) {
			this.start_time = in.readString();
			this.fixed = in.readInt();
			this.has_alert = in.readInt();
			this.pid = in.readInt();
			this.type = in.readInt();
			this.sub_type = in.readInt();
			this.sub_type_name = in.readString();
			this.title = in.readString();
			this.privileges = in.readParcelable(Privileges.class.getClassLoader());
			this.bible_url = in.readString();
			this.hasBible = in.readInt();
			this.has_diet = in.readInt();
			this.has_safety = in.readInt();
			this.bible_type = in.readInt();
			this.bible_contents = in.createTypedArrayList(BibleContent.CREATOR);
			this.safety_contents = in.createTypedArrayList(BibleContent.CREATOR);
			this.voice = in.readParcelable(Voice.class.getClassLoader());
			this.pois = in.createTypedArrayList(POIInfo.CREATOR);
			this.merchandises = in.readParcelable(Merchandises.class.getClassLoader());
			this.mUrlCover = in.readString();
			// Pre-allocating the list is required because readList appends into an existing list.
			// As a result, a list written as null is restored as an empty list rather than null.
			this.bible_types = new ArrayList<Integer>();
			in.readList(this.bible_types, Integer.class.getClassLoader());
			this.diet_toptypes = new ArrayList<Integer>();
			in.readList(this.diet_toptypes, Integer.class.getClassLoader());
			this.mTrafficDur = in.readInt();
			// Nested parcelables use their own class loaders so readParcelable can instantiate the
			// class named in the stream.
			this.poa_detail = in.readParcelable(CPlanDetail.DetailContent.class.getClassLoader());
		}

		public static final Parcelable.Creator<PoaData> CREATOR = new Parcelable.Creator<PoaData>() {
			@Override
			public PoaData createFromParcel(Parcel source) {
				return new PoaData(source);
			}

			@Override
			public PoaData[] newArray(int size) {
				return new PoaData[size];
			}
		};
	}


	/**
	 * An element of bible_contents and safety_contents; it pairs a tag string with a list of
	 * integer ids.
	 */
	public static class BibleContent implements Parcelable {
		public ArrayList<Integer> bibleIds;
		public String tag;//引导词

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// The id list goes through writeList/readList, so a null bibleIds comes back as an
			// empty list after unparceling.
			dest.writeList(this.bibleIds);
			dest.writeString(this.tag);
		}

		public BibleContent() {
		}

		protected BibleContent(Parcel in) {
			this.bibleIds = new ArrayList<Integer>();
			in.readList(this.bibleIds, Integer.class.getClassLoader());
			this.tag = in.readString();
		}

		public static final Parcelable.Creator<BibleContent> CREATOR = new Parcelable.Creator<BibleContent>() {
			@Override
			public BibleContent createFromParcel(Parcel source) {
				return new BibleContent(source);
			}

			@Override
			public BibleContent[] newArray(int size) {
				return new BibleContent[size];
			}
		};
	}


	/**
	 * 语音导览
	 */
	public static class Voice implements Parcelable {
		/**
		 * getBtnNum reads this url directly; hasVoice additionally requires a positive duration.
		 */
		public String url;
		public int voice_duration;//时长，，， 单位s

		public boolean hasVoice() {
			// A url with voice_duration 0 returns false, and so does a positive duration with an
			// empty url.
			return !TextUtils.isEmpty(url) && voice_duration > 0;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(this.url);
			dest.writeInt(this.voice_duration);
		}

		public Voice() {
		}

		protected Voice(Parcel in) {
			this.url = in.readString();
			this.voice_duration = in.readInt();
		}

		public static final Parcelable.Creator<Voice> CREATOR = new Parcelable.Creator<Voice>() {
			@Override
			public Voice createFromParcel(Parcel source) {
				return new Voice(source);
			}

			@Override
			public Voice[] newArray(int size) {
				return new Voice[size];
			}
		};
	}

	/**
	 * poa点 周边必游景点
	 */
	public static class POIInfo implements Parcelable {
		@SerializedName("poi_id")
		public String poiId;
		@SerializedName("poi_cname")
		public String poiTitle;
		@SerializedName("lat_lng")
		public ArrayList<Double> lat_lng;

		public POIInfo() {
		}

		@Override
		public String toString() {
			return "{" +
				"poiId=" + poiId +
				", poiTitle=" + poiTitle +
				'}';
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(this.poiId);
			dest.writeString(this.poiTitle);
			// The whole lat_lng list is written; a null list comes back as an empty one.
			dest.writeList(this.lat_lng);
		}


		/**
		 * Always builds a lat_lng list holding the entries written above.
		 */
		protected POIInfo(Parcel in) {
			this.poiId = in.readString();
			this.poiTitle = in.readString();
			this.lat_lng = new ArrayList<>();
			in.readList(this.lat_lng, Double.class.getClassLoader());
		}

		public static final Parcelable.Creator<POIInfo> CREATOR = new Parcelable.Creator<POIInfo>() {
			@Override
			public POIInfo createFromParcel(Parcel source) {
				return new POIInfo(source);
			}

			@Override
			public POIInfo[] newArray(int size) {
				return new POIInfo[size];
			}
		};
	}

	/**
	 * 购物小店相关
	 */
	public static class Merchandises implements Parcelable {
		/**
		 * A positive value alone makes hasMerchandises true, even when the list is null.
		 */
		public int                  total_count;//总数
		public ArrayList<Merchandise> merchandises;

		public boolean hasMerchandises() {
			// Either source suffices. total_count 0 with a two-item list gives true; total_count 0
			// with a null or empty list gives false.
			return total_count > 0
				|| merchandises != null && merchandises.size() > 0;
		}


		@Override
		public String toString() {
			return "Merchandises{" +
				"total_count=" + total_count +
				", merchandises=" + merchandises +
				'}';
		}


		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(this.total_count);
			// A null merchandises list is restored as null by createTypedArrayList, not as an
			// empty list.
			dest.writeTypedList(this.merchandises);
		}

		public Merchandises() {
		}

		protected Merchandises(Parcel in) {
			this.total_count = in.readInt();
			this.merchandises = in.createTypedArrayList(Merchandise.CREATOR);
		}

		public static final Parcelable.Creator<Merchandises> CREATOR = new Parcelable.Creator<Merchandises>() {
			@Override
			public Merchandises createFromParcel(Parcel source) {
				return new Merchandises(source);
			}

			@Override
			public Merchandises[] newArray(int size) {
				return new Merchandises[size];
			}
		};
	}


	/**
	 * Access flags for one PoaData; each canX method is true only when its int equals 1.
	 */
	public static class Privileges implements Parcelable {
		/**
		 * These flags are private and have no setters, so in this file only Gson reflection or the
		 * Parcel constructor ever assigns them.
		 */
		private int navigate;//是否可以导航

		private int translate;//是否可以中日翻译

		private int detail;//是否可以时间轴详情

		private int bible;//是否可以查看圣经

		private int voice;//是否可以查看语音



		public String info;

		public boolean canNavigate() {
			return navigate == 1;
		}

		public boolean canTranslate() {
			return translate == 1;
		}

		public boolean canDetail() {
			return detail == 1;
		}

		public boolean canBible() {
			return bible == 1;
		}

		public boolean canVoice() {
			return voice == 1;
		}

		@Override
		public String toString() {
			// info is parceled but not included in this text.
			return "Privileges [navigate=" + navigate + ", " +
					"translate=" + translate + ", " +
					"detail=" + detail + ", " +
					"bible=" + bible + ", " +
					"voice=" + voice + "]";
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(this.navigate);
			dest.writeInt(this.translate);
			dest.writeInt(this.detail);
			dest.writeInt(this.bible);
			dest.writeInt(this.voice);
			// The trailing string keeps the five ints before it; the constructor below reads them
			// back in the same order.
			dest.writeString(this.info);
		}

		public Privileges() {
		}

		protected Privileges(Parcel in) {
			this.navigate = in.readInt();
			this.translate = in.readInt();
			this.detail = in.readInt();
			this.bible = in.readInt();
			this.voice = in.readInt();
			this.info = in.readString();
		}

		public static final Parcelable.Creator<Privileges> CREATOR = new Parcelable.Creator<Privileges>() {
			@Override
			public Privileges createFromParcel(Parcel source) {
				return new Privileges(source);
			}

			@Override
			public Privileges[] newArray(int size) {
				return new Privileges[size];
			}
		};
	}


	/**
	 * 具体购物信息
	 */
	public static class Merchandise implements Parcelable {
		/**
		 * One item in Merchandises.merchandises; its fields are strings except doa_no and cat.
		 */
		public String tid;
		public int    doa_no;
		public int    cat;//类型
		public String h5_url;
		public String title;
		public String mid;
		public String cover;

		@SerializedName("order_id")
		public String orderId;
		@SerializedName("order_sub_id")
		public String orderSubId;

		@SerializedName("shop_title")
		public String shopTitle;
		@SerializedName("shop_url")
		public String shopUrl;
		@SerializedName("shop_h5_url")
		public String shopH5Url;


		@SerializedName("voucher")
		public ArrayList<String> vouchers;

		@SerializedName("product_notice")
		public String productNotice;

		public String contentNotice;


		public String getFormatText() {
			// Computes the text once and caches it in contentNotice; the cached value is also
			// parceled, so it survives a round trip.
			if (StringUtils.isEmpty(contentNotice)) {
				// Html.fromHtml strips markup from the server notice before toString. A null
				// productNotice caches "", which the emptiness check above lets the next call
				// rebuild.
				contentNotice = productNotice == null ? "" : Html.fromHtml(productNotice).toString();
			}
			return contentNotice;
		}

		/**
		 * Declared after getFormatText but still a normal field that Gson fills from
		 * "special_notice".
		 */
		@SerializedName("special_notice")
		public ArrayList<String> specialNotice;


		@Override
		public String toString() {
			return "Merchandise{" +
				"tid='" + tid + '\'' +
				", doa_no=" + doa_no +
				", cat=" + cat +
				", h5_url='" + h5_url + '\'' +
				", title='" + title + '\'' +
				", mid='" + mid + '\'' +
				", cover='" + cover + '\'' +
				", orderId='" + orderId + '\'' +
				", orderSubId='" + orderSubId + '\'' +
				", shopTitle='" + shopTitle + '\'' +
				", shopUrl='" + shopUrl + '\'' +
				", shopH5Url='" + shopH5Url + '\'' +
				", vouchers=" + vouchers +
				", productNotice='" + productNotice + '\'' +
				", specialNotice='" + specialNotice + '\'' +
				'}';
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(this.tid);
			dest.writeInt(this.doa_no);
			dest.writeInt(this.cat);
			dest.writeString(this.h5_url);
			dest.writeString(this.title);
			dest.writeString(this.mid);
			dest.writeString(this.cover);
			dest.writeString(this.orderId);
			dest.writeString(this.orderSubId);
			dest.writeString(this.shopTitle);
			dest.writeString(this.shopUrl);
			dest.writeString(this.shopH5Url);
			dest.writeStringList(this.vouchers);
			dest.writeString(this.productNotice);
			// Writing the cached contentNotice means an unparceled copy does not need to rebuild
			// it from productNotice.
			dest.writeString(this.contentNotice);
			dest.writeStringList(this.specialNotice);
		}

		public Merchandise() {
		}

		protected Merchandise(Parcel in) {
			this.tid = in.readString();
			this.doa_no = in.readInt();
			this.cat = in.readInt();
			this.h5_url = in.readString();
			this.title = in.readString();
			this.mid = in.readString();
			this.cover = in.readString();
			this.orderId = in.readString();
			this.orderSubId = in.readString();
			this.shopTitle = in.readString();
			this.shopUrl = in.readString();
			this.shopH5Url = in.readString();
			this.vouchers = in.createStringArrayList();
			this.productNotice = in.readString();
			this.contentNotice = in.readString();
			this.specialNotice = in.createStringArrayList();
		}

		public static final Parcelable.Creator<Merchandise> CREATOR = new Parcelable.Creator<Merchandise>() {
			@Override
			public Merchandise createFromParcel(Parcel source) {
				return new Merchandise(source);
			}

			@Override
			public Merchandise[] newArray(int size) {
				return new Merchandise[size];
			}
		};
	}


	public static class DataClass implements Parcelable {
		public String tid;
		public int days;   //总的天数 按照各个目的地来统计的 如 杭州到上海 上海到日本 则天数是为3天

		public String start_date;
		public String real_start_date;

		public String end_date;
		public String order_url;//订单详情页地址



		/**
		 * Element order is preserved through both Gson and the Parcel; a null list comes back null
		 * after unparceling.
		 */
		public ArrayList<DoaData> doas;

		@Override
		public String toString() {
			// end_date is parceled but not included in this text.
			return "DataClass{" +
				"tid=" + tid +
				", days=" + days +
				", start_date='" + start_date + '\'' +
				", real_start_date='" + real_start_date + '\'' +
				", order_url='" + order_url + '\'' +
				", doas=" + doas +
				'}';
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(this.tid);
			dest.writeInt(this.days);
			dest.writeString(this.start_date);
			dest.writeString(this.real_start_date);
			dest.writeString(this.end_date);
			dest.writeString(this.order_url);
			// The list comes last, so new scalar fields must be written and read before it or at
			// the same later position on both sides.
			dest.writeTypedList(this.doas);
		}

		public DataClass() {
		}

		protected DataClass(Parcel in) {
			this.tid = in.readString();
			this.days = in.readInt();
			this.start_date = in.readString();
			this.real_start_date = in.readString();
			this.end_date = in.readString();
			this.order_url = in.readString();
			// Each DoaData is built by its own CREATOR, which in turn builds that entry's PoaData
			// list.
			this.doas = in.createTypedArrayList(DoaData.CREATOR);
		}

		public static final Parcelable.Creator<DataClass> CREATOR = new Parcelable.Creator<DataClass>() {
			@Override
			public DataClass createFromParcel(Parcel source) {
				return new DataClass(source);
			}

			@Override
			public DataClass[] newArray(int size) {
				return new DataClass[size];
			}
		};
	}


}
