/*
 * Holds one chat message as a Thrift struct with six numbered fields and converts it to and from
 * Thrift protocols. Content is the only required field: validate rejects a null content before
 * every standard write and after every standard read. The three long fields record whether they
 * are set in a shared bit field, while content, deviceType and ip count as set whenever they are
 * non-null. read and write pick a scheme by the class the protocol reports. The standard scheme
 * writes tagged fields and skips unknown or mistyped ones; the tuple scheme writes content, then a
 * 5-bit presence mask, then the set optional values in id order.
 */
package com.dorletix.messaging.protocol.im;

import com.dorletix.messaging.protocol.DeviceType;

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
 * One chat message. The client fills content, deviceType and ip; the server adds the rest.
 */
public class Message implements Serializable, Cloneable, Comparable<Message>, TBase<Message, Message._Fields> {
  /**
   * Struct name that the standard scheme passes to writeStructBegin.
   */
  private static final TStruct STRUCT_DESC = new TStruct("Message");

  /**
   * Each descriptor pairs a field name with its wire type and id. The ids must match the _Fields
   * constants and the case labels in both schemes, because the standard reader dispatches on the
   * id alone.
   */
  private static final TField CONTENT_FIELD_DESC = new TField("content", TType.STRING, (short)1);
  private static final TField MESSAGE_ID_FIELD_DESC = new TField("messageId", TType.I64, (short)2);
  private static final TField SENDER_ID_FIELD_DESC = new TField("senderId", TType.I64, (short)3);
  private static final TField UTC_TIMESTAMP_FIELD_DESC = new TField("utcTimestamp", TType.I64, (short)4);
  private static final TField DEVICE_TYPE_FIELD_DESC = new TField("deviceType", TType.I32, (short)5);
  private static final TField IP_FIELD_DESC = new TField("ip", TType.STRING, (short)6);

  /**
   * Keyed by the scheme class a protocol returns from getScheme(); read and write look the factory
   * up here on every call, so only these two scheme classes are handled.
   */
  private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
  static {
    // Each getScheme call on these factories builds a fresh scheme object, so no scheme state is
    // shared between reads or writes.
    schemes.put(StandardScheme.class, new MessageStandardSchemeFactory());
    schemes.put(TupleScheme.class, new MessageTupleSchemeFactory());
  }

  /** JSON of the message body (type, text, url, ...) */
  public String content; // required
  /** number of the message in its chat, 1, 2, 3, ... set by the server */
  public long messageId; // optional
  /** set by the server */
  public long senderId; // optional
  /** time the server stored the message, ms since the epoch */
  public long utcTimestamp; // optional
  /** device the message was sent from */
  public DeviceType deviceType; // optional
  /** local address of the sender */
  public String ip; // optional

  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum _Fields implements TFieldIdEnum {
    CONTENT((short)1, "content"),
    MESSAGE_ID((short)2, "messageId"),
    SENDER_ID((short)3, "senderId"),
    UTC_TIMESTAMP((short)4, "utcTimestamp"),
    DEVICE_TYPE((short)5, "deviceType"),
    IP((short)6, "ip");

    /**
     * Name-to-constant lookup, filled once at class load and only read after that.
     */
    private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

    static {
      // Every constant is added under its wire name; the names are distinct, so no entry
      // overwrites another.
      for (_Fields field : EnumSet.allOf(_Fields.class)) {
        byName.put(field.getFieldName(), field);
      }
    }

    /**
     * Find the _Fields constant that matches fieldId, or null if its not found.
     */
    public static _Fields findByThriftId(int fieldId) {
      // The ids are hard-coded here and must agree with the constants above; an id that is not
      // listed falls to the default case.
      switch(fieldId) {
        case 1: // CONTENT
          return CONTENT;
        case 2: // MESSAGE_ID
          return MESSAGE_ID;
        case 3: // SENDER_ID
          return SENDER_ID;
        case 4: // UTC_TIMESTAMP
          return UTC_TIMESTAMP;
        case 5: // DEVICE_TYPE
          return DEVICE_TYPE;
        case 6: // IP
          return IP;
        default:
          return null;
      }
    }

    /**
     * Find the _Fields constant that matches fieldId, throwing an exception
     * if it is not found.
     */
    public static _Fields findByThriftIdOrThrow(int fieldId) {
      // For example, findByThriftIdOrThrow(7) finds no constant and throws
      // IllegalArgumentException with the message "Field 7 doesn't exist!".
      _Fields fields = findByThriftId(fieldId);
      if (fields == null) throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
      return fields;
    }

    /**
     * Find the _Fields constant that matches name, or null if its not found.
     */
    public static _Fields findByName(String name) {
      // Exact, case-sensitive match on the wire name, so "messageid" returns null while
      // "messageId" returns MESSAGE_ID.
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
  private static final int __MESSAGEID_ISSET_ID = 0;
  /**
   * Bit positions inside __isset_bitfield: messageId uses bit 0, senderId bit 1 and utcTimestamp
   * bit 2. After setMessageId and setUtcTimestamp the byte is binary 101, which is 5.
   */
  private static final int __SENDERID_ISSET_ID = 1;
  private static final int __UTCTIMESTAMP_ISSET_ID = 2;
  /**
   * Presence flags for the primitive longs, which cannot hold null, so a value of 0 alone cannot
   * tell "unset" from "set to 0". A byte has room for eight flags and three are used; 0 means none
   * is set.
   */
  private byte __isset_bitfield = 0;
  /**
   * Every field except the required content.
   */
  private static final _Fields optionals[] = {_Fields.MESSAGE_ID,_Fields.SENDER_ID,_Fields.UTC_TIMESTAMP,_Fields.DEVICE_TYPE,_Fields.IP};
  public static final Map<_Fields, FieldMetaData> metaDataMap;
  static {
    // EnumMap keeps the entries in _Fields declaration order, so the metadata follows field-id
    // order.
    Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
    tmpMap.put(_Fields.CONTENT, new FieldMetaData("content", TFieldRequirementType.REQUIRED,
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(_Fields.MESSAGE_ID, new FieldMetaData("messageId", TFieldRequirementType.OPTIONAL,
        new FieldValueMetaData(TType.I64)));
    tmpMap.put(_Fields.SENDER_ID, new FieldMetaData("senderId", TFieldRequirementType.OPTIONAL,
        new FieldValueMetaData(TType.I64)));
    tmpMap.put(_Fields.UTC_TIMESTAMP, new FieldMetaData("utcTimestamp", TFieldRequirementType.OPTIONAL,
        new FieldValueMetaData(TType.I64)));
    tmpMap.put(_Fields.DEVICE_TYPE, new FieldMetaData("deviceType", TFieldRequirementType.OPTIONAL,
        new EnumMetaData(TType.ENUM, DeviceType.class)));
    tmpMap.put(_Fields.IP, new FieldMetaData("ip", TFieldRequirementType.OPTIONAL,
        new FieldValueMetaData(TType.STRING)));
    // The map is wrapped read-only before it is published and registered under Message.class with
    // FieldMetaData, where Thrift's metadata lookups can find it by class.
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    FieldMetaData.addStructMetaDataMap(Message.class, metaDataMap);
  }

  /**
   * All fields start unset: the references are null and the bit field is 0, so validate fails
   * until content is assigned.
   */
  public Message() {
  }

  /**
   * Sets only the required field, which is enough for validate to pass; every optional field stays
   * unset.
   */
  public Message(
    String content)
  {
    this();
    this.content = content;
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public Message(Message other) {
    // The presence bits are copied first, so the three primitive flags match the source exactly.
    __isset_bitfield = other.__isset_bitfield;
    if (other.isSetContent()) {
      // Strings are immutable, so sharing the reference gives a full copy; the same holds for the
      // deviceType enum constant below.
      this.content = other.content;
    }
    // The longs are copied whether or not they are set; while a flag is clear, its value is
    // ignored by equals, hashCode, compareTo, toString and both writers.
    this.messageId = other.messageId;
    this.senderId = other.senderId;
    this.utcTimestamp = other.utcTimestamp;
    if (other.isSetDeviceType()) {
      this.deviceType = other.deviceType;
    }
    if (other.isSetIp()) {
      this.ip = other.ip;
    }
  }

  /**
   * Delegates to the copy constructor, so the copy has the same values and presence flags as this
   * struct.
   */
  public Message deepCopy() {
    return new Message(this);
  }

  @Override
  public void clear() {
    // Both the flags and the stored longs are reset, so a cleared struct equals a new Message()
    // and writes no optional fields.
    this.content = null;
    setMessageIdIsSet(false);
    this.messageId = 0;
    setSenderIdIsSet(false);
    this.senderId = 0;
    setUtcTimestampIsSet(false);
    this.utcTimestamp = 0;
    this.deviceType = null;
    this.ip = null;
  }

  public String getContent() {
    return this.content;
  }

  /**
   * Returns this so that setters can be chained, e.g. new
   * Message(text).setDeviceType(type).setIp(addr).
   */
  public Message setContent(String content) {
    this.content = content;
    return this;
  }

  /**
   * Content has no flag of its own; it counts as present exactly when it is non-null.
   */
  public void unsetContent() {
    this.content = null;
  }

  /** Returns true if field content is set (has been assigned a value) and false otherwise */
  public boolean isSetContent() {
    return this.content != null;
  }

  /**
   * Passing true does nothing, because presence of a reference field comes only from assigning a
   * non-null value; passing false clears the value.
   */
  public void setContentIsSet(boolean value) {
    if (!value) {
      this.content = null;
    }
  }

  public long getMessageId() {
    return this.messageId;
  }

  /**
   * The value and its flag are set together, so setMessageId(0) marks the field present and 0 is
   * written, unlike a fresh struct where the field is absent.
   */
  public Message setMessageId(long messageId) {
    this.messageId = messageId;
    setMessageIdIsSet(true);
    return this;
  }

  /**
   * Clears only the flag: the old number stays in messageId, so getMessageId still returns it
   * while isSetMessageId is false.
   */
  public void unsetMessageId() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __MESSAGEID_ISSET_ID);
  }

  /** Returns true if field messageId is set (has been assigned a value) and false otherwise */
  public boolean isSetMessageId() {
    // True only if bit 0 of the shared bit field is set; the stored value plays no part.
    return EncodingUtils.testBit(__isset_bitfield, __MESSAGEID_ISSET_ID);
  }

  /**
   * Changes only bit 0 and leaves the senderId and utcTimestamp bits as they are.
   */
  public void setMessageIdIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __MESSAGEID_ISSET_ID, value);
  }

  public long getSenderId() {
    return this.senderId;
  }

  /**
   * Like setMessageId, this sets the value and bit 1 together.
   */
  public Message setSenderId(long senderId) {
    this.senderId = senderId;
    setSenderIdIsSet(true);
    return this;
  }

  /**
   * Clears bit 1 only; the previous senderId value stays in the field.
   */
  public void unsetSenderId() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __SENDERID_ISSET_ID);
  }

  /** Returns true if field senderId is set (has been assigned a value) and false otherwise */
  public boolean isSetSenderId() {
    return EncodingUtils.testBit(__isset_bitfield, __SENDERID_ISSET_ID);
  }

  public void setSenderIdIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __SENDERID_ISSET_ID, value);
  }

  public long getUtcTimestamp() {
    return this.utcTimestamp;
  }

  /**
   * Sets the value and bit 2 together; per the field's doc, the value is milliseconds since the
   * epoch.
   */
  public Message setUtcTimestamp(long utcTimestamp) {
    this.utcTimestamp = utcTimestamp;
    setUtcTimestampIsSet(true);
    return this;
  }

  /**
   * Clears bit 2 only; getUtcTimestamp keeps returning the old value.
   */
  public void unsetUtcTimestamp() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __UTCTIMESTAMP_ISSET_ID);
  }

  /** Returns true if field utcTimestamp is set (has been assigned a value) and false otherwise */
  public boolean isSetUtcTimestamp() {
    return EncodingUtils.testBit(__isset_bitfield, __UTCTIMESTAMP_ISSET_ID);
  }

  public void setUtcTimestampIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __UTCTIMESTAMP_ISSET_ID, value);
  }

  public DeviceType getDeviceType() {
    return this.deviceType;
  }

  /**
   * Passing null unsets the field, since presence here is the same as being non-null.
   */
  public Message setDeviceType(DeviceType deviceType) {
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

  /**
   * As with content, true is ignored and false sets deviceType to null.
   */
  public void setDeviceTypeIsSet(boolean value) {
    if (!value) {
      this.deviceType = null;
    }
  }

  public String getIp() {
    return this.ip;
  }

  /**
   * Passing null unsets ip, since presence here is the same as being non-null.
   */
  public Message setIp(String ip) {
    this.ip = ip;
    return this;
  }

  public void unsetIp() {
    this.ip = null;
  }

  /** Returns true if field ip is set (has been assigned a value) and false otherwise */
  public boolean isSetIp() {
    return this.ip != null;
  }

  public void setIpIsSet(boolean value) {
    if (!value) {
      this.ip = null;
    }
  }

  @SuppressWarnings("unchecked")
  public void setFieldValue(_Fields field, Object value) {
    switch (field) {
    case CONTENT:
      if (value == null) {
        unsetContent();
      } else {
        setContent((String)value);
      }
      break;

    case MESSAGE_ID:
      if (value == null) {
        unsetMessageId();
      } else {
        setMessageId((Long)value);
      }
      break;

    case SENDER_ID:
      if (value == null) {
        unsetSenderId();
      } else {
        setSenderId((Long)value);
      }
      break;

    case UTC_TIMESTAMP:
      if (value == null) {
        unsetUtcTimestamp();
      } else {
        setUtcTimestamp((Long)value);
      }
      break;

    case DEVICE_TYPE:
      if (value == null) {
        unsetDeviceType();
      } else {
        setDeviceType((DeviceType)value);
      }
      break;

    case IP:
      if (value == null) {
        unsetIp();
      } else {
        setIp((String)value);
      }
      break;

    }
  }

  /**
   * The longs come back boxed even when they are unset, so a fresh struct reports Long 0 for
   * MESSAGE_ID; call isSet first to tell an absent field from a stored 0.
   */
  public Object getFieldValue(_Fields field) {
    switch (field) {
    case CONTENT:
      return getContent();

    case MESSAGE_ID:
      return Long.valueOf(getMessageId());

    case SENDER_ID:
      return Long.valueOf(getSenderId());

    case UTC_TIMESTAMP:
      return Long.valueOf(getUtcTimestamp());

    case DEVICE_TYPE:
      return getDeviceType();

    case IP:
      return getIp();

    }
    // Reached only by a _Fields constant that has no case in the switch above.
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isSet(_Fields field) {
    // A null field is rejected up front with IllegalArgumentException rather than reaching the
    // switch.
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case CONTENT:
      return isSetContent();
    case MESSAGE_ID:
      return isSetMessageId();
    case SENDER_ID:
      return isSetSenderId();
    case UTC_TIMESTAMP:
      return isSetUtcTimestamp();
    case DEVICE_TYPE:
      return isSetDeviceType();
    case IP:
      return isSetIp();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean equals(Object that) {
    if (that == null)
      return false;
    if (that instanceof Message)
      return this.equals((Message)that);
    return false;
  }

  /**
   * Compares field by field in id order. A field that is set on one side and unset on the other
   * makes the structs unequal, and values are compared only when both sides are set. For example,
   * two structs with messageId unset but stored values 5 and 9 are still equal.
   */
  public boolean equals(Message that) {
    if (that == null)
      return false;

    boolean this_present_content = true && this.isSetContent();
    boolean that_present_content = true && that.isSetContent();
    if (this_present_content || that_present_content) {
      if (!(this_present_content && that_present_content))
        return false;
      if (!this.content.equals(that.content))
        return false;
    }

    boolean this_present_messageId = true && this.isSetMessageId();
    boolean that_present_messageId = true && that.isSetMessageId();
    if (this_present_messageId || that_present_messageId) {
      if (!(this_present_messageId && that_present_messageId))
        return false;
      if (this.messageId != that.messageId)
        return false;
    }

    boolean this_present_senderId = true && this.isSetSenderId();
    boolean that_present_senderId = true && that.isSetSenderId();
    if (this_present_senderId || that_present_senderId) {
      if (!(this_present_senderId && that_present_senderId))
        return false;
      if (this.senderId != that.senderId)
        return false;
    }

    boolean this_present_utcTimestamp = true && this.isSetUtcTimestamp();
    boolean that_present_utcTimestamp = true && that.isSetUtcTimestamp();
    if (this_present_utcTimestamp || that_present_utcTimestamp) {
      if (!(this_present_utcTimestamp && that_present_utcTimestamp))
        return false;
      if (this.utcTimestamp != that.utcTimestamp)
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

    boolean this_present_ip = true && this.isSetIp();
    boolean that_present_ip = true && that.isSetIp();
    if (this_present_ip || that_present_ip) {
      if (!(this_present_ip && that_present_ip))
        return false;
      if (!this.ip.equals(that.ip))
        return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    // Builds a list holding, for each field in id order, its presence flag followed by its value
    // if set, and hashes the list. The list mirrors equals, so equal structs always hash alike,
    // and unset values never change the hash.
    List<Object> list = new ArrayList<Object>();

    boolean present_content = true && (isSetContent());
    list.add(present_content);
    if (present_content)
      list.add(content);

    boolean present_messageId = true && (isSetMessageId());
    list.add(present_messageId);
    if (present_messageId)
      list.add(messageId);

    boolean present_senderId = true && (isSetSenderId());
    list.add(present_senderId);
    if (present_senderId)
      list.add(senderId);

    boolean present_utcTimestamp = true && (isSetUtcTimestamp());
    list.add(present_utcTimestamp);
    if (present_utcTimestamp)
      list.add(utcTimestamp);

    boolean present_deviceType = true && (isSetDeviceType());
    list.add(present_deviceType);
    // The enum's int value is hashed rather than the constant itself, so the result does not
    // depend on the enum's identity hash.
    if (present_deviceType)
      list.add(deviceType.getValue());

    boolean present_ip = true && (isSetIp());
    list.add(present_ip);
    if (present_ip)
      list.add(ip);

    return list.hashCode();
  }

  @Override
  public int compareTo(Message other) {
    // Objects of different runtime classes, such as a subclass, are ordered by class name before
    // any field is looked at.
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;

    // Boolean.compareTo puts false before true, so a struct without content sorts before one with
    // it. When both have content, the strings decide, and later fields are compared in id order
    // only while everything before them ties.
    lastComparison = Boolean.valueOf(isSetContent()).compareTo(other.isSetContent());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetContent()) {
      lastComparison = TBaseHelper.compareTo(this.content, other.content);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetMessageId()).compareTo(other.isSetMessageId());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetMessageId()) {
      // Numeric order of the two ids; the value is reached only when both sides have the field
      // set.
      lastComparison = TBaseHelper.compareTo(this.messageId, other.messageId);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetSenderId()).compareTo(other.isSetSenderId());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetSenderId()) {
      lastComparison = TBaseHelper.compareTo(this.senderId, other.senderId);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetUtcTimestamp()).compareTo(other.isSetUtcTimestamp());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetUtcTimestamp()) {
      lastComparison = TBaseHelper.compareTo(this.utcTimestamp, other.utcTimestamp);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetDeviceType()).compareTo(other.isSetDeviceType());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetDeviceType()) {
      // Enum constants compare through their Comparable order, which is declaration order, not the
      // wire value.
      lastComparison = TBaseHelper.compareTo(this.deviceType, other.deviceType);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetIp()).compareTo(other.isSetIp());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetIp()) {
      lastComparison = TBaseHelper.compareTo(this.ip, other.ip);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }

  /**
   * Returns null for an id with no field, such as 0 or 7.
   */
  public _Fields fieldForId(int fieldId) {
    return _Fields.findByThriftId(fieldId);
  }

  public void read(TProtocol iprot) throws TException {
    // The scheme class the protocol reports picks the factory: Thrift's TTupleProtocol reports
    // TupleScheme, and the other protocols report StandardScheme.
    schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
  }

  public void write(TProtocol oprot) throws TException {
    schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
  }

  @Override
  public String toString() {
    // Content is always printed, as "null" when missing; optional fields appear only when set,
    // joined by ", ". For example, content "hi" with messageId 3 prints Message(content:hi,
    // messageId:3).
    StringBuilder sb = new StringBuilder("Message(");
    boolean first = true;

    // first is still true here, so no separator comes before content.
    if (!first) sb.append(", ");
    sb.append("content:");
    if (this.content == null) {
      sb.append("null");
    } else {
      sb.append(this.content);
    }
    first = false;
    // Unset longs are left out entirely, so a stored but unset value never shows up.
    if (isSetMessageId()) {
      if (!first) sb.append(", ");
      sb.append("messageId:");
      sb.append(this.messageId);
      first = false;
    }
    if (isSetSenderId()) {
      if (!first) sb.append(", ");
      sb.append("senderId:");
      sb.append(this.senderId);
      first = false;
    }
    if (isSetUtcTimestamp()) {
      if (!first) sb.append(", ");
      sb.append("utcTimestamp:");
      sb.append(this.utcTimestamp);
      first = false;
    }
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
    if (isSetIp()) {
      if (!first) sb.append(", ");
      sb.append("ip:");
      if (this.ip == null) {
        sb.append("null");
      } else {
        sb.append(this.ip);
      }
      first = false;
    }
    sb.append(")");
    return sb.toString();
  }

  /**
   * Only content is required; every optional field may be absent. The standard scheme calls this
   * before writing and after reading, and the tuple scheme does not call it.
   */
  public void validate() throws TException {
    // check for required fields
    if (content == null) {
      // The message includes toString(), so the struct's other fields show up in the error.
      throw new TProtocolException("Required field 'content' was not present! Struct: " + toString());
    }
    // check for sub-struct validity
  }

  /**
   * Java serialization stores the Thrift compact-protocol encoding in the object stream instead of
   * the default field layout; a TException is wrapped in IOException as the serialization API
   * requires.
   */
  private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {
    try {
      write(new TCompactProtocol(new TIOStreamTransport(out)));
    } catch (TException te) {
      throw new java.io.IOException(te);
    }
  }

  private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
    try {
      // it doesn't seem like you should have to do this, but java serialization is wacky, and doesn't call the default constructor.
      __isset_bitfield = 0;
      // Reads the compact encoding back through the same scheme path as read(); fields absent from
      // the stream keep their default values, and a missing content makes validate throw.
      read(new TCompactProtocol(new TIOStreamTransport(in)));
    } catch (TException te) {
      throw new java.io.IOException(te);
    }
  }

  private static class MessageStandardSchemeFactory implements SchemeFactory {
    public MessageStandardScheme getScheme() {
      return new MessageStandardScheme();
    }
  }

  /**
   * Tagged encoding: every field is written with its id and type, so a reader can skip fields it
   * does not know.
   */
  private static class MessageStandardScheme extends StandardScheme<Message> {

    /**
     * Reads field headers until a STOP marker and dispatches on the id. A known id with an
     * unexpected type is skipped instead of failing, and if an id repeats, the last value read
     * wins.
     */
    public void read(TProtocol iprot, Message struct) throws TException {
      TField schemeField;
      iprot.readStructBegin();
      while (true)
      {
        schemeField = iprot.readFieldBegin();
        // STOP is written by the writer's writeFieldStop and ends the struct.
        if (schemeField.type == TType.STOP) { 
          break;
        }
        switch (schemeField.id) {
          case 1: // CONTENT
            if (schemeField.type == TType.STRING) {
              struct.content = iprot.readString();
              struct.setContentIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 2: // MESSAGE_ID
            if (schemeField.type == TType.I64) {
              struct.messageId = iprot.readI64();
              struct.setMessageIdIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 3: // SENDER_ID
            if (schemeField.type == TType.I64) {
              struct.senderId = iprot.readI64();
              struct.setSenderIdIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 4: // UTC_TIMESTAMP
            if (schemeField.type == TType.I64) {
              struct.utcTimestamp = iprot.readI64();
              struct.setUtcTimestampIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 5: // DEVICE_TYPE
            if (schemeField.type == TType.I32) {
              // The wire carries the enum's int, which is turned back into a constant through
              // DeviceType.findByValue.
              struct.deviceType = DeviceType.findByValue(iprot.readI32());
              struct.setDeviceTypeIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 6: // IP
            if (schemeField.type == TType.STRING) {
              struct.ip = iprot.readString();
              struct.setIpIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          default:
            // Unknown ids are skipped by type, so a sender that adds fields with new ids can still
            // be read by this code.
            TProtocolUtil.skip(iprot, schemeField.type);
        }
        iprot.readFieldEnd();
      }
      // After the struct ends, validate runs, so a stream without field 1 throws
      // TProtocolException even though every other field was read.
      iprot.readStructEnd();

      // check for required fields of primitive type, which can't be checked in the validate method
      struct.validate();
    }

    public void write(TProtocol oprot, Message struct) throws TException {
      // Validation happens before anything is written, so a null content fails without leaving a
      // partial struct on the protocol.
      struct.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      if (struct.content != null) {
        oprot.writeFieldBegin(CONTENT_FIELD_DESC);
        oprot.writeString(struct.content);
        oprot.writeFieldEnd();
      }
      // Optional longs are written only when their flag is set, in id order; an unset field is
      // absent from the output rather than written as 0.
      if (struct.isSetMessageId()) {
        oprot.writeFieldBegin(MESSAGE_ID_FIELD_DESC);
        oprot.writeI64(struct.messageId);
        oprot.writeFieldEnd();
      }
      if (struct.isSetSenderId()) {
        oprot.writeFieldBegin(SENDER_ID_FIELD_DESC);
        oprot.writeI64(struct.senderId);
        oprot.writeFieldEnd();
      }
      if (struct.isSetUtcTimestamp()) {
        oprot.writeFieldBegin(UTC_TIMESTAMP_FIELD_DESC);
        oprot.writeI64(struct.utcTimestamp);
        oprot.writeFieldEnd();
      }
      // For the reference fields, non-null and set mean the same thing, so both checks pass or
      // fail together.
      if (struct.deviceType != null) {
        if (struct.isSetDeviceType()) {
          oprot.writeFieldBegin(DEVICE_TYPE_FIELD_DESC);
          oprot.writeI32(struct.deviceType.getValue());
          oprot.writeFieldEnd();
        }
      }
      if (struct.ip != null) {
        if (struct.isSetIp()) {
          oprot.writeFieldBegin(IP_FIELD_DESC);
          oprot.writeString(struct.ip);
          oprot.writeFieldEnd();
        }
      }
      // Marks the end of the fields, which the reader's loop waits for.
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

  }

  private static class MessageTupleSchemeFactory implements SchemeFactory {
    public MessageTupleScheme getScheme() {
      return new MessageTupleScheme();
    }
  }

  /**
   * Positional encoding with no field headers: both sides must agree exactly on field order and
   * types, and there is no way to skip an unknown field.
   */
  private static class MessageTupleScheme extends TupleScheme<Message> {

    @Override
    public void write(TProtocol prot, Message struct) throws TException {
      TTupleProtocol oprot = (TTupleProtocol) prot;
      // Content is written first with no presence bit, since it is the required field.
      oprot.writeString(struct.content);
      // Bit i stands for the optional field with id i + 2. For example, messageId and ip set gives
      // bits 0 and 4.
      BitSet optionals = new BitSet();
      if (struct.isSetMessageId()) {
        optionals.set(0);
      }
      if (struct.isSetSenderId()) {
        optionals.set(1);
      }
      if (struct.isSetUtcTimestamp()) {
        optionals.set(2);
      }
      if (struct.isSetDeviceType()) {
        optionals.set(3);
      }
      if (struct.isSetIp()) {
        optionals.set(4);
      }
      // The mask is written in a fixed width of 5 bits, one per optional field, so the reader must
      // ask for the same width.
      oprot.writeBitSet(optionals, 5);
      // Values follow in the same bit order as the mask; the reader consumes them in this order,
      // so the two sequences must stay in step.
      if (struct.isSetMessageId()) {
        oprot.writeI64(struct.messageId);
      }
      if (struct.isSetSenderId()) {
        oprot.writeI64(struct.senderId);
      }
      if (struct.isSetUtcTimestamp()) {
        oprot.writeI64(struct.utcTimestamp);
      }
      if (struct.isSetDeviceType()) {
        oprot.writeI32(struct.deviceType.getValue());
      }
      if (struct.isSetIp()) {
        oprot.writeString(struct.ip);
      }
    }

    @Override
    public void read(TProtocol prot, Message struct) throws TException {
      TTupleProtocol iprot = (TTupleProtocol) prot;
      // Content is read unconditionally, matching the writer, which always sends it first.
      struct.content = iprot.readString();
      struct.setContentIsSet(true);
      // Each set bit means a value for that field follows. Cleared bits leave the field as it was,
      // and validate is not called on this path.
      BitSet incoming = iprot.readBitSet(5);
      if (incoming.get(0)) {
        struct.messageId = iprot.readI64();
        struct.setMessageIdIsSet(true);
      }
      if (incoming.get(1)) {
        struct.senderId = iprot.readI64();
        struct.setSenderIdIsSet(true);
      }
      if (incoming.get(2)) {
        struct.utcTimestamp = iprot.readI64();
        struct.setUtcTimestampIsSet(true);
      }
      if (incoming.get(3)) {
        struct.deviceType = DeviceType.findByValue(iprot.readI32());
        struct.setDeviceTypeIsSet(true);
      }
      if (incoming.get(4)) {
        struct.ip = iprot.readString();
        struct.setIpIsSet(true);
      }
    }
  }

}
