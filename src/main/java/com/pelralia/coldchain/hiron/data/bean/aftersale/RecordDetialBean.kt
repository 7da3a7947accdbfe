/*
 * Holds the detailed form of an after-sale record in twenty-four non-null String properties. It
 * repeats every RecordBean property except province, city and county, takes location from
 * actualProvince, actualCity and actualRegion instead, and adds an id.
 */
package com.pelralia.coldchain.hiron.data.bean.aftersale

/**
 * Equality and hashCode cover all properties, so two details sharing an id but differing elsewhere
 * are unequal.
 */
data class RecordDetialBean(
    val address: String,
    val agent : String,
    val appraise: String,
    val appraise_msg: String,
    val brand: String,
    val bx_code: String,
    val bx_date: String,
    val actualProvince: String,
    val actualCity: String,
    val actualRegion: String,
    val id: String,
    val md_name: String,
    val pg_person: String,
    val pg_tel: String,
    val pg_yesno: String,
    val symptom: String,
    val type: String,
    val wg_fzr: String,
    val wg_fzr_tel: String,
    val wg_result: String,
    val wg_rq: String,
    val yh_name: String,
    val yh_tel: String,
    val zc_code: String
)
