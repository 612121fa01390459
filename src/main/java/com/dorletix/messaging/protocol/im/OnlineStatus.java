package com.dorletix.messaging.protocol.im;

import org.apache.thrift.TEnum;

/**
 * These numbers are the values sent on the wire, so existing ones must not be renumbered.
 */
public enum OnlineStatus implements TEnum {
  OFFLINE(0),
  MOBILE_ONLINE(1),
  WEB_ONLINE(2),
  WEB_IDLE(3),
  WEB_BUSY(4);

  private final int value;

  private OnlineStatus(int value) {
    this.value = value;
  }

  /**
   * Get the integer value of this enum value.
   */
  @Override
  public int getValue() {
    return value;
  }

  /**
   * Find the enum type by its integer value.
   * @return null if the value is not found.
   */
  public static OnlineStatus findByValue(int value) { 
    // Unlisted numbers, such as 5, give null, which callers must handle.
    switch (value) {
      case 0:
        return OFFLINE;
      case 1:
        return MOBILE_ONLINE;
      case 2:
        return WEB_ONLINE;
      case 3:
        return WEB_IDLE;
      case 4:
        return WEB_BUSY;
      default:
        return null;
    }
  }
}
