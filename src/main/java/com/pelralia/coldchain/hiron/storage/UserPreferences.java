/*
 * Persists the signed-in user's account details and location choices in one private
 * SharedPreferences file, reached through a lazily created singleton. Each setter opens a fresh
 * editor and saves with apply(). Getters fall back to fixed defaults: empty string for text, false
 * for flags and 2 for the role. The password is never stored as given; only its uppercase MD5 text
 * is kept. clearAccount resets the account and location entries in one batch but leaves the
 * username and role type in place.
 */
package com.pelralia.coldchain.hiron.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.pelralia.coldchain.hiron.app.MyApp;
import com.pelralia.coldchain.hiron.util.CommonUtils;

public class UserPreferences {

    public static final String SP_KEY_ROLE_TYPE = "sp_role_type";//权限
    public static final String SP_KEY_USERNAME = "sp_username";//当前登录用户的用户名

    public static final String SP_KEY_PASSWORD = "sp_password";//当前用户密码
    public static final String SP_KEY_REAL_NAME = "sp_real_name"; //用户的真实名称
    public static final String SP_KEY_COMPANY = "sp_company";  //企业名称

    public static final String SP_KEY_ADD_ACCOUNT = "sp_add_account";  //是否添加了新账号

    public static final String SP_KEY_REGION = "sp_region";  //选中的区域
    public static final String SP_KEY_PROVINCE = "sp_province";  //选中的省份
    public static final String SP_KEY_CITY = "sp_city";  //选中的城市

    public static final String SP_KEY_MANUAL_INPUT = "sp_manualInput";  //选中的手动输入位置标志

    /**
     * Despite the key name, setPassword stores the hash of the password here, not of the username.
     */
    public static final String SP_KEY_USERNAME_MD5 = "sp_username_md5";//当前用户密码的Md5值

    /**
     * The holder class is loaded on the first call, so INSTANCE is built once without explicit
     * locking.
     */
    public static UserPreferences getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private UserPreferences() {
    }


    public void setRoleType(int roleType) {
        putInt2(SP_KEY_ROLE_TYPE, roleType);
    }

    public int getRoleType() {
        // A user with no saved role reads as 2.
        return getInt2(SP_KEY_ROLE_TYPE, 2);
    }

    public void setUsername(String username) {
        putString2(SP_KEY_USERNAME, username);
    }

    public String getUsername() {
        return getString2(SP_KEY_USERNAME);
    }


    /**
     * A null or empty password stores "" instead of a hash. The same batch removes any plaintext
     * entry saved earlier.
     */
    public void setPassword(String password) {

        //只保存当前用户密码的大写MD5字符串，明文密码不保存（并清除以前保存的）
        getEditor()
                .putString(SP_KEY_USERNAME_MD5, TextUtils.isEmpty(password) ? "" : CommonUtils.md5(password).toUpperCase())
                .remove(SP_KEY_PASSWORD)
                .apply();
    }

    /**
     * 获取当前用户密码的Md5字符串
     *
     * @return 当前用户密码的Md5
     */
    public String getUsernameMd5() {
        return getString2(SP_KEY_USERNAME_MD5);
    }


    public String getPassword() {
        // Once setPassword or clearAccount has run, this entry is absent or empty, so the result
        // is "".
        return getString2(SP_KEY_PASSWORD);
    }

    /**
     * 清除当前用户的账户信息
     */
    public void clearAccount() {

        // One editor and a single apply make all these resets land together. Username and role
        // type are not touched, so getUsername still returns the last user.
        getEditor()
                .putString(SP_KEY_USERNAME_MD5, "")
                .putString(SP_KEY_PASSWORD, "")
                .putString(SP_KEY_REAL_NAME, "")
                .putString(SP_KEY_COMPANY, "")
                .putBoolean(SP_KEY_ADD_ACCOUNT, false)
                .putString(SP_KEY_REGION, "")
                .putString(SP_KEY_PROVINCE, "")
                .putString(SP_KEY_CITY, "")
                .putBoolean(SP_KEY_MANUAL_INPUT, false)
                .apply();
    }


    public void setRealName(String realName) {
        putString2(SP_KEY_REAL_NAME, realName);
    }

    public String getRealName() {
        return getString2(SP_KEY_REAL_NAME);
    }


    public void setCompany(String company) {
        putString2(SP_KEY_COMPANY, company);
    }

    public String getCompany() {
        return getString2(SP_KEY_COMPANY);
    }

    public void setAddAccount(boolean isAddAccount) {
        putBoolean2(SP_KEY_ADD_ACCOUNT, isAddAccount);
    }

    public boolean isAddAccount() {
        return getBoolean2(SP_KEY_ADD_ACCOUNT, false);
    }

    public void setManualInput(boolean manualInput) {
        putBoolean2(SP_KEY_MANUAL_INPUT, manualInput);
    }

    public boolean isManualInput() {
        return getBoolean2(SP_KEY_MANUAL_INPUT, false);
    }

    /**
     * Region, province and city have no getters here; they are written by these setters and
     * blanked by clearAccount.
     */
    public void setRegion(String region) {
        putString2(SP_KEY_REGION, region);
    }


    public void setProvince(String province) {
        putString2(SP_KEY_PROVINCE, province);
    }


    public void setCity(String city) {
        putString2(SP_KEY_CITY, city);
    }


    /**
     * A key that was never written reads as "", not null.
     */
    private String getString2(String key) {
        return getPrefs().getString(key, "");
    }

    /**
     * apply() updates the in-memory values at once and writes to disk in the background, so an
     * immediate read sees the new value.
     */
    private void putString2(String key, String value) {
        getEditor().putString(key, value).apply();
    }

    private int getInt2(String key, int defaultValue) {
        return getPrefs().getInt(key, defaultValue);
    }

    private void putInt2(String key, int value) {
        getEditor().putInt(key, value).apply();
    }

    private boolean getBoolean2(String key, boolean defaultValue) {
        return getPrefs().getBoolean(key, defaultValue);
    }

    private void putBoolean2(String key, boolean value) {
        getEditor().putBoolean(key, value).apply();
    }

    private static final class InstanceHolder {
        private static final UserPreferences INSTANCE = new UserPreferences();
    }

    /**
     * This needs MyApp's instance to exist before any preference is read or written.
     */
    private SharedPreferences getPrefs() {
        return MyApp.getInstance().getSharedPreferences(
                "hiron", Context.MODE_PRIVATE);
    }

    private SharedPreferences.Editor getEditor() {
        return getPrefs().edit();
    }
}
