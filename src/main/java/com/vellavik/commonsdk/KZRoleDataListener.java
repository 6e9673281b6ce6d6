/*
 * Receives the player's role and zone details, every value as a string.
 */
package com.vellavik.commonsdk;

import android.content.Context;

public interface KZRoleDataListener {
    void setRoleData(Context context, String roleId, String roleName, String roleLevel, String zoneId, String zoneName);
}
