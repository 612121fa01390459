package com.dorletix.messaging.protocol.channel;

import org.apache.thrift.TEnum;

/**
 * Outcome of a channel request. SENSITIVE_WORD rejects a message for its content, UID_NOT_EXIST
 * rejects IM_CREATE_CHAT for an unknown user.
 */
public enum ResponseCode implements TEnum {
  OK(0),
  BAD_REQUEST(1),
  RETRY_LATER(2),
  SENSITIVE_WORD(3),
  UID_NOT_EXIST(4);

  private final int value;

  private ResponseCode(int value) {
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
  public static ResponseCode findByValue(int value) { 
    switch (value) {
      case 0:
        return OK;
      case 1:
        return BAD_REQUEST;
      case 2:
        return RETRY_LATER;
      case 3:
        return SENSITIVE_WORD;
      case 4:
        return UID_NOT_EXIST;
      default:
        return null;
    }
  }
}
