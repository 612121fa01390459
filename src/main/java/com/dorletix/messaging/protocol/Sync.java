/*
 * Holds three optional 64-bit values and a bit field that records which of them have been
 * assigned, since a primitive long cannot show absence. Thrift serialization goes through read and
 * write, which pick a scheme by the protocol's scheme class. The standard scheme writes tagged
 * fields with ids 1 to 3 and skips any field it does not know. The tuple scheme writes a three-bit
 * presence mask, then the set values in id order. Java serialization reuses the compact protocol,
 * and equals, hashCode and compareTo look only at set fields.
 */
package com.dorletix.messaging.protocol;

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
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TTupleProtocol;
import org.apache.thrift.protocol.TType;
import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.scheme.TupleScheme;
import org.apache.thrift.transport.TIOStreamTransport;

public class Sync implements Serializable, Cloneable, Comparable<Sync>, TBase<Sync, Sync._Fields> {
  /**
   * Struct name passed to writeStructBegin by the standard scheme.
   */
  private static final TStruct STRUCT_DESC = new TStruct("Sync");

  /**
   * Each descriptor's id and type must match the matching case in the standard scheme's read
   * switch, or encoded data will be skipped on read instead of stored.
   */
  private static final TField IM_MESSAGE_STATE_FIELD_DESC = new TField("imMessageState", TType.I64, (short)1);
  private static final TField IM_CHAT_LIST_STATE_FIELD_DESC = new TField("imChatListState", TType.I64, (short)2);
  private static final TField IM_UNREAD_STATE_FIELD_DESC = new TField("imUnreadState", TType.I64, (short)3);

  /**
   * Keyed by the class a protocol returns from getScheme(); read and write look the factory up
   * here, so a protocol whose scheme class is not registered gets null and fails with a
   * NullPointerException.
   */
  private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
  static {
    schemes.put(StandardScheme.class, new SyncStandardSchemeFactory());
    schemes.put(TupleScheme.class, new SyncTupleSchemeFactory());
  }

  /**
   * Unset fields read as 0, and setness lives only in __isset_bitfield, so assigning a public
   * field directly does not mark it set and both schemes will leave it out of the output.
   */
  public long imMessageState; // optional
  public long imChatListState; // optional
  public long imUnreadState; // optional

  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum _Fields implements TFieldIdEnum {
    IM_MESSAGE_STATE((short)1, "imMessageState"),
    IM_CHAT_LIST_STATE((short)2, "imChatListState"),
    IM_UNREAD_STATE((short)3, "imUnreadState");

    /**
     * Filled once from every constant in the static block below and read only by findByName; the
     * key is the field name, such as "imUnreadState".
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
      // Any id other than 1, 2 or 3 returns null; fieldForId hands that null on to callers.
      switch(fieldId) {
        case 1: // IM_MESSAGE_STATE
          return IM_MESSAGE_STATE;
        case 2: // IM_CHAT_LIST_STATE
          return IM_CHAT_LIST_STATE;
        case 3: // IM_UNREAD_STATE
          return IM_UNREAD_STATE;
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
      // For example, findByThriftIdOrThrow(4) throws with the message "Field 4 doesn't exist!".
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
  private static final int __IMMESSAGESTATE_ISSET_ID = 0;
  private static final int __IMCHATLISTSTATE_ISSET_ID = 1;
  private static final int __IMUNREADSTATE_ISSET_ID = 2;
  /**
   * Bit i is the set flag for the field whose ISSET_ID is i; with imMessageState and imUnreadState
   * set and imChatListState unset, the byte is binary 101, which is 5.
   */
  private byte __isset_bitfield = 0;
  private static final _Fields optionals[] = {_Fields.IM_MESSAGE_STATE,_Fields.IM_CHAT_LIST_STATE,_Fields.IM_UNREAD_STATE};
  public static final Map<_Fields, FieldMetaData> metaDataMap;
  static {
    // The EnumMap is wrapped read-only and then registered with FieldMetaData under Sync.class, so
    // Thrift code can find the field types and requirement levels from the class.
    Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
    tmpMap.put(_Fields.IM_MESSAGE_STATE, new FieldMetaData("imMessageState", TFieldRequirementType.OPTIONAL, 
        new FieldValueMetaData(TType.I64)));
    tmpMap.put(_Fields.IM_CHAT_LIST_STATE, new FieldMetaData("imChatListState", TFieldRequirementType.OPTIONAL, 
        new FieldValueMetaData(TType.I64)));
    tmpMap.put(_Fields.IM_UNREAD_STATE, new FieldMetaData("imUnreadState", TFieldRequirementType.OPTIONAL, 
        new FieldValueMetaData(TType.I64)));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    FieldMetaData.addStructMetaDataMap(Sync.class, metaDataMap);
  }

  public Sync() {
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public Sync(Sync other) {
    // Copying the bit field keeps the set and unset states, and because every field is a primitive
    // long, plain assignment copies all the data.
    __isset_bitfield = other.__isset_bitfield;
    this.imMessageState = other.imMessageState;
    this.imChatListState = other.imChatListState;
    this.imUnreadState = other.imUnreadState;
  }

  public Sync deepCopy() {
    return new Sync(this);
  }

  @Override
  public void clear() {
    // Resets both flags and values, so a cleared instance equals a new Sync(), and its toString is
    // "Sync()".
    setImMessageStateIsSet(false);
    this.imMessageState = 0;
    setImChatListStateIsSet(false);
    this.imChatListState = 0;
    setImUnreadStateIsSet(false);
    this.imUnreadState = 0;
  }

  public long getImMessageState() {
    return this.imMessageState;
  }

  /**
   * Returns this so setters can be chained; setting 0 still marks the field set, which differs
   * from leaving it unset in equals, hashCode and output.
   */
  public Sync setImMessageState(long imMessageState) {
    this.imMessageState = imMessageState;
    setImMessageStateIsSet(true);
    return this;
  }

  /**
   * Clears only the flag; the old value stays in the field and getImMessageState still returns it.
   */
  public void unsetImMessageState() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __IMMESSAGESTATE_ISSET_ID);
  }

  /** Returns true if field imMessageState is set (has been assigned a value) and false otherwise */
  public boolean isSetImMessageState() {
    return EncodingUtils.testBit(__isset_bitfield, __IMMESSAGESTATE_ISSET_ID);
  }

  public void setImMessageStateIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __IMMESSAGESTATE_ISSET_ID, value);
  }

  public long getImChatListState() {
    return this.imChatListState;
  }

  public Sync setImChatListState(long imChatListState) {
    this.imChatListState = imChatListState;
    setImChatListStateIsSet(true);
    return this;
  }

  public void unsetImChatListState() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __IMCHATLISTSTATE_ISSET_ID);
  }

  /** Returns true if field imChatListState is set (has been assigned a value) and false otherwise */
  public boolean isSetImChatListState() {
    return EncodingUtils.testBit(__isset_bitfield, __IMCHATLISTSTATE_ISSET_ID);
  }

  public void setImChatListStateIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __IMCHATLISTSTATE_ISSET_ID, value);
  }

  public long getImUnreadState() {
    return this.imUnreadState;
  }

  public Sync setImUnreadState(long imUnreadState) {
    this.imUnreadState = imUnreadState;
    setImUnreadStateIsSet(true);
    return this;
  }

  public void unsetImUnreadState() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __IMUNREADSTATE_ISSET_ID);
  }

  /** Returns true if field imUnreadState is set (has been assigned a value) and false otherwise */
  public boolean isSetImUnreadState() {
    return EncodingUtils.testBit(__isset_bitfield, __IMUNREADSTATE_ISSET_ID);
  }

  public void setImUnreadStateIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __IMUNREADSTATE_ISSET_ID, value);
  }

  /**
   * A null value unsets the field; any other value must be a Long, because the cast throws
   * ClassCastException for types such as Integer.
   */
  public void setFieldValue(_Fields field, Object value) {
    switch (field) {
    case IM_MESSAGE_STATE:
      if (value == null) {
        unsetImMessageState();
      } else {
        setImMessageState((Long)value);
      }
      break;

    case IM_CHAT_LIST_STATE:
      if (value == null) {
        unsetImChatListState();
      } else {
        setImChatListState((Long)value);
      }
      break;

    case IM_UNREAD_STATE:
      if (value == null) {
        unsetImUnreadState();
      } else {
        setImUnreadState((Long)value);
      }
      break;

    }
  }

  /**
   * Returns the boxed value whether or not the field is set, so an unset field yields 0, or the
   * stale value left after an unset call.
   */
  public Object getFieldValue(_Fields field) {
    switch (field) {
    case IM_MESSAGE_STATE:
      return Long.valueOf(getImMessageState());

    case IM_CHAT_LIST_STATE:
      return Long.valueOf(getImChatListState());

    case IM_UNREAD_STATE:
      return Long.valueOf(getImUnreadState());

    }
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isSet(_Fields field) {
    // A null field is rejected with IllegalArgumentException before the switch is reached.
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case IM_MESSAGE_STATE:
      return isSetImMessageState();
    case IM_CHAT_LIST_STATE:
      return isSetImChatListState();
    case IM_UNREAD_STATE:
      return isSetImUnreadState();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean equals(Object that) {
    if (that == null)
      return false;
    if (that instanceof Sync)
      return this.equals((Sync)that);
    return false;
  }

  /**
   * A field counts only when it is set on at least one side, and then both sides must have it set
   * with equal values; two instances whose unset fields hold different stale values are still
   * equal.
   */
  public boolean equals(Sync that) {
    if (that == null)
      return false;

    boolean this_present_imMessageState = true && this.isSetImMessageState();
    boolean that_present_imMessageState = true && that.isSetImMessageState();
    if (this_present_imMessageState || that_present_imMessageState) {
      if (!(this_present_imMessageState && that_present_imMessageState))
        return false;
      if (this.imMessageState != that.imMessageState)
        return false;
    }

    boolean this_present_imChatListState = true && this.isSetImChatListState();
    boolean that_present_imChatListState = true && that.isSetImChatListState();
    if (this_present_imChatListState || that_present_imChatListState) {
      if (!(this_present_imChatListState && that_present_imChatListState))
        return false;
      if (this.imChatListState != that.imChatListState)
        return false;
    }

    boolean this_present_imUnreadState = true && this.isSetImUnreadState();
    boolean that_present_imUnreadState = true && that.isSetImUnreadState();
    if (this_present_imUnreadState || that_present_imUnreadState) {
      if (!(this_present_imUnreadState && that_present_imUnreadState))
        return false;
      if (this.imUnreadState != that.imUnreadState)
        return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    // The presence flags and only the values of set fields go into the list, so unset values do
    // not affect the hash, in line with equals.
    List<Object> list = new ArrayList<Object>();

    boolean present_imMessageState = true && (isSetImMessageState());
    list.add(present_imMessageState);
    if (present_imMessageState)
      list.add(imMessageState);

    boolean present_imChatListState = true && (isSetImChatListState());
    list.add(present_imChatListState);
    if (present_imChatListState)
      list.add(imChatListState);

    boolean present_imUnreadState = true && (isSetImUnreadState());
    list.add(present_imUnreadState);
    if (present_imUnreadState)
      list.add(imUnreadState);

    return list.hashCode();
  }

  @Override
  public int compareTo(Sync other) {
    // Fields are compared in id order; for each one an unset field sorts before a set one, because
    // false compares less than true, and then values are compared numerically. For example, if
    // this has imMessageState unset and other has it set, the result is negative.
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;

    lastComparison = Boolean.valueOf(isSetImMessageState()).compareTo(other.isSetImMessageState());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetImMessageState()) {
      lastComparison = TBaseHelper.compareTo(this.imMessageState, other.imMessageState);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetImChatListState()).compareTo(other.isSetImChatListState());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetImChatListState()) {
      lastComparison = TBaseHelper.compareTo(this.imChatListState, other.imChatListState);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetImUnreadState()).compareTo(other.isSetImUnreadState());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetImUnreadState()) {
      lastComparison = TBaseHelper.compareTo(this.imUnreadState, other.imUnreadState);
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
    // The scheme factory makes a new scheme object on each call; the chosen scheme then fills this
    // instance in place.
    schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
  }

  public void write(TProtocol oprot) throws TException {
    schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("Sync(");
    boolean first = true;

    if (isSetImMessageState()) {
      sb.append("imMessageState:");
      sb.append(this.imMessageState);
      first = false;
    }
    if (isSetImChatListState()) {
      if (!first) sb.append(", ");
      sb.append("imChatListState:");
      sb.append(this.imChatListState);
      first = false;
    }
    if (isSetImUnreadState()) {
      if (!first) sb.append(", ");
      sb.append("imUnreadState:");
      sb.append(this.imUnreadState);
      first = false;
    }
    sb.append(")");
    return sb.toString();
  }

  public void validate() throws TException {
  }

  /**
   * Both Java serialization hooks delegate to the Thrift compact protocol, so the byte stream
   * holds only the set fields and their flags, not the default object layout.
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
      read(new TCompactProtocol(new TIOStreamTransport(in)));
    } catch (TException te) {
      throw new java.io.IOException(te);
    }
  }

  private static class SyncStandardSchemeFactory implements SchemeFactory {
    public SyncStandardScheme getScheme() {
      return new SyncStandardScheme();
    }
  }

  private static class SyncStandardScheme extends StandardScheme<Sync> {

    /**
     * Reads fields until the STOP marker. A known id with the wrong wire type is skipped, and
     * unknown ids are skipped too, so extra fields do not cause an error. The struct is not
     * cleared first, so fields absent from the input keep whatever state they had before.
     */
    public void read(TProtocol iprot, Sync struct) throws TException {
      TField schemeField;
      iprot.readStructBegin();
      while (true)
      {
        schemeField = iprot.readFieldBegin();
        if (schemeField.type == TType.STOP) { 
          break;
        }
        switch (schemeField.id) {
          case 1: // IM_MESSAGE_STATE
            if (schemeField.type == TType.I64) {
              struct.imMessageState = iprot.readI64();
              struct.setImMessageStateIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 2: // IM_CHAT_LIST_STATE
            if (schemeField.type == TType.I64) {
              struct.imChatListState = iprot.readI64();
              struct.setImChatListStateIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 3: // IM_UNREAD_STATE
            if (schemeField.type == TType.I64) {
              struct.imUnreadState = iprot.readI64();
              struct.setImUnreadStateIsSet(true);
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
      // validate has an empty body here, so no field is checked after reading.
      struct.validate();
    }

    /**
     * Only set fields are written, each with its id and type; the closing writeFieldStop is what
     * ends the reader's loop.
     */
    public void write(TProtocol oprot, Sync struct) throws TException {
      struct.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      if (struct.isSetImMessageState()) {
        oprot.writeFieldBegin(IM_MESSAGE_STATE_FIELD_DESC);
        oprot.writeI64(struct.imMessageState);
        oprot.writeFieldEnd();
      }
      if (struct.isSetImChatListState()) {
        oprot.writeFieldBegin(IM_CHAT_LIST_STATE_FIELD_DESC);
        oprot.writeI64(struct.imChatListState);
        oprot.writeFieldEnd();
      }
      if (struct.isSetImUnreadState()) {
        oprot.writeFieldBegin(IM_UNREAD_STATE_FIELD_DESC);
        oprot.writeI64(struct.imUnreadState);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

  }

  private static class SyncTupleSchemeFactory implements SchemeFactory {
    public SyncTupleScheme getScheme() {
      return new SyncTupleScheme();
    }
  }

  private static class SyncTupleScheme extends TupleScheme<Sync> {

    @Override
    public void write(TProtocol prot, Sync struct) throws TException {
      TTupleProtocol oprot = (TTupleProtocol) prot;
      // Bit i of the mask marks the field with id i+1. For example, with only imChatListState set,
      // bit 1 is set and a single I64 follows the mask.
      BitSet optionals = new BitSet();
      if (struct.isSetImMessageState()) {
        optionals.set(0);
      }
      if (struct.isSetImChatListState()) {
        optionals.set(1);
      }
      if (struct.isSetImUnreadState()) {
        optionals.set(2);
      }
      // The mask width of 3 and the value order must match the reader exactly, because the tuple
      // encoding carries no field ids or types to resync on.
      oprot.writeBitSet(optionals, 3);
      if (struct.isSetImMessageState()) {
        oprot.writeI64(struct.imMessageState);
      }
      if (struct.isSetImChatListState()) {
        oprot.writeI64(struct.imChatListState);
      }
      if (struct.isSetImUnreadState()) {
        oprot.writeI64(struct.imUnreadState);
      }
    }

    @Override
    public void read(TProtocol prot, Sync struct) throws TException {
      // The cast means this scheme only works with a TTupleProtocol. Values are read in the same
      // order the writer used, and each one is read only if its bit is present in the mask.
      TTupleProtocol iprot = (TTupleProtocol) prot;
      BitSet incoming = iprot.readBitSet(3);
      if (incoming.get(0)) {
        struct.imMessageState = iprot.readI64();
        struct.setImMessageStateIsSet(true);
      }
      if (incoming.get(1)) {
        struct.imChatListState = iprot.readI64();
        struct.setImChatListStateIsSet(true);
      }
      if (incoming.get(2)) {
        struct.imUnreadState = iprot.readI64();
        struct.setImUnreadStateIsSet(true);
      }
    }
  }

}
