/*
 * Shows a refreshable, pageable list of alarm messages for one integer alarm type taken from the
 * launching intent. prepareData reads the type and builds the adapter and title bar, then bindData
 * starts the first refresh. The refresh helper calls loadData, and the presenter answers through
 * showAlarmMsgs. A long press on an item loads that device's detail and marks the message read,
 * and showDeviceDetail then opens the device screen. The title bar's right text marks every
 * message of this type read, and showReadAllResult reloads the list.
 */
package com.pelralia.coldchain.hiron.ui.activity.alarm.msg

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import com.pelralia.coldchain.hiron.R
import com.pelralia.coldchain.hiron.data.bean.alarm.AlarmTypeMsgBean
import com.pelralia.coldchain.hiron.data.bean.device.DeviceDetail
import com.pelralia.coldchain.hiron.ui.activity.device.DeviceDetailActivity
import com.pelralia.coldchain.hiron.ui.adapter.refresh.BaseRefreshAndLoadMoreAdapter
import com.pelralia.coldchain.hiron.ui.base.BaseListActivity
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView
import com.pelralia.coldchain.hiron.util.StringHelper
import com.pelralia.coldchain.hiron.widget.ItemClickListener
import kotlinx.android.synthetic.main.activity_alarm_type_list.*

class AlarmTypeListActivity : BaseListActivity(), AlarmTypeMsgView, View.OnClickListener {

    private lateinit var adapter: AlarmTypePollingAdapter
    // Defaults to 1 when the intent has no "type" extra. It is also passed to the presenter for
    // loading and for marking all messages read.
    private var alarmType = 1

    override fun createPresenter(extras: Bundle?): BasePresenter<AlarmTypeMsgView> {
        return newPresenter(extras)
    }

    override fun getView(): BaseView {
        return getAlarmTypeView()
    }

    override fun prepareData() {
        // Must run before the adapter and the title are built, since both depend on the type. The
        // key "type" matches the one written by start.
        alarmType = intent.getIntExtra("type", 1)
        adapter = AlarmTypePollingAdapter(this, alarmType)
        // Items arrive as Any, so each callback casts to AlarmTypeMsgBean. An item of another type
        // would throw ClassCastException.
        adapter.setItemClickListener(object : ItemClickListener<Any>{
            override fun onItemClick(item: Any) {
                onItemClick(item as AlarmTypeMsgBean)
            }

            // A long press, not a tap, is what opens the message.
            override fun onItemLongClick(item: Any) {
                openMsg(item as AlarmTypeMsgBean)
            }

            private fun onItemClick(bean: AlarmTypeMsgBean) {

            }

            // Both calls go to the presenter, and their results come back through showDeviceDetail
            // and the list refresh.
            private fun openMsg(bean: AlarmTypeMsgBean) {
                (presenter!! as AlarmTypeMsgPresenter).loadDeviceDetail(this@AlarmTypeListActivity, bean.assetNumber)
                (presenter!! as AlarmTypeMsgPresenter).markMsgRead(this@AlarmTypeListActivity, bean.id)
            }
        })
        setupTitleBar()
    }

    override fun bindData() {
        refreshHelper.refresh()
    }

    @SuppressLint("ResourceType")
    private fun setupTitleBar() {
        // Maps type codes to titles: 1 polling, 2 temperature, 3 power and 4 displacement. Any
        // other value, such as 0 or 7, gets the sensor title.
        val title: String = when (alarmType) {
            1 -> resources.getString(R.string.alarm_polling)
            2 -> resources.getString(R.string.alarm_temperature)
            3 -> resources.getString(R.string.alarm_power)
            4 -> resources.getString(R.string.alarm_displacement)
            else -> resources.getString(R.string.alarm_sensor)
        }
        tv_title.text = title
        tv_title.setTextColor(resources.getColor(R.color.black_44))
        iv_close.visibility = View.VISIBLE
        iv_close.setImageResource(R.mipmap.icon_back)
        // The activity handles clicks on both the back icon and the read-all text, and onClick
        // tells them apart by view id.
        iv_close.setOnClickListener(this)

        in_title.setBackgroundColor(resources.getColor(R.color.white))

        tv_right.setTextColor(resources.getColor(R.color.green_text))
        tv_right.text = resources.getString(R.string.alarm_msg_read_all)
        tv_right.visibility = View.VISIBLE
        tv_right.setOnClickListener(this)
    }

    protected fun newPresenter(extras: Bundle?): AlarmTypeMsgPresenter {
        return AlarmTypeMsgPresenter()
    }

    protected fun getAlarmTypeView(): AlarmTypeMsgView {
        return this
    }

    override fun showAlarmMsgs(items: MutableList<AlarmTypeMsgBean>?, flushType: Boolean, hint: String?) {
        // A null list and an empty list both show the empty view. The hint is replaced only when
        // it is non-empty, so a null or blank hint leaves the previous one.
        if (items == null || items.size == 0) {
            empty.visibility = View.VISIBLE
            if (hint != null && !TextUtils.isEmpty(hint)) {
                empty.setHint(hint)
            }
        } else {
            empty.visibility = View.GONE
        }
        // True replaces the list, as on a refresh, and false appends a page, as on load-more. A
        // null items list is passed to the helper as it is.
        if (flushType) {
            refreshHelper.setData(items)
        } else {
            refreshHelper.appendData(items)
        }
    }

    override fun onClick(v: View?) {
        // The view is asserted non-null. The ids come from a different R class, so they must equal
        // the ids of the views in this layout for either branch to match.
        when(v!!.id) {
            com.pelralia.coldchain.hiron.ylytn.R.id.iv_close -> {
                onBackPressed()
            }
            com.pelralia.coldchain.hiron.ylytn.R.id.tv_right -> {
                (presenter!! as AlarmTypeMsgPresenter).markAllMsgsRead(this, alarmType)
            }
        }
    }

    override fun getEmptyView(): View {
       return empty
    }

    override fun getRecyclerView(): RecyclerView {
        return rv
    }

    override fun getRefreshLayout(): SwipeRefreshLayout {
       return srl_layout
    }

    override fun getAdapter(): BaseRefreshAndLoadMoreAdapter<out Any, out RecyclerView.ViewHolder> {
        return adapter
    }

    // A null flushType throws here, so the helper must pass true or false.
    override fun loadData(flushType: Boolean?) {
        (presenter!! as AlarmTypeMsgPresenter).loadAlarmMsgs(this, flushType!!, alarmType)
    }

    override fun showDeviceDetail(detail: DeviceDetail?) {
        detail?.let {
            // The last argument is true when the terminal serial number is null or empty. The
            // refresh after opening shows the read state set by openMsg.
            DeviceDetailActivity.start(this, it.deviceInfo.assetNumber, StringHelper.isNullOrEmpty(it.deviceInfo.terminalSN))
            refreshHelper.refresh()
        }
    }

    // The list is refreshed whether marking succeeded or failed.
    override fun showReadAllResult(success: Boolean) {
        refreshHelper.refresh()
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_alarm_type_list
    }

    companion object {
        /**
         * The type given here is read back in prepareData and chooses both the title and the
         * messages loaded.
         */
        fun start(activity: Activity, type: Int) {
            val intent = Intent(activity, AlarmTypeListActivity::class.java)
            intent.putExtra("type", type)
            activity.startActivity(intent)
        }
    }
}
