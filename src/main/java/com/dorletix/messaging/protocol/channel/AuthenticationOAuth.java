/*
 * Holds a user id and an access token as a Thrift struct with two required string fields, and
 * reads and writes it on any Thrift protocol. read and write look up the scheme class the protocol
 * reports in a static map. They then hand off either to a standard scheme that tags each field
 * with its id and skips unknown ones, or to a tuple scheme that writes both strings in a fixed
 * order with no tags. A field counts as set only when it is non-null, so the presence methods,
 * equality, hashing, ordering and copying all branch on null checks. validate rejects a null
 * field; the standard scheme calls it before every write and after every read, and Java
 * serialization goes through the same path using the compact protocol.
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
 * Credentials of a signed-in user.
 */
public class AuthenticationOAuth implements Serializable, Cloneable, Comparable<AuthenticationOAuth>, TBase<AuthenticationOAuth, AuthenticationOAuth._Fields> {
  /**
   * Struct name passed to writeStructBegin by the standard scheme's write.
   */
  private static final TStruct STRUCT_DESC = new TStruct("AuthenticationOAuth");

  /**
   * Each descriptor carries the wire id and type; ids 1 and 2 must agree with findByThriftId and
   * the case labels in the standard scheme's read, or incoming values are skipped as unknown.
   */
  private static final TField UID_FIELD_DESC = new TField("uid", TType.STRING, (short)1);
  private static final TField TOKEN_FIELD_DESC = new TField("token", TType.STRING, (short)2);

  /**
   * Keyed by the IScheme class that a protocol returns from getScheme(); read and write fetch the
   * factory with that key, and only the standard and tuple scheme classes are registered.
   */
  private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
  static {
    schemes.put(StandardScheme.class, new AuthenticationOAuthStandardSchemeFactory());
    schemes.put(TupleScheme.class, new AuthenticationOAuthTupleSchemeFactory());
  }

  /** open id of the signed-in user (on LOGIN), else the IM uid as text */
  public String uid; // required
  /** access token of that user */
  public String token; // required

  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum _Fields implements TFieldIdEnum {
    UID((short)1, "uid"),
    TOKEN((short)2, "token");

    /**
     * Filled once from every constant so that findByName resolves "uid" or "token" with a single
     * map lookup; any other name gives null.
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
      // For example, findByThriftId(2) returns TOKEN, while 0, 3 or any negative id returns null.
      switch(fieldId) {
        case 1: // UID
          return UID;
        case 2: // TOKEN
          return TOKEN;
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
   * Unmodifiable and indexed by _Fields; registering it with FieldMetaData lets Thrift utilities
   * look up this struct's field names, types and requiredness by class.
   */
  public static final Map<_Fields, FieldMetaData> metaDataMap;
  static {
    Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
    tmpMap.put(_Fields.UID, new FieldMetaData("uid", TFieldRequirementType.REQUIRED,
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(_Fields.TOKEN, new FieldMetaData("token", TFieldRequirementType.REQUIRED,
        new FieldValueMetaData(TType.STRING)));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    FieldMetaData.addStructMetaDataMap(AuthenticationOAuth.class, metaDataMap);
  }

  public AuthenticationOAuth() {
  }

  /**
   * Stores both values exactly as given, so a null argument leaves that field unset and validate
   * fails until it is assigned.
   */
  public AuthenticationOAuth(
    String uid,
    String token)
  {
    this();
    this.uid = uid;
    this.token = token;
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public AuthenticationOAuth(AuthenticationOAuth other) {
    // Strings are immutable, so copying the reference is a full copy; a null field in other stays
    // null here.
    if (other.isSetUid()) {
      this.uid = other.uid;
    }
    if (other.isSetToken()) {
      this.token = other.token;
    }
  }

  public AuthenticationOAuth deepCopy() {
    return new AuthenticationOAuth(this);
  }

  @Override
  public void clear() {
    // Both required fields end up null, so validate, and with it any standard-scheme write, throws
    // until they are set again.
    this.uid = null;
    this.token = null;
  }

  public String getUid() {
    return this.uid;
  }

  /**
   * Returns this so setters can be chained; passing null has the same effect as unsetUid.
   */
  public AuthenticationOAuth setUid(String uid) {
    this.uid = uid;
    return this;
  }

  public void unsetUid() {
    this.uid = null;
  }

  /** Returns true if field uid is set (has been assigned a value) and false otherwise */
  public boolean isSetUid() {
    return this.uid != null;
  }

  /**
   * Passing true changes nothing, because presence is derived from the field being non-null; only
   * false alters state, by nulling uid.
   */
  public void setUidIsSet(boolean value) {
    if (!value) {
      this.uid = null;
    }
  }

  public String getToken() {
    return this.token;
  }

  public AuthenticationOAuth setToken(String token) {
    this.token = token;
    return this;
  }

  public void unsetToken() {
    this.token = null;
  }

  /** Returns true if field token is set (has been assigned a value) and false otherwise */
  public boolean isSetToken() {
    return this.token != null;
  }

  public void setTokenIsSet(boolean value) {
    if (!value) {
      this.token = null;
    }
  }

  @SuppressWarnings("unchecked")
  public void setFieldValue(_Fields field, Object value) {
    switch (field) {
    case UID:
      if (value == null) {
        unsetUid();
      } else {
        setUid((String)value);
      }
      break;

    case TOKEN:
      if (value == null) {
        unsetToken();
      } else {
        setToken((String)value);
      }
      break;

    }
  }

  /**
   * Returns null for an unset field, since the getter returns the raw reference.
   */
  public Object getFieldValue(_Fields field) {
    switch (field) {
    case UID:
      return getUid();

    case TOKEN:
      return getToken();

    }
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isSet(_Fields field) {
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case UID:
      return isSetUid();
    case TOKEN:
      return isSetToken();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean equals(Object that) {
    if (that == null)
      return false;
    if (that instanceof AuthenticationOAuth)
      return this.equals((AuthenticationOAuth)that);
    return false;
  }

  /**
   * Each field matches when both sides are null, or both are non-null and equal by String.equals.
   * For example, uid "a" with token null equals uid "a" with token null, but not uid "a" with
   * token "".
   */
  public boolean equals(AuthenticationOAuth that) {
    if (that == null)
      return false;

    boolean this_present_uid = true && this.isSetUid();
    boolean that_present_uid = true && that.isSetUid();
    if (this_present_uid || that_present_uid) {
      if (!(this_present_uid && that_present_uid))
        return false;
      if (!this.uid.equals(that.uid))
        return false;
    }

    boolean this_present_token = true && this.isSetToken();
    boolean that_present_token = true && that.isSetToken();
    if (this_present_token || that_present_token) {
      if (!(this_present_token && that_present_token))
        return false;
      if (!this.token.equals(that.token))
        return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    // A presence flag goes in before each value, so an unset field contributes only false and the
    // hash stays consistent with equals.
    List<Object> list = new ArrayList<Object>();

    boolean present_uid = true && (isSetUid());
    list.add(present_uid);
    if (present_uid)
      list.add(uid);

    boolean present_token = true && (isSetToken());
    list.add(present_token);
    if (present_token)
      list.add(token);

    return list.hashCode();
  }

  @Override
  public int compareTo(AuthenticationOAuth other) {
    // Objects of different runtime classes are ordered by class name before any field is compared.
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;

    // Unset sorts before set because false is less than true; a struct with a null uid is less
    // than any struct with a uid, whatever the tokens hold. Only on a uid tie does token decide.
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
    lastComparison = Boolean.valueOf(isSetToken()).compareTo(other.isSetToken());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetToken()) {
      lastComparison = TBaseHelper.compareTo(this.token, other.token);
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
    // The protocol's scheme class picks the factory, and a new scheme instance from it fills this
    // object in place.
    schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
  }

  public void write(TProtocol oprot) throws TException {
    schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
  }

  @Override
  public String toString() {
    // Unset fields print as "null", for example AuthenticationOAuth(uid:42, token:null); the first
    // flag only controls the comma.
    StringBuilder sb = new StringBuilder("AuthenticationOAuth(");
    boolean first = true;

    if (!first) sb.append(", ");
    sb.append("uid:");
    if (this.uid == null) {
      sb.append("null");
    } else {
      sb.append(this.uid);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("token:");
    if (this.token == null) {
      sb.append("null");
    } else {
      sb.append(this.token);
    }
    first = false;
    sb.append(")");
    return sb.toString();
  }

  /**
   * Checks only for null, so empty strings pass.
   */
  public void validate() throws TException {
    // check for required fields
    if (uid == null) {
      throw new TProtocolException("Required field 'uid' was not present! Struct: " + toString());
    }
    if (token == null) {
      throw new TProtocolException("Required field 'token' was not present! Struct: " + toString());
    }
    // check for sub-struct validity
  }

  /**
   * Java serialization writes only the compact-protocol encoding; a struct with a null field makes
   * the write throw, and that error surfaces as an IOException.
   */
  private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {
    try {
      write(new TCompactProtocol(new TIOStreamTransport(out)));
    } catch (TException te) {
      throw new java.io.IOException(te);
    }
  }

  /**
   * Fills this instance from the compact-protocol bytes; a decoding error or a missing required
   * field is rethrown as IOException.
   */
  private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
    try {
      read(new TCompactProtocol(new TIOStreamTransport(in)));
    } catch (TException te) {
      throw new java.io.IOException(te);
    }
  }

  private static class AuthenticationOAuthStandardSchemeFactory implements SchemeFactory {
    public AuthenticationOAuthStandardScheme getScheme() {
      return new AuthenticationOAuthStandardScheme();
    }
  }

  private static class AuthenticationOAuthStandardScheme extends StandardScheme<AuthenticationOAuth> {

    /**
     * Reads field headers until STOP. A known id with a non-STRING type is skipped instead of
     * failing, and unknown ids are skipped too; if an id repeats, its last value wins.
     */
    public void read(TProtocol iprot, AuthenticationOAuth struct) throws TException {
      TField schemeField;
      iprot.readStructBegin();
      while (true)
      {
        schemeField = iprot.readFieldBegin();
        if (schemeField.type == TType.STOP) { 
          break;
        }
        switch (schemeField.id) {
          case 1: // UID
            if (schemeField.type == TType.STRING) {
              struct.uid = iprot.readString();
              struct.setUidIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 2: // TOKEN
            if (schemeField.type == TType.STRING) {
              struct.token = iprot.readString();
              struct.setTokenIsSet(true);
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

    /**
     * Validating first means an incomplete struct throws before any bytes are written, so the null
     * checks below always pass once it succeeds.
     */
    public void write(TProtocol oprot, AuthenticationOAuth struct) throws TException {
      struct.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      if (struct.uid != null) {
        oprot.writeFieldBegin(UID_FIELD_DESC);
        oprot.writeString(struct.uid);
        oprot.writeFieldEnd();
      }
      if (struct.token != null) {
        oprot.writeFieldBegin(TOKEN_FIELD_DESC);
        oprot.writeString(struct.token);
        oprot.writeFieldEnd();
      }
      // The STOP marker is what ends the reader's field loop.
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

  }

  private static class AuthenticationOAuthTupleSchemeFactory implements SchemeFactory {
    public AuthenticationOAuthTupleScheme getScheme() {
      return new AuthenticationOAuthTupleScheme();
    }
  }

  private static class AuthenticationOAuthTupleScheme extends TupleScheme<AuthenticationOAuth> {

    @Override
    public void write(TProtocol prot, AuthenticationOAuth struct) throws TException {
      // No field headers or presence bits are written, so the reader must take uid and then token
      // in this order; a protocol that is not a TTupleProtocol fails the cast.
      TTupleProtocol oprot = (TTupleProtocol) prot;
      oprot.writeString(struct.uid);
      oprot.writeString(struct.token);
    }

    @Override
    public void read(TProtocol prot, AuthenticationOAuth struct) throws TException {
      TTupleProtocol iprot = (TTupleProtocol) prot;
      // Values are taken by position with no ids or types to check, and this read does not call
      // validate.
      struct.uid = iprot.readString();
      struct.setUidIsSet(true);
      struct.token = iprot.readString();
      struct.setTokenIsSet(true);
    }
  }

}
