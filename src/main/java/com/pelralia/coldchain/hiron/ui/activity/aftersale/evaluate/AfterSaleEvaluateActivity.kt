/*
 * Screen where the user rates one after-sale record and submits that rating. A caller opens it
 * through start with a record id and a request code, and gets RESULT_OK back once the submit
 * succeeds. initViews reads the id, styles the title bar and wires the listeners. Checkbox and
 * remark edits re-check whether the complete button is enabled. Tapping that button sends the
 * checkbox state and the remark through the presenter, whose answer comes back in onSubmitResult.
 */
package com.pelralia.coldchain.hiron.ui.activity.aftersale.evaluate

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.pelralia.coldchain.hiron.R
import com.pelralia.coldchain.hiron.ui.base.BaseActivity
import com.pelralia.coldchain.hiron.widget.CheckboxItem
import com.pelralia.coldchain.hiron.widget.RemarkView
import kotlinx.android.synthetic.main.activity_evaluate_after_sale.*

/**
 * 售后评价页面
 */
class AfterSaleEvaluateActivity : BaseActivity<AfterSaleEvaluatePresenter, AfterSaleEvaluateView>(), AfterSaleEvaluateView, View.OnClickListener {
    override fun createPresenter(bundle: Bundle?): AfterSaleEvaluatePresenter {
        return AfterSaleEvaluatePresenter()
    }

    override fun getView(): AfterSaleEvaluateView {
        return this
    }

    // On success the activity returns RESULT_OK to its caller and closes; on failure it stays open
    // and shows msg as a short toast, and msg may be null.
    override fun onSubmitResult(success: Boolean, msg: String?) {
        if (success) {
            setResult(Activity.RESULT_OK)
           finish()
        } else {
            Toast.makeText(this,msg,Toast.LENGTH_SHORT).show()
        }
    }

    override  fun getLayoutId(): Int {
        return R.layout.activity_evaluate_after_sale
    }

    override  fun initViews(bundle: Bundle?) {
        // Expects the extra that start puts under the key "id".
        recordId = intent.getStringExtra("id")
        initTitleBar()
        bindListeners()
    }

    // Set in initViews before any click can reach submitEvaluate, which reads it.
    private lateinit var recordId: String


    private fun bindListeners() {
        iv_close.setOnClickListener(this)
        tv_complete.setOnClickListener(this)
        // Both the checkbox change and each remark edit re-run updateSubmitState, so the button
        // always follows the latest checkbox value.
        cbi_goods_normal.setListener(object : CheckboxItem.CheckboxListener {
            override  fun onCheckedChange(checked: Boolean) {
                updateSubmitState()
            }
        })

        remark_view.setonEditAfterListener (object : RemarkView.OnEditAfterListener{
            override fun onEditAfter(etRemark: String) {
                updateSubmitState()
            }
        })
    }


    private fun initTitleBar() {
        tv_title.text = resources.getString(R.string.after_sale_evaluate);
        tv_title.setTextColor(resources.getColor(R.color.black_44))
        iv_close.visibility = View.VISIBLE
        iv_close.setImageResource(R.mipmap.icon_back)
        iv_close.setOnClickListener(this)
        in_title.setBackgroundColor(resources.getColor(R.color.white))
    }

    // The submit button is enabled once an evaluation has been chosen
    private fun updateSubmitState() {
        val value = cbi_goods_normal.value
        // A value of 0 disables the button; any other value, such as 1, enables it.
        val enable = value != 0
        tv_complete.isEnabled = enable
    }


    override  fun onClick(view: View?) {
        when (view!!.id) {
            // Click ids are matched against the ylytn R class; back goes through onBackPressed,
            // and complete starts the submit.
            com.pelralia.coldchain.hiron.ylytn.R.id.iv_close -> onBackPressed();
            com.pelralia.coldchain.hiron.ylytn.R.id.tv_complete -> submitEvaluate()
        }
    }

    private fun submitEvaluate() {
        // A checked box is sent as "满意"; an unchecked box is sent as "不满意".
        val type = if (cbi_goods_normal.checked) "满意" else "不满意"
        // The remark text is passed on as it stands, with no trimming or length check here.
        val remarkMsg = remark_view.remark
       // The presenter ties the request to this activity's lifecycle and reports back through
       // onSubmitResult.
       presenter!!.submitComment(this, recordId, type, remarkMsg)
    }

    // Only forwards to super; this screen handles no results itself.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        /**
         * The caller must check requestCode in its own onActivityResult, where RESULT_OK means the
         * evaluation was saved.
         */
        fun start(activity: Activity, id: String , requestCode : Int) {
            val intent = Intent(activity, AfterSaleEvaluateActivity::class.java)
            intent.putExtra("id", id)
            activity.startActivityForResult(intent,requestCode)
        }
    }
}
