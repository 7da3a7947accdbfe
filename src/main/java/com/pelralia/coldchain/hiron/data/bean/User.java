/*
 * Read-only holder of the logged-in user, filled only by deserialization. The two flags say
 * whether this account may add accounts and may type a location by hand. Region, province and city
 * give the user's area.
 */
package com.pelralia.coldchain.hiron.data.bean;

/**
 * 登录用户信息（登录和获取权限接口返回）
 */
public class User {

    private int roleType;//角色类型
    private String realName;//真实姓名
    private String company;//企业名称
    private boolean addAccount;//能否添加账号
    private boolean manualInput;//能否手动输入位置
    private String region;
    private String province;
    private String city;

    public int getRoleType() {
        return roleType;
    }

    public String getRealName() {
        return realName;
    }

    public String getCompany() {
        return company;
    }

    public boolean isAddAccount() {
        return addAccount;
    }

    public boolean isManualInput() {
        return manualInput;
    }

    public String getRegion() {
        return region;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }
}
