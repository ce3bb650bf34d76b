/*
 * Converts between six-digit hex strings, with or without a leading '#', and packed 24-bit RGB
 * ints.
 */
package com.zallatec.lumilib.config;

public final class HexColor {
  private HexColor() {}
  public static int parse(String value) {
    if (value == null || !value.matches("#?[0-9a-fA-F]{6}")) throw new IllegalArgumentException("Color must be a six-digit hex value: " + value);
    return Integer.parseInt(value.charAt(0) == '#' ? value.substring(1) : value, 16);
  }
  public static String format(int color) {
    if (color < 0 || color > 0xFFFFFF) throw new IllegalArgumentException("RGB color out of range");
    // Zero-pads to six uppercase digits, so 0x55aaff becomes #55AAFF and 0xFF becomes #0000FF.
    return String.format("#%06X", color);
  }
}
