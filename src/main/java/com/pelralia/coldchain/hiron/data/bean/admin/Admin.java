/*
 * Holds one account row for an account list. Every field except menuIndex comes from
 * deserialization and cannot be changed; menuIndex alone has a setter, and it starts at 0 on every
 * new object.
 */
package com.pelralia.coldchain.hiron.data.bean.admin;

/**
 * 账户列表中的一个账户
 */
public class Admin {

    private String id;
    private String username;//账号
    private String realName;//姓名
    private String roleName;//角色
    private String permissionMsg;//区域权限描述
    private int menuIndex;//长按菜单选中的项，只在本地使用

    public String getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getRealName() {
        return realName;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getPermissionMsg() {
        return permissionMsg;
    }

    public int getMenuIndex() {
        return menuIndex;
    }

    public void setMenuIndex(int menuIndex) {
        this.menuIndex = menuIndex;
    }
}
