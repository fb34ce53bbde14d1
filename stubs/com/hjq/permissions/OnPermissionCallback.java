/*
 * Stand-in for XXPermissions' OnPermissionCallback (the library is not served by any registry
 * here). See README.md.
 */
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    /** granted: the permissions given; all: whether every requested one was given. */
    void onGranted(List<String> permissions, boolean all);

    /** never: whether the user refused for good, so only the settings page can change it. */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
