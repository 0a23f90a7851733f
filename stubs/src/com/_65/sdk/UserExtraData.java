/*
 * Stand-in for the Xuyang channel SDK (com._65.sdk), which cannot be had here: only the members
 * XuyangPlatformSDK and XuyangApplication call.
 */
package com._65.sdk;

public class UserExtraData {

    public String roleLevel, roleName, roleID, serverName, rolePartyName;
    public int serverID, dataType;
    public long createRoleTime;

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerID(int serverID) {
        this.serverID = serverID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setRolePartyName(String rolePartyName) {
        this.rolePartyName = rolePartyName;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setCreateRoleTime(long createRoleTime) {
        this.createRoleTime = createRoleTime;
    }
}
