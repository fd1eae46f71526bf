/*
 * Reports the end result of a permission request: denied or passed.
 */
package com.brinovio.icoachu.permission.permissions;

public interface PermissionListener {
    void permissionDeny();

    void permissionPass();
}
