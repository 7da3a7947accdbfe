/*
 * Screen that lists after-sale records in three tabs, with an add button shown only to certain
 * roles. initViews styles the title bar, then builds the view pager and ties the tab layout to it.
 * The add button opens AddAfterSaleActivity with request code 1. A RESULT_OK for that code
 * refreshes the fragment in the first tab.
 */
package com.pelralia.coldchain.hiron.ui.activity.aftersale.record

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.view.View
import android.widget.ImageView
import com.pelralia.coldchain.hiron.R
import com.pelralia.coldchain.hiron.storage.UserPreferences
import com.pelralia.coldchain.hiron.ui.activity.aftersale.add.AddAfterSaleActivity
import com.pelralia.coldchain.hiron.ui.base.BaseActivity
import com.pelralia.coldchain.hiron.util.TabLayoutUtils
import kotlinx.android.synthetic.main.activity_after_sale_record.*

/**
 * 售后记录页面
 */
class AfterSaleRecordActivity : BaseActivity<AfterSaleRecordPresenter, AfterSaleRecordView>(), AfterSaleRecordView , View.OnClickListener {


    override fun createPresenter( bundle: Bundle?): AfterSaleRecordPresenter {
        return AfterSaleRecordPresenter()
    }

    override fun getView(): AfterSaleRecordView {
        return this
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_after_sale_record
    }

    override fun initViews( bundle: Bundle?) {
        initTitleBar()
        // With no intent the method returns before setupViewPager, so adapter stays unset.
        val intent: Intent? = this.getIntent()
        if (intent == null) {
            return
        }
        this.setupViewPager()
    }

    // Assigned in setupViewPager and read in onActivityResult.
    private lateinit var adapter : AdterSaleRecordAdapter

    private fun setupViewPager() {
        adapter = AdterSaleRecordAdapter(this, supportFragmentManager)
        viewpager.setAdapter(adapter)
        // setupWithViewPager takes each tab's title from the adapter's getPageTitle.
        tab_layout.setupWithViewPager(viewpager)
        tab_layout.setTabMode(TabLayout.MODE_FIXED)
        // Applied after setupWithViewPager has created the tabs, so the style reaches each of
        // them.
        TabLayoutUtils.applyTabStyle(this, tab_layout)
    }

    private fun initTitleBar() {
        tv_title.setText(resources.getString(R.string.after_sale_record)); //设置标题
        tv_title.setTextColor(resources.getColor(R.color.black_44))
        tv_right.setText(resources.getString(R.string.after_sale_add))
        tv_right.setTextColor(resources.getColor(R.color.green_text))
        tv_right.setOnClickListener(this)
        // Only these role types may add an after-sale record
        var visibleTypes = arrayOf(3, 6)
        // Role type 3 or 6 shows the add button; any other role, such as 5, hides it with GONE, so
        // it takes no space.
        if (visibleTypes.contains(UserPreferences.getInstance().getRoleType())) {
            tv_right.visibility = View.VISIBLE
        } else {
            tv_right.visibility = View.GONE
        }
        // The back icon and title container are looked up by id from the ylytn R class through
        // findViewById.
        val ivClose = findViewById<ImageView>(com.pelralia.coldchain.hiron.ylytn.R.id.iv_close)
        ivClose.visibility = View.VISIBLE
        ivClose.setImageDrawable(resources.getDrawable(R.mipmap.icon_back))
        ivClose.setOnClickListener(this)
        findViewById<View>(com.pelralia.coldchain.hiron.ylytn.R.id.in_title).setBackgroundColor(resources.getColor(R.color.white))
    }

    override  fun onClick(view: View?) {
        when (view!!.id) {
            com.pelralia.coldchain.hiron.ylytn.R.id.iv_close -> onBackPressed();
            // Request code 1 must match the check in onActivityResult.
            com.pelralia.coldchain.hiron.ylytn.R.id.tv_right -> AddAfterSaleActivity.start(this,1)
        }
    }

    override  fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the first tab's fragment is refreshed, and only when the add screen opened with
        // code 1 returns RESULT_OK.
        if (resultCode == Activity.RESULT_OK && requestCode == 1){
            (adapter.fragments!![0]).refreshRecords()
        }
    }

    companion object {
        /**
         * Uses plain startActivity, so no result comes back to the caller.
         */
        fun start(activity: Activity) {
            val intent = Intent(activity, AfterSaleRecordActivity::class.java)
            activity.startActivity(intent)
        }
    }
}
