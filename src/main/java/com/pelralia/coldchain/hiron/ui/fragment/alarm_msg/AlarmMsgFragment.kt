/*
 * Shows the unread alarm-message count for each type and reports whether anything is unread. The
 * presenter's loadSummary sends the counts back to showSummary, which fills the rows and posts a
 * BusEvent. A load starts on each resume and on pull-to-refresh. typeRows is the only place that
 * ties a type number to its row, and it is used both to route clicks and to place counts.
 */
package com.pelralia.coldchain.hiron.ui.fragment.alarm_msg

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import com.pelralia.coldchain.hiron.R
import com.pelralia.coldchain.hiron.bus.BusEvent
import com.pelralia.coldchain.hiron.bus.EventBus
import com.pelralia.coldchain.hiron.data.bean.alarm.AlarmTypeMsgSummaryBean
import com.pelralia.coldchain.hiron.ui.activity.alarm.AlarmActivity
import com.pelralia.coldchain.hiron.ui.activity.alarm.msg.AlarmTypeListActivity
import com.pelralia.coldchain.hiron.ui.base.BaseFragment
import com.pelralia.coldchain.hiron.widget.MessageBadgeTextItem
import kotlinx.android.synthetic.main.fragment_alarm_msg.*

/**
 * 告警消息页: the unread count of each alarm type; a row opens that type's messages.
 */
class AlarmMsgFragment : BaseFragment<AlarmMsgPresenter, AlarmMsgView>(), AlarmMsgView, View.OnClickListener {

    // The rows by alarm type, the same types AlarmTypeListActivity titles: 1 polling,
    // 2 temperature, 3 power, 4 displacement, 5 sensor.
    private lateinit var typeRows: Map<Int, MessageBadgeTextItem>

    override fun getLayoutId(): Int {
        return R.layout.fragment_alarm_msg
    }

    override fun createPresenter(savedInstanceState: Bundle?): AlarmMsgPresenter {
        return AlarmMsgPresenter()
    }

    override fun createView(): AlarmMsgView {
        return this
    }

    override fun initViews(view: View?, savedInstanceState: Bundle?) {
        typeRows = mapOf(1 to mit_alarm_polling, 2 to mit_alarm_temperature, 3 to mit_alarm_power,
                4 to mit_alarm_displacement, 5 to mit_alarm_sensor)
        for (row in typeRows.values) {
            row.setOnClickListener(this)
        }
        srl_layout.setOnRefreshListener { presenter!!.loadSummary(this) }
        // The title bar's right-hand text opens the alarm bar charts by area.
        tv_right.setOnClickListener { AlarmActivity.start(activity!!) }
    }

    // Loads on every return to the screen, so counts read in the type list are cleared here.
    override fun onResume() {
        super.onResume()
        presenter!!.loadSummary(this)
    }

    override fun onClick(v: View?) {
        for ((type, row) in typeRows) {
            // Rows are matched to the clicked view by identity. A view that is not in the map
            // opens nothing.
            if (row === v) {
                AlarmTypeListActivity.start(activity!!, type)
            }
        }
    }

    override fun showSummary(msgSummaryBeans: List<AlarmTypeMsgSummaryBean>?, errorMsg: String?) {
        srl_layout.isRefreshing = false
        // A null list means the load failed. The spinner still stops and the error, if any, is
        // toasted. The rows keep their old counts and no event is posted.
        if (msgSummaryBeans == null) {
            if (!TextUtils.isEmpty(errorMsg)) {
                Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show()
            }
            return
        }
        for ((type, row) in typeRows) {
            // Several beans of one type are added together, and a type with no bean shows 0. For
            // example, beans type 2 noRead 3, type 2 noRead 1 and type 5 noRead 0 give temperature
            // 4, sensor 0 and 0 for every other row.
            row.setValue(msgSummaryBeans.filter { it.type == type }.sumOf { it.noRead })
        }
        // HomeActivity shows the dot on the alarm tab while any message is unread.
        EventBus.getDefaultBus().post(BusEvent(msgSummaryBeans.sumOf { it.noRead } > 0))
    }

    companion object {
        fun newInstance(): AlarmMsgFragment {
            return AlarmMsgFragment()
        }
    }
}
