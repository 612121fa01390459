/*
 * Holds a request for part of one chat's history: a required 64-bit chatId and optional startId
 * and endId bounds, read and written through Apache Thrift. All three are primitive longs, so each
 * has a bit in __isset_bitfield (chatId 0, startId 1, endId 2) recording whether it was assigned,
 * and an unassigned bound still holds 0. read and write pick a scheme through the static schemes
 * map. The standard scheme writes tagged fields and leaves out unset bounds. The tuple scheme
 * writes chatId, a two-bit presence set and then only the bounds that are set. Java serialization
 * reuses the compact protocol, and equals, hashCode and compareTo look at a bound's value only
 * when its bit is on.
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
import org.apache.thrift.TFieldRequirementType;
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
 * Body of an IM_LOAD_CHAT_HISTORY request: a range of message ids of one chat.
 */
public class ChatHistoryRange implements Serializable, Cloneable, Comparable<ChatHistoryRange>, TBase<ChatHistoryRange, ChatHistoryRange._Fields> {
  /**
   * Struct name passed to writeStructBegin by the standard scheme; the tuple scheme writes no
   * header.
   */
  private static final TStruct STRUCT_DESC = new TStruct("ChatHistoryRange");

  /**
   * Wire ids 1 to 3, all I64; they must match findByThriftId and the standard reader's switch, or
   * a field would be skipped when read.
   */
  private static final TField CHAT_ID_FIELD_DESC = new TField("chatId", TType.I64, (short)1);
  private static final TField START_ID_FIELD_DESC = new TField("startId", TType.I64, (short)2);
  private static final TField END_ID_FIELD_DESC = new TField("endId", TType.I64, (short)3);

  /**
   * Scheme class to factory; read and write look up the protocol's getScheme() here, so only
   * StandardScheme and TupleScheme protocols find an entry.
   */
  private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
  static {
    schemes.put(StandardScheme.class, new ChatHistoryRangeStandardSchemeFactory());
    schemes.put(TupleScheme.class, new ChatHistoryRangeTupleSchemeFactory());
  }

  /**
   * Primitive, so an unassigned chatId reads as 0; bit 0 of __isset_bitfield records whether it
   * was assigned.
   */
  public long chatId; // required
  /** first message id wanted; unset means from the start */
  public long startId; // optional
  /** last message id wanted; unset means up to the newest */
  public long endId; // optional

  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum _Fields implements TFieldIdEnum {
    /**
     * Ids and names here match the descriptors, which the lookup methods below depend on.
     */
    CHAT_ID((short)1, "chatId"),
    START_ID((short)2, "startId"),
    END_ID((short)3, "endId");

    /**
     * Filled once from every constant's name, so findByName("endId") gives END_ID and an unknown
     * name gives null.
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
      // Unknown ids return null; fieldForId passes the null on and findByThriftIdOrThrow throws
      // IllegalArgumentException instead.
      switch(fieldId) {
        case 1: // CHAT_ID
          return CHAT_ID;
        case 2: // START_ID
          return START_ID;
        case 3: // END_ID
          return END_ID;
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
  private static final int __CHATID_ISSET_ID = 0;
  /**
   * Each bound has its own bit so a bound of 0 can be told apart from no bound at all.
   */
  private static final int __STARTID_ISSET_ID = 1;
  private static final int __ENDID_ISSET_ID = 2;
  /**
   * Only the three low bits are used, one per field as numbered above.
   */
  private byte __isset_bitfield = 0;
  private static final _Fields optionals[] = {_Fields.START_ID,_Fields.END_ID};
  public static final Map<_Fields, FieldMetaData> metaDataMap;
  static {
    // All three fields are described as I64 and only chatId as required; the map is made read-only
    // and registered with FieldMetaData under this class.
    Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
    tmpMap.put(_Fields.CHAT_ID, new FieldMetaData("chatId", TFieldRequirementType.REQUIRED,
        new FieldValueMetaData(TType.I64)));
    tmpMap.put(_Fields.START_ID, new FieldMetaData("startId", TFieldRequirementType.OPTIONAL,
        new FieldValueMetaData(TType.I64)));
    tmpMap.put(_Fields.END_ID, new FieldMetaData("endId", TFieldRequirementType.OPTIONAL,
        new FieldValueMetaData(TType.I64)));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    FieldMetaData.addStructMetaDataMap(ChatHistoryRange.class, metaDataMap);
  }

  public ChatHistoryRange() {
  }

  /**
   * Marks only chatId as set; both bounds stay unset and are left out when written.
   */
  public ChatHistoryRange(
    long chatId)
  {
    this();
    this.chatId = chatId;
    setChatIdIsSet(true);
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public ChatHistoryRange(ChatHistoryRange other) {
    // Copying the bitfield carries over all three set states; the fields are primitives, so
    // copying their values gives a full, independent copy.
    __isset_bitfield = other.__isset_bitfield;
    this.chatId = other.chatId;
    this.startId = other.startId;
    this.endId = other.endId;
  }

  public ChatHistoryRange deepCopy() {
    return new ChatHistoryRange(this);
  }

  @Override
  public void clear() {
    // Clears every bit and zeroes every value, matching the no-argument constructor.
    setChatIdIsSet(false);
    this.chatId = 0;
    setStartIdIsSet(false);
    this.startId = 0;
    setEndIdIsSet(false);
    this.endId = 0;
  }

  public long getChatId() {
    return this.chatId;
  }

  public ChatHistoryRange setChatId(long chatId) {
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

  public long getStartId() {
    return this.startId;
  }

  /**
   * Marks the bound as set even for 0: setStartId(0) makes isSetStartId true and sends field 2
   * with value 0, whereas an unset bound is not sent at all.
   */
  public ChatHistoryRange setStartId(long startId) {
    this.startId = startId;
    setStartIdIsSet(true);
    return this;
  }

  /**
   * Clears only the bit; the old number stays in startId and getStartId still returns it, but it
   * is no longer written, compared or hashed.
   */
  public void unsetStartId() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __STARTID_ISSET_ID);
  }

  /** Returns true if field startId is set (has been assigned a value) and false otherwise */
  public boolean isSetStartId() {
    return EncodingUtils.testBit(__isset_bitfield, __STARTID_ISSET_ID);
  }

  public void setStartIdIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __STARTID_ISSET_ID, value);
  }

  public long getEndId() {
    return this.endId;
  }

  /**
   * Same rule as setStartId: any value, 0 included, sets bit 2, and the call returns this so
   * setters chain.
   */
  public ChatHistoryRange setEndId(long endId) {
    this.endId = endId;
    setEndIdIsSet(true);
    return this;
  }

  public void unsetEndId() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __ENDID_ISSET_ID);
  }

  /** Returns true if field endId is set (has been assigned a value) and false otherwise */
  public boolean isSetEndId() {
    return EncodingUtils.testBit(__isset_bitfield, __ENDID_ISSET_ID);
  }

  public void setEndIdIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __ENDID_ISSET_ID, value);
  }

  /**
   * A null value clears that field's bit; otherwise the value must be a Long or the cast throws
   * ClassCastException.
   */
  @SuppressWarnings("unchecked")
  public void setFieldValue(_Fields field, Object value) {
    switch (field) {
    case CHAT_ID:
      if (value == null) {
        unsetChatId();
      } else {
        setChatId((Long)value);
      }
      break;

    case START_ID:
      if (value == null) {
        unsetStartId();
      } else {
        setStartId((Long)value);
      }
      break;

    case END_ID:
      if (value == null) {
        unsetEndId();
      } else {
        setEndId((Long)value);
      }
      break;

    }
  }

  /**
   * Returns the stored number boxed even when its bit is off, so an unset bound comes back as 0 or
   * a stale value.
   */
  public Object getFieldValue(_Fields field) {
    switch (field) {
    case CHAT_ID:
      return Long.valueOf(getChatId());

    case START_ID:
      return Long.valueOf(getStartId());

    case END_ID:
      return Long.valueOf(getEndId());

    }
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isSet(_Fields field) {
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case CHAT_ID:
      return isSetChatId();
    case START_ID:
      return isSetStartId();
    case END_ID:
      return isSetEndId();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean equals(Object that) {
    if (that == null)
      return false;
    if (that instanceof ChatHistoryRange)
      return this.equals((ChatHistoryRange)that);
    return false;
  }

  /**
   * chatId is compared by value whatever its bit says, while a bound is compared only when set on
   * both sides.
   */
  public boolean equals(ChatHistoryRange that) {
    if (that == null)
      return false;

    boolean this_present_chatId = true;
    boolean that_present_chatId = true;
    if (this_present_chatId || that_present_chatId) {
      if (!(this_present_chatId && that_present_chatId))
        return false;
      if (this.chatId != that.chatId)
        return false;
    }

    // A bound set on one side only makes the objects unequal, even if that side's value is 0.
    boolean this_present_startId = true && this.isSetStartId();
    boolean that_present_startId = true && that.isSetStartId();
    if (this_present_startId || that_present_startId) {
      if (!(this_present_startId && that_present_startId))
        return false;
      if (this.startId != that.startId)
        return false;
    }

    boolean this_present_endId = true && this.isSetEndId();
    boolean that_present_endId = true && that.isSetEndId();
    if (this_present_endId || that_present_endId) {
      if (!(this_present_endId && that_present_endId))
        return false;
      if (this.endId != that.endId)
        return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    // Adds a presence flag before each value over the same fields equals checks, so equal objects
    // hash alike; unset bounds add only their false flag.
    List<Object> list = new ArrayList<Object>();

    boolean present_chatId = true;
    list.add(present_chatId);
    if (present_chatId)
      list.add(chatId);

    boolean present_startId = true && (isSetStartId());
    list.add(present_startId);
    if (present_startId)
      list.add(startId);

    boolean present_endId = true && (isSetEndId());
    list.add(present_endId);
    if (present_endId)
      list.add(endId);

    return list.hashCode();
  }

  /**
   * Compares in id order, each unset field sorting before a set one; for example two ranges of
   * chatId 7 where only the second has startId 10 compare negative before endId is looked at.
   */
  @Override
  public int compareTo(ChatHistoryRange other) {
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;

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
    lastComparison = Boolean.valueOf(isSetStartId()).compareTo(other.isSetStartId());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetStartId()) {
      lastComparison = TBaseHelper.compareTo(this.startId, other.startId);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetEndId()).compareTo(other.isSetEndId());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetEndId()) {
      lastComparison = TBaseHelper.compareTo(this.endId, other.endId);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }

  /**
   * Returns null for ids other than 1, 2 and 3.
   */
  public _Fields fieldForId(int fieldId) {
    return _Fields.findByThriftId(fieldId);
  }

  public void read(TProtocol iprot) throws TException {
    schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
  }

  public void write(TProtocol oprot) throws TException {
    schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
  }

  /**
   * chatId is always printed; each bound only when its bit is on, with a comma before it.
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("ChatHistoryRange(");
    boolean first = true;

    if (!first) sb.append(", ");
    sb.append("chatId:");
    sb.append(this.chatId);
    first = false;
    if (isSetStartId()) {
      if (!first) sb.append(", ");
      sb.append("startId:");
      sb.append(this.startId);
      first = false;
    }
    if (isSetEndId()) {
      if (!first) sb.append(", ");
      sb.append("endId:");
      sb.append(this.endId);
      first = false;
    }
    sb.append(")");
    return sb.toString();
  }

  public void validate() throws TException {
    // check for required fields
    // alas, we cannot check 'chatId' because it's a primitive and you chose the non-beans generator.
    // check for sub-struct validity
  }

  /**
   * Java serialization stores the struct in compact form, and readObject must read it back the
   * same way; a TException is wrapped in IOException.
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
      // The read below sets the presence bits again from the stream, one for each field it finds.
      read(new TCompactProtocol(new TIOStreamTransport(in)));
    } catch (TException te) {
      throw new java.io.IOException(te);
    }
  }

  private static class ChatHistoryRangeStandardSchemeFactory implements SchemeFactory {
    public ChatHistoryRangeStandardScheme getScheme() {
      return new ChatHistoryRangeStandardScheme();
    }
  }

  private static class ChatHistoryRangeStandardScheme extends StandardScheme<ChatHistoryRange> {

    /**
     * Reads fields in any order until STOP; unknown ids, and known ids with a type other than I64,
     * are skipped so the rest still parses.
     */
    public void read(TProtocol iprot, ChatHistoryRange struct) throws TException {
      TField schemeField;
      iprot.readStructBegin();
      while (true)
      {
        schemeField = iprot.readFieldBegin();
        if (schemeField.type == TType.STOP) { 
          break;
        }
        switch (schemeField.id) {
          case 1: // CHAT_ID
            if (schemeField.type == TType.I64) {
              struct.chatId = iprot.readI64();
              struct.setChatIdIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 2: // START_ID
            if (schemeField.type == TType.I64) {
              struct.startId = iprot.readI64();
              struct.setStartIdIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 3: // END_ID
            if (schemeField.type == TType.I64) {
              struct.endId = iprot.readI64();
              struct.setEndIdIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          default:
            TProtocolUtil.skip(iprot, schemeField.type);
        }
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();

      // check for required fields of primitive type, which can't be checked in the validate method
      if (!struct.isSetChatId()) {
        // Raised after the whole struct is consumed when field 1 never appeared; missing bounds
        // are allowed.
        throw new TProtocolException("Required field 'chatId' was not found in serialized data! Struct: " + toString());
      }
      struct.validate();
    }

    /**
     * chatId is written every time, as 0 if never assigned; each bound is written only when its
     * bit is on, and STOP closes the struct.
     */
    public void write(TProtocol oprot, ChatHistoryRange struct) throws TException {
      struct.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      oprot.writeFieldBegin(CHAT_ID_FIELD_DESC);
      oprot.writeI64(struct.chatId);
      oprot.writeFieldEnd();
      // An unset bound is left out entirely, so a reader that never sees field 2 keeps its startId
      // bit off.
      if (struct.isSetStartId()) {
        oprot.writeFieldBegin(START_ID_FIELD_DESC);
        oprot.writeI64(struct.startId);
        oprot.writeFieldEnd();
      }
      if (struct.isSetEndId()) {
        oprot.writeFieldBegin(END_ID_FIELD_DESC);
        oprot.writeI64(struct.endId);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

  }

  private static class ChatHistoryRangeTupleSchemeFactory implements SchemeFactory {
    public ChatHistoryRangeTupleScheme getScheme() {
      return new ChatHistoryRangeTupleScheme();
    }
  }

  private static class ChatHistoryRangeTupleScheme extends TupleScheme<ChatHistoryRange> {

    /**
     * Writes chatId, a two-bit set (bit 0 startId, bit 1 endId) and then only the set bounds in
     * that order; with only endId set that is chatId, bit 1 on, then endId alone.
     */
    @Override
    public void write(TProtocol prot, ChatHistoryRange struct) throws TException {
      TTupleProtocol oprot = (TTupleProtocol) prot;
      oprot.writeI64(struct.chatId);
      BitSet optionals = new BitSet();
      if (struct.isSetStartId()) {
        optionals.set(0);
      }
      if (struct.isSetEndId()) {
        optionals.set(1);
      }
      oprot.writeBitSet(optionals, 2);
      if (struct.isSetStartId()) {
        oprot.writeI64(struct.startId);
      }
      if (struct.isSetEndId()) {
        oprot.writeI64(struct.endId);
      }
    }

    /**
     * Must follow the tuple write order exactly, since no field ids are sent; chatId is always
     * present here and is marked set unconditionally.
     */
    @Override
    public void read(TProtocol prot, ChatHistoryRange struct) throws TException {
      TTupleProtocol iprot = (TTupleProtocol) prot;
      struct.chatId = iprot.readI64();
      struct.setChatIdIsSet(true);
      // Each bit read here decides whether the next I64 in the stream belongs to startId or endId,
      // so both ends must agree on the bit order.
      BitSet incoming = iprot.readBitSet(2);
      if (incoming.get(0)) {
        struct.startId = iprot.readI64();
        struct.setStartIdIsSet(true);
      }
      if (incoming.get(1)) {
        struct.endId = iprot.readI64();
        struct.setEndIdIsSet(true);
      }
    }
  }

}
