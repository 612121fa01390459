/*
 * Holds two optional nested credential structs and moves them over the wire with Apache Thrift. A
 * field counts as present exactly when its reference is non-null, and every presence check, copy,
 * equality test, hash, ordering and write keys off that. read and write pick a serializer by the
 * protocol's scheme class. The standard scheme writes tagged fields ended by a stop marker, while
 * the tuple scheme writes a two-bit presence mask followed by the present structs. Java
 * serialization is routed through the compact protocol.
 */
package com.dorletix.messaging.protocol.channel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.BitSet;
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
import org.apache.thrift.meta_data.StructMetaData;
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

/**
 * Credentials sent with every request: oauth for a signed-in user, visitor for a guest, or
 * neither when the client has no credentials yet.
 */
public class Authentication implements Serializable, Cloneable, Comparable<Authentication>, TBase<Authentication, Authentication._Fields> {
  private static final TStruct STRUCT_DESC = new TStruct("Authentication");

  /**
   * Readers match incoming fields by these ids, 1 and 2, as the switch in the standard scheme's
   * read shows. Changing an id breaks decoding by any peer that keeps the old one.
   */
  private static final TField OAUTH_FIELD_DESC = new TField("oauth", TType.STRUCT, (short)1);
  private static final TField VISITOR_FIELD_DESC = new TField("visitor", TType.STRUCT, (short)2);

  /**
   * Maps each scheme class a protocol can report to the factory for this struct's reader and
   * writer; read and write look up the protocol's getScheme() result here.
   */
  private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
  static {
    schemes.put(StandardScheme.class, new AuthenticationStandardSchemeFactory());
    schemes.put(TupleScheme.class, new AuthenticationTupleSchemeFactory());
  }

  public AuthenticationOAuth oauth; // optional
  public AuthenticationVisitor visitor; // optional

  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum _Fields implements TFieldIdEnum {
    OAUTH((short)1, "oauth"),
    VISITOR((short)2, "visitor");

    /**
     * Built once when the enum loads, so findByName is a hash lookup by wire name; for example,
     * "visitor" gives VISITOR.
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
      // Unknown ids give null rather than an exception, and findByThriftIdOrThrow is the variant
      // that throws; for example, 3 returns null here.
      switch(fieldId) {
        case 1: // OAUTH
          return OAUTH;
        case 2: // VISITOR
          return VISITOR;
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

  private static final _Fields optionals[] = {_Fields.OAUTH,_Fields.VISITOR};
  public static final Map<_Fields, FieldMetaData> metaDataMap;
  static {
    // The EnumMap keeps entries in field-id order. The map is wrapped read-only and registered
    // with FieldMetaData so that metadata lookups for this class find it.
    Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
    tmpMap.put(_Fields.OAUTH, new FieldMetaData("oauth", TFieldRequirementType.OPTIONAL,
        new StructMetaData(TType.STRUCT, AuthenticationOAuth.class)));
    tmpMap.put(_Fields.VISITOR, new FieldMetaData("visitor", TFieldRequirementType.OPTIONAL,
        new StructMetaData(TType.STRUCT, AuthenticationVisitor.class)));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    FieldMetaData.addStructMetaDataMap(Authentication.class, metaDataMap);
  }

  public Authentication() {
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public Authentication(Authentication other) {
    // Builds a new nested struct from each present one through that struct's copy constructor; an
    // absent field stays null in the copy.
    if (other.isSetOauth()) {
      this.oauth = new AuthenticationOAuth(other.oauth);
    }
    if (other.isSetVisitor()) {
      this.visitor = new AuthenticationVisitor(other.visitor);
    }
  }

  public Authentication deepCopy() {
    return new Authentication(this);
  }

  @Override
  public void clear() {
    // Nulling the reference is what marks a field absent, so after clear both isSet checks return
    // false.
    this.oauth = null;
    this.visitor = null;
  }

  public AuthenticationOAuth getOauth() {
    return this.oauth;
  }

  public Authentication setOauth(AuthenticationOAuth oauth) {
    this.oauth = oauth;
    return this;
  }

  public void unsetOauth() {
    this.oauth = null;
  }

  /** Returns true if field oauth is set (has been assigned a value) and false otherwise */
  public boolean isSetOauth() {
    return this.oauth != null;
  }

  /**
   * Only false has an effect, nulling the field. true changes nothing, because presence comes only
   * from a non-null value.
   */
  public void setOauthIsSet(boolean value) {
    if (!value) {
      this.oauth = null;
    }
  }

  public AuthenticationVisitor getVisitor() {
    return this.visitor;
  }

  public Authentication setVisitor(AuthenticationVisitor visitor) {
    this.visitor = visitor;
    return this;
  }

  public void unsetVisitor() {
    this.visitor = null;
  }

  /** Returns true if field visitor is set (has been assigned a value) and false otherwise */
  public boolean isSetVisitor() {
    return this.visitor != null;
  }

  public void setVisitorIsSet(boolean value) {
    if (!value) {
      this.visitor = null;
    }
  }

  @SuppressWarnings("unchecked")
  public void setFieldValue(_Fields field, Object value) {
    switch (field) {
    case OAUTH:
      // A null value goes to unset. Any other value is cast, so a value of the wrong type throws
      // ClassCastException.
      if (value == null) {
        unsetOauth();
      } else {
        setOauth((AuthenticationOAuth)value);
      }
      break;

    case VISITOR:
      if (value == null) {
        unsetVisitor();
      } else {
        setVisitor((AuthenticationVisitor)value);
      }
      break;

    }
  }

  public Object getFieldValue(_Fields field) {
    switch (field) {
    case OAUTH:
      return getOauth();

    case VISITOR:
      return getVisitor();

    }
    // Reached only when the switch has no case for the given constant.
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isSet(_Fields field) {
    // A null field is rejected with IllegalArgumentException before it reaches the switch.
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case OAUTH:
      return isSetOauth();
    case VISITOR:
      return isSetVisitor();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean equals(Object that) {
    if (that == null)
      return false;
    if (that instanceof Authentication)
      return this.equals((Authentication)that);
    return false;
  }

  public boolean equals(Authentication that) {
    if (that == null)
      return false;

    // Two structs are equal when each field is either absent in both or present in both with equal
    // values. For example, a struct with only oauth and one with oauth and visitor differ at the
    // visitor check.
    boolean this_present_oauth = true && this.isSetOauth();
    boolean that_present_oauth = true && that.isSetOauth();
    if (this_present_oauth || that_present_oauth) {
      if (!(this_present_oauth && that_present_oauth))
        return false;
      if (!this.oauth.equals(that.oauth))
        return false;
    }

    boolean this_present_visitor = true && this.isSetVisitor();
    boolean that_present_visitor = true && that.isSetVisitor();
    if (this_present_visitor || that_present_visitor) {
      if (!(this_present_visitor && that_present_visitor))
        return false;
      if (!this.visitor.equals(that.visitor))
        return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    // Hashes a list holding each field's presence flag, followed by the value only when present,
    // so structs that are equal get equal hashes. For example, with only visitor set the list is
    // [false, true, visitor].
    List<Object> list = new ArrayList<Object>();

    boolean present_oauth = true && (isSetOauth());
    list.add(present_oauth);
    if (present_oauth)
      list.add(oauth);

    boolean present_visitor = true && (isSetVisitor());
    list.add(present_visitor);
    if (present_visitor)
      list.add(visitor);

    return list.hashCode();
  }

  @Override
  public int compareTo(Authentication other) {
    // Orders objects of different runtime classes by class name before any field is compared.
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;

    // For each field, presence is compared first, and Boolean ordering puts unset before set.
    // Values are compared only when both are set, and the first nonzero result wins, with oauth
    // checked before visitor.
    lastComparison = Boolean.valueOf(isSetOauth()).compareTo(other.isSetOauth());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetOauth()) {
      lastComparison = TBaseHelper.compareTo(this.oauth, other.oauth);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetVisitor()).compareTo(other.isSetVisitor());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetVisitor()) {
      lastComparison = TBaseHelper.compareTo(this.visitor, other.visitor);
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
    // Hands off to the standard or tuple reader according to the protocol's scheme class. The
    // scheme used to read must match the one used to write, since the two formats differ.
    schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
  }

  public void write(TProtocol oprot) throws TException {
    schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("Authentication(");
    boolean first = true;

    if (isSetOauth()) {
      if (!first) sb.append(", ");
      sb.append("oauth:");
      if (this.oauth == null) {
        sb.append("null");
      } else {
        sb.append(this.oauth);
      }
      first = false;
    }
    if (isSetVisitor()) {
      if (!first) sb.append(", ");
      sb.append("visitor:");
      if (this.visitor == null) {
        sb.append("null");
      } else {
        sb.append(this.visitor);
      }
      first = false;
    }
    sb.append(")");
    return sb.toString();
  }

  public void validate() throws TException {
    // check for required fields
    // check for sub-struct validity
    if (oauth != null) {
      oauth.validate();
    }
    if (visitor != null) {
      visitor.validate();
    }
  }

  /**
   * Java serialization writes the struct in Thrift's compact format over the object stream,
   * wrapping any TException in an IOException; readObject reverses this with the same protocol.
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

  private static class AuthenticationStandardSchemeFactory implements SchemeFactory {
    public AuthenticationStandardScheme getScheme() {
      return new AuthenticationStandardScheme();
    }
  }

  private static class AuthenticationStandardScheme extends StandardScheme<Authentication> {

    /**
     * Reads field headers until the stop marker, fills each field whose id and type match, and
     * skips every other field. That includes a known id with the wrong type, so unknown extra
     * fields in the input are tolerated.
     */
    public void read(TProtocol iprot, Authentication struct) throws TException {
      TField schemeField;
      iprot.readStructBegin();
      while (true)
      {
        schemeField = iprot.readFieldBegin();
        if (schemeField.type == TType.STOP) { 
          break;
        }
        switch (schemeField.id) {
          case 1: // OAUTH
            if (schemeField.type == TType.STRUCT) {
              // Makes a fresh nested struct before reading into it, replacing any value the field
              // held.
              struct.oauth = new AuthenticationOAuth();
              struct.oauth.read(iprot);
              struct.setOauthIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 2: // VISITOR
            if (schemeField.type == TType.STRUCT) {
              struct.visitor = new AuthenticationVisitor();
              struct.visitor.read(iprot);
              struct.setVisitorIsSet(true);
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

    public void write(TProtocol oprot, Authentication struct) throws TException {
      // Validates the nested structs before anything is written, so a failing check throws without
      // emitting a partial struct.
      struct.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      // Leaves absent fields out of the output entirely; the reader then sees no header for them
      // and leaves them null.
      if (struct.oauth != null) {
        if (struct.isSetOauth()) {
          oprot.writeFieldBegin(OAUTH_FIELD_DESC);
          struct.oauth.write(oprot);
          oprot.writeFieldEnd();
        }
      }
      if (struct.visitor != null) {
        if (struct.isSetVisitor()) {
          oprot.writeFieldBegin(VISITOR_FIELD_DESC);
          struct.visitor.write(oprot);
          oprot.writeFieldEnd();
        }
      }
      // The stop marker ends the field list, and the standard read loop breaks on it.
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

  }

  private static class AuthenticationTupleSchemeFactory implements SchemeFactory {
    public AuthenticationTupleScheme getScheme() {
      return new AuthenticationTupleScheme();
    }
  }

  private static class AuthenticationTupleScheme extends TupleScheme<Authentication> {

    @Override
    public void write(TProtocol prot, Authentication struct) throws TException {
      TTupleProtocol oprot = (TTupleProtocol) prot;
      // Bit 0 flags oauth and bit 1 flags visitor. For example, with only visitor set the mask is
      // 10 in binary and only the visitor struct follows. The reader must read the same two bits
      // in the same order.
      BitSet optionals = new BitSet();
      if (struct.isSetOauth()) {
        optionals.set(0);
      }
      if (struct.isSetVisitor()) {
        optionals.set(1);
      }
      oprot.writeBitSet(optionals, 2);
      // Writes the present structs in bit order with no field headers, so order alone tells the
      // reader which is which.
      if (struct.isSetOauth()) {
        struct.oauth.write(oprot);
      }
      if (struct.isSetVisitor()) {
        struct.visitor.write(oprot);
      }
    }

    @Override
    public void read(TProtocol prot, Authentication struct) throws TException {
      TTupleProtocol iprot = (TTupleProtocol) prot;
      // Has no field ids or stop marker: the two-bit mask alone decides which nested structs
      // follow and in what order.
      BitSet incoming = iprot.readBitSet(2);
      if (incoming.get(0)) {
        // Reads each flagged struct into a new object, matching the writer's order of oauth then
        // visitor.
        struct.oauth = new AuthenticationOAuth();
        struct.oauth.read(iprot);
        struct.setOauthIsSet(true);
      }
      if (incoming.get(1)) {
        struct.visitor = new AuthenticationVisitor();
        struct.visitor.read(iprot);
        struct.setVisitorIsSet(true);
      }
    }
  }

}
