/*
 * Defines the Thrift struct the server sends on the channel and how it is encoded and decoded. It
 * has two required enum fields, type and responseCode, and five optional fields. The long options
 * record whether they are set in a bitfield; the object fields count as set when they are
 * non-null. read and write pick one of two encoders by the scheme class the protocol reports: a
 * field-tagged standard form, or a compact tuple form that depends on field order. The standard
 * reader validates after decoding and the standard writer validates before encoding, and Java
 * serialization is routed through the compact protocol.
 */
package com.dorletix.messaging.protocol.channel;

import com.dorletix.messaging.protocol.im.ChatHistory;
import com.dorletix.messaging.protocol.im.PushData;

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
import org.apache.thrift.TFieldRequirementType;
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
 * Thrift struct the server sends on the channel: the answer to one request (matched by uniqId),
 * or a push of new data (imPushData) that answers no request.
 */
public class Response implements Serializable, Cloneable, Comparable<Response>, TBase<Response, Response._Fields> {
  /**
   * Struct name passed to writeStructBegin by the standard scheme; it is not used to match fields
   * on read.
   */
  private static final TStruct STRUCT_DESC = new TStruct("Response");

  /**
   * Each descriptor pairs a field name with its wire type and numeric id; the ids must agree with
   * _Fields and with the case labels in ResponseStandardScheme.read, because the numbers are what
   * peers actually exchange.
   */
  private static final TField TYPE_FIELD_DESC = new TField("type", TType.I32, (short)1);
  private static final TField RESPONSE_CODE_FIELD_DESC = new TField("responseCode", TType.I32, (short)2);
  private static final TField UNIQ_ID_FIELD_DESC = new TField("uniqId", TType.I64, (short)3);
  private static final TField CHAT_ID_FIELD_DESC = new TField("chatId", TType.I64, (short)4);
  private static final TField IM_PUSH_DATA_FIELD_DESC = new TField("imPushData", TType.STRUCT, (short)5);
  private static final TField IM_CHAT_HISTORY_FIELD_DESC = new TField("imChatHistory", TType.STRUCT, (short)6);
  private static final TField UID_FIELD_DESC = new TField("uid", TType.I64, (short)7);

  /**
   * Keyed by scheme class; read and write look up iprot.getScheme() here, so only protocols that
   * report StandardScheme or TupleScheme are served.
   */
  private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
  static {
    schemes.put(StandardScheme.class, new ResponseStandardSchemeFactory());
    schemes.put(TupleScheme.class, new ResponseTupleSchemeFactory());
  }

  /** type of the request answered, or of the push */
  public Type type; // required
  /**
   * Required; null means unset, and validate rejects the struct in that state.
   */
  public ResponseCode responseCode; // required
  /** uniqId of the request answered; a push carries none (or 0) */
  public long uniqId; // optional
  /** chat created by IM_CREATE_CHAT */
  public long chatId; // optional
  /**
   * Optional; it is treated as set exactly when non-null, with no separate flag bit.
   */
  public PushData imPushData; // optional
  /** messages asked for by IM_LOAD_CHAT_HISTORY */
  public ChatHistory imChatHistory; // optional
  /** account found by IM_QUERY_PARENT_ACCOUNT */
  public long uid; // optional

  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum _Fields implements TFieldIdEnum {
    /**
     * Each constant carries the same id and name as the matching TField descriptor above.
     */
    TYPE((short)1, "type"),
    RESPONSE_CODE((short)2, "responseCode"),
    UNIQ_ID((short)3, "uniqId"),
    CHAT_ID((short)4, "chatId"),
    IM_PUSH_DATA((short)5, "imPushData"),
    IM_CHAT_HISTORY((short)6, "imChatHistory"),
    UID((short)7, "uid");

    /**
     * Filled once in the static block below from every constant, keyed by the wire field name, to
     * back findByName.
     */
    private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

    static {
      for (_Fields field : EnumSet.allOf(_Fields.class)) {
        byName.put(field.getFieldName(), field);
      }
    }

    /**
     * Find the _Fields constant that matches fieldId, or null if its not found.
     */
    public static _Fields findByThriftId(int fieldId) {
      // Maps a wire id to its constant; an unknown id such as 8 yields null, which fieldForId
      // passes on unchanged.
      switch(fieldId) {
        case 1: // TYPE
          return TYPE;
        case 2: // RESPONSE_CODE
          return RESPONSE_CODE;
        case 3: // UNIQ_ID
          return UNIQ_ID;
        case 4: // CHAT_ID
          return CHAT_ID;
        case 5: // IM_PUSH_DATA
          return IM_PUSH_DATA;
        case 6: // IM_CHAT_HISTORY
          return IM_CHAT_HISTORY;
        case 7: // UID
          return UID;
        default:
          return null;
      }
    }

    /**
     * Find the _Fields constant that matches fieldId, throwing an exception
     * if it is not found.
     */
    public static _Fields findByThriftIdOrThrow(int fieldId) {
      // Same lookup but fails loudly; findByThriftIdOrThrow(8) throws IllegalArgumentException
      // with "Field 8 doesn't exist!".
      _Fields fields = findByThriftId(fieldId);
      if (fields == null) throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
      return fields;
    }

    /**
     * Find the _Fields constant that matches name, or null if its not found.
     */
    public static _Fields findByName(String name) {
      // Exact, case-sensitive match on the wire name, so "uniqId" finds UNIQ_ID and "uniqid" gives
      // null.
      return byName.get(name);
    }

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
  private static final int __UNIQID_ISSET_ID = 0;
  /**
   * Bit positions in __isset_bitfield for the three long fields, which cannot use null to mean
   * unset.
   */
  private static final int __CHATID_ISSET_ID = 1;
  private static final int __UID_ISSET_ID = 2;
  /**
   * Presence flags for uniqId, chatId and uid; for example, with uniqId and uid set, bits 0 and 2
   * are on and the byte equals 5.
   */
  private byte __isset_bitfield = 0;
  /**
   * Lists the five optional fields in the same order as the tuple scheme's bitset positions 0 to
   * 4.
   */
  private static final _Fields optionals[] = {_Fields.UNIQ_ID,_Fields.CHAT_ID,_Fields.IM_PUSH_DATA,_Fields.IM_CHAT_HISTORY,_Fields.UID};
  public static final Map<_Fields, FieldMetaData> metaDataMap;
  static {
    // Per-field requirement and type metadata; the map is made unmodifiable and registered with
    // FieldMetaData so generic Thrift code can find it by Response.class.
    Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
    tmpMap.put(_Fields.TYPE, new FieldMetaData("type", TFieldRequirementType.REQUIRED,
        new EnumMetaData(TType.ENUM, Type.class)));
    tmpMap.put(_Fields.RESPONSE_CODE, new FieldMetaData("responseCode", TFieldRequirementType.REQUIRED,
        new EnumMetaData(TType.ENUM, ResponseCode.class)));
    tmpMap.put(_Fields.UNIQ_ID, new FieldMetaData("uniqId", TFieldRequirementType.OPTIONAL,
        new FieldValueMetaData(TType.I64)));
    tmpMap.put(_Fields.CHAT_ID, new FieldMetaData("chatId", TFieldRequirementType.OPTIONAL,
        new FieldValueMetaData(TType.I64)));
    tmpMap.put(_Fields.IM_PUSH_DATA, new FieldMetaData("imPushData", TFieldRequirementType.OPTIONAL,
        new StructMetaData(TType.STRUCT, PushData.class)));
    tmpMap.put(_Fields.IM_CHAT_HISTORY, new FieldMetaData("imChatHistory", TFieldRequirementType.OPTIONAL,
        new StructMetaData(TType.STRUCT, ChatHistory.class)));
    tmpMap.put(_Fields.UID, new FieldMetaData("uid", TFieldRequirementType.OPTIONAL,
        new FieldValueMetaData(TType.I64)));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    FieldMetaData.addStructMetaDataMap(Response.class, metaDataMap);
  }

  /**
   * Leaves every field unset: both required enums are null and all presence bits are clear, so
   * validate fails until type and responseCode are assigned.
   */
  public Response() {
  }

  /**
   * Sets only the two required fields; every optional field stays unset and would be left out by
   * the standard writer.
   */
  public Response(
    Type type,
    ResponseCode responseCode)
  {
    this();
    this.type = type;
    this.responseCode = responseCode;
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public Response(Response other) {
    // Copying the bitfield carries over the presence of all three longs at once, and the long
    // values are then copied unconditionally, so each value and its flag match the source.
    __isset_bitfield = other.__isset_bitfield;
    if (other.isSetType()) {
      this.type = other.type;
    }
    if (other.isSetResponseCode()) {
      this.responseCode = other.responseCode;
    }
    this.uniqId = other.uniqId;
    this.chatId = other.chatId;
    if (other.isSetImPushData()) {
      // Nested structs are rebuilt through their own copy constructors instead of being shared by
      // reference, while the enum constants above are shared as they are.
      this.imPushData = new PushData(other.imPushData);
    }
    if (other.isSetImChatHistory()) {
      this.imChatHistory = new ChatHistory(other.imChatHistory);
    }
    this.uid = other.uid;
  }

  /**
   * Delegates to the copy constructor, so the result has the same presence state as this instance.
   */
  public Response deepCopy() {
    return new Response(this);
  }

  @Override
  public void clear() {
    // Zeroes the longs as well as clearing their flags, so after clear the getters return 0 and
    // nothing stale remains.
    this.type = null;
    this.responseCode = null;
    setUniqIdIsSet(false);
    this.uniqId = 0;
    setChatIdIsSet(false);
    this.chatId = 0;
    this.imPushData = null;
    this.imChatHistory = null;
    setUidIsSet(false);
    this.uid = 0;
  }

  public Type getType() {
    return this.type;
  }

  /**
   * Returns this so calls can be chained; passing null has the same effect as unsetType, since
   * isSetType only tests for null.
   */
  public Response setType(Type type) {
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

  /**
   * Passing true does nothing, because an object field cannot be marked set without a value; the
   * readers call it only after assigning the field.
   */
  public void setTypeIsSet(boolean value) {
    if (!value) {
      this.type = null;
    }
  }

  public ResponseCode getResponseCode() {
    return this.responseCode;
  }

  public Response setResponseCode(ResponseCode responseCode) {
    this.responseCode = responseCode;
    return this;
  }

  public void unsetResponseCode() {
    this.responseCode = null;
  }

  /** Returns true if field responseCode is set (has been assigned a value) and false otherwise */
  public boolean isSetResponseCode() {
    return this.responseCode != null;
  }

  public void setResponseCodeIsSet(boolean value) {
    if (!value) {
      this.responseCode = null;
    }
  }

  public long getUniqId() {
    return this.uniqId;
  }

  /**
   * Stores the value and raises its presence bit together; assigning the public field directly
   * would leave the bit clear and the value would not be written.
   */
  public Response setUniqId(long uniqId) {
    this.uniqId = uniqId;
    setUniqIdIsSet(true);
    return this;
  }

  /**
   * Clears only the flag; after setUniqId(42) then unsetUniqId(), getUniqId() still returns 42,
   * but the field is no longer written, compared or hashed.
   */
  public void unsetUniqId() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __UNIQID_ISSET_ID);
  }

  /** Returns true if field uniqId is set (has been assigned a value) and false otherwise */
  public boolean isSetUniqId() {
    // Reads bit 0 of the bitfield; the stored value plays no part, so a set uniqId of 0 still
    // reports true.
    return EncodingUtils.testBit(__isset_bitfield, __UNIQID_ISSET_ID);
  }

  public void setUniqIdIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __UNIQID_ISSET_ID, value);
  }

  public long getChatId() {
    return this.chatId;
  }

  public Response setChatId(long chatId) {
    this.chatId = chatId;
    setChatIdIsSet(true);
    return this;
  }

  public void unsetChatId() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __CHATID_ISSET_ID);
  }

  /** Returns true if field chatId is set (has been assigned a value) and false otherwise */
  public boolean isSetChatId() {
    return EncodingUtils.testBit(__isset_bitfield, __CHATID_ISSET_ID);
  }

  public void setChatIdIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __CHATID_ISSET_ID, value);
  }

  public PushData getImPushData() {
    return this.imPushData;
  }

  /**
   * Stores the given reference without copying it, so later changes to that PushData are visible
   * through this response.
   */
  public Response setImPushData(PushData imPushData) {
    this.imPushData = imPushData;
    return this;
  }

  public void unsetImPushData() {
    this.imPushData = null;
  }

  /** Returns true if field imPushData is set (has been assigned a value) and false otherwise */
  public boolean isSetImPushData() {
    return this.imPushData != null;
  }

  public void setImPushDataIsSet(boolean value) {
    if (!value) {
      this.imPushData = null;
    }
  }

  public ChatHistory getImChatHistory() {
    return this.imChatHistory;
  }

  public Response setImChatHistory(ChatHistory imChatHistory) {
    this.imChatHistory = imChatHistory;
    return this;
  }

  public void unsetImChatHistory() {
    this.imChatHistory = null;
  }

  /** Returns true if field imChatHistory is set (has been assigned a value) and false otherwise */
  public boolean isSetImChatHistory() {
    return this.imChatHistory != null;
  }

  public void setImChatHistoryIsSet(boolean value) {
    if (!value) {
      this.imChatHistory = null;
    }
  }

  public long getUid() {
    return this.uid;
  }

  public Response setUid(long uid) {
    this.uid = uid;
    setUidIsSet(true);
    return this;
  }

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

  /**
   * Generic setter used by reflective Thrift code: null unsets the field, and for the long fields
   * a Long is unboxed; a value of the wrong class throws ClassCastException at the cast.
   */
  @SuppressWarnings("unchecked")
  public void setFieldValue(_Fields field, Object value) {
    switch (field) {
    case TYPE:
      if (value == null) {
        unsetType();
      } else {
        setType((Type)value);
      }
      break;

    case RESPONSE_CODE:
      if (value == null) {
        unsetResponseCode();
      } else {
        setResponseCode((ResponseCode)value);
      }
      break;

    case UNIQ_ID:
      if (value == null) {
        unsetUniqId();
      } else {
        setUniqId((Long)value);
      }
      break;

    case CHAT_ID:
      if (value == null) {
        unsetChatId();
      } else {
        setChatId((Long)value);
      }
      break;

    case IM_PUSH_DATA:
      if (value == null) {
        unsetImPushData();
      } else {
        setImPushData((PushData)value);
      }
      break;

    case IM_CHAT_HISTORY:
      if (value == null) {
        unsetImChatHistory();
      } else {
        setImChatHistory((ChatHistory)value);
      }
      break;

    case UID:
      if (value == null) {
        unsetUid();
      } else {
        setUid((Long)value);
      }
      break;

    }
  }

  /**
   * Long fields are boxed and returned even when unset (for example 0 after clear), so callers
   * must check isSet to tell absence from a real zero.
   */
  public Object getFieldValue(_Fields field) {
    switch (field) {
    case TYPE:
      return getType();

    case RESPONSE_CODE:
      return getResponseCode();

    case UNIQ_ID:
      return Long.valueOf(getUniqId());

    case CHAT_ID:
      return Long.valueOf(getChatId());

    case IM_PUSH_DATA:
      return getImPushData();

    case IM_CHAT_HISTORY:
      return getImChatHistory();

    case UID:
      return Long.valueOf(getUid());

    }
    // Reached only for a constant that has no case in the switch above; all seven constants are
    // handled.
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isSet(_Fields field) {
    // Rejects null explicitly so the caller gets IllegalArgumentException instead of a
    // NullPointerException from switching on null.
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case TYPE:
      return isSetType();
    case RESPONSE_CODE:
      return isSetResponseCode();
    case UNIQ_ID:
      return isSetUniqId();
    case CHAT_ID:
      return isSetChatId();
    case IM_PUSH_DATA:
      return isSetImPushData();
    case IM_CHAT_HISTORY:
      return isSetImChatHistory();
    case UID:
      return isSetUid();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean equals(Object that) {
    if (that == null)
      return false;
    if (that instanceof Response)
      return this.equals((Response)that);
    return false;
  }

  /**
   * Per field, both sides must agree on presence, and the values are compared only when both are
   * set; two responses whose uniqId is unset on both sides are equal even if the stored longs
   * differ.
   */
  public boolean equals(Response that) {
    if (that == null)
      return false;

    boolean this_present_type = true && this.isSetType();
    boolean that_present_type = true && that.isSetType();
    if (this_present_type || that_present_type) {
      if (!(this_present_type && that_present_type))
        return false;
      if (!this.type.equals(that.type))
        return false;
    }

    boolean this_present_responseCode = true && this.isSetResponseCode();
    boolean that_present_responseCode = true && that.isSetResponseCode();
    if (this_present_responseCode || that_present_responseCode) {
      if (!(this_present_responseCode && that_present_responseCode))
        return false;
      if (!this.responseCode.equals(that.responseCode))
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

    boolean this_present_chatId = true && this.isSetChatId();
    boolean that_present_chatId = true && that.isSetChatId();
    if (this_present_chatId || that_present_chatId) {
      if (!(this_present_chatId && that_present_chatId))
        return false;
      if (this.chatId != that.chatId)
        return false;
    }

    boolean this_present_imPushData = true && this.isSetImPushData();
    boolean that_present_imPushData = true && that.isSetImPushData();
    if (this_present_imPushData || that_present_imPushData) {
      if (!(this_present_imPushData && that_present_imPushData))
        return false;
      if (!this.imPushData.equals(that.imPushData))
        return false;
    }

    boolean this_present_imChatHistory = true && this.isSetImChatHistory();
    boolean that_present_imChatHistory = true && that.isSetImChatHistory();
    if (this_present_imChatHistory || that_present_imChatHistory) {
      if (!(this_present_imChatHistory && that_present_imChatHistory))
        return false;
      if (!this.imChatHistory.equals(that.imChatHistory))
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

    return true;
  }

  @Override
  public int hashCode() {
    // Builds a list of a presence flag followed by the value, field by field in id order, and
    // skips unset values in the same way equals does, so equal structs hash alike; enums
    // contribute getValue().
    List<Object> list = new ArrayList<Object>();

    boolean present_type = true && (isSetType());
    list.add(present_type);
    if (present_type)
      list.add(type.getValue());

    boolean present_responseCode = true && (isSetResponseCode());
    list.add(present_responseCode);
    if (present_responseCode)
      list.add(responseCode.getValue());

    boolean present_uniqId = true && (isSetUniqId());
    list.add(present_uniqId);
    if (present_uniqId)
      list.add(uniqId);

    boolean present_chatId = true && (isSetChatId());
    list.add(present_chatId);
    if (present_chatId)
      list.add(chatId);

    boolean present_imPushData = true && (isSetImPushData());
    list.add(present_imPushData);
    if (present_imPushData)
      list.add(imPushData);

    boolean present_imChatHistory = true && (isSetImChatHistory());
    list.add(present_imChatHistory);
    if (present_imChatHistory)
      list.add(imChatHistory);

    boolean present_uid = true && (isSetUid());
    list.add(present_uid);
    if (present_uid)
      list.add(uid);

    // For example, with only type and responseCode set, the list is [true, type value, true, code
    // value, false, false, false, false, false].
    return list.hashCode();
  }

  @Override
  public int compareTo(Response other) {
    // Only relevant for subclasses: instances of different runtime classes are ordered by class
    // name before any field is compared.
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;

    // Fields are compared in id order; on each, an unset field sorts before a set one because
    // Boolean false is less than true, and values are compared only when both are set.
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
    lastComparison = Boolean.valueOf(isSetResponseCode()).compareTo(other.isSetResponseCode());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetResponseCode()) {
      lastComparison = TBaseHelper.compareTo(this.responseCode, other.responseCode);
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
    lastComparison = Boolean.valueOf(isSetChatId()).compareTo(other.isSetChatId());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetChatId()) {
      lastComparison = TBaseHelper.compareTo(this.chatId, other.chatId);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetImPushData()).compareTo(other.isSetImPushData());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetImPushData()) {
      lastComparison = TBaseHelper.compareTo(this.imPushData, other.imPushData);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetImChatHistory()).compareTo(other.isSetImChatHistory());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetImChatHistory()) {
      lastComparison = TBaseHelper.compareTo(this.imChatHistory, other.imChatHistory);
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
    return 0;
  }

  /**
   * Lets generic Thrift code map wire ids to fields; returns null for ids this struct does not
   * define.
   */
  public _Fields fieldForId(int fieldId) {
    return _Fields.findByThriftId(fieldId);
  }

  public void read(TProtocol iprot) throws TException {
    // The scheme comes from the protocol: standard protocols such as binary and compact report
    // StandardScheme, while TTupleProtocol reports TupleScheme.
    schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
  }

  public void write(TProtocol oprot) throws TException {
    schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
  }

  @Override
  public String toString() {
    // type and responseCode are always printed, showing "null" if missing, while optional fields
    // appear only when set; first decides where ", " separators go.
    StringBuilder sb = new StringBuilder("Response(");
    boolean first = true;

    if (!first) sb.append(", ");
    sb.append("type:");
    if (this.type == null) {
      sb.append("null");
    } else {
      sb.append(this.type);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("responseCode:");
    if (this.responseCode == null) {
      sb.append("null");
    } else {
      sb.append(this.responseCode);
    }
    first = false;
    if (isSetUniqId()) {
      if (!first) sb.append(", ");
      sb.append("uniqId:");
      sb.append(this.uniqId);
      first = false;
    }
    if (isSetChatId()) {
      if (!first) sb.append(", ");
      sb.append("chatId:");
      sb.append(this.chatId);
      first = false;
    }
    if (isSetImPushData()) {
      if (!first) sb.append(", ");
      sb.append("imPushData:");
      if (this.imPushData == null) {
        sb.append("null");
      } else {
        sb.append(this.imPushData);
      }
      first = false;
    }
    if (isSetImChatHistory()) {
      if (!first) sb.append(", ");
      sb.append("imChatHistory:");
      if (this.imChatHistory == null) {
        sb.append("null");
      } else {
        sb.append(this.imChatHistory);
      }
      first = false;
    }
    if (isSetUid()) {
      if (!first) sb.append(", ");
      sb.append("uid:");
      sb.append(this.uid);
      first = false;
    }
    sb.append(")");
    return sb.toString();
  }

  /**
   * Checks only that the two required enums are present, then recurses into whichever nested
   * structs are non-null; the unset long options are never an error.
   */
  public void validate() throws TException {
    // check for required fields
    if (type == null) {
      throw new TProtocolException("Required field 'type' was not present! Struct: " + toString());
    }
    if (responseCode == null) {
      throw new TProtocolException("Required field 'responseCode' was not present! Struct: " + toString());
    }
    // check for sub-struct validity
    if (imPushData != null) {
      imPushData.validate();
    }
    if (imChatHistory != null) {
      imChatHistory.validate();
    }
  }

  /**
   * Java serialization writes this struct as compact-protocol bytes through the standard scheme,
   * and any TException is wrapped in IOException.
   */
  private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {
    try {
      write(new TCompactProtocol(new TIOStreamTransport(out)));
    } catch (TException te) {
      throw new java.io.IOException(te);
    }
  }

  private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
    // The presence bits are reset before decoding so that only fields found in the stream end up
    // marked as set.
    try {
      // it doesn't seem like you should have to do this, but java serialization is wacky, and doesn't call the default constructor.
      __isset_bitfield = 0;
      read(new TCompactProtocol(new TIOStreamTransport(in)));
    } catch (TException te) {
      throw new java.io.IOException(te);
    }
  }

  /**
   * Hands out a new scheme instance on every call; the scheme itself holds no state.
   */
  private static class ResponseStandardSchemeFactory implements SchemeFactory {
    public ResponseStandardScheme getScheme() {
      return new ResponseStandardScheme();
    }
  }

  private static class ResponseStandardScheme extends StandardScheme<Response> {

    /**
     * Reads tagged fields in any order until a STOP marker; a field with an unknown id, or a known
     * id carrying an unexpected wire type, is skipped instead of failing the read.
     */
    public void read(TProtocol iprot, Response struct) throws TException {
      TField schemeField;
      iprot.readStructBegin();
      while (true)
      {
        schemeField = iprot.readFieldBegin();
        if (schemeField.type == TType.STOP) { 
          break;
        }
        switch (schemeField.id) {
          case 1: // TYPE
            if (schemeField.type == TType.I32) {
              // The i32 on the wire is turned back into the enum through Type.findByValue;
              // validate at the end checks that the resulting field is non-null.
              struct.type = Type.findByValue(iprot.readI32());
              struct.setTypeIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 2: // RESPONSE_CODE
            if (schemeField.type == TType.I32) {
              struct.responseCode = ResponseCode.findByValue(iprot.readI32());
              struct.setResponseCodeIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 3: // UNIQ_ID
            if (schemeField.type == TType.I64) {
              struct.uniqId = iprot.readI64();
              struct.setUniqIdIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 4: // CHAT_ID
            if (schemeField.type == TType.I64) {
              struct.chatId = iprot.readI64();
              struct.setChatIdIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 5: // IM_PUSH_DATA
            if (schemeField.type == TType.STRUCT) {
              // A fresh nested struct is created for each occurrence, so if the same id appears
              // twice the last copy wins.
              struct.imPushData = new PushData();
              struct.imPushData.read(iprot);
              struct.setImPushDataIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 6: // IM_CHAT_HISTORY
            if (schemeField.type == TType.STRUCT) {
              struct.imChatHistory = new ChatHistory();
              struct.imChatHistory.read(iprot);
              struct.setImChatHistoryIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 7: // UID
            if (schemeField.type == TType.I64) {
              struct.uid = iprot.readI64();
              struct.setUidIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          default:
            TProtocolUtil.skip(iprot, schemeField.type);
        }
        // Each field is closed before the next header is read, whether its value was consumed or
        // skipped.
        iprot.readFieldEnd();
      }
      // After the struct end, validate runs and throws if type or responseCode never arrived or
      // could not be mapped to a constant.
      iprot.readStructEnd();

      // check for required fields of primitive type, which can't be checked in the validate method
      struct.validate();
    }

    public void write(TProtocol oprot, Response struct) throws TException {
      // Validating first means a response missing a required field fails before any bytes reach
      // the protocol.
      struct.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      // Object fields are written when non-null and long fields when their bit is set, always in
      // ascending id order.
      if (struct.type != null) {
        oprot.writeFieldBegin(TYPE_FIELD_DESC);
        oprot.writeI32(struct.type.getValue());
        oprot.writeFieldEnd();
      }
      if (struct.responseCode != null) {
        oprot.writeFieldBegin(RESPONSE_CODE_FIELD_DESC);
        oprot.writeI32(struct.responseCode.getValue());
        oprot.writeFieldEnd();
      }
      if (struct.isSetUniqId()) {
        oprot.writeFieldBegin(UNIQ_ID_FIELD_DESC);
        oprot.writeI64(struct.uniqId);
        oprot.writeFieldEnd();
      }
      if (struct.isSetChatId()) {
        oprot.writeFieldBegin(CHAT_ID_FIELD_DESC);
        oprot.writeI64(struct.chatId);
        oprot.writeFieldEnd();
      }
      // The null test and isSetImPushData are the same check, so the field is written exactly when
      // imPushData is non-null.
      if (struct.imPushData != null) {
        if (struct.isSetImPushData()) {
          oprot.writeFieldBegin(IM_PUSH_DATA_FIELD_DESC);
          struct.imPushData.write(oprot);
          oprot.writeFieldEnd();
        }
      }
      if (struct.imChatHistory != null) {
        if (struct.isSetImChatHistory()) {
          oprot.writeFieldBegin(IM_CHAT_HISTORY_FIELD_DESC);
          struct.imChatHistory.write(oprot);
          oprot.writeFieldEnd();
        }
      }
      if (struct.isSetUid()) {
        oprot.writeFieldBegin(UID_FIELD_DESC);
        oprot.writeI64(struct.uid);
        oprot.writeFieldEnd();
      }
      // The STOP marker ends the loop in the standard reader; without it the reader would continue
      // into whatever bytes follow.
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

  }

  private static class ResponseTupleSchemeFactory implements SchemeFactory {
    public ResponseTupleScheme getScheme() {
      return new ResponseTupleScheme();
    }
  }

  private static class ResponseTupleScheme extends TupleScheme<Response> {

    @Override
    public void write(TProtocol prot, Response struct) throws TException {
      // Requires type and responseCode to be non-null, because they are written without presence
      // bits and this scheme does not call validate.
      TTupleProtocol oprot = (TTupleProtocol) prot;
      oprot.writeI32(struct.type.getValue());
      oprot.writeI32(struct.responseCode.getValue());
      // Positions 0 to 4 stand for uniqId, chatId, imPushData, imChatHistory and uid; for example,
      // with only chatId and uid set, bits 1 and 4 are on.
      BitSet optionals = new BitSet();
      if (struct.isSetUniqId()) {
        optionals.set(0);
      }
      if (struct.isSetChatId()) {
        optionals.set(1);
      }
      if (struct.isSetImPushData()) {
        optionals.set(2);
      }
      if (struct.isSetImChatHistory()) {
        optionals.set(3);
      }
      if (struct.isSetUid()) {
        optionals.set(4);
      }
      // Exactly five bits are written, then only the set values in the same fixed order; the tuple
      // form has no field ids, so both peers must share this exact field list and order.
      oprot.writeBitSet(optionals, 5);
      if (struct.isSetUniqId()) {
        oprot.writeI64(struct.uniqId);
      }
      if (struct.isSetChatId()) {
        oprot.writeI64(struct.chatId);
      }
      if (struct.isSetImPushData()) {
        struct.imPushData.write(oprot);
      }
      if (struct.isSetImChatHistory()) {
        struct.imChatHistory.write(oprot);
      }
      if (struct.isSetUid()) {
        oprot.writeI64(struct.uid);
      }
    }

    @Override
    public void read(TProtocol prot, Response struct) throws TException {
      TTupleProtocol iprot = (TTupleProtocol) prot;
      // The two required enums are read first with no presence check, matching the writer, which
      // always emits them.
      struct.type = Type.findByValue(iprot.readI32());
      struct.setTypeIsSet(true);
      struct.responseCode = ResponseCode.findByValue(iprot.readI32());
      struct.setResponseCodeIsSet(true);
      // Reads the same five-bit mask the writer produced; each bit decides whether the next value
      // in sequence is present.
      BitSet incoming = iprot.readBitSet(5);
      if (incoming.get(0)) {
        struct.uniqId = iprot.readI64();
        struct.setUniqIdIsSet(true);
      }
      if (incoming.get(1)) {
        struct.chatId = iprot.readI64();
        struct.setChatIdIsSet(true);
      }
      // Nested structs are decoded in place through their own read, continuing on the same tuple
      // protocol.
      if (incoming.get(2)) {
        struct.imPushData = new PushData();
        struct.imPushData.read(iprot);
        struct.setImPushDataIsSet(true);
      }
      if (incoming.get(3)) {
        struct.imChatHistory = new ChatHistory();
        struct.imChatHistory.read(iprot);
        struct.setImChatHistoryIsSet(true);
      }
      if (incoming.get(4)) {
        // uid is read last because it holds bitset position 4; reading in any other order would
        // misalign every later value.
        struct.uid = iprot.readI64();
        struct.setUidIsSet(true);
      }
    }
  }

}
