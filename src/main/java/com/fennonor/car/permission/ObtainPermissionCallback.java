/*
 * Single-method callback that the permission builder runs once the requested permissions are
 * confirmed granted.
 */
package com.fennonor.car.permission;

public interface ObtainPermissionCallback {
    void doWhatYouWant();
}
