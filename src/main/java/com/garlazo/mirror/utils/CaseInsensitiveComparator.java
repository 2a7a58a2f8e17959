package com.garlazo.mirror.utils;

import java.util.Comparator;

/**
 * Raw Comparator: any non-String argument causes a ClassCastException.
 */
public final class CaseInsensitiveComparator implements Comparator
{
  public final int compare(Object paramObject1, Object paramObject2)
  {
    return ((String)paramObject1).compareToIgnoreCase((String)paramObject2);
  }
}
