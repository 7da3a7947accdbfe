/*
 * Lets the user pick a first-level channel from the static channelList and then one of that
 * channel's cities, and returns the choice to the caller. The caller sets channelList and then
 * calls start, which passes the previous ids as extras. The first list reports its enabled row
 * through onSelected. That stores selectedChannel and, after 100 ms, fills a three-column city
 * grid. Tapping a city returns both ids and names with RESULT_OK and closes the screen.
 * selectedChannel is shared by both adapters' callbacks, so it must be set before any city row
 * binds or is tapped.
 */
package com.pelralia.coldchain.hiron.ui.activity.scan.channelchoose

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.pelralia.coldchain.hiron.R
import com.pelralia.coldchain.hiron.data.bean.PickerViewBean
import com.pelralia.coldchain.hiron.ui.base.BaseActivity
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView
import com.pelralia.coldchain.hiron.util.StringHelper
import kotlinx.android.synthetic.main.activity_channel_choose.*

/**
 * Lets the user choose a first-level channel and then one of its second-level entries.
 */
class ChannelChooseActivity : BaseActivity<BasePresenter<*>, BaseView>(), View.OnClickListener {

    // Previous first-level id from the intent. An empty value makes FirstAdapter enable position
    // 0.
    private var firstOptionId: String = ""
    private var secondOptionId: String = ""

    // Set only by FirstAdapter's onSelected or by the default path below. The grid callbacks' !!
    // uses rely on it being non-null by then.
    private var selectedChannel: PickerViewBean? = null

    override fun initViews(smInstanceState: Bundle?) {
        if (channelList == null) {
            // The list is not kept across process recreation, so there is nothing to choose from.
            finish()
            return
        }
        // Must run before the lists are built, because both adapters are created with these ids.
        readIntentOptions()
        setupTitleBar()
        setupRecyclerViews()
    }

    private fun readIntentOptions() {
        // start always writes both extras as strings, turning null into an empty string.
        firstOptionId = intent.getStringExtra(ARG_FIRST_ITEM_ID)
        secondOptionId = intent.getStringExtra(ARG_SECOND_ITEM_ID)
    }

    private fun setupRecyclerViews() {

        secondRv.layoutManager = GridLayoutManager(this, 3)
        secondRv.addItemDecoration(SpacesItemDecoration())
        var secondAdapter = SecondAdapter(this, secondOptionId,
                object : SecondAdapter.CityListener {
                    override fun isSelectable(): Boolean {
                        // A city with an empty id is highlighted only while the channel passed in
                        // by the caller is the one shown.
                        return selectedChannel!!.id == firstOptionId
                    }

                    override fun onCitySelected(channelBean: PickerViewBean.CityBean) {
                        var ret = Intent()
                        ret.putExtra(RESULT_FIRST_ITEM_ID, selectedChannel!!.id)
                        ret.putExtra(RESULT_FIRST_ITEM_TEXT, selectedChannel!!.name)
                        ret.putExtra(RESULT_SECOND_ITEM_ID, channelBean.id)
                        ret.putExtra(RESULT_SECOND_ITEM_TEXT, channelBean.name)
                        setResult(RESULT_OK, ret)
                        finish()
                    }
                })
        secondRv.adapter = secondAdapter

        firstRv.layoutManager = LinearLayoutManager(this)
        // FirstAdapter calls onSelected while binding each enabled row, so a selection is made on
        // first layout, not only on a tap.
        firstRv.adapter = FirstAdapter(this, firstOptionId, channelList, DefaultChoiceListener(), object : FirstAdapter.SelectionListener {
            override fun onSelected(position: Int) {
                // The position indexes channelList directly because FirstAdapter was given this
                // same list.
                selectedChannel = channelList!![position]
                // Refresh the second list after a short delay.
                Handler().postDelayed({
                    // selectedChannel is read when the post runs, so several quick onSelected
                    // calls all end up showing the last channel selected.
                    secondAdapter.setCities(selectedChannel!!.cityList)
                }, 100)
            }
        })

        // With no first id, this fills the grid at once instead of waiting for the bind and the
        // delay. channelList must hold at least one entry here.
        if (StringHelper.isNullOrEmpty(firstOptionId)) {
            // Simulates a selected event for the first option if nothing was specified.
            selectedChannel = channelList!![0]
            secondAdapter.setCities(selectedChannel!!.cityList)
        }
    }

    private fun setupTitleBar() {
        tv_title.text = resources.getString(R.string.channel_msg)
        tv_title.setTextColor(resources.getColor(R.color.black_44))

        iv_close.visibility = View.VISIBLE
        iv_close.setImageResource(R.mipmap.icon_back)
        iv_close.setOnClickListener(this)
        in_title.setBackgroundColor(resources.getColor(R.color.white))
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.iv_close-> onBackPressed()
            else->{}
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_channel_choose
    }

    override fun createPresenter(savedInstanceState: Bundle?): BasePresenter<*>? {
        return null
    }

    override fun getView(): BaseView? {
        return null
    }

    companion object Launcher {
        /**
         * Shared static input that must be assigned before start. It lasts only as long as the
         * process, which is why initViews finishes when it is null.
         */
        var channelList: List<PickerViewBean>? = null

        const val ARG_FIRST_ITEM_ID = "option1"
        const val ARG_SECOND_ITEM_ID = "option2"

        const val RESULT_FIRST_ITEM_ID = "fid"
        const val RESULT_FIRST_ITEM_TEXT = "fname"
        const val RESULT_SECOND_ITEM_ID = "sid"
        const val RESULT_SECOND_ITEM_TEXT = "sname"

        /**
         * 启动
         */
        fun start(activity: Activity, requestCode: Int, firstOptionId: String?,
                  secondOptionId: String?) {
            val i = Intent(activity, ChannelChooseActivity::class.java)
            // Null and empty both become "", so readIntentOptions always receives a string.
            i.putExtra(ARG_FIRST_ITEM_ID, if (firstOptionId.isNullOrEmpty()) "" else firstOptionId)
            i.putExtra(ARG_SECOND_ITEM_ID, if (secondOptionId.isNullOrEmpty()) "" else secondOptionId)
            activity.startActivityForResult(i, requestCode)
        }
    }
}
