/*
 * Carries three things, with Thrift reading and writing in a standard and a tuple scheme: a state
 * value to send back in the next sync, the state this update starts from, and an optional map from
 * chat id to MessageState. The two longs are primitives whose assignment is tracked by bits 0 and
 * 1 of __isset_bitfield. messageStates counts as set when non-null. The standard reader throws
 * unless both longs arrive, and it writes the map only when present; the tuple scheme signals the
 * map with a one-bit BitSet ahead of its contents. validate performs no checks, and Java
 * serialization routes through the compact protocol.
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
import org.apache.thrift.meta_data.MapMetaData;
import org.apache.thrift.meta_data.StructMetaData;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TMap;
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
 * Push of the per-chat message states that changed since Sync.imMessageState.
 */
public class SyncMessageState implements Serializable, Cloneable, Comparable<SyncMessageState>, TBase<SyncMessageState, SyncMessageState._Fields> {
  /**
   * Name handed to writeStructBegin; the three field descriptors that follow fix wire ids 1, 2 and
   * 3 and their types, which the reader's switch must agree with.
   */
  private static final TStruct STRUCT_DESC = new TStruct("SyncMessageState");

  private static final TField MESSAGE_STATE_FIELD_DESC = new TField("messageState", TType.I64, (short)1);
  private static final TField LAST_MESSAGE_STATE_FIELD_DESC = new TField("lastMessageState", TType.I64, (short)2);
  /**
   * messageStates travels as a Thrift map under id 3; its key and value types are stated in the
   * map header at write time.
   */
  private static final TField MESSAGE_STATES_FIELD_DESC = new TField("messageStates", TType.MAP, (short)3);

  /**
   * Keyed by the scheme class a protocol reports; only the standard and tuple encoders are
   * registered, so read and write find no entry for any other scheme class.
   */
  private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
  static {
    schemes.put(StandardScheme.class, new SyncMessageStateStandardSchemeFactory());
    schemes.put(TupleScheme.class, new SyncMessageStateTupleSchemeFactory());
  }

  /** state to send back in Sync.imMessageState */
  public long messageState; // required
  /** state this update starts from */
  public long lastMessageState; // required
  /** message state per chat id */
  public Map<Long,MessageState> messageStates; // optional

  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum _Fields implements TFieldIdEnum {
    MESSAGE_STATE((short)1, "messageState"),
    LAST_MESSAGE_STATE((short)2, "lastMessageState"),
    MESSAGE_STATES((short)3, "messageStates");

    /**
     * Built once from each constant's field name; findByName returns null for a name not in it.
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
      // Maps a wire id to its constant, matching the descriptor ids; any other id yields null,
      // which fieldForId passes on.
      switch(fieldId) {
        case 1: // MESSAGE_STATE
          return MESSAGE_STATE;
        case 2: // LAST_MESSAGE_STATE
          return LAST_MESSAGE_STATE;
        case 3: // MESSAGE_STATES
          return MESSAGE_STATES;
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
  private static final int __MESSAGESTATE_ISSET_ID = 0;
  private static final int __LASTMESSAGESTATE_ISSET_ID = 1;
  /**
   * Bit 0 records whether messageState was assigned and bit 1 lastMessageState; messageStates has
   * no bit because null means absent.
   */
  private byte __isset_bitfield = 0;
  private static final _Fields optionals[] = {_Fields.MESSAGE_STATES};
  /**
   * Read-only metadata marking the two longs REQUIRED and the map OPTIONAL with I64 keys and
   * MessageState values; the static block also registers it under SyncMessageState.class for
   * lookup by class.
   */
  public static final Map<_Fields, FieldMetaData> metaDataMap;
  static {
    Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
    tmpMap.put(_Fields.MESSAGE_STATE, new FieldMetaData("messageState", TFieldRequirementType.REQUIRED,
        new FieldValueMetaData(TType.I64)));
    tmpMap.put(_Fields.LAST_MESSAGE_STATE, new FieldMetaData("lastMessageState", TFieldRequirementType.REQUIRED,
        new FieldValueMetaData(TType.I64)));
    tmpMap.put(_Fields.MESSAGE_STATES, new FieldMetaData("messageStates", TFieldRequirementType.OPTIONAL,
        new MapMetaData(TType.MAP, new FieldValueMetaData(TType.I64), new StructMetaData(TType.STRUCT, MessageState.class))));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    FieldMetaData.addStructMetaDataMap(SyncMessageState.class, metaDataMap);
  }

  public SyncMessageState() {
  }

  /**
   * Sets both presence bits, even for values of 0, and leaves messageStates null, that is absent.
   */
  public SyncMessageState(
    long messageState,
    long lastMessageState)
  {
    this();
    this.messageState = messageState;
    setMessageStateIsSet(true);
    this.lastMessageState = lastMessageState;
    setLastMessageStateIsSet(true);
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public SyncMessageState(SyncMessageState other) {
    // The bitfield copy carries both presence bits across. The map is rebuilt as a new HashMap
    // sized to the source, with each value copied by MessageState's copy constructor while the
    // Long keys are shared; a null source map stays null.
    __isset_bitfield = other.__isset_bitfield;
    this.messageState = other.messageState;
    this.lastMessageState = other.lastMessageState;
    if (other.isSetMessageStates()) {
      Map<Long,MessageState> __this__messageStates = new HashMap<Long,MessageState>(other.messageStates.size());
      for (Map.Entry<Long, MessageState> other_element : other.messageStates.entrySet()) {
        __this__messageStates.put(other_element.getKey(), new MessageState(other_element.getValue()));
      }
      this.messageStates = __this__messageStates;
    }
  }

  public SyncMessageState deepCopy() {
    return new SyncMessageState(this);
  }

  @Override
  public void clear() {
    // Each long has its presence bit cleared as well as its value zeroed, and the map is dropped
    // to null.
    setMessageStateIsSet(false);
    this.messageState = 0;
    setLastMessageStateIsSet(false);
    this.lastMessageState = 0;
    this.messageStates = null;
  }

  public long getMessageState() {
    return this.messageState;
  }

  public SyncMessageState setMessageState(long messageState) {
    this.messageState = messageState;
    setMessageStateIsSet(true);
    return this;
  }

  public void unsetMessageState() {
    // Clears only the presence bit; getMessageState keeps returning the stored number.
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __MESSAGESTATE_ISSET_ID);
  }

  /** Returns true if field messageState is set (has been assigned a value) and false otherwise */
  public boolean isSetMessageState() {
    return EncodingUtils.testBit(__isset_bitfield, __MESSAGESTATE_ISSET_ID);
  }

  public void setMessageStateIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __MESSAGESTATE_ISSET_ID, value);
  }

  public long getLastMessageState() {
    return this.lastMessageState;
  }

  public SyncMessageState setLastMessageState(long lastMessageState) {
    this.lastMessageState = lastMessageState;
    setLastMessageStateIsSet(true);
    return this;
  }

  public void unsetLastMessageState() {
    // Leaves lastMessageState's value in place; only what isSetLastMessageState reports changes.
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __LASTMESSAGESTATE_ISSET_ID);
  }

  /** Returns true if field lastMessageState is set (has been assigned a value) and false otherwise */
  public boolean isSetLastMessageState() {
    return EncodingUtils.testBit(__isset_bitfield, __LASTMESSAGESTATE_ISSET_ID);
  }

  public void setLastMessageStateIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __LASTMESSAGESTATE_ISSET_ID, value);
  }

  /**
   * Returns 0 both for a null map and an empty one, although isSetMessageStates is false for the
   * first and true for the second.
   */
  public int getMessageStatesSize() {
    return (this.messageStates == null) ? 0 : this.messageStates.size();
  }

  /**
   * Creates the map lazily on the first put, which also makes the field count as set; a repeated
   * key replaces the earlier MessageState.
   */
  public void putToMessageStates(long key, MessageState val) {
    if (this.messageStates == null) {
      this.messageStates = new HashMap<Long,MessageState>();
    }
    this.messageStates.put(key, val);
  }

  public Map<Long,MessageState> getMessageStates() {
    return this.messageStates;
  }

  /**
   * Stores the caller's map itself, so later changes the caller makes to it show up in this
   * struct; null marks the field absent.
   */
  public SyncMessageState setMessageStates(Map<Long,MessageState> messageStates) {
    this.messageStates = messageStates;
    return this;
  }

  public void unsetMessageStates() {
    this.messageStates = null;
  }

  /** Returns true if field messageStates is set (has been assigned a value) and false otherwise */
  public boolean isSetMessageStates() {
    return this.messageStates != null;
  }

  /**
   * True has no effect since presence is just non-null; false discards the map.
   */
  public void setMessageStatesIsSet(boolean value) {
    if (!value) {
      this.messageStates = null;
    }
  }

  @SuppressWarnings("unchecked")
  public void setFieldValue(_Fields field, Object value) {
    switch (field) {
    case MESSAGE_STATE:
      if (value == null) {
        unsetMessageState();
      } else {
        setMessageState((Long)value);
      }
      break;

    case LAST_MESSAGE_STATE:
      if (value == null) {
        unsetLastMessageState();
      } else {
        setLastMessageState((Long)value);
      }
      break;

    case MESSAGE_STATES:
      if (value == null) {
        unsetMessageStates();
      } else {
        setMessageStates((Map<Long,MessageState>)value);
      }
      break;

    }
  }

  public Object getFieldValue(_Fields field) {
    switch (field) {
    case MESSAGE_STATE:
      // Boxed from the stored value even when the presence bit is clear.
      return Long.valueOf(getMessageState());

    case LAST_MESSAGE_STATE:
      return Long.valueOf(getLastMessageState());

    case MESSAGE_STATES:
      return getMessageStates();

    }
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isSet(_Fields field) {
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case MESSAGE_STATE:
      return isSetMessageState();
    case LAST_MESSAGE_STATE:
      return isSetLastMessageState();
    case MESSAGE_STATES:
      return isSetMessageStates();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean equals(Object that) {
    if (that == null)
      return false;
    if (that instanceof SyncMessageState)
      return this.equals((SyncMessageState)that);
    return false;
  }

  public boolean equals(SyncMessageState that) {
    if (that == null)
      return false;

    // Both longs are compared by value only, ignoring their presence bits; e.g. messageState 10 on
    // both sides counts as equal even if one side's bit was cleared.
    boolean this_present_messageState = true;
    boolean that_present_messageState = true;
    if (this_present_messageState || that_present_messageState) {
      if (!(this_present_messageState && that_present_messageState))
        return false;
      if (this.messageState != that.messageState)
        return false;
    }

    boolean this_present_lastMessageState = true;
    boolean that_present_lastMessageState = true;
    if (this_present_lastMessageState || that_present_lastMessageState) {
      if (!(this_present_lastMessageState && that_present_lastMessageState))
        return false;
      if (this.lastMessageState != that.lastMessageState)
        return false;
    }

    // The map is present when non-null: absent on both sides is equal, absent on one side is
    // unequal, otherwise Map.equals compares the entries through MessageState.equals.
    boolean this_present_messageStates = true && this.isSetMessageStates();
    boolean that_present_messageStates = true && that.isSetMessageStates();
    if (this_present_messageStates || that_present_messageStates) {
      if (!(this_present_messageStates && that_present_messageStates))
        return false;
      if (!this.messageStates.equals(that.messageStates))
        return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    // Hashes a list of presence flag then value for each field in declaration order; the map is
    // added only when non-null, mirroring what equals compares.
    List<Object> list = new ArrayList<Object>();

    boolean present_messageState = true;
    list.add(present_messageState);
    if (present_messageState)
      list.add(messageState);

    boolean present_lastMessageState = true;
    list.add(present_lastMessageState);
    if (present_lastMessageState)
      list.add(lastMessageState);

    boolean present_messageStates = true && (isSetMessageStates());
    list.add(present_messageStates);
    if (present_messageStates)
      list.add(messageStates);

    return list.hashCode();
  }

  @Override
  public int compareTo(SyncMessageState other) {
    // Different runtime classes are ordered by class name first.
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;

    // Presence is compared before value, with unset before set. Unlike equals this reads the bits,
    // so messageState 10 unset against 10 set gives -1.
    lastComparison = Boolean.valueOf(isSetMessageState()).compareTo(other.isSetMessageState());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetMessageState()) {
      lastComparison = TBaseHelper.compareTo(this.messageState, other.messageState);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetLastMessageState()).compareTo(other.isSetLastMessageState());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetLastMessageState()) {
      lastComparison = TBaseHelper.compareTo(this.lastMessageState, other.lastMessageState);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetMessageStates()).compareTo(other.isSetMessageStates());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetMessageStates()) {
      // Reached only when both maps are non-null, since the presence comparison above has returned
      // otherwise.
      lastComparison = TBaseHelper.compareTo(this.messageStates, other.messageStates);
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
    // Chooses the encoder by the protocol's scheme class; write does the same.
    schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
  }

  public void write(TProtocol oprot) throws TException {
    schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
  }

  @Override
  public String toString() {
    // The two longs always print; messageStates appears only when non-null, so an absent map
    // leaves no trace in the output.
    StringBuilder sb = new StringBuilder("SyncMessageState(");
    boolean first = true;

    if (!first) sb.append(", ");
    sb.append("messageState:");
    sb.append(this.messageState);
    first = false;
    if (!first) sb.append(", ");
    sb.append("lastMessageState:");
    sb.append(this.lastMessageState);
    first = false;
    if (isSetMessageStates()) {
      if (!first) sb.append(", ");
      sb.append("messageStates:");
      if (this.messageStates == null) {
        sb.append("null");
      } else {
        sb.append(this.messageStates);
      }
      first = false;
    }
    sb.append(")");
    return sb.toString();
  }

  /**
   * No field is checked here: the longs are primitives and the map is optional, so the standard
   * reader enforces the two longs itself.
   */
  public void validate() throws TException {
    // check for required fields
    // alas, we cannot check 'messageState' because it's a primitive and you chose the non-beans generator.
    // check for sub-struct validity
  }

  private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {
    try {
      // Java serialization goes through the compact Thrift encoding, with any TException turned
      // into IOException.
      write(new TCompactProtocol(new TIOStreamTransport(out)));
    } catch (TException te) {
      throw new java.io.IOException(te);
    }
  }

  private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
    try {
      // it doesn't seem like you should have to do this, but java serialization is wacky, and doesn't call the default constructor.
      __isset_bitfield = 0;
      // TCompactProtocol reports the standard scheme, so this reads the field-tagged form that
      // writeObject produced.
      read(new TCompactProtocol(new TIOStreamTransport(in)));
    } catch (TException te) {
      throw new java.io.IOException(te);
    }
  }

  private static class SyncMessageStateStandardSchemeFactory implements SchemeFactory {
    public SyncMessageStateStandardScheme getScheme() {
      return new SyncMessageStateStandardScheme();
    }
  }

  private static class SyncMessageStateStandardScheme extends StandardScheme<SyncMessageState> {

    /**
     * Reads tagged fields until STOP. An unknown id, or a known id carrying the wrong wire type,
     * is skipped, so the struct keeps only recognised fields.
     */
    public void read(TProtocol iprot, SyncMessageState struct) throws TException {
      TField schemeField;
      iprot.readStructBegin();
      while (true)
      {
        schemeField = iprot.readFieldBegin();
        if (schemeField.type == TType.STOP) { 
          break;
        }
        switch (schemeField.id) {
          case 1: // MESSAGE_STATE
            if (schemeField.type == TType.I64) {
              struct.messageState = iprot.readI64();
              struct.setMessageStateIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 2: // LAST_MESSAGE_STATE
            if (schemeField.type == TType.I64) {
              struct.lastMessageState = iprot.readI64();
              struct.setLastMessageStateIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 3: // MESSAGE_STATES
            if (schemeField.type == TType.MAP) {
              {
                // The map header supplies the entry count that bounds the loop below.
                TMap messageStatesMap = iprot.readMapBegin();
                // Capacity is twice the announced count, e.g. 3 entries give an initial capacity
                // of 6; a repeated map field replaces any map read earlier.
                struct.messageStates = new HashMap<Long,MessageState>(2*messageStatesMap.size);
                for (int i = 0; i < messageStatesMap.size; ++i)
                {
                  long key;
                  MessageState value;
                  key = iprot.readI64();
                  value = new MessageState();
                  value.read(iprot);
                  // A key repeated inside one map keeps the last value read.
                  struct.messageStates.put(key, value);
                }
                iprot.readMapEnd();
              }
              // Has no effect here, since the map was just assigned non-null and presence follows
              // from that.
              struct.setMessageStatesIsSet(true);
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
      if (!struct.isSetMessageState()) {
        throw new TProtocolException("Required field 'messageState' was not found in serialized data! Struct: " + toString());
      }
      if (!struct.isSetLastMessageState()) {
        throw new TProtocolException("Required field 'lastMessageState' was not found in serialized data! Struct: " + toString());
      }
      struct.validate();
    }

    public void write(TProtocol oprot, SyncMessageState struct) throws TException {
      // validate runs first, though it checks nothing for this struct.
      struct.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      oprot.writeFieldBegin(MESSAGE_STATE_FIELD_DESC);
      oprot.writeI64(struct.messageState);
      oprot.writeFieldEnd();
      oprot.writeFieldBegin(LAST_MESSAGE_STATE_FIELD_DESC);
      oprot.writeI64(struct.lastMessageState);
      oprot.writeFieldEnd();
      // The map field is written only when non-null; when it is absent, no id 3 header is emitted
      // and a reader leaves messageStates null.
      if (struct.messageStates != null) {
        if (struct.isSetMessageStates()) {
          oprot.writeFieldBegin(MESSAGE_STATES_FIELD_DESC);
          {
            // The header records I64 keys, STRUCT values and the entry count, followed by key then
            // value for each entry in the map's iteration order.
            oprot.writeMapBegin(new TMap(TType.I64, TType.STRUCT, struct.messageStates.size()));
            for (Map.Entry<Long, MessageState> entry : struct.messageStates.entrySet())
            {
              oprot.writeI64(entry.getKey());
              entry.getValue().write(oprot);
            }
            oprot.writeMapEnd();
          }
          oprot.writeFieldEnd();
        }
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

  }

  private static class SyncMessageStateTupleSchemeFactory implements SchemeFactory {
    public SyncMessageStateTupleScheme getScheme() {
      return new SyncMessageStateTupleScheme();
    }
  }

  private static class SyncMessageStateTupleScheme extends TupleScheme<SyncMessageState> {

    @Override
    public void write(TProtocol prot, SyncMessageState struct) throws TException {
      // In the tuple form the two required longs go first with no field ids, then one presence bit
      // for the optional map.
      TTupleProtocol oprot = (TTupleProtocol) prot;
      oprot.writeI64(struct.messageState);
      oprot.writeI64(struct.lastMessageState);
      // Bit 0 stands for messageStates; writeBitSet is told the set spans 1 bit, matching
      // readBitSet(1) on the read side.
      BitSet optionals = new BitSet();
      if (struct.isSetMessageStates()) {
        optionals.set(0);
      }
      oprot.writeBitSet(optionals, 1);
      if (struct.isSetMessageStates()) {
        {
          // Unlike the standard scheme, only the entry count is written, as an i32 with no type
          // header, so both ends must agree on the I64 to MessageState layout.
          oprot.writeI32(struct.messageStates.size());
          for (Map.Entry<Long, MessageState> entry : struct.messageStates.entrySet())
          {
            oprot.writeI64(entry.getKey());
            entry.getValue().write(oprot);
          }
        }
      }
    }

    @Override
    public void read(TProtocol prot, SyncMessageState struct) throws TException {
      TTupleProtocol iprot = (TTupleProtocol) prot;
      // Values are consumed in the exact order write emits them, and their bits are set
      // unconditionally because the tuple form carries no presence information for required
      // fields.
      struct.messageState = iprot.readI64();
      struct.setMessageStateIsSet(true);
      struct.lastMessageState = iprot.readI64();
      struct.setLastMessageStateIsSet(true);
      BitSet incoming = iprot.readBitSet(1);
      // Without bit 0 the map is left as it was before the read, which is null on a fresh
      // instance.
      if (incoming.get(0)) {
        {
          // The TMap is built locally only to hold the i32 count; capacity again becomes twice
          // that count.
          TMap messageStatesMap = new TMap(TType.I64, TType.STRUCT, iprot.readI32());
          struct.messageStates = new HashMap<Long,MessageState>(2*messageStatesMap.size);
          for (int i = 0; i < messageStatesMap.size; ++i)
          {
            long key;
            MessageState value;
            key = iprot.readI64();
            value = new MessageState();
            value.read(iprot);
            struct.messageStates.put(key, value);
          }
        }
        struct.setMessageStatesIsSet(true);
      }
    }
  }

}
