/*
 * Holds two required 64-bit values and one optional 64-bit value, and converts them to and from
 * Thrift protocols. A byte of set flags records which values were assigned. Setters raise a flag,
 * unset methods lower it, and equals, hashCode, compareTo, toString and both wire schemes consult
 * it, mostly to decide whether the optional value counts. read and write pick a scheme object from
 * a static map keyed by the protocol's scheme class: the standard scheme writes tagged fields,
 * while the tuple scheme writes a fixed order plus a bitset. Java serialization is routed through
 * the same write and read over a compact protocol.
 */
package com.dorletix.messaging.protocol.im;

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

public class MessageState implements Serializable, Cloneable, Comparable<MessageState>, TBase<MessageState, MessageState._Fields> {
  /**
   * Struct name passed to writeStructBegin by the standard scheme's writer.
   */
  private static final TStruct STRUCT_DESC = new TStruct("MessageState");

  /**
   * Each descriptor pairs a wire field id with type code 10, Thrift's I64; the standard writer
   * emits these before each value, and the ids match the case labels its reader's switch expects.
   */
  private static final TField MAX_MESSAGE_ID_FIELD_DESC = new TField("maxMessageId", (byte)10, (short)1);
  private static final TField LAST_READ_ID_FIELD_DESC = new TField("lastReadId", (byte)10, (short)2);
  private static final TField LAST_MSG_TIME_FIELD_DESC = new TField("lastMsgTime", (byte)10, (short)3);

  /**
   * Filled once in the static block; read and write look up the protocol's scheme class here, so a
   * protocol whose scheme is neither StandardScheme nor TupleScheme gets null and fails with a
   * NullPointerException.
   */
  private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
  static {
    schemes.put(StandardScheme.class, new MessageStateStandardSchemeFactory());
    schemes.put(TupleScheme.class, new MessageStateTupleSchemeFactory());
  }

  /**
   * Assigning these public fields directly does not raise the matching set flag, so the isSet
   * methods and the optional-field handling will not see the value; the setters do both.
   */
  public long maxMessageId; // required
  public long lastReadId; // required
  /**
   * Only this value's presence flag changes the output of equals, hashCode, toString and both
   * writers.
   */
  public long lastMsgTime; // optional

  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum _Fields implements TFieldIdEnum {
    MAX_MESSAGE_ID((short)1, "maxMessageId"),
    LAST_READ_ID((short)2, "lastReadId"),
    LAST_MSG_TIME((short)3, "lastMsgTime");

    /**
     * Filled from every constant in the static block below, keyed by wire name, for findByName.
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
      // Ids 1 to 3 map to constants; any other id yields null.
      switch(fieldId) {
        case 1: // MAX_MESSAGE_ID
          return MAX_MESSAGE_ID;
        case 2: // LAST_READ_ID
          return LAST_READ_ID;
        case 3: // LAST_MSG_TIME
          return LAST_MSG_TIME;
        default:
          return null;
      }
    }

    /**
     * Find the _Fields constant that matches fieldId, throwing an exception
     * if it is not found.
     */
    public static _Fields findByThriftIdOrThrow(int fieldId) {
      _Fields fields = findByThriftId(fieldId);
      if (fields == null) throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
      return fields;
    }

    /**
     * Find the _Fields constant that matches name, or null if its not found.
     */
    public static _Fields findByName(String name) {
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
  private static final int __MAXMESSAGEID_ISSET_ID = 0;
  /**
   * Bit positions inside __isset_bitfield: bit 0 for maxMessageId, bit 1 for lastReadId, bit 2 for
   * lastMsgTime.
   */
  private static final int __LASTREADID_ISSET_ID = 1;
  private static final int __LASTMSGTIME_ISSET_ID = 2;
  /**
   * Starts at 0, so a fresh instance reports no field set even though all three longs hold 0.
   */
  private byte __isset_bitfield = 0;
  private static final _Fields optionals[] = {_Fields.LAST_MSG_TIME};
  public static final Map<_Fields, FieldMetaData> metaDataMap;
  static {
    // Requirement byte 1 marks required and 2 optional, and value type 10 is I64 for all three;
    // the finished map is registered so Thrift's metadata lookups can find it by class.
    Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
    tmpMap.put(_Fields.MAX_MESSAGE_ID, new FieldMetaData("maxMessageId", (byte)1,
        new FieldValueMetaData((byte)10)));
    tmpMap.put(_Fields.LAST_READ_ID, new FieldMetaData("lastReadId", (byte)1,
        new FieldValueMetaData((byte)10)));
    tmpMap.put(_Fields.LAST_MSG_TIME, new FieldMetaData("lastMsgTime", (byte)2,
        new FieldValueMetaData((byte)10)));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    FieldMetaData.addStructMetaDataMap(MessageState.class, metaDataMap);
  }

  /**
   * Leaves every flag clear; the standard writer still emits both required values, as 0, because
   * it does not test their flags.
   */
  public MessageState() {
  }

  /**
   * Sets both required values and their flags, leaving lastMsgTime unset.
   */
  public MessageState(
    long maxMessageId,
    long lastReadId)
  {
    this();
    this.maxMessageId = maxMessageId;
    setMaxMessageIdIsSet(true);
    this.lastReadId = lastReadId;
    setLastReadIdIsSet(true);
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public MessageState(MessageState other) {
    // Copying the whole flag byte carries all three presence bits at once; every field is a
    // primitive, so nothing is shared with other.
    __isset_bitfield = other.__isset_bitfield;
    this.maxMessageId = other.maxMessageId;
    this.lastReadId = other.lastReadId;
    this.lastMsgTime = other.lastMsgTime;
  }

  public MessageState deepCopy() {
    return new MessageState(this);
  }

  @Override
  public void clear() {
    // Clears each flag and zeroes each value, matching the state of the no-arg constructor.
    setMaxMessageIdIsSet(false);
    this.maxMessageId = 0;
    setLastReadIdIsSet(false);
    this.lastReadId = 0;
    setLastMsgTimeIsSet(false);
    this.lastMsgTime = 0;
  }

  public long getMaxMessageId() {
    return this.maxMessageId;
  }

  public MessageState setMaxMessageId(long maxMessageId) {
    this.maxMessageId = maxMessageId;
    setMaxMessageIdIsSet(true);
    return this;
  }

  public void unsetMaxMessageId() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __MAXMESSAGEID_ISSET_ID);
  }

  /** Returns true if field maxMessageId is set (has been assigned a value) and false otherwise */
  public boolean isSetMaxMessageId() {
    return EncodingUtils.testBit(__isset_bitfield, __MAXMESSAGEID_ISSET_ID);
  }

  public void setMaxMessageIdIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __MAXMESSAGEID_ISSET_ID, value);
  }

  public long getLastReadId() {
    return this.lastReadId;
  }

  public MessageState setLastReadId(long lastReadId) {
    this.lastReadId = lastReadId;
    setLastReadIdIsSet(true);
    return this;
  }

  public void unsetLastReadId() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __LASTREADID_ISSET_ID);
  }

  /** Returns true if field lastReadId is set (has been assigned a value) and false otherwise */
  public boolean isSetLastReadId() {
    return EncodingUtils.testBit(__isset_bitfield, __LASTREADID_ISSET_ID);
  }

  public void setLastReadIdIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __LASTREADID_ISSET_ID, value);
  }

  public long getLastMsgTime() {
    return this.lastMsgTime;
  }

  public MessageState setLastMsgTime(long lastMsgTime) {
    this.lastMsgTime = lastMsgTime;
    setLastMsgTimeIsSet(true);
    return this;
  }

  public void unsetLastMsgTime() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __LASTMSGTIME_ISSET_ID);
  }

  /** Returns true if field lastMsgTime is set (has been assigned a value) and false otherwise */
  public boolean isSetLastMsgTime() {
    return EncodingUtils.testBit(__isset_bitfield, __LASTMSGTIME_ISSET_ID);
  }

  public void setLastMsgTimeIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __LASTMSGTIME_ISSET_ID, value);
  }

  /**
   * A null value clears the field's flag but keeps the stored long. A non-null value must be a
   * Long, otherwise the cast throws ClassCastException, and it goes through the typed setter so
   * the flag is raised.
   */
  public void setFieldValue(_Fields field, Object value) {
    switch (field) {
    case MAX_MESSAGE_ID:
      if (value == null) {
        unsetMaxMessageId();
      } else {
        setMaxMessageId((Long)value);
      }
      break;

    case LAST_READ_ID:
      if (value == null) {
        unsetLastReadId();
      } else {
        setLastReadId((Long)value);
      }
      break;

    case LAST_MSG_TIME:
      if (value == null) {
        unsetLastMsgTime();
      } else {
        setLastMsgTime((Long)value);
      }
      break;

    }
  }

  /**
   * Boxes the current long even for an unset field, so an unset value reads as its last stored
   * number (0 on a fresh instance).
   */
  public Object getFieldValue(_Fields field) {
    switch (field) {
    case MAX_MESSAGE_ID:
      return Long.valueOf(getMaxMessageId());

    case LAST_READ_ID:
      return Long.valueOf(getLastReadId());

    case LAST_MSG_TIME:
      return Long.valueOf(getLastMsgTime());

    }
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  @Override
  public boolean isSet(_Fields field) {
    // A null field is rejected up front; a switch on a null enum would throw a
    // NullPointerException instead.
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case MAX_MESSAGE_ID:
      return isSetMaxMessageId();
    case LAST_READ_ID:
      return isSetLastReadId();
    case LAST_MSG_TIME:
      return isSetLastMsgTime();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean equals(Object that) {
    if (that == null)
      return false;
    if (that instanceof MessageState)
      return this.equals((MessageState)that);
    return false;
  }

  /**
   * Required values are compared by number alone, ignoring their flags. lastMsgTime matters only
   * when at least one side has it set: A(5,3) against B(5,3, time 99) returns false because only B
   * has it, while two structs differing only in an unset lastMsgTime are equal.
   */
  public boolean equals(MessageState that) {
    if (that == null)
      return false;

    if (this.maxMessageId != that.maxMessageId)
      return false;

    if (this.lastReadId != that.lastReadId)
      return false;

    boolean this_present_lastMsgTime = this.isSetLastMsgTime();
    boolean that_present_lastMsgTime = that.isSetLastMsgTime();
    if (this_present_lastMsgTime || that_present_lastMsgTime) {
      if (!(this_present_lastMsgTime && that_present_lastMsgTime))
        return false;
      if (this.lastMsgTime != that.lastMsgTime)
        return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    // Builds the same sequence equals checks: a constant true plus the value for each required
    // field, then the presence flag and, only if set, lastMsgTime. Equal structs therefore give
    // equal lists and hashes.
    List<Object> list = new ArrayList<Object>();

    list.add(true);
    list.add(maxMessageId);

    list.add(true);
    list.add(lastReadId);

    boolean present_lastMsgTime = isSetLastMsgTime();
    list.add(present_lastMsgTime);
    if (present_lastMsgTime)
      list.add(lastMsgTime);

    return list.hashCode();
  }

  @Override
  public int compareTo(MessageState other) {
    // Different runtime classes are ordered by class name before any field is looked at.
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;

    // For each field in id order, an unset field sorts before a set one, since false precedes
    // true, and values are compared only when both are set. For example, this lacking lastMsgTime
    // while other has it gives -1. Unlike equals, the flags of the required fields count here too.
    lastComparison = Boolean.valueOf(isSetMaxMessageId()).compareTo(other.isSetMaxMessageId());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetMaxMessageId()) {
      lastComparison = TBaseHelper.compareTo(this.maxMessageId, other.maxMessageId);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetLastReadId()).compareTo(other.isSetLastReadId());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetLastReadId()) {
      lastComparison = TBaseHelper.compareTo(this.lastReadId, other.lastReadId);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetLastMsgTime()).compareTo(other.isSetLastMsgTime());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetLastMsgTime()) {
      lastComparison = TBaseHelper.compareTo(this.lastMsgTime, other.lastMsgTime);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }

  public _Fields fieldForId(int fieldId) {
    return _Fields.findByThriftId(fieldId);
  }

  public void read(TProtocol iprot) throws TException {
    // Delegates to a fresh scheme from the matching factory; the standard scheme accepts fields in
    // any order, while the tuple scheme expects exactly the layout its writer produced.
    schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
  }

  public void write(TProtocol oprot) throws TException {
    schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("MessageState(");

    sb.append("maxMessageId:");
    sb.append(this.maxMessageId);
    sb.append(", ");
    sb.append("lastReadId:");
    sb.append(this.lastReadId);
    if (isSetLastMsgTime()) {
      sb.append(", ");
      sb.append("lastMsgTime:");
      sb.append(this.lastMsgTime);
    }
    sb.append(")");
    return sb.toString();
  }

  public void validate() throws TException {
  }

  /**
   * Java serialization writes the struct as compact-protocol bytes on the object stream instead of
   * default field serialization, wrapping any TException in an IOException.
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
      // reset the isset flags before reading
      __isset_bitfield = 0;
      // The compact protocol selects the standard scheme, so its required-field checks apply, and
      // a stream missing either required value fails with an IOException wrapping the
      // TProtocolException.
      read(new TCompactProtocol(new TIOStreamTransport(in)));
    } catch (TException te) {
      throw new java.io.IOException(te);
    }
  }

  private static class MessageStateStandardSchemeFactory implements SchemeFactory {
    public MessageStateStandardScheme getScheme() {
      return new MessageStateStandardScheme();
    }
  }

  private static class MessageStateStandardScheme extends StandardScheme<MessageState> {

    public void read(TProtocol iprot, MessageState struct) throws TException {
      // Reads field headers until STOP. A known id with I64 type stores the value and raises its
      // flag; a known id with another type, or an unknown id, is skipped, so extra fields do not
      // break decoding. A repeated id overwrites the earlier value.
      TField schemeField;
      iprot.readStructBegin();
      while (true)
      {
        schemeField = iprot.readFieldBegin();
        if (schemeField.type == TType.STOP) { 
          break;
        }
        switch (schemeField.id) {
          case 1: // MAX_MESSAGE_ID
            if (schemeField.type == TType.I64) {
              struct.maxMessageId = iprot.readI64();
              struct.setMaxMessageIdIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 2: // LAST_READ_ID
            if (schemeField.type == TType.I64) {
              struct.lastReadId = iprot.readI64();
              struct.setLastReadIdIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 3: // LAST_MSG_TIME
            if (schemeField.type == TType.I64) {
              struct.lastMsgTime = iprot.readI64();
              struct.setLastMsgTimeIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          default:
            TProtocolUtil.skip(iprot, schemeField.type);
        }
        iprot.readFieldEnd();
      }
      // The required checks run only after the whole struct is consumed, so the stream sits past
      // the struct's end even when a check fails, and values read so far stay on struct.
      iprot.readStructEnd();

      // check for required fields of primitive type
      if (!struct.isSetMaxMessageId()) {
        throw new TProtocolException("Required field 'maxMessageId' was not found in serialized data! Struct: " + toString());
      }
      if (!struct.isSetLastReadId()) {
        throw new TProtocolException("Required field 'lastReadId' was not found in serialized data! Struct: " + toString());
      }
      struct.validate();
    }

    public void write(TProtocol oprot, MessageState struct) throws TException {
      // validate has an empty body, so writing never rejects content; both required values are
      // written unconditionally, even with clear flags, while lastMsgTime is written only when
      // flagged.
      struct.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      oprot.writeFieldBegin(MAX_MESSAGE_ID_FIELD_DESC);
      oprot.writeI64(struct.maxMessageId);
      oprot.writeFieldEnd();
      oprot.writeFieldBegin(LAST_READ_ID_FIELD_DESC);
      oprot.writeI64(struct.lastReadId);
      oprot.writeFieldEnd();
      if (struct.isSetLastMsgTime()) {
        oprot.writeFieldBegin(LAST_MSG_TIME_FIELD_DESC);
        oprot.writeI64(struct.lastMsgTime);
        oprot.writeFieldEnd();
      }
      // The STOP marker ends the field list, which is what the reader's loop waits for.
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

  }

  private static class MessageStateTupleSchemeFactory implements SchemeFactory {
    public MessageStateTupleScheme getScheme() {
      return new MessageStateTupleScheme();
    }
  }

  private static class MessageStateTupleScheme extends TupleScheme<MessageState> {

    @Override
    public void write(TProtocol prot, MessageState struct) throws TException {
      // The cast ties this scheme to TTupleProtocol. No ids or types go on the wire, so both sides
      // must agree on the order: two I64s, a one-bit set, then the optional I64 when bit 0 is set.
      TTupleProtocol oprot = (TTupleProtocol) prot;
      oprot.writeI64(struct.maxMessageId);
      oprot.writeI64(struct.lastReadId);
      BitSet optionals = new BitSet();
      if (struct.isSetLastMsgTime()) {
        optionals.set(0);
      }
      // With lastMsgTime set, bit 0 is on and the time follows; without it, the bitset is written
      // with bit 0 off and nothing follows.
      oprot.writeBitSet(optionals, 1);
      if (struct.isSetLastMsgTime()) {
        oprot.writeI64(struct.lastMsgTime);
      }
    }

    @Override
    public void read(TProtocol prot, MessageState struct) throws TException {
      TTupleProtocol iprot = (TTupleProtocol) prot;
      // Required values are read unconditionally and flagged because the writer always emits them,
      // so no presence check is needed here.
      struct.maxMessageId = iprot.readI64();
      struct.setMaxMessageIdIsSet(true);
      struct.lastReadId = iprot.readI64();
      struct.setLastReadIdIsSet(true);
      // Bit 0 says whether lastMsgTime follows; when it is clear, the struct's existing
      // lastMsgTime and its flag are left untouched.
      BitSet incoming = iprot.readBitSet(1);
      if (incoming.get(0)) {
        struct.lastMsgTime = iprot.readI64();
        struct.setLastMsgTimeIsSet(true);
      }
    }
  }

}
