/*
 * Holds the chat id and the Message for one send request, and converts it to and from Thrift
 * encodings. read and write look up a scheme factory by the protocol's scheme class. The standard
 * scheme writes field-tagged data and the tuple scheme writes bare positional values, while Java
 * serialization goes through the same read/write over a compact protocol. chatId is a primitive,
 * so bit 0 of __isset_bitfield records whether it was assigned; message counts as set whenever it
 * is non-null. validate requires message and validates it in turn, and the standard reader also
 * rejects input that lacks chatId.
 */
package com.dorletix.messaging.protocol.im;

import java.io.Serializable;
import java.util.ArrayList;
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
import org.apache.thrift.meta_data.StructMetaData;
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
 * Body of an IM_SEND_MESSAGE request.
 */
public class SendMessage implements Serializable, Cloneable, Comparable<SendMessage>, TBase<SendMessage, SendMessage._Fields> {
  /**
   * Struct name passed to writeStructBegin by the standard scheme; the field descriptors below fix
   * wire ids 1 and 2, which findByThriftId and the reader's switch must match.
   */
  private static final TStruct STRUCT_DESC = new TStruct("SendMessage");

  /**
   * chatId goes on the wire as a 64-bit integer under id 1; changing the id here without the read
   * switch and _Fields would leave written data unreadable by this class.
   */
  private static final TField CHAT_ID_FIELD_DESC = new TField("chatId", TType.I64, (short)1);
  private static final TField MESSAGE_FIELD_DESC = new TField("message", TType.STRUCT, (short)2);

  /**
   * Maps the scheme class a protocol reports from getScheme() to the factory for the matching
   * encoder; only StandardScheme and TupleScheme are registered, so read and write find no entry
   * for any other scheme class.
   */
  private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
  static {
    schemes.put(StandardScheme.class, new SendMessageStandardSchemeFactory());
    schemes.put(TupleScheme.class, new SendMessageTupleSchemeFactory());
  }

  public long chatId; // required
  public Message message; // required

  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum _Fields implements TFieldIdEnum {
    CHAT_ID((short)1, "chatId"),
    MESSAGE((short)2, "message");

    /**
     * Filled once from every constant's field name so findByName is a single map lookup; an
     * unknown name yields null.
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
      // Ids follow the wire ids in the field descriptors; any other id, such as 3, returns null,
      // so callers can treat it as an unknown field.
      switch(fieldId) {
        case 1: // CHAT_ID
          return CHAT_ID;
        case 2: // MESSAGE
          return MESSAGE;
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
   * One presence bit per primitive field; only bit 0 (chatId) is used, since message presence is
   * judged by non-null.
   */
  private byte __isset_bitfield = 0;
  /**
   * Read-only per-field metadata marking both fields REQUIRED; the static block also registers it
   * under SendMessage.class so library code can look it up by class.
   */
  public static final Map<_Fields, FieldMetaData> metaDataMap;
  static {
    Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
    tmpMap.put(_Fields.CHAT_ID, new FieldMetaData("chatId", TFieldRequirementType.REQUIRED,
        new FieldValueMetaData(TType.I64)));
    tmpMap.put(_Fields.MESSAGE, new FieldMetaData("message", TFieldRequirementType.REQUIRED,
        new StructMetaData(TType.STRUCT, Message.class)));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    FieldMetaData.addStructMetaDataMap(SendMessage.class, metaDataMap);
  }

  public SendMessage() {
  }

  /**
   * Marks chatId as set even when the value is 0, while message counts as set only if the argument
   * is non-null.
   */
  public SendMessage(
    long chatId,
    Message message)
  {
    this();
    this.chatId = chatId;
    setChatIdIsSet(true);
    this.message = message;
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public SendMessage(SendMessage other) {
    // Copying the bitfield keeps whether chatId was assigned; message is copied through Message's
    // copy constructor, and a null message stays null.
    __isset_bitfield = other.__isset_bitfield;
    this.chatId = other.chatId;
    if (other.isSetMessage()) {
      this.message = new Message(other.message);
    }
  }

  public SendMessage deepCopy() {
    return new SendMessage(this);
  }

  @Override
  public void clear() {
    // Clears the presence bit as well as zeroing the value, so isSetChatId reports false
    // afterwards.
    setChatIdIsSet(false);
    this.chatId = 0;
    this.message = null;
  }

  public long getChatId() {
    return this.chatId;
  }

  public SendMessage setChatId(long chatId) {
    this.chatId = chatId;
    setChatIdIsSet(true);
    return this;
  }

  public void unsetChatId() {
    // Only clears the presence bit; getChatId still returns the old value.
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __CHATID_ISSET_ID);
  }

  /** Returns true if field chatId is set (has been assigned a value) and false otherwise */
  public boolean isSetChatId() {
    return EncodingUtils.testBit(__isset_bitfield, __CHATID_ISSET_ID);
  }

  public void setChatIdIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __CHATID_ISSET_ID, value);
  }

  public Message getMessage() {
    return this.message;
  }

  public SendMessage setMessage(Message message) {
    this.message = message;
    return this;
  }

  public void unsetMessage() {
    this.message = null;
  }

  /** Returns true if field message is set (has been assigned a value) and false otherwise */
  public boolean isSetMessage() {
    return this.message != null;
  }

  /**
   * Passing true changes nothing, because message presence is simply non-null; only false has an
   * effect, dropping the message.
   */
  public void setMessageIsSet(boolean value) {
    if (!value) {
      this.message = null;
    }
  }

  @SuppressWarnings("unchecked")
  public void setFieldValue(_Fields field, Object value) {
    // A null value unsets the field, and a non-null chatId value must be a Long or the cast throws
    // ClassCastException; a null field throws NullPointerException at the switch.
    switch (field) {
    case CHAT_ID:
      if (value == null) {
        unsetChatId();
      } else {
        setChatId((Long)value);
      }
      break;

    case MESSAGE:
      if (value == null) {
        unsetMessage();
      } else {
        setMessage((Message)value);
      }
      break;

    }
  }

  public Object getFieldValue(_Fields field) {
    switch (field) {
    case CHAT_ID:
      // Boxed regardless of the presence bit, so an unset chatId comes back as its stored value, 0
      // after clear.
      return Long.valueOf(getChatId());

    case MESSAGE:
      return getMessage();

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
    case MESSAGE:
      return isSetMessage();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean equals(Object that) {
    if (that == null)
      return false;
    if (that instanceof SendMessage)
      return this.equals((SendMessage)that);
    return false;
  }

  public boolean equals(SendMessage that) {
    if (that == null)
      return false;

    // chatId is compared by value alone, ignoring its presence bit; e.g. two instances both
    // holding chatId 7 with null messages are equal even if only one has chatId marked set.
    boolean this_present_chatId = true;
    boolean that_present_chatId = true;
    if (this_present_chatId || that_present_chatId) {
      if (!(this_present_chatId && that_present_chatId))
        return false;
      if (this.chatId != that.chatId)
        return false;
    }

    // message counts as present when non-null: present on one side only means unequal, absent on
    // both means equal, otherwise Message.equals decides.
    boolean this_present_message = true && this.isSetMessage();
    boolean that_present_message = true && that.isSetMessage();
    if (this_present_message || that_present_message) {
      if (!(this_present_message && that_present_message))
        return false;
      if (!this.message.equals(that.message))
        return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    // Hashes a list of presence flag then value per field, in the order equals walks them; chatId
    // is always included, message only when non-null.
    List<Object> list = new ArrayList<Object>();

    boolean present_chatId = true;
    list.add(present_chatId);
    if (present_chatId)
      list.add(chatId);

    boolean present_message = true && (isSetMessage());
    list.add(present_message);
    if (present_message)
      list.add(message);

    return list.hashCode();
  }

  @Override
  public int compareTo(SendMessage other) {
    // Instances of different runtime classes are ordered by class name before any field is looked
    // at.
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;

    // Unset sorts before set because false < true. Unlike equals, this step reads chatId's
    // presence bit: with chatId 7 on both sides, this one unset and the other set, the result is
    // -1 rather than 0.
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
    lastComparison = Boolean.valueOf(isSetMessage()).compareTo(other.isSetMessage());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetMessage()) {
      lastComparison = TBaseHelper.compareTo(this.message, other.message);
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
    // Dispatches to the standard or tuple encoder chosen by the protocol's scheme class; write
    // below does the same.
    schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
  }

  public void write(TProtocol oprot) throws TException {
    schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
  }

  @Override
  public String toString() {
    // chatId is printed whether or not its presence bit is set, and a missing message prints as
    // null.
    StringBuilder sb = new StringBuilder("SendMessage(");
    boolean first = true;

    if (!first) sb.append(", ");
    sb.append("chatId:");
    sb.append(this.chatId);
    first = false;
    if (!first) sb.append(", ");
    sb.append("message:");
    if (this.message == null) {
      sb.append("null");
    } else {
      sb.append(this.message);
    }
    first = false;
    sb.append(")");
    return sb.toString();
  }

  /**
   * Only message can be checked for absence here; the standard reader separately rejects data
   * without chatId. A present message is then validated too, so a nested failure surfaces from
   * this call.
   */
  public void validate() throws TException {
    // check for required fields
    if (message == null) {
      throw new TProtocolException("Required field 'message' was not present! Struct: " + toString());
    }
    // alas, we cannot check 'chatId' because it's a primitive and you chose the non-beans generator.
    // check for sub-struct validity
    if (message != null) {
      message.validate();
    }
  }

  private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {
    try {
      // Java serialization is routed through the Thrift compact encoding, and any TException is
      // rethrown as IOException to fit the serialization signature.
      write(new TCompactProtocol(new TIOStreamTransport(out)));
    } catch (TException te) {
      throw new java.io.IOException(te);
    }
  }

  private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
    try {
      // it doesn't seem like you should have to do this, but java serialization is wacky, and doesn't call the default constructor.
      __isset_bitfield = 0;
      // TCompactProtocol reports the standard scheme, so this reads the field-tagged form that
      // writeObject produced.
      read(new TCompactProtocol(new TIOStreamTransport(in)));
    } catch (TException te) {
      throw new java.io.IOException(te);
    }
  }

  private static class SendMessageStandardSchemeFactory implements SchemeFactory {
    public SendMessageStandardScheme getScheme() {
      return new SendMessageStandardScheme();
    }
  }

  private static class SendMessageStandardScheme extends StandardScheme<SendMessage> {

    /**
     * Reads tagged fields until the STOP marker; a field with an unknown id, or a known id with
     * the wrong wire type, is skipped rather than rejected.
     */
    public void read(TProtocol iprot, SendMessage struct) throws TException {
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
          case 2: // MESSAGE
            if (schemeField.type == TType.STRUCT) {
              // A new Message is allocated for each occurrence, so if id 2 appears twice the later
              // copy replaces the earlier one.
              struct.message = new Message();
              struct.message.read(iprot);
              struct.setMessageIsSet(true);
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
        throw new TProtocolException("Required field 'chatId' was not found in serialized data! Struct: " + toString());
      }
      struct.validate();
    }

    public void write(TProtocol oprot, SendMessage struct) throws TException {
      // Validating first means a null message throws before any bytes are written, so the null
      // test below always passes.
      struct.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      oprot.writeFieldBegin(CHAT_ID_FIELD_DESC);
      oprot.writeI64(struct.chatId);
      oprot.writeFieldEnd();
      if (struct.message != null) {
        oprot.writeFieldBegin(MESSAGE_FIELD_DESC);
        struct.message.write(oprot);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

  }

  private static class SendMessageTupleSchemeFactory implements SchemeFactory {
    public SendMessageTupleScheme getScheme() {
      return new SendMessageTupleScheme();
    }
  }

  private static class SendMessageTupleScheme extends TupleScheme<SendMessage> {

    @Override
    public void write(TProtocol prot, SendMessage struct) throws TException {
      // The tuple form writes bare values in fixed order with no field ids or presence bits, so
      // read must consume them in the same order: chatId, then message.
      TTupleProtocol oprot = (TTupleProtocol) prot;
      oprot.writeI64(struct.chatId);
      struct.message.write(oprot);
    }

    @Override
    public void read(TProtocol prot, SendMessage struct) throws TException {
      TTupleProtocol iprot = (TTupleProtocol) prot;
      // Both fields are marked set unconditionally because the tuple form carries no presence
      // information for them.
      struct.chatId = iprot.readI64();
      struct.setChatIdIsSet(true);
      struct.message = new Message();
      struct.message.read(iprot);
      struct.setMessageIsSet(true);
    }
  }

}
