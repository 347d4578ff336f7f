// Stand-in for XXPermissions' OnPermissionCallback (com.hjq.permissions; outside code that cannot be had).
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    /** @param all true when every requested permission is granted */
    void onGranted(List<String> permissions, boolean all);

    /** @param never true when a refused permission will not be asked for again by the system */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
