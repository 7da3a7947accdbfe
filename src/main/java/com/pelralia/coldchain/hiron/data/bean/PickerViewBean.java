/*
 * Feeds a three-level picker. Each first-level option holds a list of CityBean, and each CityBean
 * holds its third-level names as plain strings. Only the first level implements IPickerViewData,
 * so only it supplies picker text, through getPickerViewText.
 */
package com.pelralia.coldchain.hiron.data.bean;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

/**
 * 三级选择器的第一级选项，其下为第二级 CityBean，CityBean 的 area 为第三级名称
 */
public class PickerViewBean implements IPickerViewData {

    private String id;
    private String name;
    private List<CityBean> cityList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CityBean> getCityList() {
        return cityList;
    }

    public void setCityList(List<CityBean> cityList) {
        this.cityList = cityList;
    }

    /**
     * The text the picker shows for this option.
     */
    public String getPickerViewText() {
        // Returns name unchanged, so an option with no name shows null text.
        return name;
    }

    /**
     * Second-level entry; its area list holds the third-level names directly, with no id for each
     * name.
     */
    public static class CityBean {

        private String id;
        private String name;
        /**
         * Returned and stored as the list itself, so a caller's later edits to it show up in the
         * picker data.
         */
        private List<String> area;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<String> getArea() {
            return area;
        }

        public void setArea(List<String> area) {
            this.area = area;
        }
    }
}
