/*
 * Listener told, by permission name, when a permission is removed, changed or granted.
 */
package com.brinovio.icoachu.media_player.permissions;

public interface PermissionListener {
    void permissionsRemoved(String permName);
    void permissionsChanged(String permName);
    void permissionsGranted(String permName);

}
