/*
 * Wraps one required string, the visitor identifier, as a Thrift struct and reads and writes it
 * through a tagged standard scheme or a positional tuple scheme, chosen by the scheme class the
 * protocol reports. Being set means only being non-null, so the accessors, equality, hashing and
 * ordering all branch on a null check of that single field. validate rejects a null visitorId; the
 * standard scheme calls it before each write and after each read, while the tuple scheme moves the
 * bare string with no check. Java serialization is redirected through the compact protocol.
 */
package com.dorletix.messaging.protocol.channel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
 * Credentials of a guest who is not signed in.
 */
public class AuthenticationVisitor implements Serializable, Cloneable, Comparable<AuthenticationVisitor>, TBase<AuthenticationVisitor, AuthenticationVisitor._Fields> {
  /**
   * Name written by writeStructBegin in the standard scheme.
   */
  private static final TStruct STRUCT_DESC = new TStruct("AuthenticationVisitor");

  /**
   * Id 1 and type STRING must agree with findByThriftId and the standard scheme's read switch; a
   * mismatch makes the reader skip the value.
   */
  private static final TField VISITOR_ID_FIELD_DESC = new TField("visitorId", TType.STRING, (short)1);

  /**
   * read and write look up the protocol's getScheme() class here; only StandardScheme and
   * TupleScheme have entries.
   */
  private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
  static {
    schemes.put(StandardScheme.class, new AuthenticationVisitorStandardSchemeFactory());
    schemes.put(TupleScheme.class, new AuthenticationVisitorTupleSchemeFactory());
  }

  /** visitor token issued to a guest */
  public String visitorId; // required

  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum _Fields implements TFieldIdEnum {
    VISITOR_ID((short)1, "visitorId");

    /**
     * Populated once from all constants, so findByName("visitorId") returns VISITOR_ID and any
     * other name returns null.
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
      // Only id 1 is known; for example, findByThriftId(2) returns null, and
      // findByThriftIdOrThrow(2) throws IllegalArgumentException.
      switch(fieldId) {
        case 1: // VISITOR_ID
          return VISITOR_ID;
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

  /**
   * Read-only map from field to its name, STRING type and REQUIRED flag, registered with
   * FieldMetaData under this class.
   */
  public static final Map<_Fields, FieldMetaData> metaDataMap;
  static {
    Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
    tmpMap.put(_Fields.VISITOR_ID, new FieldMetaData("visitorId", TFieldRequirementType.REQUIRED,
        new FieldValueMetaData(TType.STRING)));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    FieldMetaData.addStructMetaDataMap(AuthenticationVisitor.class, metaDataMap);
  }

  public AuthenticationVisitor() {
  }

  /**
   * A null argument leaves the struct unset, and validate rejects it until setVisitorId gives it a
   * value.
   */
  public AuthenticationVisitor(
    String visitorId)
  {
    this();
    this.visitorId = visitorId;
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public AuthenticationVisitor(AuthenticationVisitor other) {
    // Sharing the immutable String reference is enough to make the copy independent of other.
    if (other.isSetVisitorId()) {
      this.visitorId = other.visitorId;
    }
  }

  public AuthenticationVisitor deepCopy() {
    return new AuthenticationVisitor(this);
  }

  @Override
  public void clear() {
    this.visitorId = null;
  }

  public String getVisitorId() {
    return this.visitorId;
  }

  /**
   * Chainable; setting null is the same as unsetVisitorId.
   */
  public AuthenticationVisitor setVisitorId(String visitorId) {
    this.visitorId = visitorId;
    return this;
  }

  public void unsetVisitorId() {
    this.visitorId = null;
  }

  /** Returns true if field visitorId is set (has been assigned a value) and false otherwise */
  public boolean isSetVisitorId() {
    return this.visitorId != null;
  }

  /**
   * true is a no-op, since presence follows from a non-null value; false clears the field.
   */
  public void setVisitorIdIsSet(boolean value) {
    if (!value) {
      this.visitorId = null;
    }
  }

  @SuppressWarnings("unchecked")
  public void setFieldValue(_Fields field, Object value) {
    switch (field) {
    case VISITOR_ID:
      if (value == null) {
        unsetVisitorId();
      } else {
        setVisitorId((String)value);
      }
      break;

    }
  }

  public Object getFieldValue(_Fields field) {
    switch (field) {
    case VISITOR_ID:
      return getVisitorId();

    }
    // Reached only if the switch matches no case.
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isSet(_Fields field) {
    // A null field is rejected before the switch, whose only case is VISITOR_ID.
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case VISITOR_ID:
      return isSetVisitorId();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean equals(Object that) {
    if (that == null)
      return false;
    if (that instanceof AuthenticationVisitor)
      return this.equals((AuthenticationVisitor)that);
    return false;
  }

  /**
   * Two instances are equal when both ids are null, or both are non-null and String.equals agrees;
   * "abc" and null differ, as do "abc" and "ABC".
   */
  public boolean equals(AuthenticationVisitor that) {
    if (that == null)
      return false;

    boolean this_present_visitorId = true && this.isSetVisitorId();
    boolean that_present_visitorId = true && that.isSetVisitorId();
    if (this_present_visitorId || that_present_visitorId) {
      if (!(this_present_visitorId && that_present_visitorId))
        return false;
      if (!this.visitorId.equals(that.visitorId))
        return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    // The hash covers the presence flag and then the value, so two unset instances hash alike and
    // agree with equals.
    List<Object> list = new ArrayList<Object>();

    boolean present_visitorId = true && (isSetVisitorId());
    list.add(present_visitorId);
    if (present_visitorId)
      list.add(visitorId);

    return list.hashCode();
  }

  @Override
  public int compareTo(AuthenticationVisitor other) {
    // Different runtime classes are ordered by class name before the field is looked at.
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;

    // An unset visitorId orders before a set one because false compares below true; two set values
    // are then ordered by their strings.
    lastComparison = Boolean.valueOf(isSetVisitorId()).compareTo(other.isSetVisitorId());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetVisitorId()) {
      lastComparison = TBaseHelper.compareTo(this.visitorId, other.visitorId);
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
    // Dispatches on the protocol's scheme class and decodes into this instance in place.
    schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
  }

  public void write(TProtocol oprot) throws TException {
    schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
  }

  @Override
  public String toString() {
    // Prints "null" when unset, for example AuthenticationVisitor(visitorId:null).
    StringBuilder sb = new StringBuilder("AuthenticationVisitor(");
    boolean first = true;

    if (!first) sb.append(", ");
    sb.append("visitorId:");
    if (this.visitorId == null) {
      sb.append("null");
    } else {
      sb.append(this.visitorId);
    }
    first = false;
    sb.append(")");
    return sb.toString();
  }

  /**
   * Only null fails; an empty visitorId passes.
   */
  public void validate() throws TException {
    // check for required fields
    if (visitorId == null) {
      throw new TProtocolException("Required field 'visitorId' was not present! Struct: " + toString());
    }
    // check for sub-struct validity
  }

  /**
   * Serialization emits only the compact encoding, so an unset visitorId causes the write to
   * throw, and the failure surfaces as an IOException.
   */
  private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {
    try {
      write(new TCompactProtocol(new TIOStreamTransport(out)));
    } catch (TException te) {
      throw new java.io.IOException(te);
    }
  }

  /**
   * Decoding errors, including a missing visitorId caught by validate, come back as IOException.
   */
  private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
    try {
      read(new TCompactProtocol(new TIOStreamTransport(in)));
    } catch (TException te) {
      throw new java.io.IOException(te);
    }
  }

  private static class AuthenticationVisitorStandardSchemeFactory implements SchemeFactory {
    public AuthenticationVisitorStandardScheme getScheme() {
      return new AuthenticationVisitorStandardScheme();
    }
  }

  private static class AuthenticationVisitorStandardScheme extends StandardScheme<AuthenticationVisitor> {

    /**
     * Loops over field headers until STOP; id 1 with a non-STRING type and every other id are
     * skipped, and a repeated id 1 keeps the last string read.
     */
    public void read(TProtocol iprot, AuthenticationVisitor struct) throws TException {
      TField schemeField;
      iprot.readStructBegin();
      while (true)
      {
        schemeField = iprot.readFieldBegin();
        if (schemeField.type == TType.STOP) { 
          break;
        }
        switch (schemeField.id) {
          case 1: // VISITOR_ID
            if (schemeField.type == TType.STRING) {
              struct.visitorId = iprot.readString();
              struct.setVisitorIdIsSet(true);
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

    public void write(TProtocol oprot, AuthenticationVisitor struct) throws TException {
      // The struct is validated before writeStructBegin, so a null visitorId throws before any
      // output and the null check below always holds.
      struct.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      if (struct.visitorId != null) {
        oprot.writeFieldBegin(VISITOR_ID_FIELD_DESC);
        oprot.writeString(struct.visitorId);
        oprot.writeFieldEnd();
      }
      // Writes the STOP marker that ends the reader's loop.
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

  }

  private static class AuthenticationVisitorTupleSchemeFactory implements SchemeFactory {
    public AuthenticationVisitorTupleScheme getScheme() {
      return new AuthenticationVisitorTupleScheme();
    }
  }

  private static class AuthenticationVisitorTupleScheme extends TupleScheme<AuthenticationVisitor> {

    @Override
    public void write(TProtocol prot, AuthenticationVisitor struct) throws TException {
      // Writes the string alone with no header, so the reader must expect exactly one string in
      // this position.
      TTupleProtocol oprot = (TTupleProtocol) prot;
      oprot.writeString(struct.visitorId);
    }

    @Override
    public void read(TProtocol prot, AuthenticationVisitor struct) throws TException {
      // Reads one positional string and marks it set, without calling validate.
      TTupleProtocol iprot = (TTupleProtocol) prot;
      struct.visitorId = iprot.readString();
      struct.setVisitorIdIsSet(true);
    }
  }

}
