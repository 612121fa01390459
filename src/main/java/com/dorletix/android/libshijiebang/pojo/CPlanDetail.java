/*
 * Holds a detail record as public fields that Gson fills by field name or by its SerializedName
 * key: title, cover, images, author, merchandise, points of interest, tips, voice and a tree of
 * routing directions. Each nested class implements Parcelable so a whole DetailContent can be
 * passed through an Android Parcel. Every writeToParcel writes its fields in a fixed order, and
 * the matching private Parcel constructor, reached through CREATOR, reads them back in that same
 * order. Nested objects are written and read through writeParcelable/readParcelable or ParcelUtils
 * list helpers. Step and TravelModel turn a raw travel_mode string into an enum and then into a
 * display label.
 */
package com.dorletix.android.libshijiebang.pojo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.dorletix.android.common.utils.ParcelUtils;
import com.dorletix.googlemap.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Only wraps the payload under data. This outer class is not Parcelable, so only DetailContent and
 * its nested types can go into a Parcel.
 */
public class CPlanDetail {
	public DetailContent	data;

	/**
	 * Step.getTravelMode produces these values. Error stands for a missing or unrecognised mode
	 * string.
	 */
	public enum TravelModel {
		DriveCars,
		Transit,
		Walk,
		RideBicycle,
		Error;

		/**
		 * Returns a Chinese display label for each of the four real modes. Error, and a null
		 * argument, fall through every branch and return null, so callers that show the label must
		 * handle null.
		 */
		public static String getValue(TravelModel model) {
			String strModel = null;
			if (model == DriveCars) {
				strModel = "自驾";
			} else if (model == Transit) {
				strModel = "公共交通";
			} else if (model == Walk) {
				strModel = "步行";
			} else if (model == RideBicycle) {
				strModel = "骑自行车";
			}
			return strModel;
		}
	}

	/**
	 * Flat data holder for the detail payload. Every field is public and may be null wherever the
	 * source or the Parcel had no value.
	 */
	public static class DetailContent implements Parcelable {
		public String		pid;
		public String		title;
		public String		type;
		/**
		 * The "0" default holds only for instances built with the no-arg constructor when nothing
		 * overwrites the field. The Parcel constructor always replaces it with the value that was
		 * written, even when that value is null.
		 */
		public String		sub_type	= "0";
		public String		duration;
		public String		cover;
		public TipCate		tips;

		@SerializedName("images")
		public ArrayList<String>	images;
		public Author				author;

		/**
		 * The JSON key "merchandises" maps to the wrapper object, and the wrapper holds its own
		 * "merchandises" list, so the data nests as merchandises.merchandises.
		 */
		@SerializedName("merchandises")
		public MerchandiseItem		merchandisesItem;

		@SerializedName("pois")
		public ArrayList<POIInfo>	POIs;

		public String	bible_url;
		public String	bible;
		public String	like_num;
		public String	view_num;
		public String	summary;
		public String	updated_at;
		public String	created_at;
		public Voice	voice;
		public Directions	directions;
		
		/**
		 * Returns 2 only when type is exactly "2". Any other value, such as "1", "3" or "", gives
		 * 1. type must be non-null, because equals is called on it.
		 */
		public int getPoaType(){
			return type.equals("2")?2:1;
		}
		public DetailContent() {

		}

		/**
		 * Reads fields in exactly the order writeToParcel writes them, with the matching read
		 * method for each write. One read out of step shifts every later field and corrupts the
		 * whole object.
		 */
		private DetailContent(Parcel in) {
			pid = in.readString();
			title = in.readString();
			type = in.readString();
			sub_type = in.readString();
			duration = in.readString();
			cover = in.readString();
			// Unchecked cast of whatever writeSerializable stored. A null list comes back as null.
			images = (ArrayList<String>)in.readSerializable();
			// Passes the nested type's class loader so readParcelable can find that type's
			// CREATOR. A null written by writeParcelable reads back as null.
			author = in.readParcelable(Author.class.getClassLoader());
			merchandisesItem = in.readParcelable(MerchandiseItem.class.getClassLoader());
			POIs = ParcelUtils.readParcelableArrayList(in, POIInfo.class.getClassLoader());
			bible_url = in.readString();
			bible = in.readString();
			like_num = in.readString();
			view_num = in.readString();
			summary = in.readString();
			updated_at = in.readString();
			created_at = in.readString();
			// tips is read after created_at, not where the field is declared, because that is
			// where writeToParcel writes it.
			tips  = in.readParcelable(TipCate.class.getClassLoader());
			voice = in.readParcelable(Voice.class.getClassLoader());
			directions = in.readParcelable(Directions.class.getClassLoader());
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(pid);
			dest.writeString(title);
			dest.writeString(type);
			dest.writeString(sub_type);
			dest.writeString(duration);
			dest.writeString(cover);
			// This list goes through Java serialization, while the other lists go through
			// ParcelUtils. The reader must use readSerializable at the same point.
			dest.writeSerializable(images);
			// Author and merchandise are written with flags 0, while the POI list gets the
			// caller's flags.
			dest.writeParcelable(author, 0);
			dest.writeParcelable(merchandisesItem, 0);
			ParcelUtils.writeParcelableList(dest, POIs, flags);
			dest.writeString(bible_url);
			dest.writeString(bible);
			dest.writeString(like_num);
			dest.writeString(view_num);
			dest.writeString(summary);
			dest.writeString(updated_at);
			dest.writeString(created_at);
			dest.writeParcelable(tips, 0);
			dest.writeParcelable(voice, 0);
			dest.writeParcelable(directions, 0);
		}

		/**
		 * Android looks up this exact field name to rebuild instances. It only forwards to the
		 * private Parcel constructor.
		 */
		public static final Parcelable.Creator<DetailContent> CREATOR = new Parcelable.Creator<DetailContent>() {
			public DetailContent createFromParcel(Parcel in) {
				return new DetailContent(in);
			}

			public DetailContent[] newArray(int size) {
				return new DetailContent[size];
			}
		};

		/**
		 * Parcels two strings in declaration order: open id, then nick.
		 */
		public static class Author implements Parcelable {
			public String	author_open_id;

			public String	nick;

			@Override
			public int describeContents() {
				return 0;
			}

			@Override
			public void writeToParcel(Parcel dest, int flags) {
				dest.writeString(author_open_id);
				dest.writeString(nick);
			}

			public Author() {

			}

			private Author(Parcel in) {
				author_open_id = in.readString();
				nick = in.readString();
			}

			public static final Parcelable.Creator<Author> CREATOR = new Parcelable.Creator<Author>() {
				public Author createFromParcel(Parcel in) {
					return new Author(in);
				}

				public Author[] newArray(int size) {
					return new Author[size];
				}
			};
		}

		/**
		 * total_count is stored and parcelled apart from the list and is written after it. Nothing
		 * here derives it from the list size.
		 */
		public static class MerchandiseItem implements Parcelable {
			@SerializedName("merchandises")
			public ArrayList<Merchandise>	merchandises;

			public int						total_count;

			@Override
			public int describeContents() {
				return 0;
			}

			@Override
			public void writeToParcel(Parcel dest, int flags) {
				ParcelUtils.writeParcelableList(dest, merchandises, flags);
				dest.writeInt(total_count);
			}

			public MerchandiseItem() {

			}

			private MerchandiseItem(Parcel in) {
				merchandises = ParcelUtils.readParcelableArrayList(in, Merchandise.class.getClassLoader());
				total_count = in.readInt();
			}

			public static final Parcelable.Creator<MerchandiseItem> CREATOR = new Parcelable.Creator<MerchandiseItem>() {
				public MerchandiseItem createFromParcel(Parcel in) {
					return new MerchandiseItem(in);
				}

				public MerchandiseItem[] newArray(int size) {
					return new MerchandiseItem[size];
				}
			};
		}

		/**
		 * voucher goes through Java serialization, like images, and is read back with
		 * readSerializable in the same last position.
		 */
		public static class Merchandise implements Parcelable {
			public String				title;
			public String				h5_url;
			public String				cover;
			public ArrayList<String>	voucher;

			@Override
			public int describeContents() {
				return 0;
			}

			@Override
			public void writeToParcel(Parcel dest, int flags) {
				dest.writeString(title);
				dest.writeString(h5_url);
				dest.writeString(cover);
				dest.writeSerializable(voucher);
			}

			public Merchandise() {

			}

			private Merchandise(Parcel in) {
				title = in.readString();
				h5_url = in.readString();
				cover = in.readString();
				voucher = (ArrayList<String>)in.readSerializable();
			}



			public static final Parcelable.Creator<Merchandise> CREATOR = new Parcelable.Creator<Merchandise>() {
				public Merchandise createFromParcel(Parcel in) {
					return new Merchandise(in);
				}

				public Merchandise[] newArray(int size) {
					return new Merchandise[size];
				}
			};

			@Override
			public String toString() {
				return "Merchandise [title=" + title + ", h5_url=" + h5_url
						+ ", cover=" + cover + ", voucher=" + voucher + "]";
			}

		}

		/**
		 * Maps each key to a list of entries. The field starts as an empty HashMap, so an instance
		 * whose source has no data still gives a map rather than null.
		 */
		public static class TipCate implements Parcelable {
			public Map<String, ArrayList<CategoryItem>>	category = new HashMap<String, ArrayList<CategoryItem>>();

			@Override
			public int describeContents() {
				return 0;
			}

			@Override
			public void writeToParcel(Parcel dest, int flags) {
				ParcelUtils.writeParcelableListMap(dest, category, flags);
			}

			public TipCate() {
			}

			private TipCate(Parcel in) {
				// Replaces the initial empty map with the map read from the Parcel, using
				// TipCate's own class loader to resolve the CategoryItem values.
				category = ParcelUtils
						.readParcelableListMap(in, getClass().getClassLoader());
			}
			
			@Override
			public String toString() {
				// Builds one "key = …\nvalue = …\n" block per entry. For example, one key "a" with
				// one item gives "key = a\nvalue = [CategoryItem [uid=…, nick=…, content=…]]\n".
				// Blocks follow HashMap iteration order, which is unspecified, and an empty map
				// gives "".
				String str = "";
				for(String key : category.keySet()){
					ArrayList<CategoryItem> categories = category.get(key);
					str += String.format("key = %s\nvalue = %s\n", key,categories);
				}
				return str;
			}

			/**
			 * Three strings per entry, parcelled in the order uid, nick, content.
			 */
			public static class CategoryItem implements Parcelable {
				public String	uid;
				public String	nick;
				public String	content;

				@Override
				public int describeContents() {
					return 0;
				}

				@Override
				public void writeToParcel(Parcel dest, int flags) {
					dest.writeString(uid);
					dest.writeString(nick);
					dest.writeString(content);
				}

				public CategoryItem() {

				}

				private CategoryItem(Parcel in) {
					uid = in.readString();
					nick = in.readString();
					content = in.readString();
				}

				@Override
				public String toString() {
					return "CategoryItem [uid=" + uid + ", nick=" + nick
							+ ", content=" + content + "]";
				}
				

				public static final Parcelable.Creator<CategoryItem> CREATOR = new Parcelable.Creator<CategoryItem>() {
					public CategoryItem createFromParcel(Parcel in) {
						return new CategoryItem(in);
					}

					public CategoryItem[] newArray(int size) {
						return new CategoryItem[size];
					}
				};
			}

			public static final Parcelable.Creator<TipCate> CREATOR = new Parcelable.Creator<TipCate>() {
				public TipCate createFromParcel(Parcel in) {
					return new TipCate(in);
				}

				public TipCate[] newArray(int size) {
					return new TipCate[size];
				}
			};

		}

		/**
		 * A point of interest with two names and an address. lat_lng carries the coordinates as a
		 * raw list of numbers.
		 */
		public static class POIInfo implements Parcelable {
			public String		poi_id;
			public String		poi_ename;
			public String	poi_cname;
			public String		poi_address;
			
			public ArrayList<Double>	lat_lng;

			/**
			 * Builds a point only from a list of exactly two values, element 0 as the first LatLng
			 * argument and element 1 as the second. A null list, an empty list or a three-value
			 * list gives null.
			 */
			public LatLng getLatLng(){
				if(lat_lng == null || lat_lng.size() != 2){
					return null;
				}

				return new LatLng(lat_lng.get(0), lat_lng.get(1));
			}
			
			@Override
			public int describeContents() {
				return 0;
			}

			/**
			 * A flag tells whether lat_lng holds at least two values. If so, only elements 0 and 1
			 * are written, as raw doubles, and any further values are dropped.
			 */
			@Override
			public void writeToParcel(Parcel out, int flags) {
				out.writeString(poi_id);
				out.writeString(poi_ename);
				out.writeString(poi_cname);
				out.writeString(poi_address);
				boolean hasLatLng = lat_lng != null && lat_lng.size() >= 2;
				out.writeInt(hasLatLng ? 1 : 0);
				if (hasLatLng) {
					out.writeDouble(lat_lng.get(0));
					out.writeDouble(lat_lng.get(1));
				}
			}

			private POIInfo(Parcel in) {
				poi_id = in.readString();
				poi_ename = in.readString();
				poi_cname = in.readString();
				poi_address = in.readString();
				// Rebuilds a two-element list when coordinates were written, so getLatLng returns
				// a point for those parcelled copies.
				if (in.readInt() == 1) {
					lat_lng = new ArrayList<>();
					lat_lng.add(in.readDouble());
					lat_lng.add(in.readDouble());
				}
			}

			public static final Parcelable.Creator<POIInfo> CREATOR = new Parcelable.Creator<POIInfo>() {
				public POIInfo createFromParcel(Parcel in) {
					return new POIInfo(in);
				}

				public POIInfo[] newArray(int size) {
					return new POIInfo[size];
				}
			};
		}

		public static class Voice implements Parcelable {
			public String	voice_duration;	// 语音时长
			public String	url;			// 语音地址
			public int		has_voice;		// 是否含有语音 0-无，1-有

			/**
			 * True only when has_voice is exactly 1. Any other value, including 0 and 2, gives
			 * false. The Parcel keeps the raw int unchanged.
			 */
			public boolean hasVoice(){
				return has_voice == 1;
			}
			
			@Override
			public int describeContents() {
				return 0;
			}

			@Override
			public void writeToParcel(Parcel out, int flags) {
				out.writeString(voice_duration);
				out.writeString(url);
				out.writeInt(has_voice);
			}

			public static final Parcelable.Creator<Voice> CREATOR
					= new Parcelable.Creator<Voice>() {
				public Voice createFromParcel(Parcel in) {
					return new Voice(in);
				}

				public Voice[] newArray(int size) {
					return new Voice[size];
				}
			};

			public Voice() {

			}

			private Voice(Parcel in) {
				voice_duration = in.readString();
				url = in.readString();
				has_voice = in.readInt();
			}
		}

		/**
		 * Root of the routing tree: Directions holds Routes, which hold Legs, which hold Steps.
		 */
		public static class Directions implements Parcelable {

			public ArrayList<Route> routes;

			@Override
			public int describeContents() {
				return 0;
			}

			@Override
			public void writeToParcel(Parcel dest, int flags) {
				ParcelUtils.writeParcelableList(dest, routes, flags);
			}

			public static final Parcelable.Creator<Directions> CREATOR = new Parcelable.Creator<Directions>() {
				public Directions createFromParcel(Parcel in) {
					return new Directions(in);
				}

				public Directions[] newArray(int size) {
					return new Directions[size];
				}
			};

			public Directions() {

			}

			private Directions(Parcel in) {
				// Uses Directions' own class loader to resolve the Route elements.
				routes =  ParcelUtils.readParcelableArrayList(in, getClass().getClassLoader());
			}


		}

		/**
		 * One route with its summary, totals and legs. overviewPolyline here is a plain string and
		 * is parcelled with writeString.
		 */
		public static class Route implements Parcelable{
			public String summary;
			public Duration duration;
			public Distance distance;
			public String overviewPolyline;
			public ArrayList<Leg> legs;

			@Override
			public String toString() {
				return "Route{" +
						"summary='" + summary + '\'' +
						", duration=" + duration +
						", distance=" + distance +
						", overviewPolyline='" + overviewPolyline + '\'' +
						", legs=" + legs +
						'}';
			}

			@Override
			public int describeContents() {
				return 0;
			}

			@Override
			public void writeToParcel(Parcel dest, int flags) {
				dest.writeString(summary);
				// Unlike Leg and Step, Route passes the caller's flags on to duration and
				// distance.
				dest.writeParcelable(duration, flags);
				dest.writeParcelable(distance, flags);
				dest.writeString(overviewPolyline);
				ParcelUtils.writeParcelableList(dest, legs, flags);
			}

			public static final Parcelable.Creator<Route> CREATOR = new Parcelable.Creator<Route>() {
				public Route createFromParcel(Parcel in) {
					return new Route(in);
				}

				public Route[] newArray(int size) {
					return new Route[size];
				}
			};

			public Route() {

			}

			private Route(Parcel in) {
				summary = in.readString();
				duration = in.readParcelable(Duration.class.getClassLoader());
				distance = in.readParcelable(Distance.class.getClassLoader());
				overviewPolyline = in.readString();

				legs = ParcelUtils.readParcelableArrayList(in, Leg.class.getClassLoader());
			}


			/**
			 * start_location and end_location use the imported LatLng class. The nested
			 * TransitDetails.LatLng is only in scope inside TransitDetails.
			 */
			public static class Leg implements Parcelable {
				public Duration duration;
				public Distance distance;
				public String start_address;
				public LatLng start_location;
				public String end_address;
				public LatLng end_location;
				public ArrayList<Step> steps;

				@Override
				public String toString() {
					return "Leg{" +
							"duration=" + duration +
							", distance=" + distance +
							", start_address='" + start_address + '\'' +
							", start_location=" + start_location +
							", end_address='" + end_address + '\'' +
							", end_location=" + end_location +
							", steps=" + steps +
							'}';
				}

				@Override
				public int describeContents() {
					return 0;
				}

				@Override
				public void writeToParcel(Parcel dest, int flags) {
					dest.writeParcelable(duration, 0);
					dest.writeParcelable(distance, 0);
					dest.writeString(start_address);
					dest.writeParcelable(start_location, 0);
					dest.writeString(end_address);
					dest.writeParcelable(end_location, 0);
					ParcelUtils.writeParcelableList(dest, steps, flags);
				}

				public static final Parcelable.Creator<Leg> CREATOR = new Parcelable.Creator<Leg>() {
					public Leg createFromParcel(Parcel in) {
						return new Leg(in);
					}

					public Leg[] newArray(int size) {
						return new Leg[size];
					}
				};

				public Leg() {
				}

				private Leg(Parcel in) {
					duration = in.readParcelable(Duration.class.getClassLoader());
					distance = in.readParcelable(Distance.class.getClassLoader());
					start_address = in.readString();
					start_location = in.readParcelable(LatLng.class.getClassLoader());
					end_address = in.readString();
					end_location = in.readParcelable(LatLng.class.getClassLoader());
					// The Step elements are resolved with Leg's own class loader.
					steps = ParcelUtils.readParcelableArrayList(in, getClass().getClassLoader());
				}
			}
		}

		/**
		 * Wraps a single points string. It is parcelled on its own with writeString.
		 */
		public static class OverviewPolyline implements Parcelable {
			public String points;

			@Override
			public int describeContents() {
				return 0;
			}

			@Override
			public void writeToParcel(Parcel dest, int flags) {
				dest.writeString(points);

			}

			public OverviewPolyline() {

			}

			private OverviewPolyline(Parcel in) {
				points = in.readString();
			}


			public static final Parcelable.Creator<OverviewPolyline> CREATOR = new Parcelable.Creator<OverviewPolyline>() {
				public OverviewPolyline createFromParcel(Parcel in) {
					return new OverviewPolyline(in);
				}

				public OverviewPolyline[] newArray(int size) {
					return new OverviewPolyline[size];
				}
			};
		}


		/**
		 * steps holds sub-steps of this same type, so a Step can be the root of a tree. Writing
		 * and reading recurse through it until a step whose list is null or empty.
		 */
		public static class Step implements Parcelable {
			public Duration duration;
			public Distance distance;
			public String travel_mode;
			public String html_instructions;
			public TransitDetails transit_details;
			public ArrayList<Step> steps;

			/**
			 * Matching ignores case. "driving" gives DriveCars, "TRANSIT" gives Transit, "walk" or
			 * "WALKING" gives Walk, and "ridebicycle" gives RideBicycle. A null or empty string,
			 * or any other word such as "BICYCLING", gives Error.
			 */
			public TravelModel getTravelMode() {
				if (!TextUtils.isEmpty(travel_mode)) {
					if (travel_mode.equalsIgnoreCase("DRIVING")) {
						return TravelModel.DriveCars;
					} else if (travel_mode.equalsIgnoreCase("Transit")) {
						return TravelModel.Transit;
					} else if (travel_mode.equalsIgnoreCase("Walk") || travel_mode.equalsIgnoreCase("Walking")) {
						return TravelModel.Walk;
					} else if (travel_mode.equalsIgnoreCase("RideBicycle")) {
						return TravelModel.RideBicycle;
					}
				}
				return TravelModel.Error;
			}

			@Override
			public int describeContents() {
				return 0;
			}

			@Override
			public void writeToParcel(Parcel dest, int flags) {
				dest.writeParcelable(duration, 0);
				dest.writeParcelable(distance, 0);
				dest.writeString(travel_mode);
				dest.writeString(html_instructions);
				dest.writeParcelable(transit_details, flags);
				// Writing recurses here into each sub-step, and the constructor reads them back at
				// the same position.
				ParcelUtils.writeParcelableList(dest, steps, flags);
			}

			public static final Parcelable.Creator<Step> CREATOR = new Parcelable.Creator<Step>() {
				public Step createFromParcel(Parcel in) {
					return new Step(in);
				}

				public Step[] newArray(int size) {
					return new Step[size];
				}
			};

			public Step() {
			}

			private Step(Parcel in) {
				duration = in.readParcelable(Duration.class.getClassLoader());
				distance = in.readParcelable(Distance.class.getClassLoader());
				travel_mode = in.readString();
				html_instructions = in.readString();
				transit_details = in.readParcelable(TransitDetails.class.getClassLoader());
				steps = ParcelUtils.readParcelableArrayList(in, Step.class.getClassLoader());
			}

		}

		/**
		 * Transit data for one step: arrival and departure times and stops, the line, the headsign
		 * and a stop count.
		 */
		public static class TransitDetails implements Parcelable {

			public Time arrival_time;
			public Time departure_time;
			public String arrival_stop;
			public String departure_stop;
			public Line line;
			public String headsign;
			/**
			 * Defaults to 0 when never set, and is parcelled as a raw int.
			 */
			public int num_stops;



			@Override
			public int describeContents() {
				return 0;
			}

			@Override
			public void writeToParcel(Parcel dest, int flags) {
				dest.writeParcelable(arrival_time, flags);
				dest.writeParcelable(departure_time, flags);
				dest.writeString(arrival_stop);
				dest.writeString(departure_stop);
				dest.writeParcelable(line, flags);
				dest.writeString(headsign);
				dest.writeInt(num_stops);
			}

			public static final Parcelable.Creator<TransitDetails> CREATOR = new Parcelable.Creator<TransitDetails>() {
				public TransitDetails createFromParcel(Parcel in) {
					return new TransitDetails(in);
				}

				public TransitDetails[] newArray(int size) {
					return new TransitDetails[size];
				}
			};

			public TransitDetails() {

			}

			private TransitDetails(Parcel in) {
				arrival_time = in.readParcelable(Time.class.getClassLoader());
				departure_time = in.readParcelable(Time.class.getClassLoader());
				arrival_stop = in.readString();
				departure_stop = in.readString();
				line = in.readParcelable(Line.class.getClassLoader());
				headsign = in.readString();
				num_stops = in.readInt();
			}



			/**
			 * The time fields are kept as strings, value included, and parcelled in the order
			 * text, time_zone, value.
			 */
			public static class Time implements Parcelable {
				public String text;
				public String time_zone;
				public String value;

				@Override
				public int describeContents() {
					return 0;
				}

				@Override
				public void writeToParcel(Parcel dest, int flags) {
					dest.writeString(text);
					dest.writeString(time_zone);
					dest.writeString(value);
				}

				public static final Parcelable.Creator<Time> CREATOR = new Parcelable.Creator<Time>() {
					public Time createFromParcel(Parcel in) {
						return new Time(in);
					}

					public Time[] newArray(int size) {
						return new Time[size];
					}
				};

				public Time() {
				}

				private Time(Parcel in) {
					text = in.readString();
					time_zone = in.readString();
					value = in.readString();
				}
			}

			/**
			 * Inside TransitDetails this nested class hides the imported LatLng. lat and lng are
			 * primitives, so they read as 0.0 when never set and cannot be null.
			 */
			public static class LatLng implements Parcelable {
				public double lat;
				public double lng;

				@Override
				public int describeContents() {
					return 0;
				}

				@Override
				public void writeToParcel(Parcel dest, int flags) {
					dest.writeDouble(lat);
					dest.writeDouble(lng);
				}

				public static final Parcelable.Creator<LatLng> CREATOR = new Parcelable.Creator<LatLng>() {
					public LatLng createFromParcel(Parcel in) {
						return new LatLng(in);
					}

					public LatLng[] newArray(int size) {
						return new LatLng[size];
					}
				};

				public LatLng() {
				}

				private LatLng(Parcel in) {
					lat = in.readDouble();
					lng = in.readDouble();
				}
			}
		}

		/**
		 * Parcels short_name, then the nested vehicle, then name. vehicle receives the caller's
		 * flags.
		 */
		public static class Line implements Parcelable {
			public String short_name;
			public Vehicle vehicle;
			public String name;

			@Override
			public int describeContents() {
				return 0;
			}

			@Override
			public void writeToParcel(Parcel dest, int flags) {
				dest.writeString(short_name);
				dest.writeParcelable(vehicle, flags);
				dest.writeString(name);
			}

			public static final Parcelable.Creator<Line> CREATOR = new Parcelable.Creator<Line>() {
				public Line createFromParcel(Parcel in) {
					return new Line(in);
				}

				public Line[] newArray(int size) {
					return new Line[size];
				}
			};

			public Line() {
			}

			private Line(Parcel in) {
				short_name = in.readString();
				vehicle = in.readParcelable(Vehicle.class.getClassLoader());
				name = in.readString();
			}
		}

		/**
		 * Three strings parcelled in the order type, icon, name.
		 */
		public static class Vehicle implements Parcelable {
			public String type;
			public String icon;
			public String name;

			@Override
			public int describeContents() {
				return 0;
			}

			@Override
			public void writeToParcel(Parcel dest, int flags) {
				dest.writeString(type);
				dest.writeString(icon);
				dest.writeString(name);
			}

			public static final Parcelable.Creator<Vehicle> CREATOR = new Parcelable.Creator<Vehicle>() {
				public Vehicle createFromParcel(Parcel in) {
					return new Vehicle(in);
				}

				public Vehicle[] newArray(int size) {
					return new Vehicle[size];
				}
			};

			public Vehicle() {
			}

			private Vehicle(Parcel in) {
				type = in.readString();
				icon = in.readString();
				name = in.readString();
			}
		}

		/**
		 * Its only public constructor takes the value. text stays null until it is assigned
		 * directly.
		 */
		public static class Distance implements Parcelable {
			public String value;
			public String text;

			public Distance(String value) {
				this.value = value;
			}

			@Override
			public int describeContents() {
				return 0;
			}

			@Override
			public void writeToParcel(Parcel dest, int flags) {
				dest.writeString(value);
				dest.writeString(text);
			}

			public static final Parcelable.Creator<Distance> CREATOR = new Parcelable.Creator<Distance>() {
				public Distance createFromParcel(Parcel in) {
					return new Distance(in);
				}

				public Distance[] newArray(int size) {
					return new Distance[size];
				}
			};

			private Distance(Parcel in) {
				value = in.readString();
				text = in.readString();
			}
		}

		/**
		 * value and text are both strings. toString wraps each one in single quotes, so a null
		 * shows as 'null'.
		 */
		public static class Duration implements Parcelable {
			public String value;
			public String text;

			@Override
			public int describeContents() {
				return 0;
			}

			@Override
			public void writeToParcel(Parcel dest, int flags) {
				dest.writeString(value);
				dest.writeString(text);
			}

			@Override
			public String toString() {
				return "Duration{" +
						"value='" + value + '\'' +
						", text='" + text + '\'' +
						'}';
			}

			public static final Parcelable.Creator<Duration> CREATOR = new Parcelable.Creator<Duration>() {
				public Duration createFromParcel(Parcel in) {
					return new Duration(in);
				}

				public Duration[] newArray(int size) {
					return new Duration[size];
				}
			};

			public Duration() {
			}

			private Duration(Parcel in) {
				value = in.readString();
				text = in.readString();
			}
		}

	}


}
