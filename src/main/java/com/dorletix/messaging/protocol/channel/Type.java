package com.dorletix.messaging.protocol.channel;

import org.apache.thrift.TEnum;

/**
 * Kind of a channel request; a response carries the type of the request it answers.
 * 0 is unassigned, so an unset value never reads as LOGIN.
 */
public enum Type implements TEnum {
  LOGIN(1),
  SYNC(2),
  IM_SEND_MESSAGE(3),
  IM_MARK_AS_READ(4),
  IM_LOAD_CHAT_HISTORY(5),
  IM_CREATE_CHAT(6),
  IM_QUERY_ONLINE_STATUS(7),
  IM_QUERY_PARENT_ACCOUNT(8);

  private final int value;

  private Type(int value) {
    this.value = value;
  }

  /**
   * Get the integer value of this enum value, as defined in the Thrift IDL.
   */
  public int getValue() {
    return value;
  }

  /**
   * Find a the enum type by its integer value, as defined in the Thrift IDL.
   * @return null if the value is not found.
   */
  public static Type findByValue(int value) { 
    switch (value) {
      case 1:
        return LOGIN;
      case 2:
        return SYNC;
      case 3:
        return IM_SEND_MESSAGE;
      case 4:
        return IM_MARK_AS_READ;
      case 5:
        return IM_LOAD_CHAT_HISTORY;
      case 6:
        return IM_CREATE_CHAT;
      case 7:
        return IM_QUERY_ONLINE_STATUS;
      case 8:
        return IM_QUERY_PARENT_ACCOUNT;
      default:
        return null;
    }
  }
}
