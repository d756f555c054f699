/*
 * Holds the push-message permission name as a nested string constant.
 */
package com.fennonor.car;

public final class Manifest {
  public static final class permission {
    public static final java.lang.String JPUSH_MESSAGE="com.xiaoma.car.permission.JPUSH_MESSAGE";
  }
}
