/*
 * Collects the form values of an account being added or edited before they are sent to the server.
 * username has only a getter, so its value can only come from deserializing an existing account,
 * while name is the field that is submitted. pwd is set only for a new account. getRoleIds returns
 * the live list, so callers add and remove role ids on it directly instead of replacing it.
 */
package com.pelralia.coldchain.hiron.data.bean.admin;

import java.util.ArrayList;
import java.util.List;

/**
 * 新增或编辑的账户
 */
public class EditAdmin {

    private String id;
    private String username;//账号，编辑时复制到 name
    private String name;//提交的账号
    private String pwd;//MD5 后的密码，只在新增时设置
    private String realName;
    private String phone;
    private String email;
    private String roleId;
    private String region;
    private String province;
    private String city;
    /**
     * Starts at 0, which is none of the listed values, until a choice is set.
     */
    private int loginType;//登录方式 1、2、3
    /**
     * Starts at 0, outside the listed 2 and 3, until a choice is set.
     */
    private int dataPermission;//数据权限 2、3
    private String remark;
    /**
     * MyRequest.editAdmin iterates over this list directly, so it starts empty instead of null.
     */
    private List<String> roleIds = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public int getDataPermission() {
        return dataPermission;
    }

    public void setDataPermission(int dataPermission) {
        this.dataPermission = dataPermission;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Returns the field itself, not a copy, so a caller's changes show up in what is submitted.
     */
    public List<String> getRoleIds() {
        return roleIds;
    }
}
