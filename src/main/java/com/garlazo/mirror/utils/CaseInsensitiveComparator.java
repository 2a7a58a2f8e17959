/*
 * Orders String values ignoring case; any non-String argument fails the cast.
 */
package com.garlazo.mirror.utils;

import java.util.Comparator;

public final class CaseInsensitiveComparator implements Comparator
{
  public final int compare(Object first, Object second)
  {
    return ((String)first).compareToIgnoreCase((String)second);
  }
}
