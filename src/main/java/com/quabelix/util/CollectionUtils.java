/*
 * Collection helpers: appending to an array and copying an Iterable into a list.
 */
package com.quabelix.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class CollectionUtils {

  private CollectionUtils() {
  }

  public static String[] addToArray(String[] array, String... items) {
    var result = Arrays.copyOf(array, array.length + items.length);
    System.arraycopy(items, 0, result, array.length, items.length);
    return result;
  }

  public static <T> List<T> toList(Iterable<T> iterable) {
    List<T> list = new ArrayList<>();
    iterable.forEach(list::add);
    return list;
  }

}
