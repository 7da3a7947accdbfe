/*
 * Shows a paged, pull-to-refresh list of after-sale records, filtered by an integer `type` taken
 * from the fragment arguments. `initViews` reads the type and builds the adapter. It also builds a
 * `RefreshAndLoadController` whose `refresh` and `loadMore` callbacks ask the presenter for a
 * page, then starts a refresh. The presenter answers through `showRecords`, which toggles the
 * empty view and either replaces or appends the controller's data. Tapping a record opens its
 * detail activity with the record's `bx_code` and the same type.
 */
package com.pelralia.coldchain.hiron.ui.fragment.aftersale

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View
import com.pelralia.coldchain.hiron.R
import com.pelralia.coldchain.hiron.data.bean.aftersale.RecordBean
import com.pelralia.coldchain.hiron.ui.activity.aftersale.record.detail.AfterSaleRecordDetailActivity
import com.pelralia.coldchain.hiron.ui.adapter.refresh.RefreshAndLoadController
import com.pelralia.coldchain.hiron.ui.base.BaseFragment
import com.pelralia.coldchain.hiron.widget.ItemClickListener
import kotlinx.android.synthetic.main.fragment_after_sale.*

class AfterSaleRecordFragment : BaseFragment<AfterSaleRecordPresenter, AfterSaleRecordView>(),
    AfterSaleRecordView {

    companion object Factory {
        /**
         * Stores the type under "type"; `initViews` reads it back with `bundle!!`, so an instance
         * created without arguments crashes there.
         */
        fun newInstance(type: Int): AfterSaleRecordFragment {
            val fragment = AfterSaleRecordFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    // Passed on every presenter request; see `AfterSaleRecordPresenter.loadRecords` for how each
    // value maps to request flags.
    private var type: Int = 0

    // Null until the private `initViews` runs. `showRecords` dereferences it with `!!`, so a
    // result delivered before that point would throw.
    private var refreshHelper: RefreshAndLoadController? = null

    override fun createPresenter(extras: Bundle?): AfterSaleRecordPresenter {
        return newPresenter(extras)
    }

    override fun createView(): AfterSaleRecordView {
        return getViewImpl()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_after_sale
    }

    override fun initViews(view: View?, savedInstanceState: Bundle?) {
        val bundle = arguments
        type = bundle!!.getInt("type")
        // Must run before `startRefresh`, because this is where `refreshHelper` is created.
        initViews(view!!)
        refreshHelper!!.startRefresh()
    }

    private fun initViews(view: View) {
        empty.visibility = View.GONE

        recyclerView.layoutManager = LinearLayoutManager(context)
        // Requires the fragment to be attached; `context!!` throws otherwise.
        val adapter = AfterSaleRecordAdapter(context!!)
        adapter.setItemClickListener(object : ItemClickListener<Any> {
            override fun onItemClick(obj: Any) {
                onRecordClick(obj as RecordBean)
            }

            override fun onItemLongClick(obj: Any) {
                onRecordLongClick(obj as RecordBean)
            }

            private fun onRecordClick(recordBean: RecordBean) {
                AfterSaleRecordDetailActivity.start(
                    activity!!,
                    recordBean.bx_code,
                    type
                )
            }

            private fun onRecordLongClick(deviceBean: RecordBean) {

            }
        })
        recyclerView.setAdapter(adapter)
        // `refresh` asks for page 1 and replaces the list, while `loadMore` asks for the
        // presenter's next page and appends.
        refreshHelper = object : RefreshAndLoadController(srl_layout, recyclerView) {
            override fun loadMore() {
                presenter!!.loadRecords(this@AfterSaleRecordFragment, false, type)
            }

            override fun refresh() {
                presenter!!.loadRecords(this@AfterSaleRecordFragment, true, type)
            }
        }
    }

    override fun showRecords(recordList: List<RecordBean>?, refresh: Boolean, msg: String) {
        // A null or empty list shows the empty view. The hint is replaced only by a non-empty
        // message, and the presenter passes "" on success, so the layout's own hint stays.
        if (recordList != null && !recordList.isEmpty()) {
            empty.visibility = View.GONE
        } else {
            empty.visibility = View.VISIBLE
            if (!TextUtils.isEmpty(msg)) {
                empty.setHint(msg)
            }
        }
        // On load-more an empty page is appended as nothing, yet the empty view is still made
        // visible by the branch above.
        if (refresh) {
            refreshHelper!!.setData(recordList)
        } else {
            refreshHelper!!.appendData(recordList)
        }
    }

    protected fun newPresenter(extras: Bundle?): AfterSaleRecordPresenter {
        return AfterSaleRecordPresenter()
    }

    protected fun getViewImpl(): AfterSaleRecordView {
        return this
    }


    // Reloads page 1 without the pull gesture. The result still arrives with `refresh` = true, so
    // the list is replaced.
    fun refreshRecords() {
        this.presenter!!.loadRecords(this, true, type)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
