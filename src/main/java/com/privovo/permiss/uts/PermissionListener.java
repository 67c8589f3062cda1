/*
 * Callbacks through which PermissUts and PermissActivity report permission outcomes.
 */
package com.privovo.permiss.uts;

public interface PermissionListener {

    void permissionGranted(String[] permission);

    void permissionDenied(String[] permission);
}
