/*
 * Holds one trip from the user's own trip list as public fields. Field names match JSON keys,
 * except startDate and sharedCount, which Gson maps from start_date and shared_count. The object
 * can move as a Java serialized object or through an Android Parcel. writeToParcel and the private
 * Parcel constructor are a pair that must handle the same 23 fields in the same order. CREATOR is
 * how Android reaches that constructor.
 */
package com.dorletix.android.dorletix.trip.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dorletix.android.libshijiebang.pojo.Location;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * <p/>
 * 我的旅程实体
 * <p/>
 *
 */
public class MineTripInfo implements Parcelable, Serializable {
	/**
	 * Fixed at 1; changing it makes Java deserialization reject streams written with the old
	 * value.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Leaves every field at its Java default, null for strings and the list and 0 for ints, until
	 * a caller or a JSON parser fills them.
	 */
	public MineTripInfo() {
	}

	public String	jsonCache;// json缓存

	public String	author_open_id;		// '作者id',
    public String	nick;     // '作者昵称',
    public String	icon;     // '作者头像地址',
    public String   tid;			// '行程id',
    public String   title;			// '行程标题',
    public String   images;			// '行程缩略图',
    public String   summary;		// '行程简述',
    public String   days;			// '旅行天数',
    public int      is_private;		// '是否私有',
	/**
	 * Unlike the other fields, this list travels through the parcel as one serialized object, not
	 * field by field.
	 */
	public ArrayList<Location> main_trip;
    public int      adult;			// '成人个数',
	public int      children;			// '儿童个数',
	public int		trip_shell_price;		// '结伴价',
	public int 		trip_average_price;		// 拼团平均价
    public String   started_at;		// '出行日期',
    public String   created_at;		// '创建时间',

    public String   url;			// '行程详情url',
	public int 		data_type;      // 数据类型

	/**
	 * Gson reads the JSON key start_date into this field; the line below maps shared_count the
	 * same way.
	 */
	@SerializedName("start_date") public String	startDate;	// '起始日期'
	@SerializedName("shared_count") public int sharedCount;		// 行程被分享的次数

	public String	order_url;	// 订单链接
	public String real_start_date; // 出行日期

	@Override public String toString() {
		return "MineTripInfo{" +
				"jsonCache='" + jsonCache + '\'' +
				", author_open_id='" + author_open_id + '\'' +
				", nick='" + nick + '\'' +
				", icon='" + icon + '\'' +
				", tid=" + tid +
				", title='" + title + '\'' +
				", images='" + images + '\'' +
				", summary='" + summary + '\'' +
				", days='" + days + '\'' +
				", is_private=" + is_private +
				", main_trip=" + main_trip +
				", adult=" + adult +
				", children=" + children +
				", trip_shell_price=" + trip_shell_price +
				", trip_average_price=" + trip_average_price +
				", started_at='" + started_at + '\'' +
				", created_at='" + created_at + '\'' +
				", url='" + url + '\'' +
				", startDate='" + startDate + '\'' +
				", real_start_date='" + real_start_date + '\'' +
				", data_type=" + data_type +
				", order_url='" + order_url + '\'' +
				", sharedCount=" + sharedCount +
				'}';
	}

	@Override public int describeContents() {
		return 0;
	}

	/**
	 * A Parcel stores bare values with no names, so this write order is the only contract with the
	 * constructor below. A new field must go in at the same position in both, or every later read
	 * shifts and picks up the wrong value.
	 */
	@Override public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.jsonCache);
		dest.writeString(this.author_open_id);
		dest.writeString(this.nick);
		dest.writeString(this.icon);
		dest.writeString(this.tid);
		dest.writeString(this.title);
		dest.writeString(this.images);
		dest.writeString(this.summary);
		dest.writeString(this.days);
		dest.writeInt(this.is_private);
		// The whole ArrayList goes through Java serialization, so each Location element must
		// itself be serializable at runtime or this write fails.
		dest.writeSerializable(this.main_trip);
		dest.writeInt(this.adult);
		dest.writeInt(this.children);
		dest.writeInt(this.trip_shell_price);
		dest.writeInt(this.trip_average_price);
		dest.writeString(this.started_at);
		dest.writeString(this.created_at);
		dest.writeString(this.url);
		dest.writeString(this.startDate);
		dest.writeString(this.real_start_date);
		dest.writeInt(this.data_type);
		dest.writeString(this.order_url);
		dest.writeInt(this.sharedCount);
	}

	/**
	 * Reads the values back in exactly the order writeToParcel wrote them: nine strings,
	 * is_private, the list, four ints, five strings, data_type, order_url, then sharedCount.
	 */
	private MineTripInfo(Parcel in) {
		this.jsonCache = in.readString();
		this.author_open_id = in.readString();
		this.nick = in.readString();
		this.icon = in.readString();
		this.tid = in.readString();
		this.title = in.readString();
		this.images = in.readString();
		this.summary = in.readString();
		this.days = in.readString();
		this.is_private = in.readInt();
		// readSerializable returns a plain Serializable, so the list needs this unchecked cast
		// back to its element type.
		this.main_trip = (ArrayList<Location>) in.readSerializable();
		this.adult = in.readInt();
		this.children = in.readInt();
		this.trip_shell_price = in.readInt();
		this.trip_average_price = in.readInt();
		this.started_at = in.readString();
		this.created_at = in.readString();
		this.url = in.readString();
		this.startDate = in.readString();
		this.real_start_date = in.readString();
		this.data_type = in.readInt();
		this.order_url = in.readString();
		this.sharedCount = in.readInt();
	}

	/**
	 * Android calls createFromParcel to rebuild an instance and newArray when it needs a typed
	 * array of them.
	 */
	public static final Creator<MineTripInfo> CREATOR = new Creator<MineTripInfo>() {
		@Override public MineTripInfo createFromParcel(Parcel source) {
			return new MineTripInfo(source);
		}

		@Override public MineTripInfo[] newArray(int size) {
			return new MineTripInfo[size];
		}
	};
}
