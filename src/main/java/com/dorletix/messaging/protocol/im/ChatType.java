package com.dorletix.messaging.protocol.im;

import org.apache.thrift.TEnum;

/**
 * Kind of a chat: with one other user, or with a group.
 */
public enum ChatType implements TEnum {
  PERSONAL(0),
  GROUP(1);

  private final int value;

  private ChatType(int value) {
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
  public static ChatType findByValue(int value) { 
    switch (value) {
      case 0:
        return PERSONAL;
      case 1:
        return GROUP;
      default:
        return null;
    }
  }
}
