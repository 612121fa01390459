/*
 * Holds one entry of a chat list as a Thrift struct: a required 64-bit chat id plus six optional
 * fields, and reads and writes it through either Thrift's standard scheme or its tuple scheme.
 * Object-typed fields count as present when they are non-null, while the two primitive fields,
 * chatId and newMessageNumber, keep their presence in bits of __isset_bitfield. Presence drives
 * equals, hashCode, compareTo, toString and which optional fields go on the wire. read and write
 * pick the scheme from the protocol they are given. Java serialization is routed through the
 * compact protocol, so a serialized Chat carries Thrift bytes.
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

import org.apache.thrift.EncodingUtils;
import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.TFieldRequirementType;
import org.apache.thrift.meta_data.EnumMetaData;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.meta_data.ListMetaData;
import org.apache.thrift.meta_data.StructMetaData;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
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
 * One chat of the chat list.
 */
public class Chat implements Serializable, Cloneable, Comparable<Chat>, TBase<Chat, Chat._Fields> {
  /**
   * Struct header that the standard scheme writes before the fields.
   */
  private static final TStruct STRUCT_DESC = new TStruct("Chat");

  /**
   * Each descriptor pairs a field id with its wire type; the standard writer emits these headers,
   * and its reader keeps a field only when both the incoming id and type match the ones here.
   */
  private static final TField CHAT_ID_FIELD_DESC = new TField("chatId", TType.I64, (short)1);
  private static final TField CHAT_TYPE_FIELD_DESC = new TField("chatType", TType.I32, (short)2);
  private static final TField NAME_FIELD_DESC = new TField("name", TType.STRING, (short)3);
  private static final TField MEMBER_IDS_FIELD_DESC = new TField("memberIds", TType.LIST, (short)4);
  private static final TField MESSAGE_STATE_FIELD_DESC = new TField("messageState", TType.STRUCT, (short)5);
  private static final TField LAST_MESSAGE_FIELD_DESC = new TField("lastMessage", TType.STRUCT, (short)6);
  private static final TField NEW_MESSAGE_NUMBER_FIELD_DESC = new TField("newMessageNumber", TType.I32, (short)7);

  /**
   * Maps each scheme class to a factory; read and write look up iprot.getScheme() here, and only
   * the standard and tuple scheme classes are registered.
   */
  private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
  static {
    schemes.put(StandardScheme.class, new ChatStandardSchemeFactory());
    schemes.put(TupleScheme.class, new ChatTupleSchemeFactory());
  }

  /**
   * Primitive, so an absent chatId reads as 0; whether it was assigned lives in bit 0 of
   * __isset_bitfield, not in the value.
   */
  public long chatId; // required
  /**
   * This and the other object-typed optional fields count as set exactly when they are non-null.
   */
  public ChatType chatType; // optional
  /** title of a group chat */
  public String name; // optional
  /** uids of the members; their User entries come in SyncChatList.users */
  public List<Long> memberIds; // optional
  public MessageState messageState; // optional
  public Message lastMessage; // optional
  /** unread messages of this chat */
  public int newMessageNumber; // optional

  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum _Fields implements TFieldIdEnum {
    /**
     * Ids here must agree with the field descriptors, findByThriftId and the case labels of the
     * standard reader.
     */
    CHAT_ID((short)1, "chatId"),
    CHAT_TYPE((short)2, "chatType"),
    NAME((short)3, "name"),
    MEMBER_IDS((short)4, "memberIds"),
    MESSAGE_STATE((short)5, "messageState"),
    LAST_MESSAGE((short)6, "lastMessage"),
    NEW_MESSAGE_NUMBER((short)7, "newMessageNumber");

    /**
     * Filled once in the static block from every constant, so findByName resolves the wire names
     * such as "chatId".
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
      switch(fieldId) {
        case 1: // CHAT_ID
          return CHAT_ID;
        case 2: // CHAT_TYPE
          return CHAT_TYPE;
        case 3: // NAME
          return NAME;
        case 4: // MEMBER_IDS
          return MEMBER_IDS;
        case 5: // MESSAGE_STATE
          return MESSAGE_STATE;
        case 6: // LAST_MESSAGE
          return LAST_MESSAGE;
        case 7: // NEW_MESSAGE_NUMBER
          return NEW_MESSAGE_NUMBER;
        default:
          return null;
      }
    }

    /**
     * Find the _Fields constant that matches fieldId, throwing an exception
     * if it is not found.
     */
    public static _Fields findByThriftIdOrThrow(int fieldId) {
      // For callers that treat an unknown id as an error rather than something to skip.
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
  private static final int __CHATID_ISSET_ID = 0;
  private static final int __NEWMESSAGENUMBER_ISSET_ID = 1;
  /**
   * Bit 0 marks chatId as assigned and bit 1 marks newMessageNumber; copied wholesale by the copy
   * constructor and reset by clear and readObject.
   */
  private byte __isset_bitfield = 0;
  private static final _Fields optionals[] = {_Fields.CHAT_TYPE,_Fields.NAME,_Fields.MEMBER_IDS,_Fields.MESSAGE_STATE,_Fields.LAST_MESSAGE,_Fields.NEW_MESSAGE_NUMBER};
  public static final Map<_Fields, FieldMetaData> metaDataMap;
  static {
    // EnumMap keeps entries in field declaration order; the finished read-only map is also
    // registered with FieldMetaData so generic Thrift code can look up Chat's fields by class.
    Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
    tmpMap.put(_Fields.CHAT_ID, new FieldMetaData("chatId", TFieldRequirementType.REQUIRED,
        new FieldValueMetaData(TType.I64)));
    tmpMap.put(_Fields.CHAT_TYPE, new FieldMetaData("chatType", TFieldRequirementType.OPTIONAL,
        new EnumMetaData(TType.ENUM, ChatType.class)));
    tmpMap.put(_Fields.NAME, new FieldMetaData("name", TFieldRequirementType.OPTIONAL,
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(_Fields.MEMBER_IDS, new FieldMetaData("memberIds", TFieldRequirementType.OPTIONAL,
        new ListMetaData(TType.LIST, new FieldValueMetaData(TType.I64))));
    tmpMap.put(_Fields.MESSAGE_STATE, new FieldMetaData("messageState", TFieldRequirementType.OPTIONAL,
        new StructMetaData(TType.STRUCT, MessageState.class)));
    tmpMap.put(_Fields.LAST_MESSAGE, new FieldMetaData("lastMessage", TFieldRequirementType.OPTIONAL,
        new StructMetaData(TType.STRUCT, Message.class)));
    tmpMap.put(_Fields.NEW_MESSAGE_NUMBER, new FieldMetaData("newMessageNumber", TFieldRequirementType.OPTIONAL,
        new FieldValueMetaData(TType.I32)));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    FieldMetaData.addStructMetaDataMap(Chat.class, metaDataMap);
  }

  /**
   * Leaves every field unset; chatId reads 0 but isSetChatId is false until a setter or reader
   * marks it.
   */
  public Chat() {
  }

  /**
   * Assigning the required field through this constructor also sets its presence bit.
   */
  public Chat(
    long chatId)
  {
    this();
    this.chatId = chatId;
    setChatIdIsSet(true);
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public Chat(Chat other) {
    // Copying the whole bitfield carries both primitive presence flags over, since chatId and
    // newMessageNumber are copied by value regardless of their flags.
    __isset_bitfield = other.__isset_bitfield;
    this.chatId = other.chatId;
    if (other.isSetChatType()) {
      this.chatType = other.chatType;
    }
    if (other.isSetName()) {
      this.name = other.name;
    }
    if (other.isSetMemberIds()) {
      // A fresh ArrayList means adding or removing ids on one Chat's list leaves the other's list
      // unchanged.
      List<Long> __this__memberIds = new ArrayList<Long>(other.memberIds);
      this.memberIds = __this__memberIds;
    }
    if (other.isSetMessageState()) {
      // Nested structs go through their own copy constructors instead of sharing the reference.
      this.messageState = new MessageState(other.messageState);
    }
    if (other.isSetLastMessage()) {
      this.lastMessage = new Message(other.lastMessage);
    }
    this.newMessageNumber = other.newMessageNumber;
  }

  public Chat deepCopy() {
    return new Chat(this);
  }

  @Override
  public void clear() {
    // Resets values and presence together, so the object looks freshly built.
    setChatIdIsSet(false);
    this.chatId = 0;
    this.chatType = null;
    this.name = null;
    this.memberIds = null;
    this.messageState = null;
    this.lastMessage = null;
    setNewMessageNumberIsSet(false);
    this.newMessageNumber = 0;
  }

  public long getChatId() {
    return this.chatId;
  }

  /**
   * Setters return this for chaining; setting chatId also marks it present.
   */
  public Chat setChatId(long chatId) {
    this.chatId = chatId;
    setChatIdIsSet(true);
    return this;
  }

  public void unsetChatId() {
    // Clears only the presence bit; chatId keeps its old value and still appears in equals and in
    // the standard writer's output.
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __CHATID_ISSET_ID);
  }

  /** Returns true if field chatId is set (has been assigned a value) and false otherwise */
  public boolean isSetChatId() {
    return EncodingUtils.testBit(__isset_bitfield, __CHATID_ISSET_ID);
  }

  public void setChatIdIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __CHATID_ISSET_ID, value);
  }

  public ChatType getChatType() {
    return this.chatType;
  }

  /**
   * Passing null here unsets the field, because presence is the non-null test.
   */
  public Chat setChatType(ChatType chatType) {
    this.chatType = chatType;
    return this;
  }

  public void unsetChatType() {
    this.chatType = null;
  }

  /** Returns true if field chatType is set (has been assigned a value) and false otherwise */
  public boolean isSetChatType() {
    return this.chatType != null;
  }

  /**
   * true has no effect; only false clears, since an object field becomes set by having its value
   * assigned first, as the readers do.
   */
  public void setChatTypeIsSet(boolean value) {
    if (!value) {
      this.chatType = null;
    }
  }

  public String getName() {
    return this.name;
  }

  public Chat setName(String name) {
    this.name = name;
    return this;
  }

  public void unsetName() {
    this.name = null;
  }

  /** Returns true if field name is set (has been assigned a value) and false otherwise */
  public boolean isSetName() {
    return this.name != null;
  }

  public void setNameIsSet(boolean value) {
    if (!value) {
      this.name = null;
    }
  }

  public int getMemberIdsSize() {
    // Returns 0 both when the list is unset and when it is set but empty; use isSetMemberIds to
    // tell them apart.
    return (this.memberIds == null) ? 0 : this.memberIds.size();
  }

  public Iterator<Long> getMemberIdsIterator() {
    // Returns null, not an empty iterator, when memberIds is unset.
    return (this.memberIds == null) ? null : this.memberIds.iterator();
  }

  public void addToMemberIds(long elem) {
    // Creates the list lazily, so the first add also makes memberIds count as set.
    if (this.memberIds == null) {
      this.memberIds = new ArrayList<Long>();
    }
    this.memberIds.add(elem);
  }

  public List<Long> getMemberIds() {
    return this.memberIds;
  }

  public Chat setMemberIds(List<Long> memberIds) {
    // Stores the caller's list itself, so later changes the caller makes to it show up in this
    // Chat.
    this.memberIds = memberIds;
    return this;
  }

  public void unsetMemberIds() {
    this.memberIds = null;
  }

  /** Returns true if field memberIds is set (has been assigned a value) and false otherwise */
  public boolean isSetMemberIds() {
    return this.memberIds != null;
  }

  public void setMemberIdsIsSet(boolean value) {
    if (!value) {
      this.memberIds = null;
    }
  }

  public MessageState getMessageState() {
    return this.messageState;
  }

  public Chat setMessageState(MessageState messageState) {
    this.messageState = messageState;
    return this;
  }

  public void unsetMessageState() {
    this.messageState = null;
  }

  /** Returns true if field messageState is set (has been assigned a value) and false otherwise */
  public boolean isSetMessageState() {
    return this.messageState != null;
  }

  public void setMessageStateIsSet(boolean value) {
    if (!value) {
      this.messageState = null;
    }
  }

  public Message getLastMessage() {
    return this.lastMessage;
  }

  public Chat setLastMessage(Message lastMessage) {
    this.lastMessage = lastMessage;
    return this;
  }

  public void unsetLastMessage() {
    this.lastMessage = null;
  }

  /** Returns true if field lastMessage is set (has been assigned a value) and false otherwise */
  public boolean isSetLastMessage() {
    return this.lastMessage != null;
  }

  public void setLastMessageIsSet(boolean value) {
    if (!value) {
      this.lastMessage = null;
    }
  }

  public int getNewMessageNumber() {
    return this.newMessageNumber;
  }

  public Chat setNewMessageNumber(int newMessageNumber) {
    this.newMessageNumber = newMessageNumber;
    setNewMessageNumberIsSet(true);
    return this;
  }

  public void unsetNewMessageNumber() {
    // Clears the presence bit only; the stored count remains and getNewMessageNumber still returns
    // it.
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __NEWMESSAGENUMBER_ISSET_ID);
  }

  /** Returns true if field newMessageNumber is set (has been assigned a value) and false otherwise */
  public boolean isSetNewMessageNumber() {
    return EncodingUtils.testBit(__isset_bitfield, __NEWMESSAGENUMBER_ISSET_ID);
  }

  public void setNewMessageNumberIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __NEWMESSAGENUMBER_ISSET_ID, value);
  }

  /**
   * Generic setter keyed by _Fields: null unsets the field, otherwise the value must be the
   * field's boxed type, e.g. a Long for CHAT_ID, else the cast throws ClassCastException.
   */
  @SuppressWarnings("unchecked")
  public void setFieldValue(_Fields field, Object value) {
    switch (field) {
    case CHAT_ID:
      if (value == null) {
        unsetChatId();
      } else {
        setChatId((Long)value);
      }
      break;

    case CHAT_TYPE:
      if (value == null) {
        unsetChatType();
      } else {
        setChatType((ChatType)value);
      }
      break;

    case NAME:
      if (value == null) {
        unsetName();
      } else {
        setName((String)value);
      }
      break;

    case MEMBER_IDS:
      if (value == null) {
        unsetMemberIds();
      } else {
        setMemberIds((List<Long>)value);
      }
      break;

    case MESSAGE_STATE:
      if (value == null) {
        unsetMessageState();
      } else {
        setMessageState((MessageState)value);
      }
      break;

    case LAST_MESSAGE:
      if (value == null) {
        unsetLastMessage();
      } else {
        setLastMessage((Message)value);
      }
      break;

    case NEW_MESSAGE_NUMBER:
      if (value == null) {
        unsetNewMessageNumber();
      } else {
        setNewMessageNumber((Integer)value);
      }
      break;

    }
  }

  /**
   * Primitive fields come back boxed even when unset, e.g. Integer 0 for an unset
   * newMessageNumber, so check isSet first; a null field makes the enum switch throw
   * NullPointerException.
   */
  public Object getFieldValue(_Fields field) {
    switch (field) {
    case CHAT_ID:
      return Long.valueOf(getChatId());

    case CHAT_TYPE:
      return getChatType();

    case NAME:
      return getName();

    case MEMBER_IDS:
      return getMemberIds();

    case MESSAGE_STATE:
      return getMessageState();

    case LAST_MESSAGE:
      return getLastMessage();

    case NEW_MESSAGE_NUMBER:
      return Integer.valueOf(getNewMessageNumber());

    }
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isSet(_Fields field) {
    // Unlike getFieldValue, a null field is reported as IllegalArgumentException.
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case CHAT_ID:
      return isSetChatId();
    case CHAT_TYPE:
      return isSetChatType();
    case NAME:
      return isSetName();
    case MEMBER_IDS:
      return isSetMemberIds();
    case MESSAGE_STATE:
      return isSetMessageState();
    case LAST_MESSAGE:
      return isSetLastMessage();
    case NEW_MESSAGE_NUMBER:
      return isSetNewMessageNumber();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean equals(Object that) {
    if (that == null)
      return false;
    if (that instanceof Chat)
      return this.equals((Chat)that);
    return false;
  }

  /**
   * Compares field by field: chatId by value alone, its presence bit ignored; each optional field
   * is equal when both sides are unset, unequal when only one is set, and otherwise compared by
   * value.
   */
  public boolean equals(Chat that) {
    if (that == null)
      return false;

    boolean this_present_chatId = true;
    boolean that_present_chatId = true;
    if (this_present_chatId || that_present_chatId) {
      if (!(this_present_chatId && that_present_chatId))
        return false;
      if (this.chatId != that.chatId)
        return false;
    }

    boolean this_present_chatType = true && this.isSetChatType();
    boolean that_present_chatType = true && that.isSetChatType();
    if (this_present_chatType || that_present_chatType) {
      if (!(this_present_chatType && that_present_chatType))
        return false;
      if (!this.chatType.equals(that.chatType))
        return false;
    }

    boolean this_present_name = true && this.isSetName();
    boolean that_present_name = true && that.isSetName();
    if (this_present_name || that_present_name) {
      if (!(this_present_name && that_present_name))
        return false;
      if (!this.name.equals(that.name))
        return false;
    }

    boolean this_present_memberIds = true && this.isSetMemberIds();
    boolean that_present_memberIds = true && that.isSetMemberIds();
    if (this_present_memberIds || that_present_memberIds) {
      if (!(this_present_memberIds && that_present_memberIds))
        return false;
      if (!this.memberIds.equals(that.memberIds))
        return false;
    }

    boolean this_present_messageState = true && this.isSetMessageState();
    boolean that_present_messageState = true && that.isSetMessageState();
    if (this_present_messageState || that_present_messageState) {
      if (!(this_present_messageState && that_present_messageState))
        return false;
      if (!this.messageState.equals(that.messageState))
        return false;
    }

    boolean this_present_lastMessage = true && this.isSetLastMessage();
    boolean that_present_lastMessage = true && that.isSetLastMessage();
    if (this_present_lastMessage || that_present_lastMessage) {
      if (!(this_present_lastMessage && that_present_lastMessage))
        return false;
      if (!this.lastMessage.equals(that.lastMessage))
        return false;
    }

    boolean this_present_newMessageNumber = true && this.isSetNewMessageNumber();
    boolean that_present_newMessageNumber = true && that.isSetNewMessageNumber();
    // Presence matters here: one Chat with newMessageNumber set to 0 and another with it unset but
    // holding 0 are not equal.
    if (this_present_newMessageNumber || that_present_newMessageNumber) {
      if (!(this_present_newMessageNumber && that_present_newMessageNumber))
        return false;
      if (this.newMessageNumber != that.newMessageNumber)
        return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    // Hashes a list of presence flags each followed by the value when present, mirroring equals so
    // equal chats get equal hashes; chatType contributes its integer value.
    List<Object> list = new ArrayList<Object>();

    boolean present_chatId = true;
    list.add(present_chatId);
    if (present_chatId)
      list.add(chatId);

    boolean present_chatType = true && (isSetChatType());
    list.add(present_chatType);
    if (present_chatType)
      list.add(chatType.getValue());

    boolean present_name = true && (isSetName());
    list.add(present_name);
    if (present_name)
      list.add(name);

    boolean present_memberIds = true && (isSetMemberIds());
    list.add(present_memberIds);
    if (present_memberIds)
      list.add(memberIds);

    boolean present_messageState = true && (isSetMessageState());
    list.add(present_messageState);
    if (present_messageState)
      list.add(messageState);

    boolean present_lastMessage = true && (isSetLastMessage());
    list.add(present_lastMessage);
    if (present_lastMessage)
      list.add(lastMessage);

    boolean present_newMessageNumber = true && (isSetNewMessageNumber());
    list.add(present_newMessageNumber);
    if (present_newMessageNumber)
      list.add(newMessageNumber);

    return list.hashCode();
  }

  @Override
  public int compareTo(Chat other) {
    // Chats of different runtime classes are ordered by class name; a null other throws
    // NullPointerException here.
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;

    // Fields are compared in id order and the first difference decides; an unset field sorts
    // before a set one because false orders before true, e.g. a chat without a name precedes one
    // with a name when chatId and chatType are equal.
    lastComparison = Boolean.valueOf(isSetChatId()).compareTo(other.isSetChatId());
    if (lastComparison != 0) {
      return lastComparison;
    }
    // Unlike equals, chatId here is compared only when its presence bit is set on this side.
    if (isSetChatId()) {
      lastComparison = TBaseHelper.compareTo(this.chatId, other.chatId);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetChatType()).compareTo(other.isSetChatType());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetChatType()) {
      lastComparison = TBaseHelper.compareTo(this.chatType, other.chatType);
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
    lastComparison = Boolean.valueOf(isSetMemberIds()).compareTo(other.isSetMemberIds());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetMemberIds()) {
      lastComparison = TBaseHelper.compareTo(this.memberIds, other.memberIds);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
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
    lastComparison = Boolean.valueOf(isSetLastMessage()).compareTo(other.isSetLastMessage());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetLastMessage()) {
      lastComparison = TBaseHelper.compareTo(this.lastMessage, other.lastMessage);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetNewMessageNumber()).compareTo(other.isSetNewMessageNumber());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetNewMessageNumber()) {
      lastComparison = TBaseHelper.compareTo(this.newMessageNumber, other.newMessageNumber);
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
    // Picks the scheme matching the protocol, e.g. the tuple scheme for TTupleProtocol, and lets
    // it fill this object.
    schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
  }

  public void write(TProtocol oprot) throws TException {
    schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
  }

  @Override
  public String toString() {
    // chatId is always printed; each optional field appears only when set, and first controls the
    // ", " separators.
    StringBuilder sb = new StringBuilder("Chat(");
    boolean first = true;

    if (!first) sb.append(", ");
    sb.append("chatId:");
    sb.append(this.chatId);
    first = false;
    if (isSetChatType()) {
      if (!first) sb.append(", ");
      sb.append("chatType:");
      if (this.chatType == null) {
        sb.append("null");
      } else {
        sb.append(this.chatType);
      }
      first = false;
    }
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
    if (isSetMemberIds()) {
      if (!first) sb.append(", ");
      sb.append("memberIds:");
      if (this.memberIds == null) {
        sb.append("null");
      } else {
        sb.append(this.memberIds);
      }
      first = false;
    }
    if (isSetMessageState()) {
      if (!first) sb.append(", ");
      sb.append("messageState:");
      if (this.messageState == null) {
        sb.append("null");
      } else {
        sb.append(this.messageState);
      }
      first = false;
    }
    if (isSetLastMessage()) {
      if (!first) sb.append(", ");
      sb.append("lastMessage:");
      if (this.lastMessage == null) {
        sb.append("null");
      } else {
        sb.append(this.lastMessage);
      }
      first = false;
    }
    if (isSetNewMessageNumber()) {
      if (!first) sb.append(", ");
      sb.append("newMessageNumber:");
      sb.append(this.newMessageNumber);
      first = false;
    }
    sb.append(")");
    return sb.toString();
  }

  /**
   * Checks nested structs only; a missing chatId is caught by the standard reader's presence check
   * instead.
   */
  public void validate() throws TException {
    // check for required fields
    // alas, we cannot check 'chatId' because it's a primitive and you chose the non-beans generator.
    // check for sub-struct validity
    if (messageState != null) {
      messageState.validate();
    }
    if (lastMessage != null) {
      lastMessage.validate();
    }
  }

  private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {
    try {
      // Routes Java serialization through the compact protocol, wrapping any TException in the
      // IOException that writeObject may throw.
      write(new TCompactProtocol(new TIOStreamTransport(out)));
    } catch (TException te) {
      throw new java.io.IOException(te);
    }
  }

  private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
    try {
      // it doesn't seem like you should have to do this, but java serialization is wacky, and doesn't call the default constructor.
      __isset_bitfield = 0;
      // Deserialization fills the object through the same compact-protocol read path as
      // writeObject's output.
      read(new TCompactProtocol(new TIOStreamTransport(in)));
    } catch (TException te) {
      throw new java.io.IOException(te);
    }
  }

  private static class ChatStandardSchemeFactory implements SchemeFactory {
    /**
     * Returns a new scheme instance on each call.
     */
    public ChatStandardScheme getScheme() {
      return new ChatStandardScheme();
    }
  }

  private static class ChatStandardScheme extends StandardScheme<Chat> {

    /**
     * Reads field headers until STOP, assigning each recognised field and skipping the rest, then
     * checks the required field.
     */
    public void read(TProtocol iprot, Chat struct) throws TException {
      TField schemeField;
      iprot.readStructBegin();
      while (true)
      {
        schemeField = iprot.readFieldBegin();
        // The STOP marker ends the struct; fields may arrive in any order before it.
        if (schemeField.type == TType.STOP) { 
          break;
        }
        switch (schemeField.id) {
          case 1: // CHAT_ID
            // A matching id with the wrong wire type is skipped, leaving the field unset while
            // keeping the stream aligned for the next header.
            if (schemeField.type == TType.I64) {
              struct.chatId = iprot.readI64();
              struct.setChatIdIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 2: // CHAT_TYPE
            if (schemeField.type == TType.I32) {
              // The stored integer goes through ChatType.findByValue to become the enum.
              struct.chatType = ChatType.findByValue(iprot.readI32());
              struct.setChatTypeIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 3: // NAME
            if (schemeField.type == TType.STRING) {
              struct.name = iprot.readString();
              struct.setNameIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 4: // MEMBER_IDS
            if (schemeField.type == TType.LIST) {
              {
                TList memberIdsList = iprot.readListBegin();
                // Pre-sizes the list with the count declared in the list header before reading
                // that many I64 elements.
                struct.memberIds = new ArrayList<Long>(memberIdsList.size);
                for (int i = 0; i < memberIdsList.size; ++i)
                {
                  long elem;
                  elem = iprot.readI64();
                  struct.memberIds.add(elem);
                }
                iprot.readListEnd();
              }
              struct.setMemberIdsIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 5: // MESSAGE_STATE
            if (schemeField.type == TType.STRUCT) {
              struct.messageState = new MessageState();
              struct.messageState.read(iprot);
              struct.setMessageStateIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 6: // LAST_MESSAGE
            if (schemeField.type == TType.STRUCT) {
              struct.lastMessage = new Message();
              struct.lastMessage.read(iprot);
              struct.setLastMessageIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 7: // NEW_MESSAGE_NUMBER
            if (schemeField.type == TType.I32) {
              struct.newMessageNumber = iprot.readI32();
              struct.setNewMessageNumberIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          default:
            // Ids this class has no case for are skipped, so the remaining fields still read.
            TProtocolUtil.skip(iprot, schemeField.type);
        }
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();

      // check for required fields of primitive type, which can't be checked in the validate method
      if (!struct.isSetChatId()) {
        // Thrown only after the whole struct has been consumed, when no chatId field with I64 type
        // was found.
        throw new TProtocolException("Required field 'chatId' was not found in serialized data! Struct: " + toString());
      }
      // Runs the nested structs' validation on the freshly read object.
      struct.validate();
    }

    public void write(TProtocol oprot, Chat struct) throws TException {
      // Validating first means an invalid nested struct aborts the write before any bytes reach
      // the protocol.
      struct.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      // chatId is written unconditionally, so an unset chatId goes out as 0 and reads back as set.
      oprot.writeFieldBegin(CHAT_ID_FIELD_DESC);
      oprot.writeI64(struct.chatId);
      oprot.writeFieldEnd();
      // Optional fields are emitted only when set; omitted ones are absent from the stream and
      // read back as unset.
      if (struct.chatType != null) {
        if (struct.isSetChatType()) {
          oprot.writeFieldBegin(CHAT_TYPE_FIELD_DESC);
          oprot.writeI32(struct.chatType.getValue());
          oprot.writeFieldEnd();
        }
      }
      if (struct.name != null) {
        if (struct.isSetName()) {
          oprot.writeFieldBegin(NAME_FIELD_DESC);
          oprot.writeString(struct.name);
          oprot.writeFieldEnd();
        }
      }
      if (struct.memberIds != null) {
        if (struct.isSetMemberIds()) {
          oprot.writeFieldBegin(MEMBER_IDS_FIELD_DESC);
          {
            oprot.writeListBegin(new TList(TType.I64, struct.memberIds.size()));
            for (long elem : struct.memberIds)
            {
              oprot.writeI64(elem);
            }
            oprot.writeListEnd();
          }
          oprot.writeFieldEnd();
        }
      }
      if (struct.messageState != null) {
        if (struct.isSetMessageState()) {
          oprot.writeFieldBegin(MESSAGE_STATE_FIELD_DESC);
          struct.messageState.write(oprot);
          oprot.writeFieldEnd();
        }
      }
      if (struct.lastMessage != null) {
        if (struct.isSetLastMessage()) {
          oprot.writeFieldBegin(LAST_MESSAGE_FIELD_DESC);
          struct.lastMessage.write(oprot);
          oprot.writeFieldEnd();
        }
      }
      // Gated by the presence bit, not the value: a set count of 0 is written, an unset one is
      // not.
      if (struct.isSetNewMessageNumber()) {
        oprot.writeFieldBegin(NEW_MESSAGE_NUMBER_FIELD_DESC);
        oprot.writeI32(struct.newMessageNumber);
        oprot.writeFieldEnd();
      }
      // Ends the field sequence; the standard reader's loop stops on this marker.
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

  }

  private static class ChatTupleSchemeFactory implements SchemeFactory {
    public ChatTupleScheme getScheme() {
      return new ChatTupleScheme();
    }
  }

  private static class ChatTupleScheme extends TupleScheme<Chat> {

    @Override
    public void write(TProtocol prot, Chat struct) throws TException {
      // The tuple scheme needs a TTupleProtocol; any other protocol here fails the cast.
      TTupleProtocol oprot = (TTupleProtocol) prot;
      // Tuple format has no field headers: chatId comes first, then a bitmap of present optionals,
      // then their values in bitmap order.
      oprot.writeI64(struct.chatId);
      // Bit i stands for the i-th optional field in id order; e.g. with only chatType and
      // newMessageNumber set, bits 0 and 5 are set and just those two I32 values follow.
      BitSet optionals = new BitSet();
      if (struct.isSetChatType()) {
        optionals.set(0);
      }
      if (struct.isSetName()) {
        optionals.set(1);
      }
      if (struct.isSetMemberIds()) {
        optionals.set(2);
      }
      if (struct.isSetMessageState()) {
        optionals.set(3);
      }
      if (struct.isSetLastMessage()) {
        optionals.set(4);
      }
      if (struct.isSetNewMessageNumber()) {
        optionals.set(5);
      }
      // Writes exactly six bits, one per optional field; the reader must read the same count.
      oprot.writeBitSet(optionals, 6);
      if (struct.isSetChatType()) {
        oprot.writeI32(struct.chatType.getValue());
      }
      if (struct.isSetName()) {
        oprot.writeString(struct.name);
      }
      if (struct.isSetMemberIds()) {
        {
          // Lists are written as an I32 element count followed by the raw I64 ids, with no element
          // type.
          oprot.writeI32(struct.memberIds.size());
          for (long elem : struct.memberIds)
          {
            oprot.writeI64(elem);
          }
        }
      }
      if (struct.isSetMessageState()) {
        struct.messageState.write(oprot);
      }
      if (struct.isSetLastMessage()) {
        struct.lastMessage.write(oprot);
      }
      if (struct.isSetNewMessageNumber()) {
        oprot.writeI32(struct.newMessageNumber);
      }
    }

    @Override
    public void read(TProtocol prot, Chat struct) throws TException {
      TTupleProtocol iprot = (TTupleProtocol) prot;
      // Mirrors the writer's order exactly; chatId is always read and marked set, since it is
      // always written.
      struct.chatId = iprot.readI64();
      struct.setChatIdIsSet(true);
      // Reads the six presence bits that decide which of the following values are in the stream.
      BitSet incoming = iprot.readBitSet(6);
      if (incoming.get(0)) {
        struct.chatType = ChatType.findByValue(iprot.readI32());
        struct.setChatTypeIsSet(true);
      }
      if (incoming.get(1)) {
        struct.name = iprot.readString();
        struct.setNameIsSet(true);
      }
      if (incoming.get(2)) {
        {
          // The element type is fixed here instead of read from the stream, matching the bare
          // count the writer emits.
          TList memberIdsList = new TList(TType.I64, iprot.readI32());
          struct.memberIds = new ArrayList<Long>(memberIdsList.size);
          for (int i = 0; i < memberIdsList.size; ++i)
          {
            long elem;
            elem = iprot.readI64();
            struct.memberIds.add(elem);
          }
        }
        struct.setMemberIdsIsSet(true);
      }
      if (incoming.get(3)) {
        // Nested structs read themselves from the same tuple protocol.
        struct.messageState = new MessageState();
        struct.messageState.read(iprot);
        struct.setMessageStateIsSet(true);
      }
      if (incoming.get(4)) {
        struct.lastMessage = new Message();
        struct.lastMessage.read(iprot);
        struct.setLastMessageIsSet(true);
      }
      if (incoming.get(5)) {
        struct.newMessageNumber = iprot.readI32();
        struct.setNewMessageNumberIsSet(true);
      }
    }
  }

}
