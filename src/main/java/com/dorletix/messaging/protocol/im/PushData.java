/*
 * Bundles five optional nested structs, each of which reads, writes and validates itself, and
 * converts the bundle to and from Apache Thrift protocols. The public read and write methods pick
 * a scheme by the protocol's scheme class. The standard scheme emits each non-null part under
 * field ids 1 to 5 and skips unknown input. The tuple scheme emits a five-bit presence mask
 * followed by the present parts in id order. A part is present exactly when its reference is
 * non-null, and equality, hashing, ordering, printing and validation all walk the parts in that
 * same id order.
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
 * Data the server pushes in Response.imPushData; any of the parts may be present.
 */
public class PushData implements Serializable, Cloneable, Comparable<PushData>, TBase<PushData, PushData._Fields> {
  private static final TStruct STRUCT_DESC = new TStruct("PushData");

  /**
   * The ids 1 to 5 in these descriptors are the wire identity of each part. The standard reader's
   * switch and the tuple bit positions (id minus one) both follow this same numbering, so
   * renumbering one place without the others breaks reading.
   */
  private static final TField SYNC_CHAT_LIST_FIELD_DESC = new TField("syncChatList", TType.STRUCT, (short)1);
  private static final TField CHAT_UNREAD_FIELD_DESC = new TField("chatUnread", TType.STRUCT, (short)2);
  private static final TField SYNC_UNREAD_COUNTER_FIELD_DESC = new TField("syncUnreadCounter", TType.STRUCT, (short)3);
  private static final TField SYNC_ONLINE_STATUS_FIELD_DESC = new TField("syncOnlineStatus", TType.STRUCT, (short)4);
  private static final TField SYNC_MESSAGE_STATE_FIELD_DESC = new TField("syncMessageState", TType.STRUCT, (short)5);

  /**
   * Only the standard and tuple scheme classes have factories here. read and write index this map
   * with the protocol's getScheme() result, so any other scheme class finds no entry.
   */
  private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
  static {
    schemes.put(StandardScheme.class, new PushDataStandardSchemeFactory());
    schemes.put(TupleScheme.class, new PushDataTupleSchemeFactory());
  }

  /**
   * There are no separate presence flags: each of these five references being non-null is what
   * marks its part as present.
   */
  public SyncChatList syncChatList; // optional
  public ChatUnread chatUnread; // optional
  public SyncUnreadCounter syncUnreadCounter; // optional
  public SyncOnlineStatus syncOnlineStatus; // optional
  public SyncMessageState syncMessageState; // optional

  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum _Fields implements TFieldIdEnum {
    SYNC_CHAT_LIST((short)1, "syncChatList"),
    CHAT_UNREAD((short)2, "chatUnread"),
    SYNC_UNREAD_COUNTER((short)3, "syncUnreadCounter"),
    SYNC_ONLINE_STATUS((short)4, "syncOnlineStatus"),
    SYNC_MESSAGE_STATE((short)5, "syncMessageState");

    /**
     * Built once from each constant's field name, so findByName succeeds only for the five exact
     * names.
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
      // Maps ids 1 to 5 to their constants; any other id, such as 6 sent by a newer peer, yields
      // null.
      switch(fieldId) {
        case 1: // SYNC_CHAT_LIST
          return SYNC_CHAT_LIST;
        case 2: // CHAT_UNREAD
          return CHAT_UNREAD;
        case 3: // SYNC_UNREAD_COUNTER
          return SYNC_UNREAD_COUNTER;
        case 4: // SYNC_ONLINE_STATUS
          return SYNC_ONLINE_STATUS;
        case 5: // SYNC_MESSAGE_STATE
          return SYNC_MESSAGE_STATE;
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

  private static final _Fields optionals[] = {_Fields.SYNC_CHAT_LIST,_Fields.CHAT_UNREAD,_Fields.SYNC_UNREAD_COUNTER,_Fields.SYNC_ONLINE_STATUS,_Fields.SYNC_MESSAGE_STATE};
  public static final Map<_Fields, FieldMetaData> metaDataMap;
  static {
    // Records each part as an optional STRUCT of its own class. When the class loads, the
    // unmodifiable result is registered in the library's shared metadata registry under PushData.
    Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
    tmpMap.put(_Fields.SYNC_CHAT_LIST, new FieldMetaData("syncChatList", TFieldRequirementType.OPTIONAL,
        new StructMetaData(TType.STRUCT, SyncChatList.class)));
    tmpMap.put(_Fields.CHAT_UNREAD, new FieldMetaData("chatUnread", TFieldRequirementType.OPTIONAL,
        new StructMetaData(TType.STRUCT, ChatUnread.class)));
    tmpMap.put(_Fields.SYNC_UNREAD_COUNTER, new FieldMetaData("syncUnreadCounter", TFieldRequirementType.OPTIONAL,
        new StructMetaData(TType.STRUCT, SyncUnreadCounter.class)));
    tmpMap.put(_Fields.SYNC_ONLINE_STATUS, new FieldMetaData("syncOnlineStatus", TFieldRequirementType.OPTIONAL,
        new StructMetaData(TType.STRUCT, SyncOnlineStatus.class)));
    tmpMap.put(_Fields.SYNC_MESSAGE_STATE, new FieldMetaData("syncMessageState", TFieldRequirementType.OPTIONAL,
        new StructMetaData(TType.STRUCT, SyncMessageState.class)));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    FieldMetaData.addStructMetaDataMap(PushData.class, metaDataMap);
  }

  /**
   * Leaves all five parts null, so the standard scheme writes such a bundle as only the stop
   * marker, and the tuple scheme as a cleared five-bit mask.
   */
  public PushData() {
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public PushData(PushData other) {
    // Each present part is rebuilt through its own class's copy constructor, so the new bundle
    // holds different top-level part instances. Absent parts stay null.
    if (other.isSetSyncChatList()) {
      this.syncChatList = new SyncChatList(other.syncChatList);
    }
    if (other.isSetChatUnread()) {
      this.chatUnread = new ChatUnread(other.chatUnread);
    }
    if (other.isSetSyncUnreadCounter()) {
      this.syncUnreadCounter = new SyncUnreadCounter(other.syncUnreadCounter);
    }
    if (other.isSetSyncOnlineStatus()) {
      this.syncOnlineStatus = new SyncOnlineStatus(other.syncOnlineStatus);
    }
    if (other.isSetSyncMessageState()) {
      this.syncMessageState = new SyncMessageState(other.syncMessageState);
    }
  }

  /**
   * The result shares none of this bundle's top-level part instances, because each present part is
   * passed through its copy constructor.
   */
  public PushData deepCopy() {
    return new PushData(this);
  }

  @Override
  public void clear() {
    // Nulling every reference is all that clearing takes, since presence is the reference itself.
    this.syncChatList = null;
    this.chatUnread = null;
    this.syncUnreadCounter = null;
    this.syncOnlineStatus = null;
    this.syncMessageState = null;
  }

  public SyncChatList getSyncChatList() {
    return this.syncChatList;
  }

  /**
   * Stores the given instance, not a copy, and returns this so several parts can be set in one
   * chained expression; passing null unsets the part.
   */
  public PushData setSyncChatList(SyncChatList syncChatList) {
    this.syncChatList = syncChatList;
    return this;
  }

  public void unsetSyncChatList() {
    this.syncChatList = null;
  }

  /** Returns true if field syncChatList is set (has been assigned a value) and false otherwise */
  public boolean isSetSyncChatList() {
    return this.syncChatList != null;
  }

  /**
   * Only false has an effect here; true cannot mark a part present without an instance already
   * assigned.
   */
  public void setSyncChatListIsSet(boolean value) {
    if (!value) {
      this.syncChatList = null;
    }
  }

  public ChatUnread getChatUnread() {
    return this.chatUnread;
  }

  /**
   * Like the other setters, this keeps a reference to the caller's object, so changes made to it
   * later appear in this bundle.
   */
  public PushData setChatUnread(ChatUnread chatUnread) {
    this.chatUnread = chatUnread;
    return this;
  }

  public void unsetChatUnread() {
    this.chatUnread = null;
  }

  /** Returns true if field chatUnread is set (has been assigned a value) and false otherwise */
  public boolean isSetChatUnread() {
    return this.chatUnread != null;
  }

  public void setChatUnreadIsSet(boolean value) {
    if (!value) {
      this.chatUnread = null;
    }
  }

  public SyncUnreadCounter getSyncUnreadCounter() {
    return this.syncUnreadCounter;
  }

  public PushData setSyncUnreadCounter(SyncUnreadCounter syncUnreadCounter) {
    this.syncUnreadCounter = syncUnreadCounter;
    return this;
  }

  public void unsetSyncUnreadCounter() {
    this.syncUnreadCounter = null;
  }

  /** Returns true if field syncUnreadCounter is set (has been assigned a value) and false otherwise */
  public boolean isSetSyncUnreadCounter() {
    return this.syncUnreadCounter != null;
  }

  public void setSyncUnreadCounterIsSet(boolean value) {
    if (!value) {
      this.syncUnreadCounter = null;
    }
  }

  public SyncOnlineStatus getSyncOnlineStatus() {
    return this.syncOnlineStatus;
  }

  public PushData setSyncOnlineStatus(SyncOnlineStatus syncOnlineStatus) {
    this.syncOnlineStatus = syncOnlineStatus;
    return this;
  }

  public void unsetSyncOnlineStatus() {
    this.syncOnlineStatus = null;
  }

  /** Returns true if field syncOnlineStatus is set (has been assigned a value) and false otherwise */
  public boolean isSetSyncOnlineStatus() {
    return this.syncOnlineStatus != null;
  }

  public void setSyncOnlineStatusIsSet(boolean value) {
    if (!value) {
      this.syncOnlineStatus = null;
    }
  }

  public SyncMessageState getSyncMessageState() {
    return this.syncMessageState;
  }

  public PushData setSyncMessageState(SyncMessageState syncMessageState) {
    this.syncMessageState = syncMessageState;
    return this;
  }

  public void unsetSyncMessageState() {
    this.syncMessageState = null;
  }

  /** Returns true if field syncMessageState is set (has been assigned a value) and false otherwise */
  public boolean isSetSyncMessageState() {
    return this.syncMessageState != null;
  }

  public void setSyncMessageStateIsSet(boolean value) {
    if (!value) {
      this.syncMessageState = null;
    }
  }

  @SuppressWarnings("unchecked")
  public void setFieldValue(_Fields field, Object value) {
    // Each case casts to that part's own class, so passing, for instance, a ChatUnread for
    // SYNC_CHAT_LIST throws ClassCastException. A null value unsets the named part.
    switch (field) {
    case SYNC_CHAT_LIST:
      if (value == null) {
        unsetSyncChatList();
      } else {
        setSyncChatList((SyncChatList)value);
      }
      break;

    case CHAT_UNREAD:
      if (value == null) {
        unsetChatUnread();
      } else {
        setChatUnread((ChatUnread)value);
      }
      break;

    case SYNC_UNREAD_COUNTER:
      if (value == null) {
        unsetSyncUnreadCounter();
      } else {
        setSyncUnreadCounter((SyncUnreadCounter)value);
      }
      break;

    case SYNC_ONLINE_STATUS:
      if (value == null) {
        unsetSyncOnlineStatus();
      } else {
        setSyncOnlineStatus((SyncOnlineStatus)value);
      }
      break;

    case SYNC_MESSAGE_STATE:
      if (value == null) {
        unsetSyncMessageState();
      } else {
        setSyncMessageState((SyncMessageState)value);
      }
      break;

    }
  }

  public Object getFieldValue(_Fields field) {
    // Returns the stored part itself, or null when that part is absent.
    switch (field) {
    case SYNC_CHAT_LIST:
      return getSyncChatList();

    case CHAT_UNREAD:
      return getChatUnread();

    case SYNC_UNREAD_COUNTER:
      return getSyncUnreadCounter();

    case SYNC_ONLINE_STATUS:
      return getSyncOnlineStatus();

    case SYNC_MESSAGE_STATE:
      return getSyncMessageState();

    }
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isSet(_Fields field) {
    // Rejects a null field explicitly, whereas the switches in getFieldValue and setFieldValue
    // would throw NullPointerException instead.
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case SYNC_CHAT_LIST:
      return isSetSyncChatList();
    case CHAT_UNREAD:
      return isSetChatUnread();
    case SYNC_UNREAD_COUNTER:
      return isSetSyncUnreadCounter();
    case SYNC_ONLINE_STATUS:
      return isSetSyncOnlineStatus();
    case SYNC_MESSAGE_STATE:
      return isSetSyncMessageState();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean equals(Object that) {
    if (that == null)
      return false;
    if (that instanceof PushData)
      return this.equals((PushData)that);
    return false;
  }

  public boolean equals(PushData that) {
    if (that == null)
      return false;

    // For each part, a presence mismatch returns false at once; when both sides have the part,
    // that part's own equals decides. Parts are checked in id order, and the first difference ends
    // the comparison.
    boolean this_present_syncChatList = true && this.isSetSyncChatList();
    boolean that_present_syncChatList = true && that.isSetSyncChatList();
    if (this_present_syncChatList || that_present_syncChatList) {
      if (!(this_present_syncChatList && that_present_syncChatList))
        return false;
      if (!this.syncChatList.equals(that.syncChatList))
        return false;
    }

    // Two absent chatUnread parts count as equal, and the comparison moves on to the next part.
    boolean this_present_chatUnread = true && this.isSetChatUnread();
    boolean that_present_chatUnread = true && that.isSetChatUnread();
    if (this_present_chatUnread || that_present_chatUnread) {
      if (!(this_present_chatUnread && that_present_chatUnread))
        return false;
      if (!this.chatUnread.equals(that.chatUnread))
        return false;
    }

    boolean this_present_syncUnreadCounter = true && this.isSetSyncUnreadCounter();
    boolean that_present_syncUnreadCounter = true && that.isSetSyncUnreadCounter();
    if (this_present_syncUnreadCounter || that_present_syncUnreadCounter) {
      if (!(this_present_syncUnreadCounter && that_present_syncUnreadCounter))
        return false;
      if (!this.syncUnreadCounter.equals(that.syncUnreadCounter))
        return false;
    }

    boolean this_present_syncOnlineStatus = true && this.isSetSyncOnlineStatus();
    boolean that_present_syncOnlineStatus = true && that.isSetSyncOnlineStatus();
    if (this_present_syncOnlineStatus || that_present_syncOnlineStatus) {
      if (!(this_present_syncOnlineStatus && that_present_syncOnlineStatus))
        return false;
      if (!this.syncOnlineStatus.equals(that.syncOnlineStatus))
        return false;
    }

    boolean this_present_syncMessageState = true && this.isSetSyncMessageState();
    boolean that_present_syncMessageState = true && that.isSetSyncMessageState();
    if (this_present_syncMessageState || that_present_syncMessageState) {
      if (!(this_present_syncMessageState && that_present_syncMessageState))
        return false;
      if (!this.syncMessageState.equals(that.syncMessageState))
        return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    List<Object> list = new ArrayList<Object>();

    // Each part contributes its presence flag and, when present, its value. Example: with only
    // chatUnread set, the list is [false, true, chatUnread, false, false, false], whose hash
    // follows the same fields equals compares.
    boolean present_syncChatList = true && (isSetSyncChatList());
    list.add(present_syncChatList);
    if (present_syncChatList)
      list.add(syncChatList);

    boolean present_chatUnread = true && (isSetChatUnread());
    list.add(present_chatUnread);
    if (present_chatUnread)
      list.add(chatUnread);

    boolean present_syncUnreadCounter = true && (isSetSyncUnreadCounter());
    list.add(present_syncUnreadCounter);
    if (present_syncUnreadCounter)
      list.add(syncUnreadCounter);

    boolean present_syncOnlineStatus = true && (isSetSyncOnlineStatus());
    list.add(present_syncOnlineStatus);
    if (present_syncOnlineStatus)
      list.add(syncOnlineStatus);

    boolean present_syncMessageState = true && (isSetSyncMessageState());
    list.add(present_syncMessageState);
    if (present_syncMessageState)
      list.add(syncMessageState);

    return list.hashCode();
  }

  @Override
  public int compareTo(PushData other) {
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;

    // Example: if this bundle has syncChatList and other does not,
    // Boolean.valueOf(true).compareTo(false) is 1, so this orders after other regardless of what
    // the later parts hold.
    lastComparison = Boolean.valueOf(isSetSyncChatList()).compareTo(other.isSetSyncChatList());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetSyncChatList()) {
      // When both sides have the part, TBaseHelper.compareTo hands the decision to the part's own
      // ordering, and only a tie moves on to the next part.
      lastComparison = TBaseHelper.compareTo(this.syncChatList, other.syncChatList);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetChatUnread()).compareTo(other.isSetChatUnread());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetChatUnread()) {
      lastComparison = TBaseHelper.compareTo(this.chatUnread, other.chatUnread);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetSyncUnreadCounter()).compareTo(other.isSetSyncUnreadCounter());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetSyncUnreadCounter()) {
      lastComparison = TBaseHelper.compareTo(this.syncUnreadCounter, other.syncUnreadCounter);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetSyncOnlineStatus()).compareTo(other.isSetSyncOnlineStatus());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetSyncOnlineStatus()) {
      lastComparison = TBaseHelper.compareTo(this.syncOnlineStatus, other.syncOnlineStatus);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetSyncMessageState()).compareTo(other.isSetSyncMessageState());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetSyncMessageState()) {
      lastComparison = TBaseHelper.compareTo(this.syncMessageState, other.syncMessageState);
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
    // The scheme is chosen per call from the protocol's scheme class, so the same object can be
    // read from standard or tuple protocols.
    schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
  }

  public void write(TProtocol oprot) throws TException {
    schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("PushData(");
    // first suppresses the separator before the first present part. Absent parts are left out
    // entirely, so an empty bundle prints as PushData().
    boolean first = true;

    if (isSetSyncChatList()) {
      if (!first) sb.append(", ");
      sb.append("syncChatList:");
      if (this.syncChatList == null) {
        sb.append("null");
      } else {
        sb.append(this.syncChatList);
      }
      first = false;
    }
    if (isSetChatUnread()) {
      if (!first) sb.append(", ");
      sb.append("chatUnread:");
      if (this.chatUnread == null) {
        sb.append("null");
      } else {
        sb.append(this.chatUnread);
      }
      first = false;
    }
    if (isSetSyncUnreadCounter()) {
      if (!first) sb.append(", ");
      sb.append("syncUnreadCounter:");
      if (this.syncUnreadCounter == null) {
        sb.append("null");
      } else {
        sb.append(this.syncUnreadCounter);
      }
      first = false;
    }
    if (isSetSyncOnlineStatus()) {
      if (!first) sb.append(", ");
      sb.append("syncOnlineStatus:");
      if (this.syncOnlineStatus == null) {
        sb.append("null");
      } else {
        sb.append(this.syncOnlineStatus);
      }
      first = false;
    }
    if (isSetSyncMessageState()) {
      if (!first) sb.append(", ");
      sb.append("syncMessageState:");
      if (this.syncMessageState == null) {
        sb.append("null");
      } else {
        sb.append(this.syncMessageState);
      }
      first = false;
    }
    sb.append(")");
    return sb.toString();
  }

  public void validate() throws TException {
    // check for required fields
    // check for sub-struct validity
    if (syncChatList != null) {
      syncChatList.validate();
    }
    if (chatUnread != null) {
      chatUnread.validate();
    }
    if (syncUnreadCounter != null) {
      syncUnreadCounter.validate();
    }
    if (syncOnlineStatus != null) {
      syncOnlineStatus.validate();
    }
    if (syncMessageState != null) {
      syncMessageState.validate();
    }
  }

  private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {
    try {
      // Java serialization is routed through the compact protocol, with any TException wrapped in
      // an IOException.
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

  private static class PushDataStandardSchemeFactory implements SchemeFactory {
    public PushDataStandardScheme getScheme() {
      return new PushDataStandardScheme();
    }
  }

  private static class PushDataStandardScheme extends StandardScheme<PushData> {

    public void read(TProtocol iprot, PushData struct) throws TException {
      TField schemeField;
      // Parts that do not appear in the input keep whatever this instance already held, because
      // only matching fields are assigned.
      iprot.readStructBegin();
      while (true)
      {
        schemeField = iprot.readFieldBegin();
        if (schemeField.type == TType.STOP) { 
          break;
        }
        switch (schemeField.id) {
          case 1: // SYNC_CHAT_LIST
            // A known id that arrives with a type other than STRUCT is skipped instead of failing,
            // and that part stays as it was.
            if (schemeField.type == TType.STRUCT) {
              // A fresh instance reads the nested struct from the same protocol, which leaves the
              // stream positioned just past it. If an id repeats, the later occurrence replaces
              // the earlier part.
              struct.syncChatList = new SyncChatList();
              struct.syncChatList.read(iprot);
              struct.setSyncChatListIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 2: // CHAT_UNREAD
            if (schemeField.type == TType.STRUCT) {
              struct.chatUnread = new ChatUnread();
              struct.chatUnread.read(iprot);
              struct.setChatUnreadIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 3: // SYNC_UNREAD_COUNTER
            if (schemeField.type == TType.STRUCT) {
              struct.syncUnreadCounter = new SyncUnreadCounter();
              struct.syncUnreadCounter.read(iprot);
              struct.setSyncUnreadCounterIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 4: // SYNC_ONLINE_STATUS
            if (schemeField.type == TType.STRUCT) {
              struct.syncOnlineStatus = new SyncOnlineStatus();
              struct.syncOnlineStatus.read(iprot);
              struct.setSyncOnlineStatusIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 5: // SYNC_MESSAGE_STATE
            if (schemeField.type == TType.STRUCT) {
              struct.syncMessageState = new SyncMessageState();
              struct.syncMessageState.read(iprot);
              struct.setSyncMessageStateIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          default:
            // An unknown id is skipped by its declared type, so extra fields from a newer sender
            // do not break reading the rest.
            TProtocolUtil.skip(iprot, schemeField.type);
        }
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();

      // check for required fields of primitive type, which can't be checked in the validate method
      struct.validate();
    }

    public void write(TProtocol oprot, PushData struct) throws TException {
      struct.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      // Absent parts emit nothing. Each present part emits a field header with its id, the nested
      // struct and a field end, in id order. Example: with only syncOnlineStatus set, the output
      // is a header for id 4 of type STRUCT, that part's bytes, and then the stop marker.
      if (struct.syncChatList != null) {
        if (struct.isSetSyncChatList()) {
          oprot.writeFieldBegin(SYNC_CHAT_LIST_FIELD_DESC);
          struct.syncChatList.write(oprot);
          oprot.writeFieldEnd();
        }
      }
      if (struct.chatUnread != null) {
        if (struct.isSetChatUnread()) {
          oprot.writeFieldBegin(CHAT_UNREAD_FIELD_DESC);
          struct.chatUnread.write(oprot);
          oprot.writeFieldEnd();
        }
      }
      if (struct.syncUnreadCounter != null) {
        if (struct.isSetSyncUnreadCounter()) {
          oprot.writeFieldBegin(SYNC_UNREAD_COUNTER_FIELD_DESC);
          struct.syncUnreadCounter.write(oprot);
          oprot.writeFieldEnd();
        }
      }
      if (struct.syncOnlineStatus != null) {
        if (struct.isSetSyncOnlineStatus()) {
          oprot.writeFieldBegin(SYNC_ONLINE_STATUS_FIELD_DESC);
          struct.syncOnlineStatus.write(oprot);
          oprot.writeFieldEnd();
        }
      }
      if (struct.syncMessageState != null) {
        if (struct.isSetSyncMessageState()) {
          oprot.writeFieldBegin(SYNC_MESSAGE_STATE_FIELD_DESC);
          struct.syncMessageState.write(oprot);
          oprot.writeFieldEnd();
        }
      }
      // The stop marker is what ends the reader's loop, so it is written even when no part is
      // present.
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

  }

  private static class PushDataTupleSchemeFactory implements SchemeFactory {
    public PushDataTupleScheme getScheme() {
      return new PushDataTupleScheme();
    }
  }

  private static class PushDataTupleScheme extends TupleScheme<PushData> {

    @Override
    public void write(TProtocol prot, PushData struct) throws TException {
      TTupleProtocol oprot = (TTupleProtocol) prot;
      // Bit i marks the part whose field id is i + 1. Example: with chatUnread and
      // syncOnlineStatus present, bits 1 and 3 are set, the mask is written five bits wide, and
      // then those two parts follow in that order.
      BitSet optionals = new BitSet();
      if (struct.isSetSyncChatList()) {
        optionals.set(0);
      }
      if (struct.isSetChatUnread()) {
        optionals.set(1);
      }
      if (struct.isSetSyncUnreadCounter()) {
        optionals.set(2);
      }
      if (struct.isSetSyncOnlineStatus()) {
        optionals.set(3);
      }
      if (struct.isSetSyncMessageState()) {
        optionals.set(4);
      }
      oprot.writeBitSet(optionals, 5);
      // Payloads follow the mask in the same fixed order the reader checks its bits; reordering
      // either side misaligns every later part.
      if (struct.isSetSyncChatList()) {
        struct.syncChatList.write(oprot);
      }
      if (struct.isSetChatUnread()) {
        struct.chatUnread.write(oprot);
      }
      if (struct.isSetSyncUnreadCounter()) {
        struct.syncUnreadCounter.write(oprot);
      }
      if (struct.isSetSyncOnlineStatus()) {
        struct.syncOnlineStatus.write(oprot);
      }
      if (struct.isSetSyncMessageState()) {
        struct.syncMessageState.write(oprot);
      }
    }

    @Override
    public void read(TProtocol prot, PushData struct) throws TException {
      TTupleProtocol iprot = (TTupleProtocol) prot;
      // Reads a mask of the same five-bit width the writer used. Each set bit makes a new part
      // read its bytes in turn, and parts whose bits are clear are left untouched on this
      // instance.
      BitSet incoming = iprot.readBitSet(5);
      if (incoming.get(0)) {
        struct.syncChatList = new SyncChatList();
        struct.syncChatList.read(iprot);
        struct.setSyncChatListIsSet(true);
      }
      if (incoming.get(1)) {
        struct.chatUnread = new ChatUnread();
        struct.chatUnread.read(iprot);
        struct.setChatUnreadIsSet(true);
      }
      if (incoming.get(2)) {
        struct.syncUnreadCounter = new SyncUnreadCounter();
        struct.syncUnreadCounter.read(iprot);
        struct.setSyncUnreadCounterIsSet(true);
      }
      if (incoming.get(3)) {
        struct.syncOnlineStatus = new SyncOnlineStatus();
        struct.syncOnlineStatus.read(iprot);
        struct.setSyncOnlineStatusIsSet(true);
      }
      if (incoming.get(4)) {
        struct.syncMessageState = new SyncMessageState();
        struct.syncMessageState.read(iprot);
        struct.setSyncMessageStateIsSet(true);
      }
    }
  }

}
