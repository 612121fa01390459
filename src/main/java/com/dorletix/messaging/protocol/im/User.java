/*
 * Represents a chat participant as an Apache Thrift struct with a required 64-bit uid and four
 * optional fields: name, head image URL, an int role and an online status enum. Whether uid and
 * role were assigned is kept as bits in a one-byte bit field, while the three object fields count
 * as present exactly when they are non-null. Reads and writes go through a scheme chosen by the
 * protocol's scheme class. The standard scheme writes tagged fields ended by a stop marker. The
 * tuple scheme writes uid, then a four-bit mask of the present optionals, then only their values.
 * Java serialization is routed through the compact protocol, so a serialized User carries its
 * Thrift encoding.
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
 * A user who takes part in a chat.
 */
public class User implements Serializable, Cloneable, Comparable<User>, TBase<User, User._Fields> {
  /**
   * Struct name passed to writeStructBegin by the standard scheme.
   */
  private static final TStruct STRUCT_DESC = new TStruct("User");

  /**
   * Each descriptor pairs a field name with its wire type and Thrift id; these ids must match the
   * _Fields constants and the case labels in the standard read, or incoming fields would be
   * skipped as unknown.
   */
  private static final TField UID_FIELD_DESC = new TField("uid", TType.I64, (short)1);
  private static final TField NAME_FIELD_DESC = new TField("name", TType.STRING, (short)2);
  private static final TField HEAD_IMAGE_URL_FIELD_DESC = new TField("headImageUrl", TType.STRING, (short)3);
  private static final TField ROLE_FIELD_DESC = new TField("role", TType.I32, (short)4);
  private static final TField ONLINE_STATUS_FIELD_DESC = new TField("onlineStatus", TType.I32, (short)5);

  /**
   * Keyed by the scheme class a protocol reports; read and write look the protocol's scheme class
   * up here, and only the standard and tuple schemes are registered.
   */
  private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
  static {
    schemes.put(StandardScheme.class, new UserStandardSchemeFactory());
    schemes.put(TupleScheme.class, new UserTupleSchemeFactory());
  }

  /**
   * A primitive can't be null, so whether uid was assigned lives in bit 0 of __isset_bitfield
   * rather than in the value.
   */
  public long uid; // required
  public String name; // optional
  public String headImageUrl; // optional
  /** contact role: 0 user, 1 consultant, 2 doyen */
  public int role; // optional
  /**
   * Null here means the status is absent; there is no separate flag for it.
   */
  public OnlineStatus onlineStatus; // optional

  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum _Fields implements TFieldIdEnum {
    /**
     * Each constant carries the Thrift field id used on the wire and the field name used by
     * findByName and the metadata map.
     */
    UID((short)1, "uid"),
    NAME((short)2, "name"),
    HEAD_IMAGE_URL((short)3, "headImageUrl"),
    ROLE((short)4, "role"),
    ONLINE_STATUS((short)5, "onlineStatus");

    /**
     * Filled once by the static block below from every constant, so findByName is a plain map
     * lookup that yields null for an unknown name.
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
      // An unknown id, such as 6, returns null so callers can skip the field rather than fail;
      // findByThriftIdOrThrow turns that null into an exception instead.
      switch(fieldId) {
        case 1: // UID
          return UID;
        case 2: // NAME
          return NAME;
        case 3: // HEAD_IMAGE_URL
          return HEAD_IMAGE_URL;
        case 4: // ROLE
          return ROLE;
        case 5: // ONLINE_STATUS
          return ONLINE_STATUS;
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
  private static final int __UID_ISSET_ID = 0;
  /**
   * Bit positions in __isset_bitfield: uid uses bit 0 and role bit 1, so a struct with both
   * assigned holds 0b11 = 3 and one with only uid holds 1.
   */
  private static final int __ROLE_ISSET_ID = 1;
  /**
   * Only the two primitive fields use this byte; it is zeroed by the no-arg constructor, copied
   * whole by the copy constructor and cleared by hand in readObject.
   */
  private byte __isset_bitfield = 0;
  private static final _Fields optionals[] = {_Fields.NAME,_Fields.HEAD_IMAGE_URL,_Fields.ROLE,_Fields.ONLINE_STATUS};
  /**
   * Per-field requirement and type information, built in an EnumMap keyed by _Fields, wrapped
   * unmodifiable and registered with FieldMetaData under User.class so it can be looked up by
   * class.
   */
  public static final Map<_Fields, FieldMetaData> metaDataMap;
  static {
    Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
    tmpMap.put(_Fields.UID, new FieldMetaData("uid", TFieldRequirementType.REQUIRED,
        new FieldValueMetaData(TType.I64)));
    tmpMap.put(_Fields.NAME, new FieldMetaData("name", TFieldRequirementType.OPTIONAL,
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(_Fields.HEAD_IMAGE_URL, new FieldMetaData("headImageUrl", TFieldRequirementType.OPTIONAL,
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(_Fields.ROLE, new FieldMetaData("role", TFieldRequirementType.OPTIONAL,
        new FieldValueMetaData(TType.I32)));
    // Described as an enum of OnlineStatus in metadata, though both schemes put it on the wire as
    // an I32 from getValue.
    tmpMap.put(_Fields.ONLINE_STATUS, new FieldMetaData("onlineStatus", TFieldRequirementType.OPTIONAL,
        new EnumMetaData(TType.ENUM, OnlineStatus.class)));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    FieldMetaData.addStructMetaDataMap(User.class, metaDataMap);
  }

  /**
   * Leaves every field unset: the bit field is 0 and the object fields are null.
   */
  public User() {
  }

  /**
   * Unlike the no-arg constructor, this marks uid as set, which the standard read requires of any
   * incoming struct.
   */
  public User(
    long uid)
  {
    this();
    this.uid = uid;
    setUidIsSet(true);
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public User(User other) {
    // Copying the bit field first carries over the uid and role flags, which is why role can then
    // be copied without a check. Strings are immutable and the status is an enum constant, so
    // sharing the references gives an independent copy.
    __isset_bitfield = other.__isset_bitfield;
    this.uid = other.uid;
    if (other.isSetName()) {
      this.name = other.name;
    }
    if (other.isSetHeadImageUrl()) {
      this.headImageUrl = other.headImageUrl;
    }
    this.role = other.role;
    if (other.isSetOnlineStatus()) {
      this.onlineStatus = other.onlineStatus;
    }
  }

  public User deepCopy() {
    return new User(this);
  }

  @Override
  public void clear() {
    // Values are zeroed as well as unflagged, so getters report 0 and null afterwards rather than
    // stale data.
    setUidIsSet(false);
    this.uid = 0;
    this.name = null;
    this.headImageUrl = null;
    setRoleIsSet(false);
    this.role = 0;
    this.onlineStatus = null;
  }

  public long getUid() {
    return this.uid;
  }

  public User setUid(long uid) {
    this.uid = uid;
    setUidIsSet(true);
    return this;
  }

  public void unsetUid() {
    // Clears only the flag; the old number stays in uid and getUid still returns it.
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __UID_ISSET_ID);
  }

  /** Returns true if field uid is set (has been assigned a value) and false otherwise */
  public boolean isSetUid() {
    return EncodingUtils.testBit(__isset_bitfield, __UID_ISSET_ID);
  }

  public void setUidIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __UID_ISSET_ID, value);
  }

  public String getName() {
    return this.name;
  }

  public User setName(String name) {
    this.name = name;
    return this;
  }

  public void unsetName() {
    this.name = null;
  }

  /** Returns true if field name is set (has been assigned a value) and false otherwise */
  public boolean isSetName() {
    // For object fields, presence is just a non-null value.
    return this.name != null;
  }

  public void setNameIsSet(boolean value) {
    // Passing true does nothing, because presence follows from the value; only false has an
    // effect, by nulling the field.
    if (!value) {
      this.name = null;
    }
  }

  public String getHeadImageUrl() {
    return this.headImageUrl;
  }

  public User setHeadImageUrl(String headImageUrl) {
    this.headImageUrl = headImageUrl;
    return this;
  }

  public void unsetHeadImageUrl() {
    this.headImageUrl = null;
  }

  /** Returns true if field headImageUrl is set (has been assigned a value) and false otherwise */
  public boolean isSetHeadImageUrl() {
    return this.headImageUrl != null;
  }

  public void setHeadImageUrlIsSet(boolean value) {
    if (!value) {
      this.headImageUrl = null;
    }
  }

  public int getRole() {
    return this.role;
  }

  public User setRole(int role) {
    this.role = role;
    setRoleIsSet(true);
    return this;
  }

  public void unsetRole() {
    // Like unsetUid, this clears only bit 1 and leaves the old role value in place.
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __ROLE_ISSET_ID);
  }

  /** Returns true if field role is set (has been assigned a value) and false otherwise */
  public boolean isSetRole() {
    return EncodingUtils.testBit(__isset_bitfield, __ROLE_ISSET_ID);
  }

  public void setRoleIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __ROLE_ISSET_ID, value);
  }

  public OnlineStatus getOnlineStatus() {
    return this.onlineStatus;
  }

  public User setOnlineStatus(OnlineStatus onlineStatus) {
    this.onlineStatus = onlineStatus;
    return this;
  }

  public void unsetOnlineStatus() {
    this.onlineStatus = null;
  }

  /** Returns true if field onlineStatus is set (has been assigned a value) and false otherwise */
  public boolean isSetOnlineStatus() {
    return this.onlineStatus != null;
  }

  public void setOnlineStatusIsSet(boolean value) {
    if (!value) {
      this.onlineStatus = null;
    }
  }

  @SuppressWarnings("unchecked")
  public void setFieldValue(_Fields field, Object value) {
    switch (field) {
    case UID:
      if (value == null) {
        unsetUid();
      } else {
        setUid((Long)value);
      }
      break;

    case NAME:
      if (value == null) {
        unsetName();
      } else {
        setName((String)value);
      }
      break;

    case HEAD_IMAGE_URL:
      if (value == null) {
        unsetHeadImageUrl();
      } else {
        setHeadImageUrl((String)value);
      }
      break;

    case ROLE:
      if (value == null) {
        unsetRole();
      } else {
        setRole((Integer)value);
      }
      break;

    case ONLINE_STATUS:
      if (value == null) {
        unsetOnlineStatus();
      } else {
        setOnlineStatus((OnlineStatus)value);
      }
      break;

    }
  }

  /**
   * Boxes the primitives and returns the current value even when the field is unset, for example 0
   * after clear(), so callers needing absence must ask isSet.
   */
  public Object getFieldValue(_Fields field) {
    switch (field) {
    case UID:
      return Long.valueOf(getUid());

    case NAME:
      return getName();

    case HEAD_IMAGE_URL:
      return getHeadImageUrl();

    case ROLE:
      return Integer.valueOf(getRole());

    case ONLINE_STATUS:
      return getOnlineStatus();

    }
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isSet(_Fields field) {
    // A null field is rejected up front with IllegalArgumentException.
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case UID:
      return isSetUid();
    case NAME:
      return isSetName();
    case HEAD_IMAGE_URL:
      return isSetHeadImageUrl();
    case ROLE:
      return isSetRole();
    case ONLINE_STATUS:
      return isSetOnlineStatus();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean equals(Object that) {
    if (that == null)
      return false;
    // Any object that is not a User, including a different type with the same fields, is unequal.
    if (that instanceof User)
      return this.equals((User)that);
    return false;
  }

  /**
   * Each field is compared only when at least one side has it; present on one side alone means
   * unequal. uid is taken as present on both sides, so its values are compared whatever the flags
   * say.
   */
  public boolean equals(User that) {
    if (that == null)
      return false;

    boolean this_present_uid = true;
    boolean that_present_uid = true;
    if (this_present_uid || that_present_uid) {
      if (!(this_present_uid && that_present_uid))
        return false;
      if (this.uid != that.uid)
        return false;
    }

    boolean this_present_name = true && this.isSetName();
    boolean that_present_name = true && that.isSetName();
    if (this_present_name || that_present_name) {
      if (!(this_present_name && that_present_name))
        return false;
      // Both sides being present means both names are non-null here.
      if (!this.name.equals(that.name))
        return false;
    }

    boolean this_present_headImageUrl = true && this.isSetHeadImageUrl();
    boolean that_present_headImageUrl = true && that.isSetHeadImageUrl();
    if (this_present_headImageUrl || that_present_headImageUrl) {
      if (!(this_present_headImageUrl && that_present_headImageUrl))
        return false;
      if (!this.headImageUrl.equals(that.headImageUrl))
        return false;
    }

    // Role goes by flag first, so two structs both holding 0 differ when only one of them flagged
    // it.
    boolean this_present_role = true && this.isSetRole();
    boolean that_present_role = true && that.isSetRole();
    if (this_present_role || that_present_role) {
      if (!(this_present_role && that_present_role))
        return false;
      if (this.role != that.role)
        return false;
    }

    boolean this_present_onlineStatus = true && this.isSetOnlineStatus();
    boolean that_present_onlineStatus = true && that.isSetOnlineStatus();
    if (this_present_onlineStatus || that_present_onlineStatus) {
      if (!(this_present_onlineStatus && that_present_onlineStatus))
        return false;
      if (!this.onlineStatus.equals(that.onlineStatus))
        return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    // Builds a list of presence flag followed by value for each present field and hashes the list,
    // so structs equal under equals give equal lists and equal hashes.
    List<Object> list = new ArrayList<Object>();

    boolean present_uid = true;
    list.add(present_uid);
    if (present_uid)
      list.add(uid);

    boolean present_name = true && (isSetName());
    list.add(present_name);
    if (present_name)
      list.add(name);

    boolean present_headImageUrl = true && (isSetHeadImageUrl());
    list.add(present_headImageUrl);
    if (present_headImageUrl)
      list.add(headImageUrl);

    boolean present_role = true && (isSetRole());
    list.add(present_role);
    if (present_role)
      list.add(role);

    boolean present_onlineStatus = true && (isSetOnlineStatus());
    list.add(present_onlineStatus);
    if (present_onlineStatus)
      list.add(onlineStatus.getValue());

    return list.hashCode();
  }

  @Override
  public int compareTo(User other) {
    // Different classes are ordered by class name before any field is looked at.
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;

    // Fields are compared in id order; an unset field sorts before a set one because false orders
    // before true, and the first difference decides. For example uid 5 against uid 7 gives a
    // negative result whatever the names are.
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
    lastComparison = Boolean.valueOf(isSetName()).compareTo(other.isSetName());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetName()) {
      lastComparison = TBaseHelper.compareTo(this.name, other.name);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetHeadImageUrl()).compareTo(other.isSetHeadImageUrl());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetHeadImageUrl()) {
      lastComparison = TBaseHelper.compareTo(this.headImageUrl, other.headImageUrl);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetRole()).compareTo(other.isSetRole());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetRole()) {
      lastComparison = TBaseHelper.compareTo(this.role, other.role);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetOnlineStatus()).compareTo(other.isSetOnlineStatus());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetOnlineStatus()) {
      lastComparison = TBaseHelper.compareTo(this.onlineStatus, other.onlineStatus);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }

  public _Fields fieldForId(int fieldId) {
    // Unknown ids give null, as in findByThriftId.
    return _Fields.findByThriftId(fieldId);
  }

  public void read(TProtocol iprot) throws TException {
    // The factory builds a new scheme object on each call; the protocol's scheme class decides
    // between tagged and tuple encoding.
    schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
  }

  public void write(TProtocol oprot) throws TException {
    schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("User(");
    boolean first = true;

    // first is still true here, so no separator is written before uid.
    if (!first) sb.append(", ");
    sb.append("uid:");
    sb.append(this.uid);
    first = false;
    if (isSetName()) {
      if (!first) sb.append(", ");
      sb.append("name:");
      if (this.name == null) {
        sb.append("null");
      } else {
        sb.append(this.name);
      }
      first = false;
    }
    if (isSetHeadImageUrl()) {
      if (!first) sb.append(", ");
      sb.append("headImageUrl:");
      if (this.headImageUrl == null) {
        sb.append("null");
      } else {
        sb.append(this.headImageUrl);
      }
      first = false;
    }
    if (isSetRole()) {
      if (!first) sb.append(", ");
      sb.append("role:");
      sb.append(this.role);
      first = false;
    }
    if (isSetOnlineStatus()) {
      if (!first) sb.append(", ");
      sb.append("onlineStatus:");
      if (this.onlineStatus == null) {
        sb.append("null");
      } else {
        sb.append(this.onlineStatus);
      }
      first = false;
    }
    sb.append(")");
    return sb.toString();
  }

  public void validate() throws TException {
    // check for required fields
    // alas, we cannot check 'uid' because it's a primitive and you chose the non-beans generator.
    // check for sub-struct validity
  }

  private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {
    // A TException from the Thrift write is wrapped in an IOException, the only checked exception
    // Java serialization allows here.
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
      // TCompactProtocol reports the standard scheme, so this goes through UserStandardScheme and
      // fails if uid is missing from the stream.
      read(new TCompactProtocol(new TIOStreamTransport(in)));
    } catch (TException te) {
      throw new java.io.IOException(te);
    }
  }

  private static class UserStandardSchemeFactory implements SchemeFactory {
    /**
     * Holds no state; each call returns a fresh scheme.
     */
    public UserStandardScheme getScheme() {
      return new UserStandardScheme();
    }
  }

  private static class UserStandardScheme extends StandardScheme<User> {

    /**
     * Reads field headers until STOP. A known id with the expected type is stored and flagged; a
     * wrong type or unknown id is skipped with TProtocolUtil.skip, so extra fields from a peer are
     * tolerated. Fields absent from the input keep whatever the struct held before, since nothing
     * is cleared first.
     */
    public void read(TProtocol iprot, User struct) throws TException {
      TField schemeField;
      iprot.readStructBegin();
      while (true)
      {
        schemeField = iprot.readFieldBegin();
        // STOP ends the field loop; readStructEnd follows.
        if (schemeField.type == TType.STOP) { 
          break;
        }
        switch (schemeField.id) {
          case 1: // UID
            if (schemeField.type == TType.I64) {
              struct.uid = iprot.readI64();
              struct.setUidIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 2: // NAME
            if (schemeField.type == TType.STRING) {
              struct.name = iprot.readString();
              // For object fields this call does nothing; assigning the value above is what makes
              // isSetName true.
              struct.setNameIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 3: // HEAD_IMAGE_URL
            if (schemeField.type == TType.STRING) {
              struct.headImageUrl = iprot.readString();
              struct.setHeadImageUrlIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 4: // ROLE
            if (schemeField.type == TType.I32) {
              struct.role = iprot.readI32();
              struct.setRoleIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 5: // ONLINE_STATUS
            if (schemeField.type == TType.I32) {
              // The wire value is mapped back to an enum constant through
              // OnlineStatus.findByValue.
              struct.onlineStatus = OnlineStatus.findByValue(iprot.readI32());
              struct.setOnlineStatusIsSet(true);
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
      if (!struct.isSetUid()) {
        // The check runs only after every field has been consumed, so uid may arrive anywhere in
        // the field sequence.
        throw new TProtocolException("Required field 'uid' was not found in serialized data! Struct: " + toString());
      }
      struct.validate();
    }

    public void write(TProtocol oprot, User struct) throws TException {
      // uid is written first and unconditionally, using whatever value it holds, 0 if never set.
      struct.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      oprot.writeFieldBegin(UID_FIELD_DESC);
      oprot.writeI64(struct.uid);
      oprot.writeFieldEnd();
      // For object fields the null check and isSet test agree, so a field is written only when its
      // value is non-null.
      if (struct.name != null) {
        if (struct.isSetName()) {
          oprot.writeFieldBegin(NAME_FIELD_DESC);
          oprot.writeString(struct.name);
          oprot.writeFieldEnd();
        }
      }
      if (struct.headImageUrl != null) {
        if (struct.isSetHeadImageUrl()) {
          oprot.writeFieldBegin(HEAD_IMAGE_URL_FIELD_DESC);
          oprot.writeString(struct.headImageUrl);
          oprot.writeFieldEnd();
        }
      }
      // Role is written only when bit 1 is set, so a role value left behind by unsetRole is not
      // sent.
      if (struct.isSetRole()) {
        oprot.writeFieldBegin(ROLE_FIELD_DESC);
        oprot.writeI32(struct.role);
        oprot.writeFieldEnd();
      }
      if (struct.onlineStatus != null) {
        if (struct.isSetOnlineStatus()) {
          oprot.writeFieldBegin(ONLINE_STATUS_FIELD_DESC);
          oprot.writeI32(struct.onlineStatus.getValue());
          oprot.writeFieldEnd();
        }
      }
      // The stop marker is what ends the reader's field loop.
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

  }

  private static class UserTupleSchemeFactory implements SchemeFactory {
    public UserTupleScheme getScheme() {
      return new UserTupleScheme();
    }
  }

  /**
   * Writes no field headers or ids, so both sides must agree on the field order and bit positions
   * used below.
   */
  private static class UserTupleScheme extends TupleScheme<User> {

    @Override
    public void write(TProtocol prot, User struct) throws TException {
      // Fails with ClassCastException if the protocol is not a TTupleProtocol.
      TTupleProtocol oprot = (TTupleProtocol) prot;
      oprot.writeI64(struct.uid);
      // Bit i is set for each present optional in id order: name 0, headImageUrl 1, role 2,
      // onlineStatus 3. With name and role present the mask is 0b0101 = 5, then the name string
      // and the role int follow.
      BitSet optionals = new BitSet();
      if (struct.isSetName()) {
        optionals.set(0);
      }
      if (struct.isSetHeadImageUrl()) {
        optionals.set(1);
      }
      if (struct.isSetRole()) {
        optionals.set(2);
      }
      if (struct.isSetOnlineStatus()) {
        optionals.set(3);
      }
      // 4 is the number of optional fields and must match readBitSet(4) in read.
      oprot.writeBitSet(optionals, 4);
      // Values follow in the same order as the bits so the reader can consume them in sequence.
      if (struct.isSetName()) {
        oprot.writeString(struct.name);
      }
      if (struct.isSetHeadImageUrl()) {
        oprot.writeString(struct.headImageUrl);
      }
      if (struct.isSetRole()) {
        oprot.writeI32(struct.role);
      }
      if (struct.isSetOnlineStatus()) {
        oprot.writeI32(struct.onlineStatus.getValue());
      }
    }

    @Override
    public void read(TProtocol prot, User struct) throws TException {
      TTupleProtocol iprot = (TTupleProtocol) prot;
      // uid is read unconditionally because write always puts it first.
      struct.uid = iprot.readI64();
      struct.setUidIsSet(true);
      // Bits are tested in the order write set them; reading them in another order would take the
      // wrong bytes as a value.
      BitSet incoming = iprot.readBitSet(4);
      if (incoming.get(0)) {
        struct.name = iprot.readString();
        struct.setNameIsSet(true);
      }
      if (incoming.get(1)) {
        struct.headImageUrl = iprot.readString();
        struct.setHeadImageUrlIsSet(true);
      }
      if (incoming.get(2)) {
        struct.role = iprot.readI32();
        struct.setRoleIsSet(true);
      }
      if (incoming.get(3)) {
        struct.onlineStatus = OnlineStatus.findByValue(iprot.readI32());
        struct.setOnlineStatusIsSet(true);
      }
    }
  }

}
