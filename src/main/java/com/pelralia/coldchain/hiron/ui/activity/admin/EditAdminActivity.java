/*
 * Edits an existing admin account, or creates one when the intent carries no admin id, through a
 * chain of presenter callbacks. initViews loads roles; showRoles then either loads the admin's
 * info, which arrives in showEditAdmin, or builds defaults, and fillData copies the EditAdmin into
 * the row widgets. Each row opens a sub-screen for one field, and onActivityResult writes the
 * returned value into both admin and its row by request code. The area row builds a linked
 * region/province/city picker from a flat area list, and choosing a concrete city locks the role
 * to "业务人员". Save stays disabled until the six required rows hold text, and a successful save
 * finishes the screen.
 */
package com.pelralia.coldchain.hiron.ui.activity.admin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.app.MyApp;
import com.pelralia.coldchain.hiron.data.bean.Area;
import com.pelralia.coldchain.hiron.data.bean.PickerViewBean;
import com.pelralia.coldchain.hiron.data.bean.State;
import com.pelralia.coldchain.hiron.data.bean.User;
import com.pelralia.coldchain.hiron.data.bean.admin.AdminRole;
import com.pelralia.coldchain.hiron.data.bean.admin.EditAdmin;
import com.pelralia.coldchain.hiron.ui.activity.admin.presenter.AdminEditPresenter;
import com.pelralia.coldchain.hiron.ui.activity.admin.view.AdminEditView;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;
import com.pelralia.coldchain.hiron.util.CommonUtils;
import com.pelralia.coldchain.hiron.util.StringHelper;
import com.pelralia.coldchain.hiron.widget.MessageTextItem;
import com.pelralia.coldchain.hiron.widget.dialog.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

public class EditAdminActivity extends BaseActivity implements View.OnClickListener, AdminEditView {

    /**
     * Account being edited: fillData creates it for a new account, showEditAdmin receives it for
     * an existing one, and onDestroy clears it. Most handlers below read it directly, so they run
     * after that load.
     */
    private EditAdmin admin;
    private TextView titleView;
    private MessageTextItem nameItem, realNameItem, phoneItem, emailItem, roleItem, loginTypeItem, dataPermissionItem;
    private TextView saveView;
    /**
     * Set in showRoles and replaced by an empty list when null; selectDefaultRole searches it by
     * name and fillData by id.
     */
    private List<AdminRole> roles;
    private MessageTextItem areaRoleItem; // 账户权限：区域
    private MessageTextItem remarkItem;
    /**
     * Taken from the launching intent; null or empty makes showRoles take the add path.
     */
    private String adminId;

    private boolean hasCity = false;              // 是否已选择具体的地级市

    /**
    * region 地区
    * province 省
    * city 地级市（区域）
     */
    private int regionIndex;

    /**
     * Starting positions for the picker, set by showAreas by matching the admin's stored names. A
     * level with no matching name keeps its previous value, initially 0.
     */
    private int provinceIndex;

    private int cityIndex;
    /**
     * Built by the first showAreaPicker call; later taps on the area row reopen this same
     * instance.
     */
    private OptionsPickerView pickerView = null;

    /**
     * The three lists run in parallel: provinceOptions.get(i) holds the province names of
     * regionOptions.get(i), and cityOptions.get(i).get(j) holds the city names of that province,
     * the shape the linked picker's setPicker takes.
     */
    private List<PickerViewBean> regionOptions = new ArrayList<>();

    private List<List<String>> provinceOptions = new ArrayList<>();

    private List<List<List<String>>> cityOptions = new ArrayList<>();

    /**
     * Opened for a result with request code 5; a null or empty adminId makes the screen add a new
     * account.
     */
    public static void start(Activity activity, String adminId) {
        if (activity != null) {
            Intent intent = new Intent(activity, EditAdminActivity.class);
            intent.putExtra("adminId", adminId);
            activity.startActivityForResult(intent, 5);
        }
    }

    public static String getAdminId(Intent data) {
        if (data == null) return null;
        return data.getStringExtra("adminId");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_admin;
    }

    @Override
    protected BasePresenter createPresenter(@Nullable Bundle savedInstanceState) {
        return newPresenter(savedInstanceState);
    }

    /**
     * Must return an AdminEditPresenter, because every presenter call in this class casts to that
     * type.
     */
    protected AdminEditPresenter newPresenter(@Nullable Bundle savedInstanceState) {
        return new AdminEditPresenter();
    }

    @Override
    protected BaseView getView() {
        return getAdminEditView();
    }

    protected AdminEditView getAdminEditView() {
        return this;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        initTitleBar();

        saveView = (TextView) findViewById(R.id.tv_save);
        saveView.setOnClickListener(this);
        // Enabled only by updateSaveState once every required row has text.
        saveView.setEnabled(false);
        nameItem = (MessageTextItem) findViewById(R.id.admin_name);
        nameItem.setOnClickListener(this);
        realNameItem = (MessageTextItem) findViewById(R.id.admin_real_name);
        realNameItem.setOnClickListener(this);
        phoneItem = (MessageTextItem) findViewById(R.id.admin_phone);
        phoneItem.setOnClickListener(this);
        emailItem = (MessageTextItem) findViewById(R.id.admin_email);
        emailItem.setOnClickListener(this);
        roleItem = (MessageTextItem) findViewById(R.id.admin_role);
        roleItem.setOnClickListener(this);
        // 账户权限：区域
        areaRoleItem = (MessageTextItem) findViewById(R.id.admin_area_role);
        areaRoleItem.setOnClickListener(this);
        loginTypeItem = (MessageTextItem) findViewById(R.id.admin_login_type);
        loginTypeItem.setOnClickListener(this);
        remarkItem = (MessageTextItem) findViewById(R.id.admin_remark);
        remarkItem.setOnClickListener(this);
        //data permission
        dataPermissionItem = (MessageTextItem) findViewById(R.id.admin_data_permission);
        dataPermissionItem.setOnClickListener(this);

        // Roles load first because fillData and selectDefaultRole both search them; showRoles then
        // continues the loading chain.
        adminId = getAdminId(getIntent());
        ((AdminEditPresenter) presenter).loadRoles(this);
    }

    private void initTitleBar() {
        titleView = (TextView) findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.tv_title);
        titleView.setTextColor(getResources().getColor(R.color.black_44));
        ImageView close = (ImageView) findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.iv_close);
        close.setVisibility(View.VISIBLE);
        close.setImageDrawable(getResources().getDrawable(R.mipmap.icon_back));
        close.setOnClickListener(this);
        findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.in_title).setBackgroundColor(getResources().getColor(R.color.white));
    }

    /**
     * 显示账户的权限区域，并据此更新账户角色
     */
    private void refreshAreaDisplay() {
        // 账户权限：区域，全部时需国际化
        if (TextUtils.isEmpty(admin.getProvince()) && TextUtils.isEmpty(admin.getCity()) && TextUtils.isEmpty(admin.getRegion())) {
            // All three levels empty means no area limit, shown as the translated "全部".
            areaRoleItem.setValue(MyApp.getInstance().translate("全部"));
        } else if (TextUtils.isEmpty(admin.getProvince()) || (admin.getProvince() != null && admin.getProvince().equals("-"))) {
            // A province that is empty or "-" (the placeholder for regions without provinces)
            // shows only the region.
            areaRoleItem.setValue(admin.getRegion());
        } else if (TextUtils.isEmpty(admin.getCity()) || (admin.getCity() != null && admin.getCity().equals("-"))) {
            areaRoleItem.setValue(admin.getRegion() + "-" + admin.getProvince());
            selectDefaultRole();
        } else {
            areaRoleItem.setValue(admin.getRegion() + "-" + admin.getProvince() + "-" + admin.getCity());
            selectDefaultRole();
        }

        // With a real city the role is "业务人员", whose id selectDefaultRole set, and stays fixed;
        // without one the role is cleared and chosen on the role screen.
        if ("全部".equals(admin.getCity()) || "-".equals(admin.getCity()) || "".equals(admin.getCity()) || admin.getCity() == null) {
            // Reached when the city is "全部", "-", empty or null. Because this runs after the
            // branches above, it also clears the role that selectDefaultRole set: for region A,
            // province B and city "-", the row shows "A-B" and the role row is empty and clickable
            // again.
            roleItem.setValue("");
            hasCity = false;
            admin.setRoleId("");
        } else {
            roleItem.setValue("业务人员");
            hasCity = true;
        }
        // The role row can be tapped only while no concrete city is chosen.
        roleItem.setClickable(!hasCity);
        roleItem.setTagVisible(!hasCity);
    }

    /**
     *  已选择省份时，默认设置角色为"业务人员"，此时账户角色不可更改
     */
    private void selectDefaultRole() {
        // The match is on the exact name "业务人员". If no role has that name, the role id is left as
        // it was, yet the row is still locked.
        roleItem.setClickable(false);
        roleItem.setTagVisible(false);
        for(AdminRole role:roles){
            if(role.getName().equals("业务人员")){
                admin.setRoleId(role.getId());
                roleItem.setValue("业务人员");
            }
        }
    }

    /**
     * 显示权限区域的三级选择器
     */
    private void showAreaPicker() {
        // The three option indexes point into regionOptions, provinceOptions[options1] and
        // cityOptions[options1][options2]. After the values are stored, refreshAreaDisplay
        // recomputes the area text and role lock, and updateSaveState rechecks the save button.
        pickerView = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                admin.setRegion(regionOptions.get(options1).getPickerViewText().replace(EditAdminActivity.this.getResources().getString(R.string.manage_mesgae_13), ""));
                // Stripping "-" turns the placeholder into an empty string, which
                // refreshAreaDisplay treats as unset; a hyphen inside a real name is removed too.
                admin.setProvince(provinceOptions.get(options1).get(options2).replace("-", "").replace(EditAdminActivity.this.getResources().getString(R.string.manage_mesgae_13), ""));
                admin.setCity(cityOptions.get(options1).get(options2).get(options3).replace("-", "").replace(EditAdminActivity.this.getResources().getString(R.string.manage_mesgae_13), ""));

                refreshAreaDisplay();

                updateSaveState();
            }
        }).setTitleText(getResources().getString(R.string.account_area_auth)).setSelectOptions(regionIndex, provinceIndex, cityIndex).setSubmitColor(getResources().getColor(R.color.green_text)).setCancelColor(getResources().getColor(R.color.green_text)).build();

        //三级选择器
        pickerView.setPicker(regionOptions, provinceOptions, cityOptions);
        // Opens at regionIndex, provinceIndex and cityIndex as they stood when the picker was
        // built.
        pickerView.show();
    }

    private void updateSaveState() {
        // Phone, email and remark are optional. Name, real name, role, area, login type and data
        // permission must all be non-empty, so a new account with both names but no role keeps
        // save disabled.
        boolean b1 = TextUtils.isEmpty(nameItem.getValue());
        boolean b2 = TextUtils.isEmpty(realNameItem.getValue());
        boolean b3 = TextUtils.isEmpty(roleItem.getValue());
        boolean b4 = TextUtils.isEmpty(areaRoleItem.getValue());
        boolean b5 = TextUtils.isEmpty(loginTypeItem.getValue());
        boolean b6 = TextUtils.isEmpty(dataPermissionItem.getValue());
        saveView.setEnabled(!(b1 || b2 || b3 || b4 || b5 || b6));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_save: {
                // Only the free-text fields are copied here; role, area, login type and data
                // permission were already written into admin as each was chosen.
                admin.setName(nameItem.getValue());
                admin.setRealName(realNameItem.getValue());
                admin.setPhone(phoneItem.getValue());
                admin.setEmail(emailItem.getValue());
                admin.setRemark(remarkItem.getValue());
                if (!TextUtils.isEmpty(admin.getId())) {
                    ((AdminEditPresenter) presenter).saveAdmin(this, admin);
                } else {
                    // A new account, detected by an empty id, is sent with the MD5 hash of a fixed
                    // initial password and goes through addAdmin2 rather than saveAdmin.
                    admin.setPwd(CommonUtils.md5("123456"));
                    ((AdminEditPresenter) presenter).addAdmin2(this, admin);
                }
                break;
            }
            case com.pelralia.coldchain.hiron.ylytn.R.id.iv_close: {
                onBackPressed();
                break;
            }
            case R.id.admin_name: {
                // The last argument matches the onActivityResult case that stores the name (1);
                // the calls below use 2, 3 and 4 for real name, phone and email.
                EditAdminInfoActivity.start(this, getString(R.string.admin_name), admin.getName(), getString(R.string.admin_name_hint), 1,  admin.getId(), 1);
                break;
            }
            case R.id.admin_real_name: {
                EditAdminInfoActivity.start(this, getString(R.string.admin_real_name), admin.getRealName(), getString(R.string.admin_real_name_hint), 10,  admin.getId(), 2);
                break;
            }
            case R.id.admin_phone: {
                EditAdminInfoActivity.start(this, getString(R.string.admin_phone_title), admin.getPhone(), getString(R.string.admin_phone_hint), 2,  admin.getId(), 3);
                break;
            }
            case R.id.admin_email: {
                EditAdminInfoActivity.start(this, getString(R.string.admin_email_title), admin.getEmail(), getString(R.string.admin_email_hint), 3,  admin.getId(), 4);
                break;
            }

            case R.id.admin_role: {
                // A role carrying only the current id, or null when none is set, goes to
                // AdminRoleActivity; its choice comes back under case 6.
                AdminRole role = null;
                String id = admin.getRoleId();

                if (!TextUtils.isEmpty(id)) {
                    role = new AdminRole();
                    role.setId(id);
                }
                AdminRoleActivity.start(this, role, null);
                break;
            }
            // 账户权限：区域
            case R.id.admin_area_role: {
                //若请求数据出现问题，重新请求
                if (regionOptions.size() == 0) {
                    ((AdminEditPresenter) presenter).loadAreas(this);
                } else {
                    // regionOptions is filled only by showAreas, which also builds and shows the
                    // picker. An empty list therefore requests the areas, and the picker appears
                    // when they arrive; later taps reuse the existing picker.
                    if (pickerView == null) {
                        showAreaPicker();
                    } else
                        pickerView.show();
                }
                break;
            }
            case R.id.admin_login_type: {
                // The chosen login type returns under case 7, and the data permission below under
                // case 9.
                AdminLoginTypeActivity.start(this, admin.getLoginType());
                break;
            }
            case R.id.admin_remark: {
                // The remark result comes back under case 5.
                EditAdminRemarkActivity.start(this, getString(R.string.admin_remark_title), admin.getRemark(), getString(R.string.admin_remark_hint), 5);
                break;
            }
            case R.id.admin_data_permission: {
                AdminDataPermissionActivity.start(this, admin.getDataPermission());
                break;
            }
        }
    }

    private void fillData() {
        // New account: login type 2 and data permission 2 show the first entry of their string
        // arrays. loadPermission's result reaches showUserResult, which copies the returned user's
        // area into the account. updateSaveState is not called on this path, so save stays
        // disabled until a row result arrives.
        if(admin == null){
            admin = new EditAdmin();
            admin.setLoginType(2);
            String[] tmp_states = getResources().getStringArray(R.array.admin_login_type_state);
            loginTypeItem.setValue(tmp_states[0]);

            String[] data_permissions = getResources().getStringArray(R.array.admin_data_permission);
            admin.setDataPermission(2);
            dataPermissionItem.setValue(data_permissions[0]);

            ((AdminEditPresenter) presenter).loadPermission(EditAdminActivity.this);
        }else {
            nameItem.setValue(admin.getName());
            realNameItem.setValue(admin.getRealName());
            phoneItem.setValue(admin.getPhone());
            emailItem.setValue(admin.getEmail());
            //账户权限：区域
            refreshAreaDisplay();
            String[] states = getResources().getStringArray(R.array.admin_login_type_state);
            // Login type 1 shows states[1] and 2 shows states[0]; any other value shows states[2]
            // and is stored as 3.
            if(admin.getLoginType() == 1){
                loginTypeItem.setValue(states[1]);
            }else if(admin.getLoginType() == 2){
                loginTypeItem.setValue(states[0]);
            }else {
                loginTypeItem.setValue(states[2]);
                admin.setLoginType(3);
            }

            String[] data_permissions = getResources().getStringArray(R.array.admin_data_permission);
            // Only codes 2 and 3 have labels; any other value leaves the row empty, which keeps
            // save disabled.
            if(admin.getDataPermission() == 2){
                dataPermissionItem.setValue(data_permissions[0]);
            }else if(admin.getDataPermission() == 3){
                dataPermissionItem.setValue(data_permissions[1]);
            }
            remarkItem.setValue(admin.getRemark());
            // Looks up the role name by id. Without a match the row keeps whatever
            // refreshAreaDisplay set.
            for(AdminRole role:roles){
                if(role.getId().equals(admin.getRoleId())){
                    roleItem.setValue(role.getName());
                }
            }
            updateSaveState();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        admin = null;
    }

    @Override
    public void showEditAdmin(EditAdmin editAdmin) {
        // The loaded object gets the id from the intent, which makes save update it instead of
        // adding it. Its username is copied into name, the field the name row and save use.
        admin = editAdmin;
        admin.setId(adminId);
        admin.setName(admin.getUsername());
        fillData();
    }

    @Override
    public void showAreas(List<Area> areaList) {
        // A null list leaves the options empty and shows no picker, so the next tap on the area
        // row requests the areas again.
        if (areaList == null) {
            return;
        }
        buildAreaOptions(areaList);
        if(admin != null && !TextUtils.isEmpty(admin.getRegion())){
            // The search matches the region by name, then the province within that region, then
            // the city within that province, and stops at the first match on each level. For
            // example, a province that is second in its region's list gives provinceIndex 1.
            for(int i=0; i< regionOptions.size();i++){
                PickerViewBean item = regionOptions.get(i);
                if(item.getName().equals(admin.getRegion())){
                    regionIndex = i;
                    for(int j=0;j < item.getCityList().size();j++){
                        PickerViewBean.CityBean cityChild = item.getCityList().get(j);
                        if(cityChild.getName().equals(admin.getProvince())){
                            provinceIndex = j;
                            for(int k=0;k < cityChild.getArea().size(); k++){
                                if(cityChild.getArea().get(k).equals(admin.getCity())){
                                    cityIndex = k;
                                    break;
                                }
                            }
                            break;
                        }
                    }
                    break;
                }
            }
        }
        // Opened right away, because this callback only follows a tap on the area row.
        showAreaPicker();
    }

    @Override
    public void showRoles(List<AdminRole> roles) {
        this.roles = roles;
        // An empty list lets the loops in selectDefaultRole and fillData iterate over nothing
        // instead of reading a null list.
        if(this.roles == null){
            this.roles = new ArrayList<AdminRole>();
        }
        // Edit continues in showEditAdmin after the admin info loads; add calls fillData while
        // admin is still null, which creates a fresh account.
        if(!TextUtils.isEmpty(adminId)){
            titleView.setText(getResources().getString(R.string.admin_edit_title));
            ((AdminEditPresenter) presenter).loadAdminInfo(this, adminId);
        }else{
            titleView.setText(getResources().getString(R.string.admin_add_title));
            fillData();
        }
    }

    @Override
    public void showUserResult(boolean success, User user) {
        // On failure the area stays unset, so the area row and the save button stay empty and
        // disabled.
        if(success){
            admin.setRegion(user.getRegion());
            admin.setProvince(user.getProvince());
            admin.setCity(user.getCity());
            refreshAreaDisplay();
        }
    }

    @Override
    public void showResult(boolean success, String message) {
        if (success) {
            finish();
        } else {
            // On failure the message is shown and the form stays open for another try.
            ConfirmDialog.showMessage(this, message);
        }
    }

    /**
     * Turns the flat list, linked by pid to aid, into three levels. Entries with pid "10" become
     * regions, entries whose pid is a region's aid become its provinces, and entries whose pid is
     * a province's aid become its cities. For example, aid "11"/pid "10" "North" is a region, aid
     * "21"/pid "11" is its province, and aid "31"/pid "21" is a city of that province.
     */
    private void buildAreaOptions(List<Area> options) {
        for (Area area : options) {
            if (area.getPid().equals("10")) {
                PickerViewBean entry = new PickerViewBean();
                entry.setName(area.getName().equals("全部") ? MyApp.getInstance().translate(area.getName()) : area.getName());
                entry.setId(area.getAid());
                List<PickerViewBean.CityBean> cityList = new ArrayList<>();
                entry.setCityList(cityList);
                regionOptions.add(entry);
            }
        }

        for (PickerViewBean item : regionOptions) {
            boolean flag = true;        //标识该项是否无province
            for (Area area : options) {
                if (item.getId().equals(area.getPid())) {
                    PickerViewBean.CityBean childEntry = new PickerViewBean.CityBean();
                    childEntry.setId(area.getAid());
                    List<String> cities = new ArrayList<>();
                    childEntry.setArea(cities);
                    flag = false;
                    if (area.getName().equals("全部")) {
                        childEntry.setName(MyApp.getInstance().translate(area.getName()));
                        // "全部" children are translated and inserted at index 0, so they open the
                        // list.
                        item.getCityList().add(0, childEntry);
                    } else {
                        childEntry.setName(area.getName());
                        item.getCityList().add(childEntry);
                    }
                }

            }
            // A region with no children gets a single "-" province with an empty id, so each
            // region has at least one province for the picker.
            if (flag) {
                PickerViewBean.CityBean childEntry = new PickerViewBean.CityBean();
                childEntry.setName("-");
                childEntry.setId("");
                List<String> cities = new ArrayList<>();
                childEntry.setArea(cities);
                item.getCityList().add(childEntry);
            }
        }

        for (PickerViewBean region : regionOptions) {
            for (PickerViewBean.CityBean province : region.getCityList()) {
                // A "-" placeholder is a region's only province, so it gets a single "-" city and
                // the loop ends.
                if (province.getName().equals("-")) {
                    province.getArea().add("-");
                    break;
                } else {
                    boolean flag = true;        //标识该项是否无city
                    for (Area area : options) {
                        if (province.getId().equals(area.getPid())) {
                            flag = false;
                            if (area.getName().equals("全部")) {
                                province.getArea().add(0, MyApp.getInstance().translate(area.getName()));
                            } else {
                                province.getArea().add(area.getName());
                            }
                        }
                    }
                    if (flag) {
                        // A province with no cities gets "-", so each province has at least one
                        // city entry.
                        province.getArea().add("-");
                    }
                }
            }
        }

        // Copies names out of the beans into fresh lists, keeping index i in provinceOptions and
        // cityOptions aligned with regionOptions.get(i).
        for (int i = 0; i < regionOptions.size(); i++) {
            List<String> provinceNames = new ArrayList<>();
            List<List<String>> cty = new ArrayList<>();

            for (int j = 0; j < regionOptions.get(i).getCityList().size(); j++) {
                provinceNames.add(regionOptions.get(i).getCityList().get(j).getName());

                //该类无data,设置空
                List<String> value = new ArrayList<>();
                if (regionOptions.get(i).getCityList().get(j).getArea() != null && regionOptions.get(i).getCityList().get(j).getArea().size() != 0) {
                    for (int k = 0; k < regionOptions.get(i).getCityList().get(j).getArea().size(); k++) {
                        value.add(regionOptions.get(i).getCityList().get(j).getArea().get(k));
                    }
                } else {
                    value.add("");
                }
                cty.add(value);
            }

            provinceOptions.add(provinceNames);
            cityOptions.add(cty);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each case matches the request code used by one row's start call and acts only on
        // RESULT_OK; a cancelled sub-screen leaves admin and its row unchanged. Only required
        // fields (cases 1, 2, 6, 7, 9) recheck the save button.
        switch (requestCode) {
            case 1: {
                if (resultCode == RESULT_OK) {
                    admin.setName(StringHelper.nullToEmpty(EditAdminInfoActivity.getResultValue(data)));
                    nameItem.setValue(admin.getName());
                    updateSaveState();
                }
                break;
            }
            case 2: {
                if (resultCode == RESULT_OK) {
                    admin.setRealName(StringHelper.nullToEmpty(EditAdminInfoActivity.getResultValue(data)));
                    realNameItem.setValue(admin.getRealName());
                    updateSaveState();
                }
                break;
            }
            case 3: {
                if (resultCode == RESULT_OK) {
                    admin.setPhone(StringHelper.nullToEmpty(EditAdminInfoActivity.getResultValue(data)));
                    phoneItem.setValue(admin.getPhone());
                }
                break;
            }
            case 4: {
                if (resultCode == RESULT_OK) {
                    admin.setEmail(StringHelper.nullToEmpty(EditAdminInfoActivity.getResultValue(data)));
                    emailItem.setValue(admin.getEmail());
                }
                break;
            }
            case 5: {
                if (resultCode == RESULT_OK) {
                    admin.setRemark(StringHelper.nullToEmpty(EditAdminInfoActivity.getResultValue(data)));
                    remarkItem.setValue(admin.getRemark());
                }
                break;
            }
            case 6: {
                if (resultCode == RESULT_OK) {
                    AdminRole role = AdminRoleActivity.getRole(data);
                    // A null role keeps the earlier selection, but the save state is still
                    // rechecked.
                    if (role != null) {
                        admin.setRoleId(role.getId());
                        roleItem.setValue(role.getName());
                    }
                    updateSaveState();
                }
                break;
            }
            case 7: {
                if (resultCode == RESULT_OK) {
                    State state = AdminLoginTypeActivity.getState(data);

                    // The State's name becomes the row text and its sort value the stored login
                    // type code, which fillData maps back to a label.
                    loginTypeItem.setValue(state.getName());
                    admin.setLoginType(state.getSort());
                    updateSaveState();
                }
                break;
            }
            case 9: {
                if (resultCode == RESULT_OK) {
                    State state = AdminDataPermissionActivity.getState(data);

                    // As with login type, the name is displayed and the sort value is stored as
                    // the data permission code, for which fillData only recognises 2 and 3.
                    dataPermissionItem.setValue(state.getName());
                    admin.setDataPermission(state.getSort());
                    updateSaveState();
                }
                break;
            }
        }
    }
}
