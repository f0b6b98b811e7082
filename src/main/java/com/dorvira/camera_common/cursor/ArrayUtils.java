package com.dorvira.camera_common.cursor;

import java.util.Arrays;

/**
 * Helpers to implement common array functions in java.
 */
public class ArrayUtils {

  /**
   * Concatenates the given arrays.
   *
   * @param array1 first array
   * @param array2 second array
   * @param <T> type
   * @return concatenated array.
   */
  @SuppressWarnings("unchecked")
  public static <T> T[] concat(T[] array1, T[] array2) {
    // The result keeps array1's runtime element type; lengths 2 and 3 give 5, with array2 filling
    // slots 2 to 4.
    T[] result = Arrays.copyOf(array1, array1.length + array2.length);
    System.arraycopy(array2, 0, result, array1.length, array2.length);
    return result;
  }


}
