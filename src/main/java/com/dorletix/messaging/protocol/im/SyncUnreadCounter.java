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
 * Push of the unread counters that changed since Sync.imUnreadState.
 */
public class SyncUnreadCounter implements Serializable, Cloneable, Comparable<SyncUnreadCounter>, TBase<SyncUnreadCounter, SyncUnreadCounter._Fields> {
  private static final TStruct STRUCT_DESC = new TStruct("SyncUnreadCounter");

  private static final TField UNREAD_STATE_FIELD_DESC = new TField("unreadState", TType.I64, (short)1);
  private static final TField LAST_UNREAD_STATE_FIELD_DESC = new TField("lastUnreadState", TType.I64, (short)2);
  private static final TField UNREAD_COUNTS_FIELD_DESC = new TField("unreadCounts", TType.MAP, (short)3);

  private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
  static {
    schemes.put(StandardScheme.class, new SyncUnreadCounterStandardSchemeFactory());
    schemes.put(TupleScheme.class, new SyncUnreadCounterTupleSchemeFactory());
  }

  /** state to send back in Sync.imUnreadState */
  public long unreadState; // required
  /** state this update starts from */
  public long lastUnreadState; // required
  /** unread messages per chat id */
  public Map<Long,Integer> unreadCounts; // optional

  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum _Fields implements TFieldIdEnum {
    UNREAD_STATE((short)1, "unreadState"),
    LAST_UNREAD_STATE((short)2, "lastUnreadState"),
    UNREAD_COUNTS((short)3, "unreadCounts");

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
      switch(fieldId) {
        case 1: // UNREAD_STATE
          return UNREAD_STATE;
        case 2: // LAST_UNREAD_STATE
          return LAST_UNREAD_STATE;
        case 3: // UNREAD_COUNTS
          return UNREAD_COUNTS;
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
  private static final int __UNREADSTATE_ISSET_ID = 0;
  private static final int __LASTUNREADSTATE_ISSET_ID = 1;
  private byte __isset_bitfield = 0;
  private static final _Fields optionals[] = {_Fields.UNREAD_COUNTS};
  public static final Map<_Fields, FieldMetaData> metaDataMap;
  static {
    Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
    tmpMap.put(_Fields.UNREAD_STATE, new FieldMetaData("unreadState", TFieldRequirementType.REQUIRED,
        new FieldValueMetaData(TType.I64)));
    tmpMap.put(_Fields.LAST_UNREAD_STATE, new FieldMetaData("lastUnreadState", TFieldRequirementType.REQUIRED,
        new FieldValueMetaData(TType.I64)));
    tmpMap.put(_Fields.UNREAD_COUNTS, new FieldMetaData("unreadCounts", TFieldRequirementType.OPTIONAL,
        new MapMetaData(TType.MAP, new FieldValueMetaData(TType.I64), new FieldValueMetaData(TType.I32))));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    FieldMetaData.addStructMetaDataMap(SyncUnreadCounter.class, metaDataMap);
  }

  public SyncUnreadCounter() {
  }

  public SyncUnreadCounter(
    long unreadState,
    long lastUnreadState)
  {
    this();
    this.unreadState = unreadState;
    setUnreadStateIsSet(true);
    this.lastUnreadState = lastUnreadState;
    setLastUnreadStateIsSet(true);
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public SyncUnreadCounter(SyncUnreadCounter other) {
    __isset_bitfield = other.__isset_bitfield;
    this.unreadState = other.unreadState;
    this.lastUnreadState = other.lastUnreadState;
    if (other.isSetUnreadCounts()) {
      Map<Long,Integer> __this__unreadCounts = new HashMap<Long,Integer>(other.unreadCounts);
      this.unreadCounts = __this__unreadCounts;
    }
  }

  public SyncUnreadCounter deepCopy() {
    return new SyncUnreadCounter(this);
  }

  @Override
  public void clear() {
    setUnreadStateIsSet(false);
    this.unreadState = 0;
    setLastUnreadStateIsSet(false);
    this.lastUnreadState = 0;
    this.unreadCounts = null;
  }

  public long getUnreadState() {
    return this.unreadState;
  }

  public SyncUnreadCounter setUnreadState(long unreadState) {
    this.unreadState = unreadState;
    setUnreadStateIsSet(true);
    return this;
  }

  public void unsetUnreadState() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __UNREADSTATE_ISSET_ID);
  }

  /** Returns true if field unreadState is set (has been assigned a value) and false otherwise */
  public boolean isSetUnreadState() {
    return EncodingUtils.testBit(__isset_bitfield, __UNREADSTATE_ISSET_ID);
  }

  public void setUnreadStateIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __UNREADSTATE_ISSET_ID, value);
  }

  public long getLastUnreadState() {
    return this.lastUnreadState;
  }

  public SyncUnreadCounter setLastUnreadState(long lastUnreadState) {
    this.lastUnreadState = lastUnreadState;
    setLastUnreadStateIsSet(true);
    return this;
  }

  public void unsetLastUnreadState() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __LASTUNREADSTATE_ISSET_ID);
  }

  /** Returns true if field lastUnreadState is set (has been assigned a value) and false otherwise */
  public boolean isSetLastUnreadState() {
    return EncodingUtils.testBit(__isset_bitfield, __LASTUNREADSTATE_ISSET_ID);
  }

  public void setLastUnreadStateIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __LASTUNREADSTATE_ISSET_ID, value);
  }

  public int getUnreadCountsSize() {
    return (this.unreadCounts == null) ? 0 : this.unreadCounts.size();
  }

  public void putToUnreadCounts(long key, int val) {
    if (this.unreadCounts == null) {
      this.unreadCounts = new HashMap<Long,Integer>();
    }
    this.unreadCounts.put(key, val);
  }

  public Map<Long,Integer> getUnreadCounts() {
    return this.unreadCounts;
  }

  public SyncUnreadCounter setUnreadCounts(Map<Long,Integer> unreadCounts) {
    this.unreadCounts = unreadCounts;
    return this;
  }

  public void unsetUnreadCounts() {
    this.unreadCounts = null;
  }

  /** Returns true if field unreadCounts is set (has been assigned a value) and false otherwise */
  public boolean isSetUnreadCounts() {
    return this.unreadCounts != null;
  }

  public void setUnreadCountsIsSet(boolean value) {
    if (!value) {
      this.unreadCounts = null;
    }
  }

  @SuppressWarnings("unchecked")
  public void setFieldValue(_Fields field, Object value) {
    switch (field) {
    case UNREAD_STATE:
      if (value == null) {
        unsetUnreadState();
      } else {
        setUnreadState((Long)value);
      }
      break;

    case LAST_UNREAD_STATE:
      if (value == null) {
        unsetLastUnreadState();
      } else {
        setLastUnreadState((Long)value);
      }
      break;

    case UNREAD_COUNTS:
      if (value == null) {
        unsetUnreadCounts();
      } else {
        setUnreadCounts((Map<Long,Integer>)value);
      }
      break;

    }
  }

  public Object getFieldValue(_Fields field) {
    switch (field) {
    case UNREAD_STATE:
      return Long.valueOf(getUnreadState());

    case LAST_UNREAD_STATE:
      return Long.valueOf(getLastUnreadState());

    case UNREAD_COUNTS:
      return getUnreadCounts();

    }
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isSet(_Fields field) {
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case UNREAD_STATE:
      return isSetUnreadState();
    case LAST_UNREAD_STATE:
      return isSetLastUnreadState();
    case UNREAD_COUNTS:
      return isSetUnreadCounts();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean equals(Object that) {
    if (that == null)
      return false;
    if (that instanceof SyncUnreadCounter)
      return this.equals((SyncUnreadCounter)that);
    return false;
  }

  public boolean equals(SyncUnreadCounter that) {
    if (that == null)
      return false;

    boolean this_present_unreadState = true;
    boolean that_present_unreadState = true;
    if (this_present_unreadState || that_present_unreadState) {
      if (!(this_present_unreadState && that_present_unreadState))
        return false;
      if (this.unreadState != that.unreadState)
        return false;
    }

    boolean this_present_lastUnreadState = true;
    boolean that_present_lastUnreadState = true;
    if (this_present_lastUnreadState || that_present_lastUnreadState) {
      if (!(this_present_lastUnreadState && that_present_lastUnreadState))
        return false;
      if (this.lastUnreadState != that.lastUnreadState)
        return false;
    }

    boolean this_present_unreadCounts = true && this.isSetUnreadCounts();
    boolean that_present_unreadCounts = true && that.isSetUnreadCounts();
    if (this_present_unreadCounts || that_present_unreadCounts) {
      if (!(this_present_unreadCounts && that_present_unreadCounts))
        return false;
      if (!this.unreadCounts.equals(that.unreadCounts))
        return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    List<Object> list = new ArrayList<Object>();

    boolean present_unreadState = true;
    list.add(present_unreadState);
    if (present_unreadState)
      list.add(unreadState);

    boolean present_lastUnreadState = true;
    list.add(present_lastUnreadState);
    if (present_lastUnreadState)
      list.add(lastUnreadState);

    boolean present_unreadCounts = true && (isSetUnreadCounts());
    list.add(present_unreadCounts);
    if (present_unreadCounts)
      list.add(unreadCounts);

    return list.hashCode();
  }

  @Override
  public int compareTo(SyncUnreadCounter other) {
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;

    lastComparison = Boolean.valueOf(isSetUnreadState()).compareTo(other.isSetUnreadState());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetUnreadState()) {
      lastComparison = TBaseHelper.compareTo(this.unreadState, other.unreadState);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetLastUnreadState()).compareTo(other.isSetLastUnreadState());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetLastUnreadState()) {
      lastComparison = TBaseHelper.compareTo(this.lastUnreadState, other.lastUnreadState);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetUnreadCounts()).compareTo(other.isSetUnreadCounts());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetUnreadCounts()) {
      lastComparison = TBaseHelper.compareTo(this.unreadCounts, other.unreadCounts);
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
    schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
  }

  public void write(TProtocol oprot) throws TException {
    schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("SyncUnreadCounter(");
    boolean first = true;

    if (!first) sb.append(", ");
    sb.append("unreadState:");
    sb.append(this.unreadState);
    first = false;
    if (!first) sb.append(", ");
    sb.append("lastUnreadState:");
    sb.append(this.lastUnreadState);
    first = false;
    if (isSetUnreadCounts()) {
      if (!first) sb.append(", ");
      sb.append("unreadCounts:");
      if (this.unreadCounts == null) {
        sb.append("null");
      } else {
        sb.append(this.unreadCounts);
      }
      first = false;
    }
    sb.append(")");
    return sb.toString();
  }

  public void validate() throws TException {
    // check for required fields
    // alas, we cannot check 'unreadState' because it's a primitive and you chose the non-beans generator.
    // check for sub-struct validity
  }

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

  private static class SyncUnreadCounterStandardSchemeFactory implements SchemeFactory {
    public SyncUnreadCounterStandardScheme getScheme() {
      return new SyncUnreadCounterStandardScheme();
    }
  }

  private static class SyncUnreadCounterStandardScheme extends StandardScheme<SyncUnreadCounter> {

    public void read(TProtocol iprot, SyncUnreadCounter struct) throws TException {
      TField schemeField;
      iprot.readStructBegin();
      while (true)
      {
        schemeField = iprot.readFieldBegin();
        if (schemeField.type == TType.STOP) { 
          break;
        }
        switch (schemeField.id) {
          case 1: // UNREAD_STATE
            if (schemeField.type == TType.I64) {
              struct.unreadState = iprot.readI64();
              struct.setUnreadStateIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 2: // LAST_UNREAD_STATE
            if (schemeField.type == TType.I64) {
              struct.lastUnreadState = iprot.readI64();
              struct.setLastUnreadStateIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 3: // UNREAD_COUNTS
            if (schemeField.type == TType.MAP) {
              {
                TMap unreadCountsMap = iprot.readMapBegin();
                struct.unreadCounts = new HashMap<Long,Integer>(2*unreadCountsMap.size);
                for (int i = 0; i < unreadCountsMap.size; ++i)
                {
                  long key;
                  int value;
                  key = iprot.readI64();
                  value = iprot.readI32();
                  struct.unreadCounts.put(key, value);
                }
                iprot.readMapEnd();
              }
              struct.setUnreadCountsIsSet(true);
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
      if (!struct.isSetUnreadState()) {
        throw new TProtocolException("Required field 'unreadState' was not found in serialized data! Struct: " + toString());
      }
      if (!struct.isSetLastUnreadState()) {
        throw new TProtocolException("Required field 'lastUnreadState' was not found in serialized data! Struct: " + toString());
      }
      struct.validate();
    }

    public void write(TProtocol oprot, SyncUnreadCounter struct) throws TException {
      struct.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      oprot.writeFieldBegin(UNREAD_STATE_FIELD_DESC);
      oprot.writeI64(struct.unreadState);
      oprot.writeFieldEnd();
      oprot.writeFieldBegin(LAST_UNREAD_STATE_FIELD_DESC);
      oprot.writeI64(struct.lastUnreadState);
      oprot.writeFieldEnd();
      if (struct.unreadCounts != null) {
        if (struct.isSetUnreadCounts()) {
          oprot.writeFieldBegin(UNREAD_COUNTS_FIELD_DESC);
          {
            oprot.writeMapBegin(new TMap(TType.I64, TType.I32, struct.unreadCounts.size()));
            for (Map.Entry<Long, Integer> entry : struct.unreadCounts.entrySet())
            {
              oprot.writeI64(entry.getKey());
              oprot.writeI32(entry.getValue());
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

  private static class SyncUnreadCounterTupleSchemeFactory implements SchemeFactory {
    public SyncUnreadCounterTupleScheme getScheme() {
      return new SyncUnreadCounterTupleScheme();
    }
  }

  private static class SyncUnreadCounterTupleScheme extends TupleScheme<SyncUnreadCounter> {

    @Override
    public void write(TProtocol prot, SyncUnreadCounter struct) throws TException {
      TTupleProtocol oprot = (TTupleProtocol) prot;
      oprot.writeI64(struct.unreadState);
      oprot.writeI64(struct.lastUnreadState);
      BitSet optionals = new BitSet();
      if (struct.isSetUnreadCounts()) {
        optionals.set(0);
      }
      oprot.writeBitSet(optionals, 1);
      if (struct.isSetUnreadCounts()) {
        {
          oprot.writeI32(struct.unreadCounts.size());
          for (Map.Entry<Long, Integer> entry : struct.unreadCounts.entrySet())
          {
            oprot.writeI64(entry.getKey());
            oprot.writeI32(entry.getValue());
          }
        }
      }
    }

    @Override
    public void read(TProtocol prot, SyncUnreadCounter struct) throws TException {
      TTupleProtocol iprot = (TTupleProtocol) prot;
      struct.unreadState = iprot.readI64();
      struct.setUnreadStateIsSet(true);
      struct.lastUnreadState = iprot.readI64();
      struct.setLastUnreadStateIsSet(true);
      BitSet incoming = iprot.readBitSet(1);
      if (incoming.get(0)) {
        {
          TMap unreadCountsMap = new TMap(TType.I64, TType.I32, iprot.readI32());
          struct.unreadCounts = new HashMap<Long,Integer>(2*unreadCountsMap.size);
          for (int i = 0; i < unreadCountsMap.size; ++i)
          {
            long key;
            int value;
            key = iprot.readI64();
            value = iprot.readI32();
            struct.unreadCounts.put(key, value);
          }
        }
        struct.setUnreadCountsIsSet(true);
      }
    }
  }

}
