/*
 * Shows the details of one after-sale repair record, reading its id and type from the launching
 * intent. initViews sets up the title bar and asks the presenter for the record. The presenter
 * answers asynchronously through showDetail, which fills the item rows and uses the type to decide
 * which sections show and whether the evaluate button appears. Tapping evaluate opens the
 * evaluation screen. A RESULT_OK coming back with the shared request code triggers another load,
 * so the new evaluation appears and the button hides.
 */
package com.pelralia.coldchain.hiron.ui.activity.aftersale.record.detail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import com.pelralia.coldchain.hiron.R
import com.pelralia.coldchain.hiron.data.bean.aftersale.RecordDetialBean
import com.pelralia.coldchain.hiron.storage.UserPreferences
import com.pelralia.coldchain.hiron.ui.activity.aftersale.evaluate.AfterSaleEvaluateActivity
import com.pelralia.coldchain.hiron.ui.base.BaseActivity
import com.pelralia.coldchain.hiron.util.DateFormatUtils
import com.pelralia.coldchain.hiron.util.StringHelper
import kotlinx.android.synthetic.main.activity_after_sale_record_detial.*

class AfterSaleRecordDetailActivity : BaseActivity<AfterSaleRecordDetailPresenter, AfterSaleRecordDetailView>(), View.OnClickListener, AfterSaleRecordDetailView {

    // Set once in initViews from the "id" extra, then passed both to the detail request and to the
    // evaluation screen.
    private lateinit var recordId: String

    // Drives which sections show: 0 hides the repair block, 2 shows the after-sale and evaluation
    // blocks.
    private var recordType: Int = 0

    override fun getView(): AfterSaleRecordDetailView = this

    override fun createPresenter(bundle: Bundle?): AfterSaleRecordDetailPresenter = AfterSaleRecordDetailPresenter()

    override fun getLayoutId(): Int = R.layout.activity_after_sale_record_detial

    override fun initViews(bundle: Bundle?) {
        // The !! makes a launch without an "id" extra fail here, while a missing "type" falls back
        // to 0, the undistributed case.
        recordId = intent.getStringExtra("id")!!
        recordType = intent.getIntExtra("type", 0)
        initTitleBar()
        loadDetail()
    }

    private fun initTitleBar() {
        tv_title.text = resources.getString(R.string.detail)
        tv_title.setTextColor(resources.getColor(R.color.black_44))

        tv_right.text = resources.getString(R.string.after_sale_evaluate)
        tv_right.setTextColor(resources.getColor(R.color.green_text))
        tv_right.setOnClickListener(this)

        // The close icon and the title container are looked up by ids from the ylytn R class, the
        // same ids onClick switches on.
        val ivClose = findViewById<ImageView>(com.pelralia.coldchain.hiron.ylytn.R.id.iv_close)
        ivClose.visibility = View.VISIBLE
        ivClose.setImageDrawable(resources.getDrawable(R.mipmap.icon_back))
        ivClose.setOnClickListener(this)

        findViewById<View>(com.pelralia.coldchain.hiron.ylytn.R.id.in_title).setBackgroundColor(resources.getColor(R.color.white))
    }

    private fun loadDetail() {
        // Also called from onActivityResult to refresh; each call starts a new request whose
        // result comes back through showDetail.
        presenter!!.requestDetail(this, recordId)
    }

    override fun onClick(view: View?) {
        when (view!!.id) {
            com.pelralia.coldchain.hiron.ylytn.R.id.iv_close -> onBackPressed()

            com.pelralia.coldchain.hiron.ylytn.R.id.tv_right -> {
                // requestCode here resolves to the companion's value, so it matches the check in
                // onActivityResult.
                AfterSaleEvaluateActivity.start(this , recordId, requestCode)
            }
        }
    }

    override fun showDetail(bean: RecordDetialBean?, msg: String) {
        if (bean != null){
            // The evaluate button is only offered to role types 3 and 6, for a completed record (type 2,
            // where the evaluation shows) not evaluated yet
            val roleType = UserPreferences.getInstance().roleType
            // Recomputed on every load: with type 2, role 3 and an empty appraise the button
            // shows; once a reload brings a non-empty appraise, it hides.
            tv_right.visibility = if (recordType != 2 || (roleType != 3 && roleType != 6) || !StringHelper.isNullOrEmpty(bean.appraise)){
                View.GONE
            }else{
                View.VISIBLE
            }

            submitTimeItem.setValue(DateFormatUtils.formatFullDateTime(bean.bx_date.toLong()))
            assetNoItem.setValue(bean.zc_code)
            freezerModelItem.setValue(bean.type)
            brandItem.setValue(bean.brand)
            clientItem.setValue(bean.agent)
            userNameItem.setValue(bean.yh_name)
            phoneItem.setValue(bean.yh_tel)

            outletsNameItem.setValue(bean.md_name)
            outletsAreaItem.setValue("${bean.actualProvince} ${bean.actualCity} ${bean.actualRegion}")
            outletsAddrItem.setValue(bean.address)

            faultItem.setValue(bean.symptom)
            // Any non-zero type counts as distributed, so type 1 shows the repair block but
            // neither the after-sale nor the evaluation block.
            isDistributedItem.setValue(if (recordType != 0) resources.getString(R.string.after_sale_distributed) else  resources.getString(R.string.after_sale_undistribute))

            repairRl.visibility = if (recordType != 0) View.VISIBLE else View.GONE
            repairPersonItem.setValue(bean.pg_person)
            repairPersonPhoneItem.setValue(bean.pg_tel)
            repairResultItem.setValue(bean.wg_result)
            // An empty completion time shows "-" instead of being parsed, since toLong would throw
            // on empty text.
            repairDoneTimeItem.setValue(if (StringHelper.isNullOrEmpty(bean.wg_rq)) "-" else DateFormatUtils.formatFullDateTime(bean.wg_rq.toLong()))

            afterSaleRl.visibility = if (recordType == 2) View.VISIBLE else View.GONE
            afterSalePersonItem.setValue(bean.wg_fzr)
            afterSalePhoneItem.setValue(bean.wg_fzr_tel)

            serverEvaluateRl.visibility = if (recordType == 2) View.VISIBLE else View.GONE
            afterSaleEvaluateItem.setValue(if (StringHelper.isNullOrEmpty(bean.appraise)) "-" else bean.appraise)
            afterSaleEvaluateContentItem.setValue(if (StringHelper.isNullOrEmpty(bean.appraise_msg)) "-" else bean.appraise_msg)
        }else{
            // A null bean only produces a toast of msg; the sections keep whatever they showed
            // before.
            Toast.makeText(this , msg , Toast.LENGTH_SHORT).show()
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The parameter shadows the companion field, hence the Companion qualifier; only RESULT_OK
        // from that request reloads the record.
        if (resultCode == Activity.RESULT_OK && requestCode == Companion.requestCode) {
            loadDetail()
        }
    }

    companion object {

        /**
         * One value shared by every instance; it tags the evaluation launch and is checked again
         * when the result comes back.
         */
        private var requestCode = 1

        /**
         * Writes the "id" and "type" extras that initViews reads; it uses startActivity, so the
         * caller gets no result back.
         */
        fun start(activity: Activity , id: String, type: Int) {
            val intent = Intent(activity, AfterSaleRecordDetailActivity::class.java)
            intent.putExtra("id", id)
            intent.putExtra("type", type)
            activity.startActivity(intent)
        }
    }

}
