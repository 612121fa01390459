/*
 * Defines a Thrift struct for a chat-list sync result. It has three required values: two 64-bit
 * states and an update flag. It also has three optional containers: a map from id to User, a list
 * of ids and a list of Chat. Presence of each primitive is tracked as a bit in a byte, while each
 * container counts as present when it is non-null. read and write pick a scheme by the protocol's
 * scheme class. The standard scheme writes tagged fields and rejects input that lacks a required
 * value; the tuple scheme writes the required values untagged, then a three-bit presence mask.
 * Java serialization goes through the compact protocol.
 */
package com.dorletix.messaging.protocol.im;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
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

import org.apache.thrift.EncodingUtils;
import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.TFieldRequirementType;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.meta_data.ListMetaData;
import org.apache.thrift.meta_data.MapMetaData;
import org.apache.thrift.meta_data.StructMetaData;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
import org.apache.thrift.protocol.TMap;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TTupleProtocol;
import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.scheme.TupleScheme;
import org.apache.thrift.transport.TIOStreamTransport;

/**
 * Mutable struct with public fields. Setters return this so calls can be chained. The ordering
 * from compareTo walks the fields in id order, comparing presence first and then value.
 */
public class SyncChatList implements Serializable, Cloneable, Comparable<SyncChatList>, TBase<SyncChatList,SyncChatList._Fields> {
  /**
   * Descriptor handed to writeStructBegin by the standard scheme's write.
   */
  private static final TStruct STRUCT_DESC = new TStruct("SyncChatList");

  /**
   * Each descriptor pairs a wire id with a wire type. Ids 1 to 6 must match the _Fields constants
   * and the case labels in the standard read; otherwise a written field would be skipped as
   * unknown when read back.
   */
  private static final TField CHAT_LIST_STATE_FIELD_DESC = new TField("chatListState", org.apache.thrift.protocol.TType.I64, (short)1);
  private static final TField LAST_CHAT_LIST_STATE_FIELD_DESC = new TField("lastChatListState", org.apache.thrift.protocol.TType.I64, (short)2);
  private static final TField CHAT_UPDATED_FIELD_DESC = new TField("chatUpdated", org.apache.thrift.protocol.TType.BOOL, (short)3);
  private static final TField USERS_FIELD_DESC = new TField("users", org.apache.thrift.protocol.TType.MAP, (short)4);
  private static final TField CHAT_IDS_FIELD_DESC = new TField("chatIds", org.apache.thrift.protocol.TType.LIST, (short)5);
  private static final TField CHATS_FIELD_DESC = new TField("chats", org.apache.thrift.protocol.TType.LIST, (short)6);

  /**
   * Holds two entries, keyed by the scheme class a protocol reports from getScheme(). read and
   * write look up their scheme here on every call.
   */
  private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
  static {
    schemes.put(StandardScheme.class, new SyncChatListStandardSchemeFactory());
    schemes.put(TupleScheme.class, new SyncChatListTupleSchemeFactory());
  }

  /**
   * Assigning these three public fields directly does not set their isset bits, so isSet and
   * compareTo would not see the value. The setters set both.
   */
  public long chatListState;
  public long lastChatListState;
  public boolean chatUpdated;
  /**
   * Null means unset for all three containers. An empty map or list therefore counts as set and is
   * written with a count of zero.
   */
  public Map<Long,User> users;
  public List<Long> chatIds;
  public List<Chat> chats;

  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum _Fields implements TFieldIdEnum {
    CHAT_LIST_STATE((short)1, "chatListState"),
    LAST_CHAT_LIST_STATE((short)2, "lastChatListState"),
    CHAT_UPDATED((short)3, "chatUpdated"),
    USERS((short)4, "users"),
    CHAT_IDS((short)5, "chatIds"),
    CHATS((short)6, "chats");

    /**
     * Filled once in the static block below from every constant. Keys are the wire field names, so
     * "chatIds" maps to CHAT_IDS.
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
      // Ids outside 1 to 6 return null. fieldForId passes that null on, and the schemes skip such
      // fields themselves.
      switch(fieldId) {
        case 1: // CHAT_LIST_STATE
          return CHAT_LIST_STATE;
        case 2: // LAST_CHAT_LIST_STATE
          return LAST_CHAT_LIST_STATE;
        case 3: // CHAT_UPDATED
          return CHAT_UPDATED;
        case 4: // USERS
          return USERS;
        case 5: // CHAT_IDS
          return CHAT_IDS;
        case 6: // CHATS
          return CHATS;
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
      // For example, id 7 throws with the message "Field 7 doesn't exist!".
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
  private static final int __CHATLISTSTATE_ISSET_ID = 0;
  /**
   * These are bit positions in __isset_bitfield, one for each primitive field. The containers need
   * no bit because null already marks them unset.
   */
  private static final int __LASTCHATLISTSTATE_ISSET_ID = 1;
  private static final int __CHATUPDATED_ISSET_ID = 2;
  /**
   * Only bits 0 to 2 are used. The copy constructor copies the whole byte, and readObject zeroes
   * it before reading.
   */
  private byte __isset_bitfield = 0;
  /**
   * Lists fields 4 to 6, the OPTIONAL ones, in id order. The tuple scheme's presence bits 0, 1 and
   * 2 follow the same order.
   */
  private static final _Fields optionals[] = {_Fields.USERS,_Fields.CHAT_IDS,_Fields.CHATS};
  /**
   * Unmodifiable after the static block. It is also registered with FieldMetaData under this
   * class, so generic Thrift code can look up each field's name, requirement and wire type.
   */
  public static final Map<_Fields, FieldMetaData> metaDataMap;
  static {
    // An EnumMap keeps its entries in _Fields declaration order, which is also id order.
    Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
    tmpMap.put(_Fields.CHAT_LIST_STATE, new FieldMetaData("chatListState", TFieldRequirementType.REQUIRED,
        new FieldValueMetaData(org.apache.thrift.protocol.TType.I64)));
    tmpMap.put(_Fields.LAST_CHAT_LIST_STATE, new FieldMetaData("lastChatListState", TFieldRequirementType.REQUIRED,
        new FieldValueMetaData(org.apache.thrift.protocol.TType.I64)));
    tmpMap.put(_Fields.CHAT_UPDATED, new FieldMetaData("chatUpdated", TFieldRequirementType.REQUIRED,
        new FieldValueMetaData(org.apache.thrift.protocol.TType.BOOL)));
    // users maps i64 keys to nested User structs. chatIds holds i64 elements and chats holds Chat
    // structs.
    tmpMap.put(_Fields.USERS, new FieldMetaData("users", TFieldRequirementType.OPTIONAL,
        new MapMetaData(org.apache.thrift.protocol.TType.MAP,
            new FieldValueMetaData(org.apache.thrift.protocol.TType.I64), 
            new StructMetaData(org.apache.thrift.protocol.TType.STRUCT, User.class))));
    tmpMap.put(_Fields.CHAT_IDS, new FieldMetaData("chatIds", TFieldRequirementType.OPTIONAL,
        new ListMetaData(org.apache.thrift.protocol.TType.LIST,
            new FieldValueMetaData(org.apache.thrift.protocol.TType.I64))));
    tmpMap.put(_Fields.CHATS, new FieldMetaData("chats", TFieldRequirementType.OPTIONAL,
        new ListMetaData(org.apache.thrift.protocol.TType.LIST,
            new StructMetaData(org.apache.thrift.protocol.TType.STRUCT, Chat.class))));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    FieldMetaData.addStructMetaDataMap(SyncChatList.class, metaDataMap);
  }

  /**
   * Leaves all isset bits clear and all containers null. The primitives still hold 0 and false,
   * and the standard write emits them anyway, because it does not consult their bits.
   */
  public SyncChatList() {
  }

  /**
   * Sets the three required values and marks each one present. The optional containers stay null.
   */
  public SyncChatList(
    long chatListState,
    long lastChatListState,
    boolean chatUpdated)
  {
    this();
    this.chatListState = chatListState;
    setChatListStateIsSet(true);
    this.lastChatListState = lastChatListState;
    setLastChatListStateIsSet(true);
    this.chatUpdated = chatUpdated;
    setChatUpdatedIsSet(true);
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public SyncChatList(SyncChatList other) {
    // Copying the bit field as a whole carries over which primitives are present, including any
    // that were unset after being assigned.
    __isset_bitfield = other.__isset_bitfield;
    this.chatListState = other.chatListState;
    this.lastChatListState = other.lastChatListState;
    this.chatUpdated = other.chatUpdated;
    if (other.isSetUsers()) {
      // users values are copied with User's copy constructor, and keys are reused because Long is
      // immutable. chatIds gets a new list holding the same Long elements. Each chats element is
      // copied with Chat's copy constructor.
      Map<Long,User> usersCopy = new HashMap<Long,User>(other.users.size());
      for (Map.Entry<Long, User> otherEntry : other.users.entrySet()) {

        Long otherKey = otherEntry.getKey();
        User otherValue = otherEntry.getValue();

        Long copyKey = otherKey;

        User copyValue = new User(otherValue);

        usersCopy.put(copyKey, copyValue);
      }
      this.users = usersCopy;
    }
    if (other.isSetChatIds()) {
      List<Long> chatIdsCopy = new ArrayList<Long>(other.chatIds);
      this.chatIds = chatIdsCopy;
    }
    if (other.isSetChats()) {
      List<Chat> chatsCopy = new ArrayList<Chat>(other.chats.size());
      for (Chat otherChat : other.chats) {
        chatsCopy.add(new Chat(otherChat));
      }
      this.chats = chatsCopy;
    }
  }

  /**
   * Changes made afterwards to the copy's containers or nested structs do not reach this object,
   * and changes here do not reach the copy.
   */
  public SyncChatList deepCopy() {
    return new SyncChatList(this);
  }

  /**
   * Resets every field to its Java default and clears all presence. Afterwards isSet returns false
   * for each of the six fields.
   */
  @Override
  public void clear() {
    setChatListStateIsSet(false);
    this.chatListState = 0;
    setLastChatListStateIsSet(false);
    this.lastChatListState = 0;
    setChatUpdatedIsSet(false);
    this.chatUpdated = false;
    this.users = null;
    this.chatIds = null;
    this.chats = null;
  }

  public long getChatListState() {
    return this.chatListState;
  }

  /**
   * Stores the value and marks it present. Calls chain, for example new
   * SyncChatList().setChatListState(5).setLastChatListState(4).
   */
  public SyncChatList setChatListState(long chatListState) {
    this.chatListState = chatListState;
    setChatListStateIsSet(true);
    return this;
  }

  /**
   * Clears only the bit and keeps the stored number. getChatListState still returns it, and the
   * standard write still emits it.
   */
  public void unsetChatListState() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __CHATLISTSTATE_ISSET_ID);
  }

  /** Returns true if field chatListState is set (has been assigned a value) and false otherwise */
  public boolean isSetChatListState() {
    // Tests bit 0 of the byte. The matching methods below use bits 1 and 2 in the same way.
    return EncodingUtils.testBit(__isset_bitfield, __CHATLISTSTATE_ISSET_ID);
  }

  public void setChatListStateIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __CHATLISTSTATE_ISSET_ID, value);
  }

  public long getLastChatListState() {
    return this.lastChatListState;
  }

  public SyncChatList setLastChatListState(long lastChatListState) {
    this.lastChatListState = lastChatListState;
    setLastChatListStateIsSet(true);
    return this;
  }

  public void unsetLastChatListState() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __LASTCHATLISTSTATE_ISSET_ID);
  }

  /** Returns true if field lastChatListState is set (has been assigned a value) and false otherwise */
  public boolean isSetLastChatListState() {
    return EncodingUtils.testBit(__isset_bitfield, __LASTCHATLISTSTATE_ISSET_ID);
  }

  public void setLastChatListStateIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __LASTCHATLISTSTATE_ISSET_ID, value);
  }

  public boolean isChatUpdated() {
    return this.chatUpdated;
  }

  public SyncChatList setChatUpdated(boolean chatUpdated) {
    this.chatUpdated = chatUpdated;
    setChatUpdatedIsSet(true);
    return this;
  }

  public void unsetChatUpdated() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __CHATUPDATED_ISSET_ID);
  }

  /** Returns true if field chatUpdated is set (has been assigned a value) and false otherwise */
  public boolean isSetChatUpdated() {
    return EncodingUtils.testBit(__isset_bitfield, __CHATUPDATED_ISSET_ID);
  }

  public void setChatUpdatedIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __CHATUPDATED_ISSET_ID, value);
  }

  /**
   * Returns 0 both when unset and when empty; isSetUsers tells the two apart.
   */
  public int getUsersSize() {
    return (this.users == null) ? 0 : this.users.size();
  }

  /**
   * Creates a HashMap the first time, so the first put also makes users present. Putting a key
   * that is already there replaces the earlier User.
   */
  public void putToUsers(long key, User val) {
    if (this.users == null) {
      this.users = new HashMap<Long,User>();
    }
    this.users.put(key, val);
  }

  public Map<Long,User> getUsers() {
    return this.users;
  }

  /**
   * Keeps the caller's map object itself. Later changes the caller makes to it show up here and in
   * whatever is written next.
   */
  public SyncChatList setUsers(Map<Long,User> users) {
    this.users = users;
    return this;
  }

  public void unsetUsers() {
    this.users = null;
  }

  /** Returns true if field users is set (has been assigned a value) and false otherwise */
  public boolean isSetUsers() {
    return this.users != null;
  }

  /**
   * Passing true has no effect, because presence follows from users being non-null. Only false
   * does anything: it drops the map.
   */
  public void setUsersIsSet(boolean value) {
    if (!value) {
      this.users = null;
    }
  }

  public int getChatIdsSize() {
    return (this.chatIds == null) ? 0 : this.chatIds.size();
  }

  /**
   * Returns null, not an empty iterator, when chatIds is unset.
   */
  public Iterator<Long> getChatIdsIterator() {
    return (this.chatIds == null) ? null : this.chatIds.iterator();
  }

  /**
   * Creates the list the first time. Elements keep insertion order, and duplicates are kept.
   */
  public void addToChatIds(long elem) {
    if (this.chatIds == null) {
      this.chatIds = new ArrayList<Long>();
    }
    this.chatIds.add(elem);
  }

  public List<Long> getChatIds() {
    return this.chatIds;
  }

  public SyncChatList setChatIds(List<Long> chatIds) {
    this.chatIds = chatIds;
    return this;
  }

  public void unsetChatIds() {
    this.chatIds = null;
  }

  /** Returns true if field chatIds is set (has been assigned a value) and false otherwise */
  public boolean isSetChatIds() {
    return this.chatIds != null;
  }

  public void setChatIdsIsSet(boolean value) {
    if (!value) {
      this.chatIds = null;
    }
  }

  public int getChatsSize() {
    return (this.chats == null) ? 0 : this.chats.size();
  }

  public Iterator<Chat> getChatsIterator() {
    return (this.chats == null) ? null : this.chats.iterator();
  }

  /**
   * Like addToChatIds, this creates the list on first use and appends in order.
   */
  public void addToChats(Chat elem) {
    if (this.chats == null) {
      this.chats = new ArrayList<Chat>();
    }
    this.chats.add(elem);
  }

  public List<Chat> getChats() {
    return this.chats;
  }

  public SyncChatList setChats(List<Chat> chats) {
    this.chats = chats;
    return this;
  }

  public void unsetChats() {
    this.chats = null;
  }

  /** Returns true if field chats is set (has been assigned a value) and false otherwise */
  public boolean isSetChats() {
    return this.chats != null;
  }

  public void setChatsIsSet(boolean value) {
    if (!value) {
      this.chats = null;
    }
  }

  /**
   * A null value unsets the field. Any other value is cast to the field's boxed or container type,
   * so a value of the wrong class throws ClassCastException. The container casts are unchecked, so
   * element types are not verified here.
   */
  public void setFieldValue(_Fields field, Object value) {
    switch (field) {
    case CHAT_LIST_STATE:
      if (value == null) {
        unsetChatListState();
      } else {
        setChatListState((Long)value);
      }
      break;

    case LAST_CHAT_LIST_STATE:
      if (value == null) {
        unsetLastChatListState();
      } else {
        setLastChatListState((Long)value);
      }
      break;

    case CHAT_UPDATED:
      if (value == null) {
        unsetChatUpdated();
      } else {
        setChatUpdated((Boolean)value);
      }
      break;

    case USERS:
      if (value == null) {
        unsetUsers();
      } else {
        setUsers((Map<Long,User>)value);
      }
      break;

    case CHAT_IDS:
      if (value == null) {
        unsetChatIds();
      } else {
        setChatIds((List<Long>)value);
      }
      break;

    case CHATS:
      if (value == null) {
        unsetChats();
      } else {
        setChats((List<Chat>)value);
      }
      break;

    }
  }

  /**
   * Boxes the primitives and returns them whether or not their bit is set; an unset chatListState
   * yields the stored number, 0L after clear. Unset containers yield null.
   */
  public Object getFieldValue(_Fields field) {
    switch (field) {
    case CHAT_LIST_STATE:
      return Long.valueOf(getChatListState());

    case LAST_CHAT_LIST_STATE:
      return Long.valueOf(getLastChatListState());

    case CHAT_UPDATED:
      return Boolean.valueOf(isChatUpdated());

    case USERS:
      return getUsers();

    case CHAT_IDS:
      return getChatIds();

    case CHATS:
      return getChats();

    }
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isSet(_Fields field) {
    // A null field is rejected with IllegalArgumentException before the switch.
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case CHAT_LIST_STATE:
      return isSetChatListState();
    case LAST_CHAT_LIST_STATE:
      return isSetLastChatListState();
    case CHAT_UPDATED:
      return isSetChatUpdated();
    case USERS:
      return isSetUsers();
    case CHAT_IDS:
      return isSetChatIds();
    case CHATS:
      return isSetChats();
    }
    throw new IllegalStateException();
  }

  /**
   * Hands any SyncChatList to the typed overload below. Null and other types are never equal.
   */
  @Override
  public boolean equals(Object that) {
    if (that == null)
      return false;
    if (that instanceof SyncChatList)
      return this.equals((SyncChatList)that);
    return false;
  }

  /**
   * The primitives are compared by value whatever their isset bits say. Each container must be
   * unset on both sides, or set on both and equal by its own equals, which relies on User and Chat
   * equality.
   */
  public boolean equals(SyncChatList that) {
    if (that == null)
      return false;

    // These presence flags are constant true, so the mismatch branch never fires for the three
    // primitives.
    boolean this_present_chatListState = true;
    boolean that_present_chatListState = true;
    if (this_present_chatListState || that_present_chatListState) {
      if (!(this_present_chatListState && that_present_chatListState))
        return false;
      if (this.chatListState != that.chatListState)
        return false;
    }

    boolean this_present_lastChatListState = true;
    boolean that_present_lastChatListState = true;
    if (this_present_lastChatListState || that_present_lastChatListState) {
      if (!(this_present_lastChatListState && that_present_lastChatListState))
        return false;
      if (this.lastChatListState != that.lastChatListState)
        return false;
    }

    boolean this_present_chatUpdated = true;
    boolean that_present_chatUpdated = true;
    if (this_present_chatUpdated || that_present_chatUpdated) {
      if (!(this_present_chatUpdated && that_present_chatUpdated))
        return false;
      if (this.chatUpdated != that.chatUpdated)
        return false;
    }

    // For the containers, presence is non-null. One null and one empty list count as different.
    boolean this_present_users = true && this.isSetUsers();
    boolean that_present_users = true && that.isSetUsers();
    if (this_present_users || that_present_users) {
      if (!(this_present_users && that_present_users))
        return false;
      if (!this.users.equals(that.users))
        return false;
    }

    boolean this_present_chatIds = true && this.isSetChatIds();
    boolean that_present_chatIds = true && that.isSetChatIds();
    if (this_present_chatIds || that_present_chatIds) {
      if (!(this_present_chatIds && that_present_chatIds))
        return false;
      if (!this.chatIds.equals(that.chatIds))
        return false;
    }

    boolean this_present_chats = true && this.isSetChats();
    boolean that_present_chats = true && that.isSetChats();
    if (this_present_chats || that_present_chats) {
      if (!(this_present_chats && that_present_chats))
        return false;
      if (!this.chats.equals(that.chats))
        return false;
    }

    return true;
  }

  /**
   * Builds a list of each field's presence flag followed by its value when present, in id order,
   * and returns the list's hash. The presence rules match equals, so objects that are equal hash
   * the same.
   */
  @Override
  public int hashCode() {
    List<Object> list = new ArrayList<Object>();

    boolean present_chatListState = true;
    list.add(present_chatListState);
    if (present_chatListState)
      list.add(chatListState);

    boolean present_lastChatListState = true;
    list.add(present_lastChatListState);
    if (present_lastChatListState)
      list.add(lastChatListState);

    boolean present_chatUpdated = true;
    list.add(present_chatUpdated);
    if (present_chatUpdated)
      list.add(chatUpdated);

    boolean present_users = true && (isSetUsers());
    list.add(present_users);
    if (present_users)
      list.add(users);

    boolean present_chatIds = true && (isSetChatIds());
    list.add(present_chatIds);
    if (present_chatIds)
      list.add(chatIds);

    boolean present_chats = true && (isSetChats());
    list.add(present_chats);
    if (present_chats)
      list.add(chats);

    return list.hashCode();
  }

  /**
   * Objects of different classes are ordered by class name. Otherwise, for each field in id order,
   * presence is compared first, with unset before set because false sorts below true, then the
   * values; the first nonzero result is returned. Here the primitives' isset bits take part,
   * whereas equals ignores them.
   */
  @Override
  public int compareTo(SyncChatList other) {
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;

    // Boolean.valueOf boxes this side, and the other side is autoboxed for compareTo.
    lastComparison = Boolean.valueOf(isSetChatListState()).compareTo(other.isSetChatListState());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetChatListState()) {
      // The comparison is numeric: for example, 3 versus 10 gives a negative result.
      lastComparison = TBaseHelper.compareTo(this.chatListState, other.chatListState);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetLastChatListState()).compareTo(other.isSetLastChatListState());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetLastChatListState()) {
      lastComparison = TBaseHelper.compareTo(this.lastChatListState, other.lastChatListState);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetChatUpdated()).compareTo(other.isSetChatUpdated());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetChatUpdated()) {
      lastComparison = TBaseHelper.compareTo(this.chatUpdated, other.chatUpdated);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetUsers()).compareTo(other.isSetUsers());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetUsers()) {
      // The container comparisons are delegated to TBaseHelper.
      lastComparison = TBaseHelper.compareTo(this.users, other.users);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetChatIds()).compareTo(other.isSetChatIds());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetChatIds()) {
      lastComparison = TBaseHelper.compareTo(this.chatIds, other.chatIds);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetChats()).compareTo(other.isSetChats());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetChats()) {
      lastComparison = TBaseHelper.compareTo(this.chats, other.chats);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }

  /**
   * Returns null for an id outside 1 to 6, as findByThriftId does.
   */
  public _Fields fieldForId(int fieldId) {
    return _Fields.findByThriftId(fieldId);
  }

  /**
   * A TTupleProtocol reports TupleScheme and gets the tuple scheme; other protocols such as binary
   * and compact report StandardScheme. Reading into an instance that already holds values
   * overwrites only what the input carries, and other fields keep their values and bits.
   */
  public void read(TProtocol iprot) throws TException {
    schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
  }

  public void write(TProtocol oprot) throws TException {
    schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
  }

  /**
   * The three primitives are printed even when unset, and containers only when set. For example:
   * SyncChatList(chatListState:5, lastChatListState:4, chatUpdated:true, chatIds:[1, 2]).
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("SyncChatList(");
    boolean first = true;

    sb.append("chatListState:");
    sb.append(this.chatListState);
    first = false;
    if (!first) sb.append(", ");
    sb.append("lastChatListState:");
    sb.append(this.lastChatListState);
    first = false;
    if (!first) sb.append(", ");
    sb.append("chatUpdated:");
    sb.append(this.chatUpdated);
    first = false;
    if (isSetUsers()) {
      if (!first) sb.append(", ");
      sb.append("users:");
      if (this.users == null) {
        sb.append("null");
      } else {
        sb.append(this.users);
      }
      first = false;
    }
    if (isSetChatIds()) {
      if (!first) sb.append(", ");
      sb.append("chatIds:");
      if (this.chatIds == null) {
        sb.append("null");
      } else {
        sb.append(this.chatIds);
      }
      first = false;
    }
    if (isSetChats()) {
      if (!first) sb.append(", ");
      sb.append("chats:");
      if (this.chats == null) {
        sb.append("null");
      } else {
        sb.append(this.chats);
      }
      first = false;
    }
    sb.append(")");
    return sb.toString();
  }

  /**
   * Checks nothing. The required fields are checked at the end of the standard read, and neither
   * write path checks them.
   */
  public void validate() throws TException {
  }

  /**
   * Java serialization stores the struct in compact-protocol form on the object stream. A
   * TException is wrapped in an IOException because this hook may only throw IOException.
   */
  private void writeObject(ObjectOutputStream out) throws IOException {
    try {
      write(new TCompactProtocol(new TIOStreamTransport(out)));
    } catch (TException te) {
      throw new IOException(te);
    }
  }

  /**
   * Mirrors writeObject, so the stream must hold the compact-protocol bytes that writeObject
   * produced.
   */
  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    try {
      // deserialization does not run the constructor, so the isset flags are reset here
      __isset_bitfield = 0;
      // The compact protocol reports StandardScheme, so this goes through the standard scheme's
      // read and its required-field checks.
      read(new TCompactProtocol(new TIOStreamTransport(in)));
    } catch (TException te) {
      throw new IOException(te);
    }
  }

  /**
   * Each call builds a new scheme object; the scheme keeps no state between calls.
   */
  private static class SyncChatListStandardSchemeFactory implements SchemeFactory {
    public SyncChatListStandardScheme getScheme() {
      return new SyncChatListStandardScheme();
    }
  }

  /**
   * Tagged encoding: each field carries its id and wire type, so the reader can skip what it does
   * not know.
   */
  private static class SyncChatListStandardScheme extends StandardScheme<SyncChatList> {

    /**
     * Reads field headers until STOP. A known id is decoded only when its wire type matches the
     * expected one; otherwise it is skipped, and so is every unknown id. Input with extra fields
     * therefore still parses. If an id appears twice, the later value replaces the earlier one.
     */
    public void read(TProtocol iprot, SyncChatList struct) throws TException {
      TField schemeField;
      iprot.readStructBegin();
      while (true)
      {
        schemeField = iprot.readFieldBegin();
        // STOP is the marker the standard write emits after the last field.
        if (schemeField.type == org.apache.thrift.protocol.TType.STOP) { 
          break;
        }
        // A known id with the wrong type, for example chatUpdated sent as I32, is skipped. That
        // leaves the bit clear, and the required check below then fails.
        switch (schemeField.id) {
          case 1: // CHAT_LIST_STATE
            // Skipping on a type mismatch consumes exactly that field's bytes, so the following
            // fields stay aligned.
            if (schemeField.type == org.apache.thrift.protocol.TType.I64) {
              struct.chatListState = iprot.readI64();
              struct.setChatListStateIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 2: // LAST_CHAT_LIST_STATE
            if (schemeField.type == org.apache.thrift.protocol.TType.I64) {
              struct.lastChatListState = iprot.readI64();
              struct.setLastChatListStateIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 3: // CHAT_UPDATED
            if (schemeField.type == org.apache.thrift.protocol.TType.BOOL) {
              struct.chatUpdated = iprot.readBool();
              struct.setChatUpdatedIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 4: // USERS
            if (schemeField.type == org.apache.thrift.protocol.TType.MAP) {
              {
                TMap usersMap = iprot.readMapBegin();
                // The map is presized to twice the wire count. Each entry is an i64 key followed
                // by a nested User read by User.read.
                struct.users = new HashMap<Long,User>(2*usersMap.size);
                for (int i = 0; i < usersMap.size; ++i)
                {
                  long key;
                  User value;
                  key = iprot.readI64();
                  value = new User();
                  value.read(iprot);
                  // A key that repeats on the wire keeps its last value.
                  struct.users.put(key, value);
                }
                iprot.readMapEnd();
              }
              // Setting true does nothing here; the map assigned above already makes users
              // present.
              struct.setUsersIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 5: // CHAT_IDS
            if (schemeField.type == org.apache.thrift.protocol.TType.LIST) {
              {
                TList chatIdsList = iprot.readListBegin();
                // The list is presized to the wire count, and ids are appended in wire order.
                struct.chatIds = new ArrayList<Long>(chatIdsList.size);
                for (int i = 0; i < chatIdsList.size; ++i)
                {
                  long chatId;
                  chatId = iprot.readI64();
                  struct.chatIds.add(chatId);
                }
                iprot.readListEnd();
              }
              struct.setChatIdsIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 6: // CHATS
            if (schemeField.type == org.apache.thrift.protocol.TType.LIST) {
              {
                TList chatsList = iprot.readListBegin();
                struct.chats = new ArrayList<Chat>(chatsList.size);
                for (int i = 0; i < chatsList.size; ++i)
                {
                  Chat chat;
                  chat = new Chat();
                  chat.read(iprot);
                  struct.chats.add(chat);
                }
                iprot.readListEnd();
              }
              struct.setChatsIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          default:
            // An unknown id is skipped by its wire type so that the reader moves on to the next
            // field header.
            TProtocolUtil.skip(iprot, schemeField.type);
        }
        iprot.readFieldEnd();
      }
      // After the struct ends, each required primitive must have its bit set. A missing one throws
      // TProtocolException, while absent containers are accepted.
      iprot.readStructEnd();

      // check for required fields of primitive type
      if (!struct.isSetChatListState()) {
        throw new TProtocolException("Required field 'chatListState' was not found in serialized data! Struct: " + toString());
      }

      if (!struct.isSetLastChatListState()) {
        throw new TProtocolException("Required field 'lastChatListState' was not found in serialized data! Struct: " + toString());
      }

      if (!struct.isSetChatUpdated()) {
        throw new TProtocolException("Required field 'chatUpdated' was not found in serialized data! Struct: " + toString());
      }

      // validate is empty, so this adds no further checks.
      struct.validate();
    }

    /**
     * The three required values are written with their headers whatever their bits say. Each
     * container is written only when non-null, then a stop marker follows.
     */
    public void write(TProtocol oprot, SyncChatList struct) throws TException {
      struct.validate();

      // Field order on the wire follows id order, 1 to 6. The reader does not depend on that order
      // because every field is tagged.
      oprot.writeStructBegin(STRUCT_DESC);
      oprot.writeFieldBegin(CHAT_LIST_STATE_FIELD_DESC);
      oprot.writeI64(struct.chatListState);
      oprot.writeFieldEnd();
      oprot.writeFieldBegin(LAST_CHAT_LIST_STATE_FIELD_DESC);
      oprot.writeI64(struct.lastChatListState);
      oprot.writeFieldEnd();
      oprot.writeFieldBegin(CHAT_UPDATED_FIELD_DESC);
      oprot.writeBool(struct.chatUpdated);
      oprot.writeFieldEnd();
      // The outer null check and isSetUsers test the same condition.
      if (struct.users != null) {
        if (struct.isSetUsers()) {
          oprot.writeFieldBegin(USERS_FIELD_DESC);
          {
            // The header states key type I64, value type STRUCT and the entry count, and then
            // exactly that many key and value pairs follow. Entry order on the wire is the
            // HashMap's iteration order, not insertion order.
            oprot.writeMapBegin(new TMap(org.apache.thrift.protocol.TType.I64, org.apache.thrift.protocol.TType.STRUCT, struct.users.size()));
            for (Map.Entry<Long, User> entry : struct.users.entrySet())
            {
              oprot.writeI64(entry.getKey());
              entry.getValue().write(oprot);
            }
            oprot.writeMapEnd();
          }
          oprot.writeFieldEnd();
        }
      }
      if (struct.chatIds != null) {
        if (struct.isSetChatIds()) {
          oprot.writeFieldBegin(CHAT_IDS_FIELD_DESC);
          {
            // The list header states I64 elements and the count, followed by each id in list
            // order.
            oprot.writeListBegin(new TList(org.apache.thrift.protocol.TType.I64, struct.chatIds.size()));
            for (long chatId : struct.chatIds)
            {
              oprot.writeI64(chatId);
            }
            oprot.writeListEnd();
          }
          oprot.writeFieldEnd();
        }
      }
      if (struct.chats != null) {
        if (struct.isSetChats()) {
          oprot.writeFieldBegin(CHATS_FIELD_DESC);
          {
            oprot.writeListBegin(new TList(org.apache.thrift.protocol.TType.STRUCT, struct.chats.size()));
            for (Chat chat : struct.chats)
            {
              chat.write(oprot);
            }
            oprot.writeListEnd();
          }
          oprot.writeFieldEnd();
        }
      }
      // Marks the end of the struct so that the reader's loop stops.
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

  }

  /**
   * Like the standard factory, this hands out a new stateless tuple scheme on each call.
   */
  private static class SyncChatListTupleSchemeFactory implements SchemeFactory {
    public SyncChatListTupleScheme getScheme() {
      return new SyncChatListTupleScheme();
    }
  }

  /**
   * No ids or types are written, so the reader works by position. Both sides must use this exact
   * field layout; adding or reordering fields changes the format.
   */
  private static class SyncChatListTupleScheme extends TupleScheme<SyncChatList> {

    /**
     * Layout: chatListState, lastChatListState, chatUpdated, a three-bit mask, then each set
     * container as an i32 count followed by its elements. For example, with only chatIds [7, 9]
     * set, the mask has bit 1 and the tail is 2, 7, 9.
     */
    @Override
    public void write(TProtocol prot, SyncChatList struct) throws TException {
      TTupleProtocol oprot = (TTupleProtocol) prot;
      // The required values are written without consulting their bits, so an unset one is written
      // as whatever it holds.
      oprot.writeI64(struct.chatListState);
      oprot.writeI64(struct.lastChatListState);
      oprot.writeBool(struct.chatUpdated);
      // Bit 0 stands for users, bit 1 for chatIds and bit 2 for chats, matching the order of
      // optionals.
      BitSet optionals = new BitSet();
      if (struct.isSetUsers()) {
        optionals.set(0);
      }
      if (struct.isSetChatIds()) {
        optionals.set(1);
      }
      if (struct.isSetChats()) {
        optionals.set(2);
      }
      // The width of 3 must equal the width passed to readBitSet in read.
      oprot.writeBitSet(optionals, 3);
      if (struct.isSetUsers()) {
        {
          // Each container count is written as i32 because the tuple format has no container
          // headers.
          oprot.writeI32(struct.users.size());
          for (Map.Entry<Long, User> entry : struct.users.entrySet())
          {
            oprot.writeI64(entry.getKey());
            entry.getValue().write(oprot);
          }
        }
      }
      if (struct.isSetChatIds()) {
        {
          oprot.writeI32(struct.chatIds.size());
          for (long chatId : struct.chatIds)
          {
            oprot.writeI64(chatId);
          }
        }
      }
      if (struct.isSetChats()) {
        {
          oprot.writeI32(struct.chats.size());
          for (Chat chat : struct.chats)
          {
            chat.write(oprot);
          }
        }
      }
    }

    /**
     * Mirrors write. The primitives are read first and marked present because the format always
     * carries them. Each container is read only when its mask bit is set; otherwise it keeps its
     * prior value.
     */
    @Override
    public void read(TProtocol prot, SyncChatList struct) throws TException {
      TTupleProtocol iprot = (TTupleProtocol) prot;
      // The read order must match the write order exactly, since there are no tags to resync on.
      struct.chatListState = iprot.readI64();
      struct.setChatListStateIsSet(true);
      struct.lastChatListState = iprot.readI64();
      struct.setLastChatListStateIsSet(true);
      struct.chatUpdated = iprot.readBool();
      struct.setChatUpdatedIsSet(true);
      // Reads the same three bits that write produced, in the same bit order.
      BitSet incoming = iprot.readBitSet(3);
      if (incoming.get(0)) {
        {
          // The key and value types are not on the wire. They are fixed here, and only the count
          // comes from the stream.
          TMap usersMap = new TMap(org.apache.thrift.protocol.TType.I64, org.apache.thrift.protocol.TType.STRUCT, iprot.readI32());
          struct.users = new HashMap<Long,User>(2*usersMap.size);
          for (int i = 0; i < usersMap.size; ++i)
          {
            long key;
            User value;
            key = iprot.readI64();
            value = new User();
            value.read(iprot);
            struct.users.put(key, value);
          }
        }
        // Setting true does nothing here; the non-null map assigned above already marks users
        // present.
        struct.setUsersIsSet(true);
      }
      if (incoming.get(1)) {
        {
          TList chatIdsList = new TList(org.apache.thrift.protocol.TType.I64, iprot.readI32());
          struct.chatIds = new ArrayList<Long>(chatIdsList.size);
          for (int i = 0; i < chatIdsList.size; ++i)
          {
            long chatId;
            chatId = iprot.readI64();
            struct.chatIds.add(chatId);
          }
        }
        struct.setChatIdsIsSet(true);
      }
      // Each Chat is decoded by Chat.read on this same tuple protocol, so its nested layout must
      // also match the writer's.
      if (incoming.get(2)) {
        {
          TList chatsList = new TList(org.apache.thrift.protocol.TType.STRUCT, iprot.readI32());
          struct.chats = new ArrayList<Chat>(chatsList.size);
          for (int i = 0; i < chatsList.size; ++i)
          {
            Chat chat;
            chat = new Chat();
            chat.read(iprot);
            struct.chats.add(chat);
          }
        }
        struct.setChatsIsSet(true);
      }
    }
  }

}
