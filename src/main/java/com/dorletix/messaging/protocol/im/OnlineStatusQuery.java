/*
 * Holds one optional list of 64-bit user ids for an online-status query and converts it to and
 * from Apache Thrift protocols. The public read and write methods fetch a scheme by the protocol's
 * scheme class. The standard scheme writes tagged fields ended by a stop marker and skips input it
 * does not recognize. The tuple scheme writes a one-bit presence mask followed by the bare count
 * and values. Presence is only whether the list reference is non-null, and setters, equality,
 * hashing and ordering all test that same condition, while Java serialization reuses the compact
 * protocol.
 */
package com.dorletix.messaging.protocol.im;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.TFieldRequirementType;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.meta_data.ListMetaData;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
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

/**
 * Body of an IM_QUERY_ONLINE_STATUS request.
 */
public class OnlineStatusQuery implements Serializable, Cloneable, Comparable<OnlineStatusQuery>, TBase<OnlineStatusQuery, OnlineStatusQuery._Fields> {
  private static final TStruct STRUCT_DESC = new TStruct("OnlineStatusQuery");

  /**
   * Field id 1 and the LIST type are what the standard writer emits before the list and what the
   * reader matches on, so changing either stops this struct from exchanging data with peers that
   * keep the old values.
   */
  private static final TField UIDS_FIELD_DESC = new TField("uids", TType.LIST, (short)1);

  /**
   * Maps each scheme class to its factory; read and write look up protocol.getScheme() here, and
   * only the StandardScheme and TupleScheme classes have entries.
   */
  private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
  static {
    schemes.put(StandardScheme.class, new OnlineStatusQueryStandardSchemeFactory());
    schemes.put(TupleScheme.class, new OnlineStatusQueryTupleSchemeFactory());
  }

  /** users asked about; unset means all contacts */
  public List<Long> uids; // optional

  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum _Fields implements TFieldIdEnum {
    /**
     * The id 1 given here has to match UIDS_FIELD_DESC and the case in findByThriftId.
     */
    UIDS((short)1, "uids");

    /**
     * Filled with every constant's field name when the enum loads, so findByName matches only the
     * exact string "uids".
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
      // An unknown id returns null instead of throwing, and fieldForId passes that null straight
      // to its caller.
      switch(fieldId) {
        case 1: // UIDS
          return UIDS;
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

  private static final _Fields optionals[] = {_Fields.UIDS};
  public static final Map<_Fields, FieldMetaData> metaDataMap;
  static {
    // Describes uids as an optional list of i64 values. When the class loads, the unmodifiable map
    // is also registered under this class in the library's shared metadata registry.
    Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
    tmpMap.put(_Fields.UIDS, new FieldMetaData("uids", TFieldRequirementType.OPTIONAL,
        new ListMetaData(TType.LIST, new FieldValueMetaData(TType.I64))));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    FieldMetaData.addStructMetaDataMap(OnlineStatusQuery.class, metaDataMap);
  }

  public OnlineStatusQuery() {
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public OnlineStatusQuery(OnlineStatusQuery other) {
    // Only a set list is copied, into a new ArrayList, so later changes to either list do not
    // reach the other. The boxed Long values are shared, which cannot leak changes because Long is
    // immutable. An unset source leaves uids null here too.
    if (other.isSetUids()) {
      List<Long> __this__uids = new ArrayList<Long>(other.uids);
      this.uids = __this__uids;
    }
  }

  public OnlineStatusQuery deepCopy() {
    return new OnlineStatusQuery(this);
  }

  @Override
  public void clear() {
    this.uids = null;
  }

  public int getUidsSize() {
    // Returns 0 both when uids is unset and when it is an empty list, so only isSetUids tells the
    // two apart.
    return (this.uids == null) ? 0 : this.uids.size();
  }

  public Iterator<Long> getUidsIterator() {
    // Unlike getUidsSize, an unset list yields null here rather than an empty iterator.
    return (this.uids == null) ? null : this.uids.iterator();
  }

  public void addToUids(long elem) {
    // Creates the list on the first add, which also turns the field from unset to set.
    if (this.uids == null) {
      this.uids = new ArrayList<Long>();
    }
    this.uids.add(elem);
  }

  public List<Long> getUids() {
    return this.uids;
  }

  public OnlineStatusQuery setUids(List<Long> uids) {
    // Stores the caller's list itself, so later changes to that list show up in this query;
    // passing null unsets the field.
    this.uids = uids;
    return this;
  }

  public void unsetUids() {
    this.uids = null;
  }

  /** Returns true if field uids is set (has been assigned a value) and false otherwise */
  public boolean isSetUids() {
    return this.uids != null;
  }

  public void setUidsIsSet(boolean value) {
    // Passing true changes nothing, because presence is the list reference itself; a list has to
    // be assigned before the field counts as set.
    if (!value) {
      this.uids = null;
    }
  }

  @SuppressWarnings("unchecked")
  public void setFieldValue(_Fields field, Object value) {
    switch (field) {
    case UIDS:
      // A null value unsets the field. The cast checks only that the value is a List, and its
      // element types are not checked here.
      if (value == null) {
        unsetUids();
      } else {
        setUids((List<Long>)value);
      }
      break;

    }
  }

  public Object getFieldValue(_Fields field) {
    // Returns the live list, or null when unset. A null field argument fails in the switch with a
    // NullPointerException before the IllegalStateException is reached.
    switch (field) {
    case UIDS:
      return getUids();

    }
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isSet(_Fields field) {
    // Unlike getFieldValue and setFieldValue, this method rejects a null field with its own
    // exception.
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case UIDS:
      return isSetUids();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean equals(Object that) {
    if (that == null)
      return false;
    if (that instanceof OnlineStatusQuery)
      return this.equals((OnlineStatusQuery)that);
    return false;
  }

  public boolean equals(OnlineStatusQuery that) {
    if (that == null)
      return false;

    boolean this_present_uids = true && this.isSetUids();
    boolean that_present_uids = true && that.isSetUids();
    // An unset list and an empty list are not equal: for null against [] only one side is present,
    // so this returns false before any contents are compared.
    if (this_present_uids || that_present_uids) {
      if (!(this_present_uids && that_present_uids))
        return false;
      if (!this.uids.equals(that.uids))
        return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    List<Object> list = new ArrayList<Object>();

    // The hash is built from the presence flag followed by the value when present, for example
    // [false] when unset and [true, [5, 8]] for uids 5 and 8, which mirrors what equals compares.
    boolean present_uids = true && (isSetUids());
    list.add(present_uids);
    if (present_uids)
      list.add(uids);

    return list.hashCode();
  }

  @Override
  public int compareTo(OnlineStatusQuery other) {
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;

    // Presence decides first. Boolean false sorts before true, so a query with no list orders
    // before every query that has one, even an empty one.
    lastComparison = Boolean.valueOf(isSetUids()).compareTo(other.isSetUids());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetUids()) {
      lastComparison = TBaseHelper.compareTo(this.uids, other.uids);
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
    StringBuilder sb = new StringBuilder("OnlineStatusQuery(");
    boolean first = true;

    if (isSetUids()) {
      if (!first) sb.append(", ");
      sb.append("uids:");
      if (this.uids == null) {
        sb.append("null");
      } else {
        sb.append(this.uids);
      }
      first = false;
    }
    sb.append(")");
    return sb.toString();
  }

  public void validate() throws TException {
    // check for required fields
    // check for sub-struct validity
  }

  /**
   * Java serialization writes the struct through the compact protocol instead of default field
   * serialization, and any TException is wrapped in an IOException.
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
      read(new TCompactProtocol(new TIOStreamTransport(in)));
    } catch (TException te) {
      throw new java.io.IOException(te);
    }
  }

  private static class OnlineStatusQueryStandardSchemeFactory implements SchemeFactory {
    public OnlineStatusQueryStandardScheme getScheme() {
      return new OnlineStatusQueryStandardScheme();
    }
  }

  private static class OnlineStatusQueryStandardScheme extends StandardScheme<OnlineStatusQuery> {

    public void read(TProtocol iprot, OnlineStatusQuery struct) throws TException {
      TField schemeField;
      // Fields are assigned only when they appear in the input, so if this instance already holds
      // a list and the stream has no field 1, that list stays in place.
      iprot.readStructBegin();
      while (true)
      {
        schemeField = iprot.readFieldBegin();
        if (schemeField.type == TType.STOP) { 
          break;
        }
        // Field 1 is accepted only with the LIST type; any other type on id 1, and every other id,
        // is skipped by its declared type.
        switch (schemeField.id) {
          case 1: // UIDS
            if (schemeField.type == TType.LIST) {
              {
                TList uidsList = iprot.readListBegin();
                // Each list header replaces any earlier list, so a repeated field 1 keeps only its
                // last occurrence.
                struct.uids = new ArrayList<Long>(uidsList.size);
                for (int i = 0; i < uidsList.size; ++i)
                {
                  long elem;
                  elem = iprot.readI64();
                  struct.uids.add(elem);
                }
                iprot.readListEnd();
              }
              struct.setUidsIsSet(true);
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
      struct.validate();
    }

    public void write(TProtocol oprot, OnlineStatusQuery struct) throws TException {
      // validate checks nothing for this struct, but it still runs before any byte is written.
      struct.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      // Field 1 is written only for a non-null list. Example: uids [7, 9] produce a field header
      // (id 1, LIST), a list header for two I64 elements, the values 7 and 9, and then the stop
      // marker. An empty list still produces the field with size 0, which keeps it distinct from
      // an unset query.
      if (struct.uids != null) {
        if (struct.isSetUids()) {
          oprot.writeFieldBegin(UIDS_FIELD_DESC);
          {
            oprot.writeListBegin(new TList(TType.I64, struct.uids.size()));
            for (long elem : struct.uids)
            {
              oprot.writeI64(elem);
            }
            oprot.writeListEnd();
          }
          oprot.writeFieldEnd();
        }
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

  }

  private static class OnlineStatusQueryTupleSchemeFactory implements SchemeFactory {
    public OnlineStatusQueryTupleScheme getScheme() {
      return new OnlineStatusQueryTupleScheme();
    }
  }

  private static class OnlineStatusQueryTupleScheme extends TupleScheme<OnlineStatusQuery> {

    @Override
    public void write(TProtocol prot, OnlineStatusQuery struct) throws TException {
      TTupleProtocol oprot = (TTupleProtocol) prot;
      // The tuple form carries no field ids; bit 0 alone tells the reader whether a count and
      // values follow. Example: uids [7, 9] give bit 0 set, then i32 2, then i64 7 and i64 9,
      // while unset uids give a cleared bit and nothing else.
      BitSet optionals = new BitSet();
      if (struct.isSetUids()) {
        optionals.set(0);
      }
      oprot.writeBitSet(optionals, 1);
      if (struct.isSetUids()) {
        {
          oprot.writeI32(struct.uids.size());
          for (long elem : struct.uids)
          {
            oprot.writeI64(elem);
          }
        }
      }
    }

    @Override
    public void read(TProtocol prot, OnlineStatusQuery struct) throws TException {
      TTupleProtocol iprot = (TTupleProtocol) prot;
      // Reads exactly the one presence bit the writer emitted. Both sides have to agree on this
      // layout, because nothing else in the bytes identifies the field.
      BitSet incoming = iprot.readBitSet(1);
      if (incoming.get(0)) {
        {
          TList uidsList = new TList(TType.I64, iprot.readI32());
          struct.uids = new ArrayList<Long>(uidsList.size);
          for (int i = 0; i < uidsList.size; ++i)
          {
            long elem;
            elem = iprot.readI64();
            struct.uids.add(elem);
          }
        }
        struct.setUidsIsSet(true);
      }
    }
  }

}
