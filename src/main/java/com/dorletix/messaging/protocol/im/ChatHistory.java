/*
 * Holds the reply to a chat history load: a required 64-bit chatId and an optional list of Message
 * structs, read and written through Apache Thrift. Whether chatId was assigned is kept in one bit
 * of __isset_bitfield, while messages counts as present exactly when the list is non-null. read
 * and write look up the protocol's scheme class in the static schemes map and pass the work to one
 * of two schemes. The standard scheme writes tagged fields ending in a STOP marker. The tuple
 * scheme writes chatId, a one-bit presence set and then the list. Java serialization takes the
 * same path through the compact protocol, and equals, hashCode and compareTo all treat a null list
 * as different from an empty one.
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
 * Answer to IM_LOAD_CHAT_HISTORY.
 */
public class ChatHistory implements Serializable, Cloneable, Comparable<ChatHistory>, TBase<ChatHistory, ChatHistory._Fields> {
  /**
   * Struct name passed to writeStructBegin by the standard scheme; the tuple scheme writes no
   * struct header.
   */
  private static final TStruct STRUCT_DESC = new TStruct("ChatHistory");

  /**
   * Each descriptor pairs a wire id with its type; ids 1 and 2 must stay in step with
   * findByThriftId and the standard reader's switch, or the field would be skipped on read.
   */
  private static final TField CHAT_ID_FIELD_DESC = new TField("chatId", TType.I64, (short)1);
  private static final TField MESSAGES_FIELD_DESC = new TField("messages", TType.LIST, (short)2);

  /**
   * Maps a scheme class to the factory for its reader and writer; read and write look up the
   * protocol's getScheme() here, so only protocols reporting StandardScheme or TupleScheme find an
   * entry.
   */
  private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
  static {
    schemes.put(StandardScheme.class, new ChatHistoryStandardSchemeFactory());
    schemes.put(TupleScheme.class, new ChatHistoryTupleSchemeFactory());
  }

  /**
   * Required on the wire but primitive, so an unassigned chatId still reads as 0; whether it was
   * assigned lives in bit 0 of __isset_bitfield, not in the value.
   */
  public long chatId; // required
  /** messages of the range asked for; empty when there are none */
  public List<Message> messages; // optional

  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum _Fields implements TFieldIdEnum {
    /**
     * Each constant carries the wire id and name used by the descriptors above, so the lookups
     * below map ids and names back to these constants.
     */
    CHAT_ID((short)1, "chatId"),
    MESSAGES((short)2, "messages");

    /**
     * Filled once in the static block below from every constant's field name, so
     * findByName("chatId") gives CHAT_ID and an unknown name gives null.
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
      // Unknown ids return null rather than throw; fieldForId passes that null on, while
      // findByThriftIdOrThrow turns it into an IllegalArgumentException.
      switch(fieldId) {
        case 1: // CHAT_ID
          return CHAT_ID;
        case 2: // MESSAGES
          return MESSAGES;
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
  private static final int __CHATID_ISSET_ID = 0;
  /**
   * Presence bits for primitive fields, of which only bit 0 (chatId) is used; the list field needs
   * no bit because null already means unset.
   */
  private byte __isset_bitfield = 0;
  private static final _Fields optionals[] = {_Fields.MESSAGES};
  public static final Map<_Fields, FieldMetaData> metaDataMap;
  static {
    // Built in an EnumMap, wrapped read-only and registered with FieldMetaData, so Thrift
    // utilities can look up ChatHistory's field types by class; messages is described as a list of
    // Message structs.
    Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
    tmpMap.put(_Fields.CHAT_ID, new FieldMetaData("chatId", TFieldRequirementType.REQUIRED,
        new FieldValueMetaData(TType.I64)));
    tmpMap.put(_Fields.MESSAGES, new FieldMetaData("messages", TFieldRequirementType.OPTIONAL,
        new ListMetaData(TType.LIST, new StructMetaData(TType.STRUCT, Message.class))));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    FieldMetaData.addStructMetaDataMap(ChatHistory.class, metaDataMap);
  }

  public ChatHistory() {
  }

  /**
   * Marks chatId as set; messages stays null, so there is no messages field until one is assigned
   * or added.
   */
  public ChatHistory(
    long chatId)
  {
    this();
    this.chatId = chatId;
    setChatIdIsSet(true);
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public ChatHistory(ChatHistory other) {
    // Copies the presence bits first so chatId keeps its set or unset state; each Message goes
    // through its own copy constructor into a fresh list, and a null source list leaves this one
    // null and unset.
    __isset_bitfield = other.__isset_bitfield;
    this.chatId = other.chatId;
    if (other.isSetMessages()) {
      List<Message> __this__messages = new ArrayList<Message>(other.messages.size());
      for (Message other_element : other.messages) {
        __this__messages.add(new Message(other_element));
      }
      this.messages = __this__messages;
    }
  }

  public ChatHistory deepCopy() {
    return new ChatHistory(this);
  }

  /**
   * Returns to the no-argument state: chatId 0 with its bit cleared, and messages null.
   */
  @Override
  public void clear() {
    setChatIdIsSet(false);
    this.chatId = 0;
    this.messages = null;
  }

  public long getChatId() {
    return this.chatId;
  }

  /**
   * Returns this so calls chain; assigning any value, 0 included, marks chatId as set.
   */
  public ChatHistory setChatId(long chatId) {
    this.chatId = chatId;
    setChatIdIsSet(true);
    return this;
  }

  public void unsetChatId() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __CHATID_ISSET_ID);
  }

  /** Returns true if field chatId is set (has been assigned a value) and false otherwise */
  public boolean isSetChatId() {
    return EncodingUtils.testBit(__isset_bitfield, __CHATID_ISSET_ID);
  }

  public void setChatIdIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __CHATID_ISSET_ID, value);
  }

  /**
   * Gives 0 both for an unset list and an empty one; isSetMessages tells the two apart.
   */
  public int getMessagesSize() {
    return (this.messages == null) ? 0 : this.messages.size();
  }

  /**
   * Returns null, not an empty iterator, when messages is unset.
   */
  public Iterator<Message> getMessagesIterator() {
    return (this.messages == null) ? null : this.messages.iterator();
  }

  /**
   * Creates the list on first use, so adding one element also makes messages present when written.
   */
  public void addToMessages(Message elem) {
    if (this.messages == null) {
      this.messages = new ArrayList<Message>();
    }
    this.messages.add(elem);
  }

  public List<Message> getMessages() {
    return this.messages;
  }

  /**
   * Keeps the given list reference itself; passing null unsets the field, since presence is only a
   * non-null check.
   */
  public ChatHistory setMessages(List<Message> messages) {
    this.messages = messages;
    return this;
  }

  public void unsetMessages() {
    this.messages = null;
  }

  /** Returns true if field messages is set (has been assigned a value) and false otherwise */
  public boolean isSetMessages() {
    return this.messages != null;
  }

  /**
   * Only false has an effect, dropping the list; true changes nothing because presence follows
   * from the list being non-null.
   */
  public void setMessagesIsSet(boolean value) {
    if (!value) {
      this.messages = null;
    }
  }

  /**
   * A null value unsets the field; otherwise the value must be a Long for CHAT_ID or a List for
   * MESSAGES or the cast throws ClassCastException, and the list's element type is not checked.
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

    case MESSAGES:
      if (value == null) {
        unsetMessages();
      } else {
        setMessages((List<Message>)value);
      }
      break;

    }
  }

  /**
   * Returns chatId boxed even when unset, in which case it is 0.
   */
  public Object getFieldValue(_Fields field) {
    switch (field) {
    case CHAT_ID:
      return Long.valueOf(getChatId());

    case MESSAGES:
      return getMessages();

    }
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isSet(_Fields field) {
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case CHAT_ID:
      return isSetChatId();
    case MESSAGES:
      return isSetMessages();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean equals(Object that) {
    if (that == null)
      return false;
    if (that instanceof ChatHistory)
      return this.equals((ChatHistory)that);
    return false;
  }

  /**
   * chatId is compared by value alone, whatever its set bit says, so an object with chatId set to
   * 0 equals a fresh one; compareTo does look at the bit.
   */
  public boolean equals(ChatHistory that) {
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

    // A null list and an empty list make two objects unequal; when both are present the lists are
    // compared element by element through List.equals.
    boolean this_present_messages = true && this.isSetMessages();
    boolean that_present_messages = true && that.isSetMessages();
    if (this_present_messages || that_present_messages) {
      if (!(this_present_messages && that_present_messages))
        return false;
      if (!this.messages.equals(that.messages))
        return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    // Adds a presence flag before each value, over the same fields equals checks, so equal objects
    // hash alike; chatId is always included.
    List<Object> list = new ArrayList<Object>();

    boolean present_chatId = true;
    list.add(present_chatId);
    if (present_chatId)
      list.add(chatId);

    boolean present_messages = true && (isSetMessages());
    list.add(present_messages);
    if (present_messages)
      list.add(messages);

    return list.hashCode();
  }

  /**
   * Compares field by field in id order, an unset field sorting before a set one and set values
   * then compared; for example chatId unset against chatId 5 returns a negative number before
   * messages is looked at.
   */
  @Override
  public int compareTo(ChatHistory other) {
    // Objects of different runtime classes are ordered by class name instead.
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;

    lastComparison = Boolean.valueOf(isSetChatId()).compareTo(other.isSetChatId());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetChatId()) {
      lastComparison = TBaseHelper.compareTo(this.chatId, other.chatId);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetMessages()).compareTo(other.isSetMessages());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetMessages()) {
      lastComparison = TBaseHelper.compareTo(this.messages, other.messages);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }

  public _Fields fieldForId(int fieldId) {
    return _Fields.findByThriftId(fieldId);
  }

  /**
   * The scheme is chosen by the protocol's scheme class through the schemes map.
   */
  public void read(TProtocol iprot) throws TException {
    schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
  }

  public void write(TProtocol oprot) throws TException {
    schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
  }

  /**
   * chatId is always printed, set or not; messages appears only when set.
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("ChatHistory(");
    boolean first = true;

    if (!first) sb.append(", ");
    sb.append("chatId:");
    sb.append(this.chatId);
    first = false;
    if (isSetMessages()) {
      if (!first) sb.append(", ");
      sb.append("messages:");
      if (this.messages == null) {
        sb.append("null");
      } else {
        sb.append(this.messages);
      }
      first = false;
    }
    sb.append(")");
    return sb.toString();
  }

  public void validate() throws TException {
    // check for required fields
    // alas, we cannot check 'chatId' because it's a primitive and you chose the non-beans generator.
    // check for sub-struct validity
  }

  /**
   * Java serialization stores the struct in Thrift compact form over the object stream, so
   * readObject must read it back with that same protocol; a TException is wrapped in IOException.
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
      // it doesn't seem like you should have to do this, but java serialization is wacky, and doesn't call the default constructor.
      __isset_bitfield = 0;
      read(new TCompactProtocol(new TIOStreamTransport(in)));
    } catch (TException te) {
      throw new java.io.IOException(te);
    }
  }

  /**
   * Builds a new scheme object on every call.
   */
  private static class ChatHistoryStandardSchemeFactory implements SchemeFactory {
    public ChatHistoryStandardScheme getScheme() {
      return new ChatHistoryStandardScheme();
    }
  }

  private static class ChatHistoryStandardScheme extends StandardScheme<ChatHistory> {

    /**
     * Reads fields in any order until the STOP marker; an unknown id, or a known id with the wrong
     * type, is skipped so the rest of the struct still parses.
     */
    public void read(TProtocol iprot, ChatHistory struct) throws TException {
      TField schemeField;
      iprot.readStructBegin();
      while (true)
      {
        schemeField = iprot.readFieldBegin();
        if (schemeField.type == TType.STOP) { 
          break;
        }
        switch (schemeField.id) {
          case 1: // CHAT_ID
            if (schemeField.type == TType.I64) {
              struct.chatId = iprot.readI64();
              struct.setChatIdIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 2: // MESSAGES
            if (schemeField.type == TType.LIST) {
              {
                TList messagesList = iprot.readListBegin();
                // The list is sized from the count in its header and filled by reading that many
                // Message structs in order.
                struct.messages = new ArrayList<Message>(messagesList.size);
                for (int i = 0; i < messagesList.size; ++i)
                {
                  Message elem;
                  elem = new Message();
                  elem.read(iprot);
                  struct.messages.add(elem);
                }
                iprot.readListEnd();
              }
              // Has no effect here; assigning the list above already made messages present.
              struct.setMessagesIsSet(true);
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
      if (!struct.isSetChatId()) {
        // Runs only after the whole struct has been consumed, so a payload lacking field 1 is
        // fully read and then rejected.
        throw new TProtocolException("Required field 'chatId' was not found in serialized data! Struct: " + toString());
      }
      struct.validate();
    }

    /**
     * chatId is written every time, as 0 if never assigned; messages only when the list is
     * non-null; the STOP marker closes the struct.
     */
    public void write(TProtocol oprot, ChatHistory struct) throws TException {
      struct.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      oprot.writeFieldBegin(CHAT_ID_FIELD_DESC);
      oprot.writeI64(struct.chatId);
      oprot.writeFieldEnd();
      if (struct.messages != null) {
        if (struct.isSetMessages()) {
          oprot.writeFieldBegin(MESSAGES_FIELD_DESC);
          {
            // The header gives element type and count ahead of the elements, which the reader uses
            // to size its list.
            oprot.writeListBegin(new TList(TType.STRUCT, struct.messages.size()));
            for (Message elem : struct.messages)
            {
              elem.write(oprot);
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

  private static class ChatHistoryTupleSchemeFactory implements SchemeFactory {
    public ChatHistoryTupleScheme getScheme() {
      return new ChatHistoryTupleScheme();
    }
  }

  private static class ChatHistoryTupleScheme extends TupleScheme<ChatHistory> {

    /**
     * Writes a fixed layout without field ids: chatId, a one-bit set whose bit 0 marks messages,
     * then the count and each Message; with three messages that is chatId, bit 0 on, the number 3
     * and three structs.
     */
    @Override
    public void write(TProtocol prot, ChatHistory struct) throws TException {
      TTupleProtocol oprot = (TTupleProtocol) prot;
      oprot.writeI64(struct.chatId);
      BitSet optionals = new BitSet();
      if (struct.isSetMessages()) {
        optionals.set(0);
      }
      oprot.writeBitSet(optionals, 1);
      if (struct.isSetMessages()) {
        {
          oprot.writeI32(struct.messages.size());
          for (Message elem : struct.messages)
          {
            elem.write(oprot);
          }
        }
      }
    }

    /**
     * Must follow the tuple write order exactly; this format always carries chatId, so its bit is
     * set unconditionally.
     */
    @Override
    public void read(TProtocol prot, ChatHistory struct) throws TException {
      TTupleProtocol iprot = (TTupleProtocol) prot;
      struct.chatId = iprot.readI64();
      struct.setChatIdIsSet(true);
      BitSet incoming = iprot.readBitSet(1);
      if (incoming.get(0)) {
        {
          // The element count arrives as a bare i32 because the tuple format writes no list
          // header.
          TList messagesList = new TList(TType.STRUCT, iprot.readI32());
          struct.messages = new ArrayList<Message>(messagesList.size);
          for (int i = 0; i < messagesList.size; ++i)
          {
            Message elem;
            elem = new Message();
            elem.read(iprot);
            struct.messages.add(elem);
          }
        }
        struct.setMessagesIsSet(true);
      }
    }
  }

}
