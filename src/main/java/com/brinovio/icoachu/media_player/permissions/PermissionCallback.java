/*
 * Callback with one method for a granted permission and one for a refused one.
 */
package com.brinovio.icoachu.media_player.permissions;

public interface PermissionCallback {

    public void permissionGranted();
    public void permissionRefused();
}
