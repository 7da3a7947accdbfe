/*
 * Edits an outlet record that arrives as a Parcelable intent extra and, once the presenter has
 * saved it, hands the updated record back to the caller as the activity result. initViews reads
 * the option arrays and the record. A record with no id has its views bound at once. Otherwise
 * OutletsPresenter loads the details, and its showOutletsDetail callback fills in the area fields
 * and then binds. Choice rows open other activities, and onActivityResult writes their answers
 * into the rows and into outletsInfo. The area row builds a three-level picker from Area data that
 * the presenter loads when the row is first tapped. Most edits re-run isFormValid to enable or
 * disable the save button, and save copies the rows into outletsInfo before calling the presenter.
 */
package com.pelralia.coldchain.hiron.ui.activity.scan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.app.MyApp;
import com.pelralia.coldchain.hiron.util.StringHelper;
import com.pelralia.coldchain.hiron.data.bean.Area;
import com.pelralia.coldchain.hiron.data.bean.EditOutletsInfo;
import com.pelralia.coldchain.hiron.data.bean.PickerViewBean;
import com.pelralia.coldchain.hiron.data.bean.polling.OutletsDetailBean;
import com.pelralia.coldchain.hiron.ui.activity.pollingcheck.CheckScanResultPositionActivity;
import com.pelralia.coldchain.hiron.ui.activity.scan.polling.OutletsPresenter;
import com.pelralia.coldchain.hiron.ui.activity.scan.view.OutletsDetailView;
import com.pelralia.coldchain.hiron.ui.activity.scan.channelchoose.ChannelChooseActivity;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;
import com.pelralia.coldchain.hiron.widget.MessageEditTextItem;
import com.pelralia.coldchain.hiron.widget.MessageTextItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Serves as the click listener for the title bar and every choice row, and as the
 * OutletsDetailView that OutletsPresenter calls back with outlet details, areas and the save
 * result.
 */
public class EditOutletsInfoActivity extends BaseActivity implements View.OnClickListener, OutletsDetailView {
    @Override
    protected BasePresenter createPresenter(@Nullable Bundle savedInstanceState) {
        return createScanPresenter(savedInstanceState);
    }

    @Override
    protected BaseView getView() {
        return getViewInterface();
    }

    private MessageEditTextItem outletsNumberItem, outletsNameItem, phoneItem, addressItem, contractPersonItem, convenienceStoreItem;
    /**
     * Set only by the text watchers added in bindViews and false until one of those fields
     * changes, so isFormValid reads these flags rather than the current text of those four fields.
     */
    private boolean nameFilled, phoneFilled, addressFilled, contractPersonFilled;
    private TextView saveButton;
    private MessageTextItem positionItem, firstLevelChannelItem, secondLevelChannelItem, distributionItem, levelItem, areaItem, needPayItem;
    private EditOutletsInfo outletsInfo;

    /**
     * Option lists for the choice screens, copied from string-array resources in initViews and
     * passed whole to CheckScanResultPositionActivity.
     */
    private ArrayList<String> devicePositionOptions;

    /**
     * Starting selection for the area picker. They stay 0 unless showAreas finds the stored
     * province, city and region by name.
     */
    private int provinceIndex, cityIndex, regionIndex;
    /**
     * Created on the first showAreaPicker call and reused by later taps on the area row.
     */
    private com.bigkoo.pickerview.OptionsPickerView areaPicker = null;
    /**
     * isFormValid checks this id rather than the one in outletsInfo; it is seeded from the
     * incoming record and replaced by the channel-choice result.
     */
    private String firstChannelId;
    private String secondChannelId;
    private String firstChannelName;
    private String secondChannelName;

    private ArrayList<String> distributionOptions;
    private ArrayList<String> levelOptions;
    private ArrayList<String> needPayOptions;

    /**
     * Index-aligned picker columns: pickerAreaList[i] is a province, cityOptions[i][j] a city name
     * and regionOptions[i][j][k] a region name. They are filled once by buildPickerData, and
     * onClick treats an empty pickerAreaList as "areas not loaded yet".
     */
    private List<PickerViewBean> pickerAreaList = new ArrayList<>();
    private List<List<String>> cityOptions = new ArrayList<>();
    private List<List<List<String>>> regionOptions = new ArrayList<>();

    protected OutletsDetailView getViewInterface() {
        return this;
    }

    /**
     * Turns the flat Area list, where each item names its parent by pid, into the three picker
     * columns in four passes: provinces, cities per province, regions per city, then plain name
     * lists. For example, P(aid 11, pid 10), C(aid 110, pid 11), R(aid 1101, pid 110) and Q(aid
     * 12, pid 10) give provinces [P, Q], cities [[C], ["-"]] and regions [[[R]], [["-"]]].
     */
    private void buildPickerData(List<Area> dataList, List<PickerViewBean> options1Items, List<List<String>> options2Items, List<List<List<String>>> options3Items) {
        //遍历省份
        for (Area province : dataList) {
            // Only areas whose pid is "10" become top-level entries; every other level is found by
            // matching a parent's aid to a child's pid.
            if (province.getPid().equals("10")) {
                PickerViewBean provincePicker = new PickerViewBean();
                // An entry named "全部" is shown through MyApp's translate; all other names are kept
                // as they are.
                provincePicker.setName(province.getName().equals("全部") ? MyApp.getInstance().translate(province.getName()) : province.getName());
                provincePicker.setId(province.getAid());
                provincePicker.setCityList(new ArrayList<PickerViewBean.CityBean>());
                options1Items.add(provincePicker);
            }
        }


        // 遍历每个省份的城市
        for (PickerViewBean provincePicker : options1Items) {
            PickerViewBean.CityBean noCityBean = null;
            boolean isNoCity = true;
            for (Area city : dataList) {
                if (provincePicker.getId().equals(city.getPid())) {
                    isNoCity = false;
                    PickerViewBean.CityBean cityBean = new PickerViewBean.CityBean();
                    cityBean.setId(city.getAid());
                    cityBean.setArea(new ArrayList<String>());
                    // A city named "全部" is inserted at index 0, so it leads the column whatever
                    // its position in dataList.
                    if (city.getName().equals("全部")) {
                        cityBean.setName(MyApp.getInstance().translate(city.getName()));
                        provincePicker.getCityList().add(0, cityBean);
                    } else {
                        cityBean.setName(city.getName());
                        provincePicker.getCityList().add(cityBean);
                    }
                }
            }
            // 添加一个无用的城市
            if (isNoCity) {
                noCityBean = new PickerViewBean.CityBean();
                noCityBean.setName("-");
                noCityBean.setId("");
                noCityBean.setArea(new ArrayList<String>());
                provincePicker.getCityList().add(noCityBean);
            }
        }


        for (PickerViewBean provinceCityPicker : options1Items) {
            for (PickerViewBean.CityBean cityBean : provinceCityPicker.getCityList()) {
                // A "-" city exists only when a province has no real cities, so it is the only
                // entry and break skips nothing. It gets a "-" region so the third column is not
                // empty.
                if (cityBean.getName().equals("-")) {
                    cityBean.getArea().add("-");
                    break;
                }
                boolean isNoArea = true;
                for (Area area : dataList) {
                    if (cityBean.getId().equals(area.getPid())) {
                        isNoArea = false;
                        if (area.getName().equals("全部")) {
                            cityBean.getArea().add(0, MyApp.getInstance().translate(area.getName()));
                        } else {
                            cityBean.getArea().add(area.getName());
                        }
                    }
                }
                // 添加一个无用的区县
                if (isNoArea) {
                    cityBean.getArea().add("-");
                }
            }
        }

        // Copies just the names into the nested lists the picker takes. Position i and j here
        // match the indexes onOptionsSelect receives.
        for (int i = 0; i < options1Items.size(); i++) {
            List<String> options2Item = new ArrayList<>();
            List<List<String>> options3AreaList = new ArrayList<>();
            for (int j = 0; j < options1Items.get(i).getCityList().size(); j++) {
                options2Item.add(options1Items.get(i).getCityList().get(j).getName());
                List<String> areaList = new ArrayList<>();
                // A city with a null or empty region list is given one empty-string region so the
                // inner list still has an entry.
                if (options1Items.get(i).getCityList().get(j).getArea() == null || options1Items.get(i).getCityList().get(j).getArea().size() == 0) {
                    areaList.add("");
                } else {
                    for (int k = 0; k < options1Items.get(i).getCityList().get(j).getArea().size(); k++) {
                        areaList.add(options1Items.get(i).getCityList().get(j).getArea().get(k));
                    }
                }
                options3AreaList.add(areaList);
            }
            options2Items.add(options2Item);
            options3Items.add(options3AreaList);
        }

    }

    /**
     * Builds the area text from the most specific levels that are set. For example, all three
     * empty gives "", P with city "" or "-" gives "P", P and C with region "" gives "P-C", and P,
     * C and R gives "P-C-R".
     */
    private void updateAreaText() {
        if (TextUtils.isEmpty(outletsInfo.getActualProvince())
                && TextUtils.isEmpty(outletsInfo.getActualCity())
                && TextUtils.isEmpty(outletsInfo.getActualRegion())) {
            areaItem.setValue("");
        } else if (TextUtils.isEmpty(outletsInfo.getActualCity())
                || (outletsInfo.getActualCity() != null && outletsInfo.getActualCity().equals("-"))) {
            areaItem.setValue(outletsInfo.getActualProvince());
        } else if (TextUtils.isEmpty(outletsInfo.getActualRegion())
                || (outletsInfo.getActualRegion() != null && outletsInfo.getActualRegion().equals("-"))) {
            areaItem.setValue(outletsInfo.getActualProvince() + "-" + outletsInfo.getActualCity());
        } else {
            areaItem.setValue(outletsInfo.getActualProvince() + "-" + outletsInfo.getActualCity() + "-" + outletsInfo.getActualRegion());
        }
    }

    /**
     * Builds a new picker on every call, so the latest provinceIndex, cityIndex and regionIndex
     * are used as its starting selection.
     */
    private void showAreaPicker() {
        areaPicker = new com.bigkoo.pickerview.OptionsPickerView.Builder(this, new com.bigkoo.pickerview.OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                outletsInfo.setActualProvince(pickerAreaList.get(options1).getPickerViewText().replace("-", "")
                        .replace(getResources().getString(R.string.manage_mesgae_13), ""));
                // Every level has all "-" characters and the text of the manage_mesgae_13 string
                // removed, so a "-" placeholder is stored as "" and updateAreaText falls back to a
                // shorter form.
                outletsInfo.setActualCity(cityOptions.get(options1).get(options2).replace("-", "")
                        .replace(getResources().getString(R.string.manage_mesgae_13), ""));
                outletsInfo.setActualRegion(regionOptions.get(options1).get(options2).get(options3).replace("-", "")
                        .replace(getResources().getString(R.string.manage_mesgae_13), ""));
                // The area text and the save state are refreshed at once, because isFormValid
                // needs a non-empty province.
                updateAreaText();
                saveButton.setEnabled(isFormValid());
            }
        }).setTitleText(getResources().getString(R.string.area)).setSelectOptions(provinceIndex, cityIndex, regionIndex).setSubmitText(getResources().getString(R.string.confirm)).setCancelText(getResources().getString(R.string.cancel))
                .setSubmitColor(getResources().getColor(R.color.green_text)).setCancelColor(getResources().getColor(R.color.green_text)).build();

        // Relies on the three lists being index-aligned as built by buildPickerData.
        areaPicker.setPicker(pickerAreaList, cityOptions, regionOptions);
        areaPicker.show();
    }

    @Override
    public void showAreas(List<Area> areaBeanList) {
        if (null == areaBeanList) {
            return;
        }
        // Adds to the existing lists, which are empty here because onClick calls loadAreas only
        // while pickerAreaList is empty.
        buildPickerData(areaBeanList, pickerAreaList, cityOptions, regionOptions);
        // Matching is by display name at each level and stops at the first mismatch, so an
        // unmatched city or region keeps the index it had before (0 at first).
        if (outletsInfo != null && !TextUtils.isEmpty(outletsInfo.getActualProvince())) {
            // 定位当前已选地区在选择器中的位置
            for (int i = 0; i < pickerAreaList.size(); i++) {
                PickerViewBean item = pickerAreaList.get(i);
                if (item.getName().equals(outletsInfo.getActualProvince())) {
                    provinceIndex = i;
                    for (int j = 0; j < item.getCityList().size(); j++) {
                        PickerViewBean.CityBean city = item.getCityList().get(j);
                        if (city.getName().equals(outletsInfo.getActualCity())) {
                            cityIndex = j;
                            for (int k = 0; k < city.getArea().size(); k++) {
                                String region = city.getArea().get(k);
                                if (region.equals(outletsInfo.getActualRegion())) {
                                    regionIndex = k;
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
        // Opens the picker as soon as the data arrives, so the first tap on the area row ends with
        // the picker on screen.
        showAreaPicker();
    }

    /**
     * Opens this screen for a result with request code 5. With a null activity nothing happens.
     */
    public static void start(Activity activity, EditOutletsInfo info) {
        if (null != activity) {
            Intent intent = new Intent(activity, EditOutletsInfoActivity.class);
            intent.putExtra(EDIT_OUTLETS_INFO, info);
            activity.startActivityForResult(intent, 5);
        }
    }

    private static final String EDIT_OUTLETS_INFO = "editOutletsInfo";

    /**
     * Reads the record under EDIT_OUTLETS_INFO, the same key that showResult uses, so callers can
     * read the returned record with this method. A null intent yields null.
     */
    public static EditOutletsInfo extractInfo(Intent intent) {
        if (null == intent) {
            return null;
        }
        return intent.getParcelableExtra(EDIT_OUTLETS_INFO);
    }

    private void startChannelChoose() {
        // Request code 18 is the case in onActivityResult that reads the chosen channel ids and
        // names from the extras fid, fname, sid and sname.
        ChannelChooseActivity.Launcher.start(this, 18,
                outletsInfo.getFirstChannelInformationId(),
                outletsInfo.getSecondChannelInformationId());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_outlets_msg;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        devicePositionOptions = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.check_polling_device_position)));
        distributionOptions = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.outlet_distribution)));
        levelOptions = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.outlet_level)));
        needPayOptions = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.yes_no)));
        outletsInfo = extractInfo(getIntent());
        // Seeds the id that isFormValid checks, so a record that already has a first-level channel
        // counts as valid on that point.
        firstChannelId = outletsInfo.getFirstChannelInformationId();
        initTitleBar();
        // Assigned before the outlet-number watcher is added, because that watcher and later
        // listeners call saveButton.setEnabled.
        saveButton = (TextView) findViewById(R.id.tv_save);
        outletsNumberItem = (MessageEditTextItem) findViewById(R.id.outlets_number);
        // Unlike the other text fields this one has no flag; isFormValid reads its value directly.
        outletsNumberItem.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                saveButton.setEnabled(isFormValid());
            }
        });
        positionItem = (MessageTextItem) findViewById(R.id.deviceLocalItem);
        positionItem.setOnClickListener(this);

        distributionItem = (MessageTextItem) findViewById(R.id.outletsDistributionItem);
        distributionItem.setOnClickListener(this);
        levelItem = (MessageTextItem) findViewById(R.id.outletsLevelItem);
        levelItem.setOnClickListener(this);
        needPayItem = (MessageTextItem) findViewById(R.id.outletsNeedPayItem);
        needPayItem.setOnClickListener(this);

        // areaItem is looked up here rather than in bindViews, because updateAreaText may run from
        // showOutletsDetail before the picker is ever opened.
        areaItem = (MessageTextItem) findViewById(R.id.mtiArea);
        firstLevelChannelItem = (MessageTextItem) findViewById(R.id.first_level_channel);
        secondLevelChannelItem = (MessageTextItem) findViewById(R.id.second_level_channel);
        // An outlet with no id is new and binds its views straight away. An existing outlet first
        // loads its details, and binding happens in showOutletsDetail, so the remaining click
        // handlers and the save click listener are not set until that load returns.
        if (StringHelper.isNullOrEmpty(outletsInfo.getId())) {
            bindViews();
        } else {
            ((OutletsPresenter) presenter).loadOutletsDetail(this, outletsInfo.getId());
        }
    }

    @Override
    public void showOutletsDetail(OutletsDetailBean outletsDetailBean) {
        if (null == outletsDetailBean) {
            return;
        }
        // The area fields are copied before bindViews, because bindViews runs isFormValid, which
        // requires a non-empty province.
        outletsInfo.setActualProvince(outletsDetailBean.getActualProvince());
        outletsInfo.setActualCity(outletsDetailBean.getActualCity());
        outletsInfo.setActualRegion(outletsDetailBean.getActualRegion());
        bindViews();
        updateAreaText();
    }

    /**
     * saveButton is looked up in initViews, so listeners that call saveButton.setEnabled work
     * before this runs. The outlet number watcher is added before this call.
     */
    private void bindViews() {
        // Attaches the listeners that initViews leaves out, so for a stored outlet the area,
        // channel and save rows do nothing until the details load.
        findViewById(R.id.mtiArea).setOnClickListener(this);
        firstLevelChannelItem.setOnClickListener(this);
        secondLevelChannelItem.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        // On the first call the four text flags are still false, so this disables the button; the
        // text watchers and picker results enable it later.
        saveButton.setEnabled(isFormValid());
        firstLevelChannelItem.setValue(outletsInfo.getFirstChannelName());
        secondLevelChannelItem.setValue(outletsInfo.getSecondChannelName());
        positionItem.setValue(outletsInfo.getPosition());
        // The convenience-store field cannot take focus, so a tap opens
        // ConvenienceStoreListActivity instead of a keyboard. onActivityResult reads the reply
        // under request code 7 as the extra convenienceStoreName.
        convenienceStoreItem = (MessageEditTextItem) findViewById(R.id.convenience_store);
        convenienceStoreItem.getEditText().setFocusable(false);
        convenienceStoreItem.getEditText().setFocusableInTouchMode(false);
        convenienceStoreItem.getEditText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConvenienceStoreListActivity.start(EditOutletsInfoActivity.this,
                        convenienceStoreItem.getValue());
            }
        });
        outletsNameItem = (MessageEditTextItem) findViewById(R.id.outlets_name);
        outletsNameItem.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }


            @Override
            public void afterTextChanged(Editable s) {
                // The flag goes false again if the user clears the field, so deleting a value
                // disables save.
                nameFilled = !TextUtils.isEmpty(s.toString());
                saveButton.setEnabled(isFormValid());
            }
        });
        phoneItem = (MessageEditTextItem) findViewById(R.id.outlets_phone);
        // Asks for the phone keyboard only; the number format is checked separately by
        // isValidPhoneNumber when saving.
        phoneItem.getEditText().setInputType(InputType.TYPE_CLASS_PHONE);
        phoneItem.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                phoneFilled = !TextUtils.isEmpty(s.toString());
                saveButton.setEnabled(isFormValid());
            }
        });
        addressItem = (MessageEditTextItem) findViewById(R.id.outlets_address);
        addressItem.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }


            @Override
            public void afterTextChanged(Editable s) {
                addressFilled = !TextUtils.isEmpty(s.toString());
                saveButton.setEnabled(isFormValid());
            }
        });
        contractPersonItem = (MessageEditTextItem) findViewById(R.id.outlets_contract_person);
        contractPersonItem.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }


            @Override
            public void afterTextChanged(Editable s) {
                contractPersonFilled = !TextUtils.isEmpty(s.toString());
                saveButton.setEnabled(isFormValid());
            }
        });

        // Runs after every watcher is attached, so if setValue changes the edit text the watchers
        // update the flags and the save state.
        fillOutletsData();
    }

    /**
     * Save needs name, phone, address and contact flags, a province and position in outletsInfo, a
     * first channel id, and non-empty number, distribution, level and need-pay rows. The second
     * channel and the convenience store are not checked.
     */
    private boolean isFormValid() {
        return (nameFilled && phoneFilled
                && addressFilled && contractPersonFilled
                && !StringHelper.isNullOrEmpty(outletsInfo.getActualProvince()) && !TextUtils.isEmpty(outletsInfo.getPosition())
                && !TextUtils.isEmpty(firstChannelId)

                && !StringHelper.isNullOrEmpty(outletsNumberItem.getValue()) && !StringHelper.isNullOrEmpty(distributionItem.getValue())
                && !StringHelper.isNullOrEmpty(levelItem.getValue())
                && !StringHelper.isNullOrEmpty(needPayItem.getValue())
        );
    }

    /**
     * New records (empty id) start blank. For stored ones only name, phone, contact, address and
     * convenience store are filled in here; code, distribution, level and need-pay rows are left
     * as they are.
     */
    private void fillOutletsData() {
        if (TextUtils.isEmpty(outletsInfo.getId())) {
            return;
        }
        outletsNameItem.setValue(outletsInfo.getName());

        phoneItem.setValue(outletsInfo.getPhone());

        contractPersonItem.setValue(outletsInfo.getContractPerson());
        addressItem.setValue(outletsInfo.getAddress());

        convenienceStoreItem.setValue(outletsInfo.getConvenienceStore());
    }

    private void initTitleBar() {
        // Title bar ids come from the com.pelralia.coldchain.hiron.ylytn.R class, not from this
        // package's R. The close icon is routed to onClick, which calls onBackPressed.
        TextView title = (TextView) findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.tv_title);
        title.setText(getResources().getString(R.string.outlets_info));
        title.setTextColor(getResources().getColor(R.color.black_44));
        ImageView closeIv = (ImageView) findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.iv_close);
        closeIv.setVisibility(View.VISIBLE);
        closeIv.setImageDrawable(getResources().getDrawable(R.mipmap.icon_back));
        closeIv.setOnClickListener(this);
        findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.in_title).setBackgroundColor(getResources().getColor(R.color.white));
    }

    protected OutletsPresenter createScanPresenter(@Nullable Bundle savedInstanceState) {
        return new OutletsPresenter();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case com.pelralia.coldchain.hiron.ylytn.R.id.iv_close:
                onBackPressed();
                break;

            case R.id.deviceLocalItem:
                // onActivityResult handles request code 6 by reading the chosen value with
                // CheckScanResultPositionActivity.getPosition and writing it to both the row and
                // outletsInfo.
                CheckScanResultPositionActivity.startForPosition(this, outletsInfo.getPosition(), devicePositionOptions);
                break;
            case R.id.outletsDistributionItem:
                // Request codes 19, 20 and 21 are matched in onActivityResult, which writes the
                // chosen value back to this row.
                CheckScanResultPositionActivity.startWithTitleForResult(this,
                        outletsInfo.getPosition(),
                        distributionOptions,
                        getString(R.string.outlets_distribution),
                        19);
                break;
            case R.id.outletsLevelItem:
                CheckScanResultPositionActivity.startWithTitleForResult(this,
                        outletsInfo.getPosition(),
                        levelOptions,
                        getString(R.string.outlets_level),
                        20);
                break;
            case R.id.outletsNeedPayItem:
                CheckScanResultPositionActivity.startWithTitleForResult(this,
                        outletsInfo.getPosition(),
                        needPayOptions,
                        getString(R.string.outlets_need_pay),
                        21);
                break;
            case R.id.mtiArea:
                // Loads areas on the first tap; showAreas then builds the columns and shows the
                // picker. Later taps show the picker built earlier, which keeps its own last
                // selection.
                if (pickerAreaList.size() == 0) {
                    ((OutletsPresenter) presenter).loadAreas(EditOutletsInfoActivity.this);
                } else {
                    if (null == areaPicker) {
                        showAreaPicker();
                    } else {
                        areaPicker.show();
                    }
                }
                break;
            case R.id.first_level_channel:
            case R.id.second_level_channel:
                startChannelChoose();
                break;
            case R.id.tv_save:
                // An invalid phone number only shows a toast; nothing is copied into outletsInfo
                // and the presenter is not called.
                if (!StringHelper.isValidPhoneNumber(phoneItem.getValue())) {
                    Toast.makeText(this, getResources().getString(R.string.input_right_phone), Toast.LENGTH_SHORT).show();
                    return;
                }
                outletsInfo.setName(outletsNameItem.getValue());
                outletsInfo.setPhone(phoneItem.getValue());
                outletsInfo.setAddress(addressItem.getValue());
                outletsInfo.setContractPerson(contractPersonItem.getValue());
                outletsInfo.setConvenienceStore(convenienceStoreItem.getValue());
                // Position is copied from the row even though onActivityResult already stored it,
                // so the saved value is whatever the row shows.
                outletsInfo.setPosition(positionItem.getValue());
                outletsInfo.setCode(outletsNumberItem.getValue());
                outletsInfo.setDistribute(distributionItem.getValue());
                outletsInfo.setLevel(levelItem.getValue());
                // Stored as a boolean: true only when the row text equals the yes string resource.
                // For example, with the options from R.array.yes_no, choosing the no entry stores
                // false.
                outletsInfo.setCast(needPayItem.getValue().equals(getString(R.string.yes)));
                ((OutletsPresenter) presenter).addOutletsInfo2(this, outletsInfo);
                break;
            default:
                break;

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The convenience-store result is handled before the RESULT_OK check and outside the
        // switch, because it only updates a text field and does not change the save state.
        super.onActivityResult(requestCode, resultCode, data);
        // 便利店返回
        if (requestCode == 7 && resultCode == RESULT_OK) {
            convenienceStoreItem.setValue(data.getStringExtra("convenienceStoreName"));
        }

        // A cancelled or failed choice screen leaves every row and outletsInfo as they were.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 21:
                // All choice screens return their selection through
                // CheckScanResultPositionActivity.getPosition, and a null value keeps the row's
                // current text.
                String needPay = CheckScanResultPositionActivity.getPosition(data);
                if (needPay != null) {
                    needPayItem.setValue(needPay);
                }
                saveButton.setEnabled(isFormValid());
                break;
            case 20://网点级别
                String level = CheckScanResultPositionActivity.getPosition(data);
                if (level != null) {
                    levelItem.setValue(level);
                }
                saveButton.setEnabled(isFormValid());
                break;
            case 19://网点铺货
                String distribute = CheckScanResultPositionActivity.getPosition(data);
                if (distribute != null) {
                    distributionItem.setValue(distribute);
                }
                saveButton.setEnabled(isFormValid());
                break;
            case 6://设备放置位置
                String position = CheckScanResultPositionActivity.getPosition(data);
                if (position != null) {
                    positionItem.setValue(position);
                }
                // Written to outletsInfo as well as to the row, because isFormValid reads the
                // position from outletsInfo, not from positionItem.
                outletsInfo.setPosition(position);
                saveButton.setEnabled(isFormValid());
                break;
            case 18://渠道选择返回
                // Updates both the field that isFormValid checks and the record, so the new
                // channel counts toward validity and is saved with the outlet.
                firstChannelId = data.getStringExtra("fid");
                firstChannelName = data.getStringExtra("fname");
                secondChannelId = data.getStringExtra("sid");
                secondChannelName = data.getStringExtra("sname");
                firstLevelChannelItem.setValue(firstChannelName);
                secondLevelChannelItem.setValue(secondChannelName);
                outletsInfo.setFirstChannelInformationId(firstChannelId);
                outletsInfo.setFirstChannelName(firstChannelName);
                outletsInfo.setSecondChannelInformationId(secondChannelId);
                outletsInfo.setSecondChannelName(secondChannelName);
                saveButton.setEnabled(isFormValid());
                break;
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the record reference when the activity is destroyed.
        outletsInfo = null;
    }

    @Override
    public void showResult(boolean success, String id) {
        if (success) {
            if (!TextUtils.isEmpty(id)) {
                outletsInfo.setId(id);
            }
            Intent intent = new Intent();
            intent.putExtra(EDIT_OUTLETS_INFO, outletsInfo);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            setResult(RESULT_CANCELED);
        }
    }
}
