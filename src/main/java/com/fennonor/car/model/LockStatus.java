/*
 * Int codes for a vehicle's lock, unlock, park and drive states.
 */
package com.fennonor.car.model;

public class LockStatus {
    public static final int LOCK = 0;
    public static final int UNLOCK = 1;
    public static final int PARK = 2;
    public static final int DRIVE = 3;

}
