/*
 * Pairs of write and read helpers for Parcel. Each read must be called in the same order as its
 * matching write, because a Parcel has no field names. Null is recorded as a flag byte of 0 or 1
 * for strings, parcelables and dates. For maps and lists, a count of -1 marks null, which keeps it
 * distinct from an empty collection (count 0). Enums record null as an empty name. The trailing
 * list methods only forward to the main list pair.
 */
package com.dorletix.android.common.utils;

import android.os.Parcel;
import android.os.Parcelable;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ParcelUtils
{
	public static void writeNullableString(Parcel dest, String string)
	{
		// The flag byte comes before the value, so readNullableString must read the byte first and
		// must be paired only with this writer.
		dest.writeByte((byte) (string == null ? 0 : 1));
		if (string != null) dest.writeString(string);
	}

	public static String readNullableString(Parcel parcel)
	{
		byte hasString = parcel.readByte();
		return hasString == 1 ? parcel.readString() : null;
	}

	public static void writeNullableParcelable(Parcel dest, Parcelable parcelable, int typeFlag)
	{
		dest.writeByte((byte) (parcelable == null ? 0 : 1));
		if (parcelable != null) dest.writeParcelable(parcelable, typeFlag);
	}

	public static <T extends Parcelable>T readNullableParcelable(Parcel parcel)
	{
		byte hasParcel = parcel.readByte();
		// Uses this class's loader; readParcelableArrayList takes one from the caller instead.
		return hasParcel == 1 ? (T) parcel.readParcelable(ParcelUtils.class.getClassLoader()) : null;
	}

	public static void writeStringMap(Parcel dest, Map<String, String> map)
	{
		if (map == null)
		{
			// -1 marks null so readStringMap can return null instead of an empty map.
			dest.writeInt(-1);
			return;
		}
		dest.writeInt(map.keySet().size());
		for (String key : map.keySet())
		{
			dest.writeString(key);
			dest.writeString(map.get(key));
		}
	}

	public static Map<String, String> readStringMap(Parcel parcel)
	{
		final int mapSize = parcel.readInt();
		if (mapSize == -1) return null;

		// A HashMap is used, so the writer's iteration order is not kept on read.
		final Map<String, String> map = new HashMap();
		for (int index = 0; index < mapSize; ++index)
		{
			// Java evaluates arguments left to right, so the key is read before its value,
			// matching the order they were written.
			map.put(parcel.readString(), parcel.readString());
		}

		return map;
	}

	public static <T extends Parcelable>void writeParcelableMap(Parcel dest, Map<String, T> map, int typeFlag)
	{
		if (map == null)
			dest.writeInt(-1);
		else
		{
			dest.writeInt(map.keySet().size());
			for (String key : map.keySet())
			{
				dest.writeString(key);
				// Values are written with writeParcelable; readParcelableMap reads them back with
				// this class's loader.
				dest.writeParcelable(map.get(key), typeFlag);
			}
		}
	}

	public static <T extends Parcelable>void writeParcelableListMap(Parcel dest, Map<String, ArrayList<T>> map, int typeFlag)
	{
		if (map == null)
			dest.writeInt(-1);
		else
		{
			dest.writeInt(map.keySet().size());
			for (String key : map.keySet())
			{
				dest.writeString(key);
				// Each list carries its own count or -1, so a null list inside the map survives
				// the round trip.
				writeParcelableList(dest, map.get(key), typeFlag);
			}
		}
	}

	public static <T extends Parcelable>LinkedHashMap<String, ArrayList<T>> readParcelableListMap(Parcel parcel, ClassLoader classLoader)
	{
		final int mapSize = parcel.readInt();
		if (mapSize == -1) return null;

		// A LinkedHashMap keeps the keys in the order they were written.
		LinkedHashMap<String, ArrayList<T>> map = new LinkedHashMap();
		for (int index = 0; index < mapSize; ++index)
		{
			map.put(parcel.readString(), (ArrayList<T>)readParcelableArrayList(parcel, classLoader));
		}

		return map;
	}

	public static <T extends Parcelable>Map<String, T> readParcelableMap(Parcel parcel)
	{
		final int mapSize = parcel.readInt();
		if (mapSize == -1) return null;

		Map<String, T> map = new HashMap();
		for (int index = 0; index < mapSize; ++index)
		{
			map.put(parcel.readString(), (T)parcel.readParcelable(ParcelUtils.class.getClassLoader()));
		}

		return map;
	}

	public static void writeUrl(Parcel dest, URL url)
	{
		// No null flag is written, so url must be non-null.
		dest.writeString(url.toExternalForm());
	}

	public static URL readUrl(Parcel parcel)
	{
		URL url;
		try
		{
			// A malformed string yields null instead of an exception.
			url = new URL(parcel.readString());
		}
		catch (MalformedURLException e)
		{
			e.printStackTrace();
			url = null;
		}
		return url;
	}

	public static void writeDate(Parcel dest, Date date)
	{
		dest.writeByte((byte) (date == null ? 0 : 1));
		if (date != null)
		{
			// The date travels as epoch milliseconds.
			dest.writeLong(date.getTime());
		}
	}

	public static Date readDate(Parcel parcel)
	{
		return parcel.readByte() == 1 ? new Date(parcel.readLong()) : null;
	}

	public static <T extends Enum<T>> void writeEnum(Parcel dest, Enum<T> value)
	{
		// A null enum is written as "", which readEnum turns back into null.
		if (value == null) dest.writeString("");
		else
			dest.writeString(value.name());
	}

	public static <T extends Enum<T>> T readEnum(Parcel parcel, Class <T> type)
	{
		final String valName = parcel.readString();
		if ("".equals(valName)) return null;
		else
			return Enum.valueOf(type, valName);
	}

	public static void writeBoolean(Parcel dest, boolean value)
	{
		dest.writeByte((byte) (value ? 1 : 0));
	}

	public static boolean readBoolean(Parcel parcel)
	{
		// Any byte other than 1 reads as false.
		return parcel.readByte() == 1;
	}

	public static <T extends Parcelable>void writeParcelableList(Parcel dest, List<T> list, int typeFlag)
	{
		if (list == null)
		{
			dest.writeInt(-1);
		}
		else
		{
			dest.writeInt(list.size());
			for (T parcelable : list)
			{
				dest.writeParcelable(parcelable, typeFlag);
			}
		}
	}

	public static <T extends Parcelable>ArrayList<T> readParcelableArrayList(Parcel parcel, ClassLoader classLoader)
	{
		int listCount = parcel.readInt();
		// -1 gives null and 0 gives an empty list; each element is read with the caller's class
		// loader.
		if (listCount == -1) return null;

		ArrayList<T> result = new ArrayList();

		for (int index = 0; index < listCount; ++index)
		{
			result.add((T) parcel.readParcelable(classLoader));
		}
		return result;
	}

	public static <T extends Parcelable>ArrayList<T> readParcelableList(Parcel parcel, ClassLoader classLoader)
	{
		return readParcelableArrayList(parcel, classLoader);
	}

	public static <T extends Parcelable>ArrayList<T> readList(Parcel parcel, ClassLoader classLoader)
	{
		return readParcelableArrayList(parcel, classLoader);
	}

	public static <T extends Parcelable>void writeList(Parcel dest, List<T> list, int typeFlag)
	{
		writeParcelableList(dest, list, typeFlag);
	}
}
