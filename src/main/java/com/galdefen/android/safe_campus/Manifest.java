/*
 * Holds one custom permission name as a constant string for code that needs it.
 */
package com.galdefen.android.safe_campus;

public final class Manifest {
  public static final class permission {
    public static final java.lang.String JPUSH_MESSAGE = "com.galdefen.android.safe_campus.permission.JPUSH_MESSAGE";
  }
}
