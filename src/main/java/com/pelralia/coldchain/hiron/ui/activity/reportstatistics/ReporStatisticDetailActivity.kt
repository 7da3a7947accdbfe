/*
 * Sales-report screen for one shop, where the user picks a quantity on each of fifteen rows and
 * submits them. initViews sets up the title bar, the rows and the submit button, then asks the
 * presenter to load data, which comes back through showReportDetail; submitting comes back through
 * onSubmitResult. A row's choose event opens one shared value dialog, and its answer is written
 * back to the row whose view id matches. Submit reads every child of listLl as a ReportItemView.
 */
package com.pelralia.coldchain.hiron.ui.activity.reportstatistics

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import com.pelralia.coldchain.hiron.R
import com.pelralia.coldchain.hiron.data.bean.ReportItemBean
import com.pelralia.coldchain.hiron.ui.base.BaseActivity
import com.pelralia.coldchain.hiron.widget.dialog.ConfirmDialog
import com.pelralia.coldchain.hiron.widget.report.ReportItemView
import com.pelralia.coldchain.hiron.widget.valueselect.SelectValue
import com.pelralia.coldchain.hiron.widget.valueselect.ValueSelectDialog
import kotlinx.android.synthetic.main.activity_report_statistic_detail.*

class ReporStatisticDetailActivity : BaseActivity<ReportStatisticPresenter, ReportStatisticView>(),
    View.OnClickListener,ReportStatisticView, ReportItemView.OnChooseListener {

    // Read on first use from the "id" extra that start sets.
    private val shopId by lazy {
        intent.getStringExtra("id")
    }

    // Twelve choices from 0.5 to 6 in steps of 0.5, built once and shared by all rows.
    private val dataList: ArrayList<SelectValue> by lazy {
        val list: ArrayList<SelectValue> = ArrayList<SelectValue>()
        list.add(SelectValue("0.5"))
        list.add(SelectValue("1"))
        list.add(SelectValue("1.5"))
        list.add(SelectValue("2"))
        list.add(SelectValue("2.5"))
        list.add(SelectValue("3"))
        list.add(SelectValue("3.5"))
        list.add(SelectValue("4"))
        list.add(SelectValue("4.5"))
        list.add(SelectValue("5"))
        list.add(SelectValue("5.5"))
        list.add(SelectValue("6"))
        list
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_report_statistic_detail
    }

    override fun createPresenter(savedInstanceState: Bundle?): ReportStatisticPresenter {
        return ReportStatisticPresenter()
    }

    override fun getView(): ReportStatisticView {
        return this
    }

    override fun initViews(savedInstanceState: Bundle?) {
        setupTitleBar()
        setupListeners()
        // Loads after the listeners are attached, so filled rows already report their events to
        // this activity.
        presenter.loadReportDetail(this, shopId)
    }

    private fun setupTitleBar() {
        tv_title.text = "销量提报"
        tv_title.setTextColor(resources.getColor(R.color.black_44))
        iv_close.visibility = View.VISIBLE
        iv_close.setImageResource(R.mipmap.icon_back)
        iv_close.setOnClickListener(this)
        in_title.setBackgroundColor(resources.getColor(R.color.white))
    }

    // findViewById treats the position the dialog returns as a view id, so the position given to
    // showValues in onChoose must be a ReportItemView's id.
    private val selectDialog: ValueSelectDialog by lazy {
        ValueSelectDialog(this, "清空", object : ValueSelectDialog.OnSelectListener {
            override fun onSelect(position: Int, valueIndex: Int, checkedStr: String) {
                findViewById<ReportItemView>(position).setChooseV(checkedStr)
            }

            override fun onClear(position: Int) {
                findViewById<ReportItemView>(position).clearChoose()
            }
        })
    }

    // A null row text is passed as an empty string, and position goes through the dialog so its
    // answer can find the row again.
    override fun onChoose(position: Int, text: String?, mode: Int?) {
        selectDialog.showValues(dataList, text?:"", position, "选择数量")
    }

    private fun setupListeners() {
        reportIv1.listener = this
        reportIv2.listener = this
        reportIv3.listener = this
        reportIv4.listener = this
        reportIv5.listener = this
        reportIv6.listener = this
        reportIv7.listener = this
        reportIv8.listener = this
        reportIv9.listener = this
        reportIv10.listener = this
        reportIv11.listener = this
        reportIv12.listener = this
        reportIv13.listener = this
        reportIv14.listener = this
        reportIv15.listener = this
        submitTv.setOnClickListener(this)
    }


    // Fills rows by index, items[0] into reportIv1 up to items[14] into reportIv15, so the list
    // needs at least fifteen entries in that order; a null list changes nothing.
    override fun showReportDetail(items: List<ReportItemBean>?) {
        if (items != null) {
            reportIv1.setItemData(items[0])
            reportIv2.setItemData(items[1])
            reportIv3.setItemData(items[2])
            reportIv4.setItemData(items[3])
            reportIv5.setItemData(items[4])
            reportIv6.setItemData(items[5])
            reportIv7.setItemData(items[6])
            reportIv8.setItemData(items[7])
            reportIv9.setItemData(items[8])
            reportIv10.setItemData(items[9])
            reportIv11.setItemData(items[10])
            reportIv12.setItemData(items[11])
            reportIv13.setItemData(items[12])
            reportIv14.setItemData(items[13])
            reportIv15.setItemData(items[14])
            // If any row already holds a value after loading, today's feedback exists, so the user
            // is warned that a new submission replaces it.
            if (hasChosenItems()) {
                ConfirmDialog(this, "今日已反馈销量信息，是否重复反馈，重复反馈后上次结果不纳入统计，以本次反馈结果为准", true).show()
            }
        }
    }

    // On failure shows the server message, or a fallback text when it is null.
    override fun onSubmitResult(success: Boolean, msg: String?) {
        if (success) {
            ReportStatisticsActivity.shouldFinish = true
            finish()
        } else {
            showToast(msg ?: "操作失败")
        }
    }

    override fun onClick(view: View?) {
        when (view!!.id) {
            R.id.iv_close -> onBackPressed()
            R.id.submitTv -> {
                // At least one row needs a value; if any row then gives no JSON, getReportJson
                // returns an empty string and nothing is sent, with no message shown.
                if (hasChosenItems()) {
                    val json = getReportJson()
                    if (json.isNotEmpty())
                        presenter.submitReport(this, shopId, json)
                } else {
                    showToast("提报数据不能为空")
                }
            }
        }
    }


    private fun showToast(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    // Joins every item's JSON into an array; empty if any item has no JSON
    fun getReportJson(): String {
        val sb = StringBuffer()
        for (i in 0 until listLl.childCount) {
            val item = listLl.getChildAt(i) as ReportItemView
            val json = item.getItemJson()
            if (json.isNullOrEmpty()) {
                return ""
            }
            sb.append(json)
            // A comma follows every item but the last: items a, b, c give "[a,b,c]", and no
            // children give "[]".
            sb.append(if (i == listLl.childCount - 1) "" else ",")
        }
        Log.e("json", sb.toString())
        return "[${sb}]"
    }

    // Returns false when listLl has no children.
    private fun hasChosenItems(): Boolean {
        for (i in 0 until listLl.childCount) {
            val item = listLl.getChildAt(i) as ReportItemView
            if (item.hasValue()) {
                return true
            }
        }
        return false
    }

    companion object {
        /**
         * Stores shopId under the "id" extra, which the shopId field reads back.
         */
        fun start(c: Context, shopId: String) {
            val intent = Intent(c, ReporStatisticDetailActivity::class.java)
            intent.putExtra("id", shopId)
            c.startActivity(intent)
        }
    }


}
