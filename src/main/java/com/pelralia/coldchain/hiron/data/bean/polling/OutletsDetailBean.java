/*
 * Read-only holder of an outlet's actual location, filled by deserialization; each field is null
 * when the reply leaves it out.
 */
package com.pelralia.coldchain.hiron.data.bean.polling;

/**
 * 网点详情：实际所在的省、市、区
 */
public class OutletsDetailBean {

    private String actualProvince;
    private String actualCity;
    private String actualRegion;

    public String getActualProvince() {
        return actualProvince;
    }

    public String getActualCity() {
        return actualCity;
    }

    public String getActualRegion() {
        return actualRegion;
    }
}
