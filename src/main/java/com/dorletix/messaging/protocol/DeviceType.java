package com.dorletix.messaging.protocol;

import org.apache.thrift.TEnum;

/**
 * 设备类型
 */
public enum DeviceType implements TEnum {
  WEB(0),
  H5(1),
  IOS(2),
  ANDROID(3),
  /**
   * SYSTEM is 9, leaving 4 to 8 unassigned. findByValue returns null for those, as for any unknown
   * value.
   */
  SYSTEM(9);

  private final int value;

  private DeviceType(int value) {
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
  public static DeviceType findByValue(int value) { 
    switch (value) {
      case 0:
        return WEB;
      case 1:
        return H5;
      case 2:
        return IOS;
      case 3:
        return ANDROID;
      case 9:
        return SYSTEM;
      default:
        return null;
    }
  }
}
