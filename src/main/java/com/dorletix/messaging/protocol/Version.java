package com.dorletix.messaging.protocol;

import org.apache.thrift.TEnum;

/**
 * 协议版本号
 */
public enum Version implements TEnum {
  ONE(0x01);

  private final int value;

  private Version(int value) {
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
  public static Version findByValue(int value) { 
    // Only 1 is defined. Any other value, including 0, maps to null, so callers must handle null.
    switch (value) {
      case 1:
        return ONE;
      default:
        return null;
    }
  }
}
