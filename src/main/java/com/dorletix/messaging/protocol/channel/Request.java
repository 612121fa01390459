/*
 * Holds one client request as a Thrift struct: a required version and type, plus 13 optional parts
 * such as device data, authentication, sync, messaging actions, online status and several 64-bit
 * ids. Object fields count as present when they are non-null. The four long fields keep their
 * presence in a shared bit byte instead, because a primitive cannot be null. equals, hashCode,
 * compareTo, toString and both wire formats all decide presence through the isSet methods. read
 * and write choose a field-tagged scheme or a compact tuple scheme from the protocol's scheme
 * class, and Java serialization goes through the same path.
 */
package com.dorletix.messaging.protocol.channel;

import com.dorletix.messaging.protocol.DeviceType;
import com.dorletix.messaging.protocol.Sync;
import com.dorletix.messaging.protocol.Version;
import com.dorletix.messaging.protocol.im.ChatHistoryRange;
import com.dorletix.messaging.protocol.im.MarkAsRead;
import com.dorletix.messaging.protocol.im.OnlineStatus;
import com.dorletix.messaging.protocol.im.OnlineStatusQuery;
import com.dorletix.messaging.protocol.im.SendMessage;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.thrift.EncodingUtils;
import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.meta_data.EnumMetaData;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.meta_data.StructMetaData;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TTupleProtocol;
import org.apache.thrift.protocol.TType;
import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.scheme.TupleScheme;
import org.apache.thrift.transport.TIOStreamTransport;

/**
 * The fields are public and can be assigned directly. Assigning a long field directly does not
 * mark it present; only its setter or the read schemes set its presence bit.
 */
public class Request implements Serializable, Cloneable, Comparable<Request>, TBase<Request, Request._Fields> {
  /**
   * Struct name passed to writeStructBegin by the standard scheme.
   */
  private static final TStruct STRUCT_DESC = new TStruct("Request");

  /**
   * Each descriptor pairs a wire name and Thrift type with the numeric field id. These ids must
   * match the _Fields constants and the case labels in the standard read switch, or fields would
   * be skipped on read. The ids skip 6 to 9 and 19.
   */
  private static final TField VERSION_FIELD_DESC = new TField("version", TType.I32, (short)1);
  private static final TField TYPE_FIELD_DESC = new TField("type", TType.I32, (short)2);
  private static final TField DEVICE_TYPE_FIELD_DESC = new TField("deviceType", TType.I32, (short)3);
  private static final TField MYUID_FIELD_DESC = new TField("myuid", TType.I64, (short)4);
  private static final TField DEVICE_TOKEN_FIELD_DESC = new TField("deviceToken", TType.STRING, (short)5);
  private static final TField AUTHENTICATION_FIELD_DESC = new TField("authentication", TType.STRUCT, (short)10);
  private static final TField SYNC_FIELD_DESC = new TField("sync", TType.STRUCT, (short)11);
  private static final TField IM_SEND_MESSAGE_FIELD_DESC = new TField("imSendMessage", TType.STRUCT, (short)12);
  private static final TField IM_MARK_AS_READ_FIELD_DESC = new TField("imMarkAsRead", TType.STRUCT, (short)13);
  private static final TField IM_CHAT_HISTORY_RANGE_FIELD_DESC = new TField("imChatHistoryRange", TType.STRUCT, (short)14);
  private static final TField ONLINE_STATUS_FIELD_DESC = new TField("onlineStatus", TType.I32, (short)15);
  private static final TField ONLINE_STATUS_QUERY_FIELD_DESC = new TField("onlineStatusQuery", TType.STRUCT, (short)16);
  private static final TField UID_FIELD_DESC = new TField("uid", TType.I64, (short)17);
  private static final TField PARENT_UID_FIELD_DESC = new TField("parentUid", TType.I64, (short)18);
  private static final TField UNIQ_ID_FIELD_DESC = new TField("uniqId", TType.I64, (short)20);

  /**
   * Maps a protocol's scheme class to a factory. read and write look it up with the protocol's
   * getScheme(), so a protocol reporting any other scheme class gets null here and fails with a
   * NullPointerException.
   */
  private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
  static {
    // Field-tagged encoding: each field carries its id and type, so unknown or mistyped fields can
    // be skipped.
    schemes.put(StandardScheme.class, new RequestStandardSchemeFactory());
    // Tuple encoding: no field ids. Presence travels as a bit set, so both sides must share this
    // exact field order.
    schemes.put(TupleScheme.class, new RequestTupleSchemeFactory());
  }

  /**
   * Required, but nothing stops it being null in memory. validate rejects a null value before a
   * standard write and after a standard read.
   */
  public Version version; // required
  public Type type; // required
  /**
   * Optional object fields are absent exactly when null, so setting one to null unsets it.
   */
  public DeviceType deviceType; // optional
  /**
   * Optional long field: its presence lives in bit 0 of __isset_bitfield, not in the value, so 0
   * can be a real, present value.
   */
  public long myuid; // optional
  public String deviceToken; // optional
  public Authentication authentication; // optional
  public Sync sync; // optional
  public SendMessage imSendMessage; // optional
  public MarkAsRead imMarkAsRead; // optional
  public ChatHistoryRange imChatHistoryRange; // optional
  public OnlineStatus onlineStatus; // optional
  public OnlineStatusQuery onlineStatusQuery; // optional
  public long uid; // optional
  public long parentUid; // optional
  public long uniqId; // optional

  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum _Fields implements TFieldIdEnum {
    /**
     * The first argument is the wire field id and the second is the name used by findByName; both
     * must agree with the matching TField descriptor above.
     */
    VERSION((short)1, "version"),
    TYPE((short)2, "type"),
    DEVICE_TYPE((short)3, "deviceType"),
    MYUID((short)4, "myuid"),
    DEVICE_TOKEN((short)5, "deviceToken"),
    AUTHENTICATION((short)10, "authentication"),
    SYNC((short)11, "sync"),
    IM_SEND_MESSAGE((short)12, "imSendMessage"),
    IM_MARK_AS_READ((short)13, "imMarkAsRead"),
    IM_CHAT_HISTORY_RANGE((short)14, "imChatHistoryRange"),
    ONLINE_STATUS((short)15, "onlineStatus"),
    ONLINE_STATUS_QUERY((short)16, "onlineStatusQuery"),
    UID((short)17, "uid"),
    PARENT_UID((short)18, "parentUid"),
    UNIQ_ID((short)20, "uniqId");

    /**
     * Index from wire name to constant, filled once when the enum class loads.
     */
    private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

    static {
      // Registers every constant under its field name. Names are distinct, so no entry overwrites
      // another.
      for (_Fields field : EnumSet.allOf(_Fields.class)) {
        byName.put(field.getFieldName(), field);
      }
    }

    /**
     * Find the _Fields constant that matches fieldId, or null if its not found.
     */
    public static _Fields findByThriftId(int fieldId) {
      // Maps a wire id to its constant. Ids with no field, for example 6 or 19, fall to default
      // and give null, which callers such as fieldForId pass straight through.
      switch(fieldId) {
        case 1: // VERSION
          return VERSION;
        case 2: // TYPE
          return TYPE;
        case 3: // DEVICE_TYPE
          return DEVICE_TYPE;
        case 4: // MYUID
          return MYUID;
        case 5: // DEVICE_TOKEN
          return DEVICE_TOKEN;
        case 10: // AUTHENTICATION
          return AUTHENTICATION;
        case 11: // SYNC
          return SYNC;
        case 12: // IM_SEND_MESSAGE
          return IM_SEND_MESSAGE;
        case 13: // IM_MARK_AS_READ
          return IM_MARK_AS_READ;
        case 14: // IM_CHAT_HISTORY_RANGE
          return IM_CHAT_HISTORY_RANGE;
        case 15: // ONLINE_STATUS
          return ONLINE_STATUS;
        case 16: // ONLINE_STATUS_QUERY
          return ONLINE_STATUS_QUERY;
        case 17: // UID
          return UID;
        case 18: // PARENT_UID
          return PARENT_UID;
        case 20: // UNIQ_ID
          return UNIQ_ID;
        default:
          return null;
      }
    }

    /**
     * Find the _Fields constant that matches fieldId, throwing an exception
     * if it is not found.
     */
    public static _Fields findByThriftIdOrThrow(int fieldId) {
      // Turns the null from findByThriftId into an IllegalArgumentException, for callers that
      // treat an unknown id as an error.
      _Fields fields = findByThriftId(fieldId);
      if (fields == null) throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
      return fields;
    }

    /**
     * Find the _Fields constant that matches name, or null if its not found.
     */
    public static _Fields findByName(String name) {
      // Exact, case-sensitive lookup on the wire name, for example "imSendMessage"; any other
      // spelling gives null.
      return byName.get(name);
    }

    /**
     * Stored as a short, as on the wire; the constructor casts the id literals to short to fit.
     */
    private final short _thriftId;
    private final String _fieldName;

    _Fields(short thriftId, String fieldName) {
      _thriftId = thriftId;
      _fieldName = fieldName;
    }

    public short getThriftFieldId() {
      return _thriftId;
    }

    public String getFieldName() {
      return _fieldName;
    }
  }

  // isset id assignments
  private static final int __MYUID_ISSET_ID = 0;
  /**
   * Bit positions inside __isset_bitfield for the long fields; each must be distinct and below 8
   * to fit the byte.
   */
  private static final int __UID_ISSET_ID = 1;
  private static final int __PARENTUID_ISSET_ID = 2;
  private static final int __UNIQID_ISSET_ID = 3;
  /**
   * Presence bits for the four long fields. Example: with myuid (bit 0) and uniqId (bit 3) set,
   * the byte holds 1 + 8 = 9.
   */
  private byte __isset_bitfield = 0;
  /**
   * Lists the optional fields in declaration order. That is also the order of bit positions 0 to
   * 12 used by the tuple scheme below.
   */
  private static final _Fields optionals[] = {_Fields.DEVICE_TYPE,_Fields.MYUID,_Fields.DEVICE_TOKEN,_Fields.AUTHENTICATION,_Fields.SYNC,_Fields.IM_SEND_MESSAGE,_Fields.IM_MARK_AS_READ,_Fields.IM_CHAT_HISTORY_RANGE,_Fields.ONLINE_STATUS,_Fields.ONLINE_STATUS_QUERY,_Fields.UID,_Fields.PARENT_UID,_Fields.UNIQ_ID};
  /**
   * Per-field metadata registered with Thrift's global registry, read-only after class
   * initialisation.
   */
  public static final Map<_Fields, FieldMetaData> metaDataMap;
  static {
  // An EnumMap keeps entries in _Fields declaration order.
  Map<_Fields, FieldMetaData> tmp = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
  // The second argument is Thrift's requirement code: 1 marks a required field and 2 an optional
  // one. The inner type code 16 is Thrift's enum type.
  tmp.put(_Fields.VERSION, new FieldMetaData("version", (byte)1,
      new EnumMetaData((byte)16, Version.class)));
  tmp.put(_Fields.TYPE, new FieldMetaData("type", (byte)1,
      new EnumMetaData((byte)16, Type.class)));
  tmp.put(_Fields.DEVICE_TYPE, new FieldMetaData("deviceType", (byte)2,
      new EnumMetaData((byte)16, DeviceType.class)));
  // Type code 10 is Thrift's I64, matching the descriptor MYUID_FIELD_DESC.
  tmp.put(_Fields.MYUID, new FieldMetaData("myuid", (byte)2,
      new FieldValueMetaData((byte)10)));
  // Type code 11 is Thrift's STRING, matching the descriptor DEVICE_TOKEN_FIELD_DESC.
  tmp.put(_Fields.DEVICE_TOKEN, new FieldMetaData("deviceToken", (byte)2,
      new FieldValueMetaData((byte)11)));
  // Type code 12 is Thrift's STRUCT; the class tells metadata readers which struct type is nested
  // here.
  tmp.put(_Fields.AUTHENTICATION, new FieldMetaData("authentication", (byte)2,
      new StructMetaData((byte)12, Authentication.class)));
  tmp.put(_Fields.SYNC, new FieldMetaData("sync", (byte)2,
      new StructMetaData((byte)12, Sync.class)));
  tmp.put(_Fields.IM_SEND_MESSAGE, new FieldMetaData("imSendMessage", (byte)2,
      new StructMetaData((byte)12, SendMessage.class)));
  tmp.put(_Fields.IM_MARK_AS_READ, new FieldMetaData("imMarkAsRead", (byte)2,
      new StructMetaData((byte)12, MarkAsRead.class)));
  tmp.put(_Fields.IM_CHAT_HISTORY_RANGE, new FieldMetaData("imChatHistoryRange", (byte)2,
      new StructMetaData((byte)12, ChatHistoryRange.class)));
  tmp.put(_Fields.ONLINE_STATUS, new FieldMetaData("onlineStatus", (byte)2,
      new EnumMetaData((byte)16, OnlineStatus.class)));
  tmp.put(_Fields.ONLINE_STATUS_QUERY, new FieldMetaData("onlineStatusQuery", (byte)2,
      new StructMetaData((byte)12, OnlineStatusQuery.class)));
  tmp.put(_Fields.UID, new FieldMetaData("uid", (byte)2,
      new FieldValueMetaData((byte)10)));
  tmp.put(_Fields.PARENT_UID, new FieldMetaData("parentUid", (byte)2,
      new FieldValueMetaData((byte)10)));
  tmp.put(_Fields.UNIQ_ID, new FieldMetaData("uniqId", (byte)2,
      new FieldValueMetaData((byte)10)));
  // Wrapped so callers cannot change the shared metadata.
  metaDataMap = Collections.unmodifiableMap(tmp);
  // Registers this metadata under Request.class, so code holding only the class can look up its
  // fields.
  FieldMetaData.addStructMetaDataMap(Request.class, metaDataMap);
}

/**
 * Leaves every field unset: references null and the presence byte 0. validate would reject the
 * result until version and type are set.
 */
public Request() {
}

/**
 * Sets only the two required fields and leaves all optionals unset. It does not check them, so
 * null arguments are accepted here and rejected later by validate.
 */
public Request(
Version version,
Type type)
{
  this();
  this.version = version;
  this.type = type;
}

/**
 * Performs a deep copy on <i>other</i>.
 */
public Request(Request other) {
  // Copies the presence bits first, so the long fields copied below keep the same set or unset
  // state as in the source.
  __isset_bitfield = other.__isset_bitfield;
  if (other.isSetVersion()) {
    // Enum values are shared singletons and Strings are immutable, so assigning the reference
    // gives an independent copy in effect.
    this.version = other.version;
  }
  if (other.isSetType()) {
    this.type = other.type;
  }
  if (other.isSetDeviceType()) {
    this.deviceType = other.deviceType;
  }
  // The long value is copied whether or not it is set. Its presence comes from the bit byte copied
  // above.
  this.myuid = other.myuid;
  if (other.isSetDeviceToken()) {
    this.deviceToken = other.deviceToken;
  }
  if (other.isSetAuthentication()) {
    // Builds a new nested instance from the source's, so this copy does not hold the same
    // Authentication reference as the original.
    this.authentication = new Authentication(other.authentication);
  }
  if (other.isSetSync()) {
    this.sync = new Sync(other.sync);
  }
  if (other.isSetImSendMessage()) {
    this.imSendMessage = new SendMessage(other.imSendMessage);
  }
  if (other.isSetImMarkAsRead()) {
    this.imMarkAsRead = new MarkAsRead(other.imMarkAsRead);
  }
  if (other.isSetImChatHistoryRange()) {
    this.imChatHistoryRange = new ChatHistoryRange(other.imChatHistoryRange);
  }
  if (other.isSetOnlineStatus()) {
    this.onlineStatus = other.onlineStatus;
  }
  if (other.isSetOnlineStatusQuery()) {
    this.onlineStatusQuery = new OnlineStatusQuery(other.onlineStatusQuery);
  }
  this.uid = other.uid;
  this.parentUid = other.parentUid;
  this.uniqId = other.uniqId;
}

/**
 * Same as the copying constructor; it satisfies TBase's deepCopy.
 */
public Request deepCopy() {
  return new Request(this);
}

@Override
public void clear() {
  // Returns the object to its just-constructed state. Required fields become null as well, so
  // validate fails until they are set again.
  this.version = null;
  this.type = null;
  this.deviceType = null;
  // For long fields, both the presence bit and the stored number are reset, unlike unsetMyuid,
  // which keeps the number.
  setMyuidIsSet(false);
  this.myuid = 0;
  this.deviceToken = null;
  this.authentication = null;
  this.sync = null;
  this.imSendMessage = null;
  this.imMarkAsRead = null;
  this.imChatHistoryRange = null;
  this.onlineStatus = null;
  this.onlineStatusQuery = null;
  setUidIsSet(false);
  this.uid = 0;
  setParentUidIsSet(false);
  this.parentUid = 0;
  setUniqIdIsSet(false);
  this.uniqId = 0;
}

public Version getVersion() {
  return this.version;
}

/**
 * Passing null here unsets the field, because presence is judged by nullness. Returns this so
 * setter calls can be chained.
 */
public Request setVersion(Version version) {
  this.version = version;
  return this;
}

public void unsetVersion() {
  this.version = null;
}

/** Returns true if field version is set (has been assigned a value) and false otherwise */
public boolean isSetVersion() {
  return this.version != null;
}

/**
 * Only false has an effect, by nulling the field; true does nothing. Presence of an object field
 * comes from assigning a value, and the read schemes call this with true only after assigning one.
 */
public void setVersionIsSet(boolean value) {
  if (!value) {
    this.version = null;
  }
}

public Type getType() {
  return this.type;
}

public Request setType(Type type) {
  this.type = type;
  return this;
}

public void unsetType() {
  this.type = null;
}

/** Returns true if field type is set (has been assigned a value) and false otherwise */
public boolean isSetType() {
  return this.type != null;
}

public void setTypeIsSet(boolean value) {
  if (!value) {
    this.type = null;
  }
}

public DeviceType getDeviceType() {
  return this.deviceType;
}

public Request setDeviceType(DeviceType deviceType) {
  this.deviceType = deviceType;
  return this;
}

public void unsetDeviceType() {
  this.deviceType = null;
}

/** Returns true if field deviceType is set (has been assigned a value) and false otherwise */
public boolean isSetDeviceType() {
  return this.deviceType != null;
}

public void setDeviceTypeIsSet(boolean value) {
  if (!value) {
    this.deviceType = null;
  }
}

public long getMyuid() {
  return this.myuid;
}

/**
 * Stores the value and marks it present, so even setMyuid(0) counts as set and is written out.
 */
public Request setMyuid(long myuid) {
  this.myuid = myuid;
  setMyuidIsSet(true);
  return this;
}

public void unsetMyuid() {
  // Clears only the presence bit. The old number stays in myuid and is still returned by getMyuid
  // and getFieldValue, but is ignored by equals, hashCode, compareTo and the writers.
  __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __MYUID_ISSET_ID);
}

/** Returns true if field myuid is set (has been assigned a value) and false otherwise */
public boolean isSetMyuid() {
  // Tests bit 0 of the shared presence byte.
  return EncodingUtils.testBit(__isset_bitfield, __MYUID_ISSET_ID);
}

/**
 * Sets or clears bit 0 without touching the bits of uid, parentUid or uniqId.
 */
public void setMyuidIsSet(boolean value) {
  __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __MYUID_ISSET_ID, value);
}

public String getDeviceToken() {
  return this.deviceToken;
}

public Request setDeviceToken(String deviceToken) {
  this.deviceToken = deviceToken;
  return this;
}

public void unsetDeviceToken() {
  this.deviceToken = null;
}

/** Returns true if field deviceToken is set (has been assigned a value) and false otherwise */
public boolean isSetDeviceToken() {
  return this.deviceToken != null;
}

public void setDeviceTokenIsSet(boolean value) {
  if (!value) {
    this.deviceToken = null;
  }
}

public Authentication getAuthentication() {
  return this.authentication;
}

public Request setAuthentication(Authentication authentication) {
  this.authentication = authentication;
  return this;
}

public void unsetAuthentication() {
  this.authentication = null;
}

/** Returns true if field authentication is set (has been assigned a value) and false otherwise */
public boolean isSetAuthentication() {
  return this.authentication != null;
}

public void setAuthenticationIsSet(boolean value) {
  if (!value) {
    this.authentication = null;
  }
}

public Sync getSync() {
  return this.sync;
}

public Request setSync(Sync sync) {
  this.sync = sync;
  return this;
}

public void unsetSync() {
  this.sync = null;
}

/** Returns true if field sync is set (has been assigned a value) and false otherwise */
public boolean isSetSync() {
  return this.sync != null;
}

public void setSyncIsSet(boolean value) {
  if (!value) {
    this.sync = null;
  }
}

public SendMessage getImSendMessage() {
  return this.imSendMessage;
}

public Request setImSendMessage(SendMessage imSendMessage) {
  this.imSendMessage = imSendMessage;
  return this;
}

public void unsetImSendMessage() {
  this.imSendMessage = null;
}

/** Returns true if field imSendMessage is set (has been assigned a value) and false otherwise */
public boolean isSetImSendMessage() {
  return this.imSendMessage != null;
}

public void setImSendMessageIsSet(boolean value) {
  if (!value) {
    this.imSendMessage = null;
  }
}

public MarkAsRead getImMarkAsRead() {
  return this.imMarkAsRead;
}

public Request setImMarkAsRead(MarkAsRead imMarkAsRead) {
  this.imMarkAsRead = imMarkAsRead;
  return this;
}

public void unsetImMarkAsRead() {
  this.imMarkAsRead = null;
}

/** Returns true if field imMarkAsRead is set (has been assigned a value) and false otherwise */
public boolean isSetImMarkAsRead() {
  return this.imMarkAsRead != null;
}

public void setImMarkAsReadIsSet(boolean value) {
  if (!value) {
    this.imMarkAsRead = null;
  }
}

public ChatHistoryRange getImChatHistoryRange() {
  return this.imChatHistoryRange;
}

public Request setImChatHistoryRange(ChatHistoryRange imChatHistoryRange) {
  this.imChatHistoryRange = imChatHistoryRange;
  return this;
}

public void unsetImChatHistoryRange() {
  this.imChatHistoryRange = null;
}

/** Returns true if field imChatHistoryRange is set (has been assigned a value) and false otherwise */
public boolean isSetImChatHistoryRange() {
  return this.imChatHistoryRange != null;
}

public void setImChatHistoryRangeIsSet(boolean value) {
  if (!value) {
    this.imChatHistoryRange = null;
  }
}

public OnlineStatus getOnlineStatus() {
  return this.onlineStatus;
}

public Request setOnlineStatus(OnlineStatus onlineStatus) {
  this.onlineStatus = onlineStatus;
  return this;
}

public void unsetOnlineStatus() {
  this.onlineStatus = null;
}

/** Returns true if field onlineStatus is set (has been assigned a value) and false otherwise */
public boolean isSetOnlineStatus() {
  return this.onlineStatus != null;
}

public void setOnlineStatusIsSet(boolean value) {
  if (!value) {
    this.onlineStatus = null;
  }
}

public OnlineStatusQuery getOnlineStatusQuery() {
  return this.onlineStatusQuery;
}

public Request setOnlineStatusQuery(OnlineStatusQuery onlineStatusQuery) {
  this.onlineStatusQuery = onlineStatusQuery;
  return this;
}

public void unsetOnlineStatusQuery() {
  this.onlineStatusQuery = null;
}

/** Returns true if field onlineStatusQuery is set (has been assigned a value) and false otherwise */
public boolean isSetOnlineStatusQuery() {
  return this.onlineStatusQuery != null;
}

public void setOnlineStatusQueryIsSet(boolean value) {
  if (!value) {
    this.onlineStatusQuery = null;
  }
}

public long getUid() {
  return this.uid;
}

public Request setUid(long uid) {
  this.uid = uid;
  setUidIsSet(true);
  return this;
}

/**
 * Clears bit 1 only; the stored uid value stays in place.
 */
public void unsetUid() {
  __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __UID_ISSET_ID);
}

/** Returns true if field uid is set (has been assigned a value) and false otherwise */
public boolean isSetUid() {
  return EncodingUtils.testBit(__isset_bitfield, __UID_ISSET_ID);
}

public void setUidIsSet(boolean value) {
  __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __UID_ISSET_ID, value);
}

public long getParentUid() {
  return this.parentUid;
}

public Request setParentUid(long parentUid) {
  this.parentUid = parentUid;
  setParentUidIsSet(true);
  return this;
}

/**
 * Clears bit 2 only; the stored parentUid value stays in place.
 */
public void unsetParentUid() {
  __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __PARENTUID_ISSET_ID);
}

/** Returns true if field parentUid is set (has been assigned a value) and false otherwise */
public boolean isSetParentUid() {
  return EncodingUtils.testBit(__isset_bitfield, __PARENTUID_ISSET_ID);
}

public void setParentUidIsSet(boolean value) {
  __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __PARENTUID_ISSET_ID, value);
}

public long getUniqId() {
  return this.uniqId;
}

public Request setUniqId(long uniqId) {
  this.uniqId = uniqId;
  setUniqIdIsSet(true);
  return this;
}

/**
 * Clears bit 3 only; the stored uniqId value stays in place.
 */
public void unsetUniqId() {
  __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __UNIQID_ISSET_ID);
}

/** Returns true if field uniqId is set (has been assigned a value) and false otherwise */
public boolean isSetUniqId() {
  return EncodingUtils.testBit(__isset_bitfield, __UNIQID_ISSET_ID);
}

public void setUniqIdIsSet(boolean value) {
  __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __UNIQID_ISSET_ID, value);
}

/**
 * Generic setter driven by a _Fields constant. A null value unsets the field; any other value is
 * cast to the field's type, so a wrong type throws ClassCastException.
 */
public void setFieldValue(_Fields field, Object value) {
  switch (field) {
  case VERSION:
    if (value == null) {
      unsetVersion();
    } else {
      setVersion((Version)value);
    }
    break;

  case TYPE:
    if (value == null) {
      unsetType();
    } else {
      setType((Type)value);
    }
    break;

  case DEVICE_TYPE:
    if (value == null) {
      unsetDeviceType();
    } else {
      setDeviceType((DeviceType)value);
    }
    break;

  case MYUID:
    if (value == null) {
      unsetMyuid();
    } else {
      // The value must be a boxed Long: an Integer such as 5 fails the cast even though it would
      // fit in a long.
      setMyuid((Long)value);
    }
    break;

  case DEVICE_TOKEN:
    if (value == null) {
      unsetDeviceToken();
    } else {
      setDeviceToken((String)value);
    }
    break;

  case AUTHENTICATION:
    if (value == null) {
      unsetAuthentication();
    } else {
      setAuthentication((Authentication)value);
    }
    break;

  case SYNC:
    if (value == null) {
      unsetSync();
    } else {
      setSync((Sync)value);
    }
    break;

  case IM_SEND_MESSAGE:
    if (value == null) {
      unsetImSendMessage();
    } else {
      setImSendMessage((SendMessage)value);
    }
    break;

  case IM_MARK_AS_READ:
    if (value == null) {
      unsetImMarkAsRead();
    } else {
      setImMarkAsRead((MarkAsRead)value);
    }
    break;

  case IM_CHAT_HISTORY_RANGE:
    if (value == null) {
      unsetImChatHistoryRange();
    } else {
      setImChatHistoryRange((ChatHistoryRange)value);
    }
    break;

  case ONLINE_STATUS:
    if (value == null) {
      unsetOnlineStatus();
    } else {
      setOnlineStatus((OnlineStatus)value);
    }
    break;

  case ONLINE_STATUS_QUERY:
    if (value == null) {
      unsetOnlineStatusQuery();
    } else {
      setOnlineStatusQuery((OnlineStatusQuery)value);
    }
    break;

  case UID:
    if (value == null) {
      unsetUid();
    } else {
      setUid((Long)value);
    }
    break;

  case PARENT_UID:
    if (value == null) {
      unsetParentUid();
    } else {
      setParentUid((Long)value);
    }
    break;

  case UNIQ_ID:
    if (value == null) {
      unsetUniqId();
    } else {
      setUniqId((Long)value);
    }
    break;

  }
}

/**
 * Generic getter. Long fields come back boxed and are never null, even when unset; in that case
 * the stored number, 0 after construction or clear, is returned.
 */
public Object getFieldValue(_Fields field) {
  switch (field) {
  case VERSION:
    return getVersion();

  case TYPE:
    return getType();

  case DEVICE_TYPE:
    return getDeviceType();

  case MYUID:
    return Long.valueOf(getMyuid());

  case DEVICE_TOKEN:
    return getDeviceToken();

  case AUTHENTICATION:
    return getAuthentication();

  case SYNC:
    return getSync();

  case IM_SEND_MESSAGE:
    return getImSendMessage();

  case IM_MARK_AS_READ:
    return getImMarkAsRead();

  case IM_CHAT_HISTORY_RANGE:
    return getImChatHistoryRange();

  case ONLINE_STATUS:
    return getOnlineStatus();

  case ONLINE_STATUS_QUERY:
    return getOnlineStatusQuery();

  case UID:
    return Long.valueOf(getUid());

  case PARENT_UID:
    return Long.valueOf(getParentUid());

  case UNIQ_ID:
    return Long.valueOf(getUniqId());

  }
  // The switch covers every constant, so this line is reached only if a constant has no case
  // above.
  throw new IllegalStateException();
}

/** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
public boolean isSet(_Fields field) {
  // Rejects null up front with IllegalArgumentException, instead of the NullPointerException a
  // switch on null would throw.
  if (field == null) {
    throw new IllegalArgumentException();
  }

  switch (field) {
  case VERSION:
    return isSetVersion();
  case TYPE:
    return isSetType();
  case DEVICE_TYPE:
    return isSetDeviceType();
  case MYUID:
    return isSetMyuid();
  case DEVICE_TOKEN:
    return isSetDeviceToken();
  case AUTHENTICATION:
    return isSetAuthentication();
  case SYNC:
    return isSetSync();
  case IM_SEND_MESSAGE:
    return isSetImSendMessage();
  case IM_MARK_AS_READ:
    return isSetImMarkAsRead();
  case IM_CHAT_HISTORY_RANGE:
    return isSetImChatHistoryRange();
  case ONLINE_STATUS:
    return isSetOnlineStatus();
  case ONLINE_STATUS_QUERY:
    return isSetOnlineStatusQuery();
  case UID:
    return isSetUid();
  case PARENT_UID:
    return isSetParentUid();
  case UNIQ_ID:
    return isSetUniqId();
  }
  throw new IllegalStateException();
}

@Override
public boolean equals(Object that) {
  // Only Request instances can be equal. Any other type, or null, gives false.
  if (that == null)
    return false;
  if (that instanceof Request)
    return this.equals((Request)that);
  return false;
}

public boolean equals(Request that) {
  if (that == null)
    return false;

  // For each field, both objects must agree on presence, and when both have it, on its value. Two
  // unset fields are equal whatever they hold.
  boolean this_present_version = true && this.isSetVersion();
  boolean that_present_version = true && that.isSetVersion();
  if (this_present_version || that_present_version) {
    if (!(this_present_version && that_present_version))
      return false;
    if (!this.version.equals(that.version))
      return false;
  }

  boolean this_present_type = true && this.isSetType();
  boolean that_present_type = true && that.isSetType();
  if (this_present_type || that_present_type) {
    if (!(this_present_type && that_present_type))
      return false;
    if (!this.type.equals(that.type))
      return false;
  }

  boolean this_present_deviceType = true && this.isSetDeviceType();
  boolean that_present_deviceType = true && that.isSetDeviceType();
  if (this_present_deviceType || that_present_deviceType) {
    if (!(this_present_deviceType && that_present_deviceType))
      return false;
    if (!this.deviceType.equals(that.deviceType))
      return false;
  }

  boolean this_present_myuid = true && this.isSetMyuid();
  boolean that_present_myuid = true && that.isSetMyuid();
  if (this_present_myuid || that_present_myuid) {
    if (!(this_present_myuid && that_present_myuid))
      return false;
    // Long fields compare by value only when both are set. Example: both sides with myuid unset,
    // one storing 7 and the other 0, still count as equal here.
    if (this.myuid != that.myuid)
      return false;
  }

  boolean this_present_deviceToken = true && this.isSetDeviceToken();
  boolean that_present_deviceToken = true && that.isSetDeviceToken();
  if (this_present_deviceToken || that_present_deviceToken) {
    if (!(this_present_deviceToken && that_present_deviceToken))
      return false;
    if (!this.deviceToken.equals(that.deviceToken))
      return false;
  }

  boolean this_present_authentication = true && this.isSetAuthentication();
  boolean that_present_authentication = true && that.isSetAuthentication();
  if (this_present_authentication || that_present_authentication) {
    if (!(this_present_authentication && that_present_authentication))
      return false;
    if (!this.authentication.equals(that.authentication))
      return false;
  }

  boolean this_present_sync = true && this.isSetSync();
  boolean that_present_sync = true && that.isSetSync();
  if (this_present_sync || that_present_sync) {
    if (!(this_present_sync && that_present_sync))
      return false;
    if (!this.sync.equals(that.sync))
      return false;
  }

  boolean this_present_imSendMessage = true && this.isSetImSendMessage();
  boolean that_present_imSendMessage = true && that.isSetImSendMessage();
  if (this_present_imSendMessage || that_present_imSendMessage) {
    if (!(this_present_imSendMessage && that_present_imSendMessage))
      return false;
    if (!this.imSendMessage.equals(that.imSendMessage))
      return false;
  }

  boolean this_present_imMarkAsRead = true && this.isSetImMarkAsRead();
  boolean that_present_imMarkAsRead = true && that.isSetImMarkAsRead();
  if (this_present_imMarkAsRead || that_present_imMarkAsRead) {
    if (!(this_present_imMarkAsRead && that_present_imMarkAsRead))
      return false;
    if (!this.imMarkAsRead.equals(that.imMarkAsRead))
      return false;
  }

  boolean this_present_imChatHistoryRange = true && this.isSetImChatHistoryRange();
  boolean that_present_imChatHistoryRange = true && that.isSetImChatHistoryRange();
  if (this_present_imChatHistoryRange || that_present_imChatHistoryRange) {
    if (!(this_present_imChatHistoryRange && that_present_imChatHistoryRange))
      return false;
    if (!this.imChatHistoryRange.equals(that.imChatHistoryRange))
      return false;
  }

  boolean this_present_onlineStatus = true && this.isSetOnlineStatus();
  boolean that_present_onlineStatus = true && that.isSetOnlineStatus();
  if (this_present_onlineStatus || that_present_onlineStatus) {
    if (!(this_present_onlineStatus && that_present_onlineStatus))
      return false;
    if (!this.onlineStatus.equals(that.onlineStatus))
      return false;
  }

  boolean this_present_onlineStatusQuery = true && this.isSetOnlineStatusQuery();
  boolean that_present_onlineStatusQuery = true && that.isSetOnlineStatusQuery();
  if (this_present_onlineStatusQuery || that_present_onlineStatusQuery) {
    if (!(this_present_onlineStatusQuery && that_present_onlineStatusQuery))
      return false;
    if (!this.onlineStatusQuery.equals(that.onlineStatusQuery))
      return false;
  }

  boolean this_present_uid = true && this.isSetUid();
  boolean that_present_uid = true && that.isSetUid();
  if (this_present_uid || that_present_uid) {
    if (!(this_present_uid && that_present_uid))
      return false;
    if (this.uid != that.uid)
      return false;
  }

  boolean this_present_parentUid = true && this.isSetParentUid();
  boolean that_present_parentUid = true && that.isSetParentUid();
  if (this_present_parentUid || that_present_parentUid) {
    if (!(this_present_parentUid && that_present_parentUid))
      return false;
    if (this.parentUid != that.parentUid)
      return false;
  }

  boolean this_present_uniqId = true && this.isSetUniqId();
  boolean that_present_uniqId = true && that.isSetUniqId();
  if (this_present_uniqId || that_present_uniqId) {
    if (!(this_present_uniqId && that_present_uniqId))
      return false;
    if (this.uniqId != that.uniqId)
      return false;
  }

  return true;
}

@Override
public int hashCode() {
  // Builds a list with a presence flag for each field, followed by its value when present, and
  // hashes the whole list. Unset fields therefore add only false, which matches equals ignoring
  // their stored values.
  List<Object> list = new ArrayList<Object>();

  boolean present_version = true && (isSetVersion());
  list.add(present_version);
  // Enums are hashed by their getValue number rather than the enum object. Enum.hashCode is
  // identity-based and differs between JVM runs, while the number does not.
  if (present_version)
    list.add(version.getValue());

  boolean present_type = true && (isSetType());
  list.add(present_type);
  if (present_type)
    list.add(type.getValue());

  boolean present_deviceType = true && (isSetDeviceType());
  list.add(present_deviceType);
  if (present_deviceType)
    list.add(deviceType.getValue());

  boolean present_myuid = true && (isSetMyuid());
  list.add(present_myuid);
  // The long is autoboxed to Long, whose hash folds the high and low 32 bits together.
  if (present_myuid)
    list.add(myuid);

  boolean present_deviceToken = true && (isSetDeviceToken());
  list.add(present_deviceToken);
  if (present_deviceToken)
    list.add(deviceToken);

  boolean present_authentication = true && (isSetAuthentication());
  list.add(present_authentication);
  if (present_authentication)
    list.add(authentication);

  boolean present_sync = true && (isSetSync());
  list.add(present_sync);
  if (present_sync)
    list.add(sync);

  boolean present_imSendMessage = true && (isSetImSendMessage());
  list.add(present_imSendMessage);
  if (present_imSendMessage)
    list.add(imSendMessage);

  boolean present_imMarkAsRead = true && (isSetImMarkAsRead());
  list.add(present_imMarkAsRead);
  if (present_imMarkAsRead)
    list.add(imMarkAsRead);

  boolean present_imChatHistoryRange = true && (isSetImChatHistoryRange());
  list.add(present_imChatHistoryRange);
  if (present_imChatHistoryRange)
    list.add(imChatHistoryRange);

  boolean present_onlineStatus = true && (isSetOnlineStatus());
  list.add(present_onlineStatus);
  if (present_onlineStatus)
    list.add(onlineStatus.getValue());

  boolean present_onlineStatusQuery = true && (isSetOnlineStatusQuery());
  list.add(present_onlineStatusQuery);
  if (present_onlineStatusQuery)
    list.add(onlineStatusQuery);

  boolean present_uid = true && (isSetUid());
  list.add(present_uid);
  if (present_uid)
    list.add(uid);

  boolean present_parentUid = true && (isSetParentUid());
  list.add(present_parentUid);
  if (present_parentUid)
    list.add(parentUid);

  boolean present_uniqId = true && (isSetUniqId());
  list.add(present_uniqId);
  if (present_uniqId)
    list.add(uniqId);

  // List.hashCode combines the elements in order (31 times the running hash plus each element's
  // hash), so the same fields in the same states always give the same result.
  return list.hashCode();
}

@Override
public int compareTo(Request other) {
  // When the runtime classes differ, as with a subclass, the objects are ordered by class name and
  // no fields are compared.
  if (!getClass().equals(other.getClass())) {
    return getClass().getName().compareTo(other.getClass().getName());
  }

  int lastComparison = 0;

  // Fields are compared in declaration order, and presence is compared before value: an unset
  // field sorts before a set one because false is less than true. Example: if only this object has
  // a version, the result is 1 at once.
  lastComparison = Boolean.valueOf(isSetVersion()).compareTo(other.isSetVersion());
  if (lastComparison != 0) {
    return lastComparison;
  }
  if (isSetVersion()) {
    // Both values are present here. Enums compare by declaration order, not by their wire numbers.
    lastComparison = TBaseHelper.compareTo(this.version, other.version);
    if (lastComparison != 0) {
      return lastComparison;
    }
  }
  lastComparison = Boolean.valueOf(isSetType()).compareTo(other.isSetType());
  if (lastComparison != 0) {
    return lastComparison;
  }
  if (isSetType()) {
    lastComparison = TBaseHelper.compareTo(this.type, other.type);
    if (lastComparison != 0) {
      return lastComparison;
    }
  }
  lastComparison = Boolean.valueOf(isSetDeviceType()).compareTo(other.isSetDeviceType());
  if (lastComparison != 0) {
    return lastComparison;
  }
  if (isSetDeviceType()) {
    lastComparison = TBaseHelper.compareTo(this.deviceType, other.deviceType);
    if (lastComparison != 0) {
      return lastComparison;
    }
  }
  lastComparison = Boolean.valueOf(isSetMyuid()).compareTo(other.isSetMyuid());
  if (lastComparison != 0) {
    return lastComparison;
  }
  if (isSetMyuid()) {
    // Long fields compare numerically, and only when both are set.
    lastComparison = TBaseHelper.compareTo(this.myuid, other.myuid);
    if (lastComparison != 0) {
      return lastComparison;
    }
  }
  lastComparison = Boolean.valueOf(isSetDeviceToken()).compareTo(other.isSetDeviceToken());
  if (lastComparison != 0) {
    return lastComparison;
  }
  if (isSetDeviceToken()) {
    lastComparison = TBaseHelper.compareTo(this.deviceToken, other.deviceToken);
    if (lastComparison != 0) {
      return lastComparison;
    }
  }
  lastComparison = Boolean.valueOf(isSetAuthentication()).compareTo(other.isSetAuthentication());
  if (lastComparison != 0) {
    return lastComparison;
  }
  if (isSetAuthentication()) {
    lastComparison = TBaseHelper.compareTo(this.authentication, other.authentication);
    if (lastComparison != 0) {
      return lastComparison;
    }
  }
  lastComparison = Boolean.valueOf(isSetSync()).compareTo(other.isSetSync());
  if (lastComparison != 0) {
    return lastComparison;
  }
  if (isSetSync()) {
    lastComparison = TBaseHelper.compareTo(this.sync, other.sync);
    if (lastComparison != 0) {
      return lastComparison;
    }
  }
  lastComparison = Boolean.valueOf(isSetImSendMessage()).compareTo(other.isSetImSendMessage());
  if (lastComparison != 0) {
    return lastComparison;
  }
  if (isSetImSendMessage()) {
    lastComparison = TBaseHelper.compareTo(this.imSendMessage, other.imSendMessage);
    if (lastComparison != 0) {
      return lastComparison;
    }
  }
  lastComparison = Boolean.valueOf(isSetImMarkAsRead()).compareTo(other.isSetImMarkAsRead());
  if (lastComparison != 0) {
    return lastComparison;
  }
  if (isSetImMarkAsRead()) {
    lastComparison = TBaseHelper.compareTo(this.imMarkAsRead, other.imMarkAsRead);
    if (lastComparison != 0) {
      return lastComparison;
    }
  }
  lastComparison = Boolean.valueOf(isSetImChatHistoryRange()).compareTo(other.isSetImChatHistoryRange());
  if (lastComparison != 0) {
    return lastComparison;
  }
  if (isSetImChatHistoryRange()) {
    lastComparison = TBaseHelper.compareTo(this.imChatHistoryRange, other.imChatHistoryRange);
    if (lastComparison != 0) {
      return lastComparison;
    }
  }
  lastComparison = Boolean.valueOf(isSetOnlineStatus()).compareTo(other.isSetOnlineStatus());
  if (lastComparison != 0) {
    return lastComparison;
  }
  if (isSetOnlineStatus()) {
    lastComparison = TBaseHelper.compareTo(this.onlineStatus, other.onlineStatus);
    if (lastComparison != 0) {
      return lastComparison;
    }
  }
  lastComparison = Boolean.valueOf(isSetOnlineStatusQuery()).compareTo(other.isSetOnlineStatusQuery());
  if (lastComparison != 0) {
    return lastComparison;
  }
  if (isSetOnlineStatusQuery()) {
    lastComparison = TBaseHelper.compareTo(this.onlineStatusQuery, other.onlineStatusQuery);
    if (lastComparison != 0) {
      return lastComparison;
    }
  }
  lastComparison = Boolean.valueOf(isSetUid()).compareTo(other.isSetUid());
  if (lastComparison != 0) {
    return lastComparison;
  }
  if (isSetUid()) {
    lastComparison = TBaseHelper.compareTo(this.uid, other.uid);
    if (lastComparison != 0) {
      return lastComparison;
    }
  }
  lastComparison = Boolean.valueOf(isSetParentUid()).compareTo(other.isSetParentUid());
  if (lastComparison != 0) {
    return lastComparison;
  }
  if (isSetParentUid()) {
    lastComparison = TBaseHelper.compareTo(this.parentUid, other.parentUid);
    if (lastComparison != 0) {
      return lastComparison;
    }
  }
  lastComparison = Boolean.valueOf(isSetUniqId()).compareTo(other.isSetUniqId());
  if (lastComparison != 0) {
    return lastComparison;
  }
  if (isSetUniqId()) {
    lastComparison = TBaseHelper.compareTo(this.uniqId, other.uniqId);
    if (lastComparison != 0) {
      return lastComparison;
    }
  }
  // Equal only when every field agrees on presence and on its value where present, consistent with
  // equals.
  return 0;
}

/**
 * Delegates to findByThriftId, so unknown ids give null.
 */
public _Fields fieldForId(int fieldId) {
  return _Fields.findByThriftId(fieldId);
}

public void read(TProtocol iprot) throws TException {
  // Picks the encoding from the protocol's scheme class. A new scheme object is created on every
  // call, so no scheme state is shared between calls.
  schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
}

public void write(TProtocol oprot) throws TException {
  // Same dispatch as read. The chosen scheme decides whether validate runs before writing.
  schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
}

@Override
public String toString() {
  // Builds a text like Request(version:..., type:..., ...). The two required fields are always
  // printed, even as null, while optional fields appear only when set.
  StringBuilder sb = new StringBuilder("Request(");
  boolean first = true;

  sb.append("version:");
  if (this.version == null) {
    sb.append("null");
  } else {
    sb.append(this.version);
  }
  // first is false once version is printed, so every later field is preceded by a comma.
  first = false;
  if (!first) sb.append(", ");
  sb.append("type:");
  if (this.type == null) {
    sb.append("null");
  } else {
    sb.append(this.type);
  }
  first = false;
  // Unset optionals are left out entirely, so an unset long field never shows its stored number.
  if (isSetDeviceType()) {
    if (!first) sb.append(", ");
    sb.append("deviceType:");
    if (this.deviceType == null) {
      sb.append("null");
    } else {
      sb.append(this.deviceType);
    }
    first = false;
  }
  if (isSetMyuid()) {
    if (!first) sb.append(", ");
    sb.append("myuid:");
    // The long is printed only when its presence bit is set, which the enclosing check ensures.
    sb.append(this.myuid);
    first = false;
  }
  if (isSetDeviceToken()) {
    if (!first) sb.append(", ");
    sb.append("deviceToken:");
    if (this.deviceToken == null) {
      sb.append("null");
    } else {
      sb.append(this.deviceToken);
    }
    first = false;
  }
  if (isSetAuthentication()) {
    if (!first) sb.append(", ");
    sb.append("authentication:");
    if (this.authentication == null) {
      sb.append("null");
    } else {
      sb.append(this.authentication);
    }
    first = false;
  }
  if (isSetSync()) {
    if (!first) sb.append(", ");
    sb.append("sync:");
    if (this.sync == null) {
      sb.append("null");
    } else {
      sb.append(this.sync);
    }
    first = false;
  }
  if (isSetImSendMessage()) {
    if (!first) sb.append(", ");
    sb.append("imSendMessage:");
    if (this.imSendMessage == null) {
      sb.append("null");
    } else {
      sb.append(this.imSendMessage);
    }
    first = false;
  }
  if (isSetImMarkAsRead()) {
    if (!first) sb.append(", ");
    sb.append("imMarkAsRead:");
    if (this.imMarkAsRead == null) {
      sb.append("null");
    } else {
      sb.append(this.imMarkAsRead);
    }
    first = false;
  }
  if (isSetImChatHistoryRange()) {
    if (!first) sb.append(", ");
    sb.append("imChatHistoryRange:");
    if (this.imChatHistoryRange == null) {
      sb.append("null");
    } else {
      sb.append(this.imChatHistoryRange);
    }
    first = false;
  }
  if (isSetOnlineStatus()) {
    if (!first) sb.append(", ");
    sb.append("onlineStatus:");
    if (this.onlineStatus == null) {
      sb.append("null");
    } else {
      sb.append(this.onlineStatus);
    }
    first = false;
  }
  if (isSetOnlineStatusQuery()) {
    if (!first) sb.append(", ");
    sb.append("onlineStatusQuery:");
    if (this.onlineStatusQuery == null) {
      sb.append("null");
    } else {
      sb.append(this.onlineStatusQuery);
    }
    first = false;
  }
  if (isSetUid()) {
    if (!first) sb.append(", ");
    sb.append("uid:");
    sb.append(this.uid);
    first = false;
  }
  if (isSetParentUid()) {
    if (!first) sb.append(", ");
    sb.append("parentUid:");
    sb.append(this.parentUid);
    first = false;
  }
  if (isSetUniqId()) {
    if (!first) sb.append(", ");
    sb.append("uniqId:");
    sb.append(this.uniqId);
    first = false;
  }
  sb.append(")");
  return sb.toString();
}

/**
 * Fails when either required field is null, then validates each nested struct that is present.
 * Optional scalar fields are never checked.
 */
public void validate() throws TException {
  // check for required fields
  if (version == null) {
    // The message includes the full toString output, so every set field appears in the exception
    // text.
    throw new TProtocolException("Required field 'version' was not present! Struct: " + toString());
  }
  if (type == null) {
    throw new TProtocolException("Required field 'type' was not present! Struct: " + toString());
  }
  // check for sub-struct validity
  if (authentication != null) {
    // Nested structs are validated only when present; a null optional struct is not an error.
    authentication.validate();
  }
  if (sync != null) {
    sync.validate();
  }
  if (imSendMessage != null) {
    imSendMessage.validate();
  }
  if (imMarkAsRead != null) {
    imMarkAsRead.validate();
  }
  if (imChatHistoryRange != null) {
    imChatHistoryRange.validate();
  }
  if (onlineStatusQuery != null) {
    onlineStatusQuery.validate();
  }
}

/**
 * Java serialization writes the Thrift compact encoding into the object stream instead of the
 * default field dump. The scheme is chosen by the protocol as usual, and a TException is rethrown
 * as IOException.
 */
private void writeObject(ObjectOutputStream out) throws IOException {
  try {
    write(new TCompactProtocol(new TIOStreamTransport(out)));
  } catch (TException te) {
    throw new IOException(te);
  }
}

/**
 * Reverses writeObject, reading the compact encoding back into this instance through the same
 * scheme dispatch.
 */
private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
  try {
    // deserialization skips field initializers, so the isset flags are reset here
    __isset_bitfield = 0;
    read(new TCompactProtocol(new TIOStreamTransport(in)));
  } catch (TException te) {
    throw new IOException(te);
  }
}

/**
 * Supplies a new standard scheme on each request from read or write.
 */
private static class RequestStandardSchemeFactory implements SchemeFactory {
  public RequestStandardScheme getScheme() {
    return new RequestStandardScheme();
  }
}

/**
 * Field-tagged encoding: each field is written with its id and type and ended by a stop marker, so
 * readers can skip ids they do not know.
 */
private static class RequestStandardScheme extends StandardScheme<Request> {

  /**
   * Reads fields until the stop marker. Each case accepts the value only when the wire type
   * matches the expected one, and marks the field present. validate runs at the end, so a message
   * without version or type throws after it has been consumed.
   */
  public void read(TProtocol iprot, Request struct) throws TException {
    TField schemeField;
    iprot.readStructBegin();
    while (true)
    {
      // Fields can arrive in any order. A field id seen twice overwrites the earlier value.
      schemeField = iprot.readFieldBegin();
      if (schemeField.type == TType.STOP) {
        break;
      }
      switch (schemeField.id) {
        case 1: // VERSION
          if (schemeField.type == TType.I32) {
            // The wire number is mapped back to an enum, and presence is then judged by nullness.
            struct.version = Version.findByValue(iprot.readI32());
            struct.setVersionIsSet(true);
          } else {
            // A known id with an unexpected wire type is skipped rather than rejected, leaving the
            // field as it was.
            TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        case 2: // TYPE
          if (schemeField.type == TType.I32) {
            struct.type = Type.findByValue(iprot.readI32());
            struct.setTypeIsSet(true);
          } else {
            TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        case 3: // DEVICE_TYPE
          if (schemeField.type == TType.I32) {
            struct.deviceType = DeviceType.findByValue(iprot.readI32());
            struct.setDeviceTypeIsSet(true);
          } else {
            TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        case 4: // MYUID
          if (schemeField.type == TType.I64) {
            // Assigns the value and then sets bit 0, so the field reads as present afterwards.
            struct.myuid = iprot.readI64();
            struct.setMyuidIsSet(true);
          } else {
            TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        case 5: // DEVICE_TOKEN
          if (schemeField.type == TType.STRING) {
            struct.deviceToken = iprot.readString();
            struct.setDeviceTokenIsSet(true);
          } else {
            TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        case 10: // AUTHENTICATION
          if (schemeField.type == TType.STRUCT) {
            // A fresh nested object is built and filled from the same protocol. Any earlier value
            // is replaced, not merged.
            struct.authentication = new Authentication();
            struct.authentication.read(iprot);
            struct.setAuthenticationIsSet(true);
          } else {
            TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        case 11: // SYNC
          if (schemeField.type == TType.STRUCT) {
            struct.sync = new Sync();
            struct.sync.read(iprot);
            struct.setSyncIsSet(true);
          } else {
            TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        case 12: // IM_SEND_MESSAGE
          if (schemeField.type == TType.STRUCT) {
            struct.imSendMessage = new SendMessage();
            struct.imSendMessage.read(iprot);
            struct.setImSendMessageIsSet(true);
          } else {
            TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        case 13: // IM_MARK_AS_READ
          if (schemeField.type == TType.STRUCT) {
            struct.imMarkAsRead = new MarkAsRead();
            struct.imMarkAsRead.read(iprot);
            struct.setImMarkAsReadIsSet(true);
          } else {
            TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        case 14: // IM_CHAT_HISTORY_RANGE
          if (schemeField.type == TType.STRUCT) {
            struct.imChatHistoryRange = new ChatHistoryRange();
            struct.imChatHistoryRange.read(iprot);
            struct.setImChatHistoryRangeIsSet(true);
          } else {
            TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        case 15: // ONLINE_STATUS
          if (schemeField.type == TType.I32) {
            struct.onlineStatus = OnlineStatus.findByValue(iprot.readI32());
            struct.setOnlineStatusIsSet(true);
          } else {
            TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        case 16: // ONLINE_STATUS_QUERY
          if (schemeField.type == TType.STRUCT) {
            struct.onlineStatusQuery = new OnlineStatusQuery();
            struct.onlineStatusQuery.read(iprot);
            struct.setOnlineStatusQueryIsSet(true);
          } else {
            TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        case 17: // UID
          if (schemeField.type == TType.I64) {
            struct.uid = iprot.readI64();
            struct.setUidIsSet(true);
          } else {
            TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        case 18: // PARENT_UID
          if (schemeField.type == TType.I64) {
            struct.parentUid = iprot.readI64();
            struct.setParentUidIsSet(true);
          } else {
            TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        case 20: // UNIQ_ID
          if (schemeField.type == TType.I64) {
            struct.uniqId = iprot.readI64();
            struct.setUniqIdIsSet(true);
          } else {
            TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        default:
          // Unknown ids, such as 6 or 19, are skipped using only their wire type, so newer senders
          // with more fields can still be read.
          TProtocolUtil.skip(iprot, schemeField.type);
      }
      iprot.readFieldEnd();
    }
    iprot.readStructEnd();
    // Enforces the required fields after reading. Any fields already read stay assigned on struct
    // even when this throws.
    struct.validate();
  }

  /**
   * Writes in id order: version, type, then each optional field that is set. The struct ends with
   * a stop marker.
   */
  public void write(TProtocol oprot, Request struct) throws TException {
    // Runs before any output, so a struct missing version or type throws without writing a partial
    // struct.
    struct.validate();

    oprot.writeStructBegin(STRUCT_DESC);
    // After validate this check always passes. It writes the enum's wire number, not its name or
    // declaration order.
    if (struct.version != null) {
      oprot.writeFieldBegin(VERSION_FIELD_DESC);
      oprot.writeI32(struct.version.getValue());
      oprot.writeFieldEnd();
    }
    if (struct.type != null) {
      oprot.writeFieldBegin(TYPE_FIELD_DESC);
      oprot.writeI32(struct.type.getValue());
      oprot.writeFieldEnd();
    }
    // The outer null check and the inner isSet check test the same condition for object fields;
    // either alone would decide the write.
    if (struct.deviceType != null) {
      if (struct.isSetDeviceType()) {
        oprot.writeFieldBegin(DEVICE_TYPE_FIELD_DESC);
        oprot.writeI32(struct.deviceType.getValue());
        oprot.writeFieldEnd();
      }
    }
    // Long fields are written only when their presence bit is set, whatever number is stored.
    if (struct.isSetMyuid()) {
      oprot.writeFieldBegin(MYUID_FIELD_DESC);
      oprot.writeI64(struct.myuid);
      oprot.writeFieldEnd();
    }
    if (struct.deviceToken != null) {
      if (struct.isSetDeviceToken()) {
        oprot.writeFieldBegin(DEVICE_TOKEN_FIELD_DESC);
        oprot.writeString(struct.deviceToken);
        oprot.writeFieldEnd();
      }
    }
    if (struct.authentication != null) {
      if (struct.isSetAuthentication()) {
        oprot.writeFieldBegin(AUTHENTICATION_FIELD_DESC);
        struct.authentication.write(oprot);
        oprot.writeFieldEnd();
      }
    }
    if (struct.sync != null) {
      if (struct.isSetSync()) {
        oprot.writeFieldBegin(SYNC_FIELD_DESC);
        struct.sync.write(oprot);
        oprot.writeFieldEnd();
      }
    }
    if (struct.imSendMessage != null) {
      if (struct.isSetImSendMessage()) {
        oprot.writeFieldBegin(IM_SEND_MESSAGE_FIELD_DESC);
        struct.imSendMessage.write(oprot);
        oprot.writeFieldEnd();
      }
    }
    if (struct.imMarkAsRead != null) {
      if (struct.isSetImMarkAsRead()) {
        oprot.writeFieldBegin(IM_MARK_AS_READ_FIELD_DESC);
        struct.imMarkAsRead.write(oprot);
        oprot.writeFieldEnd();
      }
    }
    if (struct.imChatHistoryRange != null) {
      if (struct.isSetImChatHistoryRange()) {
        oprot.writeFieldBegin(IM_CHAT_HISTORY_RANGE_FIELD_DESC);
        struct.imChatHistoryRange.write(oprot);
        oprot.writeFieldEnd();
      }
    }
    if (struct.onlineStatus != null) {
      if (struct.isSetOnlineStatus()) {
        oprot.writeFieldBegin(ONLINE_STATUS_FIELD_DESC);
        oprot.writeI32(struct.onlineStatus.getValue());
        oprot.writeFieldEnd();
      }
    }
    if (struct.onlineStatusQuery != null) {
      if (struct.isSetOnlineStatusQuery()) {
        oprot.writeFieldBegin(ONLINE_STATUS_QUERY_FIELD_DESC);
        struct.onlineStatusQuery.write(oprot);
        oprot.writeFieldEnd();
      }
    }
    if (struct.isSetUid()) {
      oprot.writeFieldBegin(UID_FIELD_DESC);
      oprot.writeI64(struct.uid);
      oprot.writeFieldEnd();
    }
    if (struct.isSetParentUid()) {
      oprot.writeFieldBegin(PARENT_UID_FIELD_DESC);
      oprot.writeI64(struct.parentUid);
      oprot.writeFieldEnd();
    }
    if (struct.isSetUniqId()) {
      oprot.writeFieldBegin(UNIQ_ID_FIELD_DESC);
      oprot.writeI64(struct.uniqId);
      oprot.writeFieldEnd();
    }
    // The stop marker ends the field list; the reader loop breaks on it.
    oprot.writeFieldStop();
    oprot.writeStructEnd();
  }

}

/**
 * Supplies a new tuple scheme on each request from read or write.
 */
private static class RequestTupleSchemeFactory implements SchemeFactory {
  public RequestTupleScheme getScheme() {
    return new RequestTupleScheme();
  }
}

/**
 * Compact encoding with no field ids or types. Required fields come first, then a 13-bit presence
 * set, then only the present optionals in fixed order. Reader and writer must agree on this order,
 * and unknown fields cannot be skipped.
 */
private static class RequestTupleScheme extends TupleScheme<Request> {

  @Override
  public void write(TProtocol prot, Request struct) throws TException {
    // The tuple scheme needs TTupleProtocol's bit-set methods, so any other protocol type fails
    // this cast.
    TTupleProtocol oprot = (TTupleProtocol) prot;
    // Required fields are written with no presence marker and no validate call, so version and
    // type must be non-null before a tuple write.
    oprot.writeI32(struct.version.getValue());
    oprot.writeI32(struct.type.getValue());
    // Bit i marks the i-th entry of the optionals order: 0 is deviceType, 1 is myuid, and so on up
    // to 12 for uniqId.
    BitSet optionals = new BitSet();
    if (struct.isSetDeviceType()) {
      optionals.set(0);
    }
    if (struct.isSetMyuid()) {
      optionals.set(1);
    }
    if (struct.isSetDeviceToken()) {
      optionals.set(2);
    }
    if (struct.isSetAuthentication()) {
      optionals.set(3);
    }
    if (struct.isSetSync()) {
      optionals.set(4);
    }
    if (struct.isSetImSendMessage()) {
      optionals.set(5);
    }
    if (struct.isSetImMarkAsRead()) {
      optionals.set(6);
    }
    if (struct.isSetImChatHistoryRange()) {
      optionals.set(7);
    }
    if (struct.isSetOnlineStatus()) {
      optionals.set(8);
    }
    if (struct.isSetOnlineStatusQuery()) {
      optionals.set(9);
    }
    if (struct.isSetUid()) {
      optionals.set(10);
    }
    if (struct.isSetParentUid()) {
      optionals.set(11);
    }
    if (struct.isSetUniqId()) {
      optionals.set(12);
    }
    // Sends the 13 presence bits. Example: with only deviceType and uid set, bits 0 and 10 are on,
    // and then just an i32 and an i64 follow.
    oprot.writeBitSet(optionals, 13);
    // Values follow in the same order as their bits; changing this order without changing read
    // would misparse every later field.
    if (struct.isSetDeviceType()) {
      oprot.writeI32(struct.deviceType.getValue());
    }
    if (struct.isSetMyuid()) {
      oprot.writeI64(struct.myuid);
    }
    if (struct.isSetDeviceToken()) {
      oprot.writeString(struct.deviceToken);
    }
    if (struct.isSetAuthentication()) {
      struct.authentication.write(oprot);
    }
    if (struct.isSetSync()) {
      struct.sync.write(oprot);
    }
    if (struct.isSetImSendMessage()) {
      struct.imSendMessage.write(oprot);
    }
    if (struct.isSetImMarkAsRead()) {
      struct.imMarkAsRead.write(oprot);
    }
    if (struct.isSetImChatHistoryRange()) {
      struct.imChatHistoryRange.write(oprot);
    }
    if (struct.isSetOnlineStatus()) {
      oprot.writeI32(struct.onlineStatus.getValue());
    }
    if (struct.isSetOnlineStatusQuery()) {
      struct.onlineStatusQuery.write(oprot);
    }
    if (struct.isSetUid()) {
      oprot.writeI64(struct.uid);
    }
    if (struct.isSetParentUid()) {
      oprot.writeI64(struct.parentUid);
    }
    if (struct.isSetUniqId()) {
      oprot.writeI64(struct.uniqId);
    }
  }

  @Override
  public void read(TProtocol prot, Request struct) throws TException {
    // Mirrors write exactly: two required enums, the 13-bit set, then the flagged values in bit
    // order.
    TTupleProtocol iprot = (TTupleProtocol) prot;
    // Required fields are read unconditionally, since tuple write always sends them.
    struct.version = Version.findByValue(iprot.readI32());
    struct.setVersionIsSet(true);
    struct.type = Type.findByValue(iprot.readI32());
    struct.setTypeIsSet(true);
    // The width must equal the 13 used by write; a different width would shift every value that
    // follows.
    BitSet incoming = iprot.readBitSet(13);
    // Each set bit means exactly one value follows in stream order. A clear bit leaves that field
    // as it was on struct.
    if (incoming.get(0)) {
      struct.deviceType = DeviceType.findByValue(iprot.readI32());
      struct.setDeviceTypeIsSet(true);
    }
    if (incoming.get(1)) {
      struct.myuid = iprot.readI64();
      struct.setMyuidIsSet(true);
    }
    if (incoming.get(2)) {
      struct.deviceToken = iprot.readString();
      struct.setDeviceTokenIsSet(true);
    }
    if (incoming.get(3)) {
      struct.authentication = new Authentication();
      struct.authentication.read(iprot);
      struct.setAuthenticationIsSet(true);
    }
    if (incoming.get(4)) {
      struct.sync = new Sync();
      struct.sync.read(iprot);
      struct.setSyncIsSet(true);
    }
    if (incoming.get(5)) {
      struct.imSendMessage = new SendMessage();
      struct.imSendMessage.read(iprot);
      struct.setImSendMessageIsSet(true);
    }
    if (incoming.get(6)) {
      struct.imMarkAsRead = new MarkAsRead();
      struct.imMarkAsRead.read(iprot);
      struct.setImMarkAsReadIsSet(true);
    }
    if (incoming.get(7)) {
      struct.imChatHistoryRange = new ChatHistoryRange();
      struct.imChatHistoryRange.read(iprot);
      struct.setImChatHistoryRangeIsSet(true);
    }
    if (incoming.get(8)) {
      struct.onlineStatus = OnlineStatus.findByValue(iprot.readI32());
      struct.setOnlineStatusIsSet(true);
    }
    if (incoming.get(9)) {
      struct.onlineStatusQuery = new OnlineStatusQuery();
      struct.onlineStatusQuery.read(iprot);
      struct.setOnlineStatusQueryIsSet(true);
    }
    if (incoming.get(10)) {
      struct.uid = iprot.readI64();
      struct.setUidIsSet(true);
    }
    if (incoming.get(11)) {
      struct.parentUid = iprot.readI64();
      struct.setParentUidIsSet(true);
    }
    // The last optional. Unlike the standard read, the tuple read never calls validate, so the
    // result is not checked for required fields.
    if (incoming.get(12)) {
      struct.uniqId = iprot.readI64();
      struct.setUniqIdIsSet(true);
    }
  }
}

}
