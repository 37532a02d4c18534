/*
 * String helpers: blank checks, joining lines and trimming a builder.
 */
package com.quabelix.util;

import java.util.List;

public final class StringUtils {

  private StringUtils() {
  }

  public static boolean isBlank(String string) {
    return string == null || string.isBlank();
  }

  public static boolean isNotBlank(String string) {
    return !isBlank(string);
  }

  public static String toString(List<String> strings, String separator) {
    return String.join(separator, strings);
  }

  /**
   * Removes the last character, if there is one.
   */
  public static void deleteLastChar(StringBuilder builder) {
    if (builder.length() > 0) {
      builder.setLength(builder.length() - 1);
    }
  }

}
