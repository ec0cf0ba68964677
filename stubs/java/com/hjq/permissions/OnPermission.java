package com.hjq.permissions;

import java.util.List;

/**
 * Stand-in for the permission library: the answer to a request.
 */
public interface OnPermission {

    /** Some or, with isAll, all of the permissions are granted. */
    void hasPermission(List<String> granted, boolean isAll);

    /** Some permissions are denied; quick when the system will not ask again. */
    void noPermission(List<String> denied, boolean quick);
}
