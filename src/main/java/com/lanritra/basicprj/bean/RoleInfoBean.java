/*
 * A plain holder of a role's id, name, level, server and creation time, plus role_type, which
 * chooses the event. The host fills it and passes it to csdkUpRoleMsg.
 */
package com.lanritra.basicprj.bean;

/**
 * The role the host reports; role_type says which event it is (1 create, 2 enter server,
 * 3 level up, 4 enter server).
 */
public class RoleInfoBean {
    private String role_id;
    private String role_name;
    /**
     * An int, so an unset level reads 0.
     */
    private int role_level;
    private String server_id;
    private String server_name;
    /**
     * Kept as text. The example stores seconds since the epoch, that is, the millisecond clock
     * divided by 1000.
     */
    private String roleCreateTime;
    /**
     * Defaults to 0, which is none of the listed event types.
     */
    private int role_type;

    public String getRole_id() {
        return role_id;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public String getRole_name() {
        return role_name;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public int getRole_level() {
        return role_level;
    }

    public void setRole_level(int role_level) {
        this.role_level = role_level;
    }

    public String getServer_id() {
        return server_id;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public String getServer_name() {
        return server_name;
    }

    public void setServer_name(String server_name) {
        this.server_name = server_name;
    }

    public String getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(String roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public int getRole_type() {
        return role_type;
    }

    public void setRole_type(int role_type) {
        this.role_type = role_type;
    }
}
