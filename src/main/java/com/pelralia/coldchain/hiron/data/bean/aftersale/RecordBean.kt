/*
 * Holds one after-sale record as thirteen non-null String properties, with value-based equality,
 * copy and destructuring generated because it is a data class.
 */
package com.pelralia.coldchain.hiron.data.bean.aftersale

data class RecordBean(
    val address: String,
    val agent : String,
    val brand: String,
    val bx_code: String,
    val bx_date: String,
    val city: String,
    val county: String,
    val md_name: String,
    val pg_yesno: String,
    val province: String,
    val type: String,
    val wg_result: String,
    val zc_code: String
)
