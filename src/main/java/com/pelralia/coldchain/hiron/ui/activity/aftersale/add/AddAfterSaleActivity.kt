/*
 * Lets the user choose an asset code and enter a remark, then submits an after-sale record and
 * closes with RESULT_OK on success. A code can come from an IME search, which fills a RecyclerView
 * of matches through the presenter, or from a scan activity. Either way assetPicked is set before
 * setText, so the text watcher treats the code as confirmed. Submit is enabled only while the
 * remark and the asset field are both non-empty and the code is confirmed. Any later manual edit
 * of the field disables it again.
 */
package com.pelralia.coldchain.hiron.ui.activity.aftersale.add

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import android.widget.Toast
import com.pelralia.coldchain.hiron.R
import com.pelralia.coldchain.hiron.ui.base.BaseActivity
import com.pelralia.coldchain.hiron.util.CommonUtils
import com.pelralia.coldchain.hiron.util.StringHelper
import com.pelralia.coldchain.hiron.widget.RemarkView
import com.pelralia.coldchain.hiron.zxing.MipcaActivityCapture
import kotlinx.android.synthetic.main.activity_add_after_sale.*

class AddAfterSaleActivity : BaseActivity<AddAfterSalePresenter, AddAfterSaleView>(), View.OnClickListener, AddAfterSaleView {

    // Start this screen with startActivityForResult through this launcher, because success is
    // reported only by setResult(RESULT_OK) just before finish.
    companion object Launcher {
        fun start(atv: Activity, requestCode: Int) {
            val i = Intent(atv, AddAfterSaleActivity::class.java)
            atv.startActivityForResult(i, requestCode)
        }
    }

    private val adapter = AssetChooseAdapter(this)
    private var assertDataList: ArrayList<String>? = null

    //资产是否被选中，如果选中，则不展示RecyclerView
    private var assetPicked = false

    //点击submit的时候判断是否选中并且填写了
    private var assetConfirmed = false

    // Request code for the scan activity; onActivityResult acts only on this code.
    private val scanRequestCode = 1

    override fun createPresenter(savedInstanceState: Bundle?): AddAfterSalePresenter = newPresenter(savedInstanceState)
    override fun getView(): AddAfterSaleView = createView()


    // On success the screen closes with RESULT_OK. On failure it stays open and shows msg, which
    // can be null when the server sends no error text.
    override fun showSubmitResult(success: Boolean, msg: String?) {
        if (success) {
            setResult(Activity.RESULT_OK)
            finish()
        } else Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    // The presenter calls this with a list on success and with null on failure. The list is copied
    // into a new ArrayList, which the adapter then holds by reference. An empty result, such as a
    // search with no matches, hides the list entirely.
    override fun showAssetList(dataList: List<String>?, msg: String) {
        // a failed request delivers no list; show it as empty
        assertDataList = ArrayList(dataList ?: emptyList())
        adapter.setDataList(assertDataList!!)
        if (assertDataList!!.size == 0)
            recyclerView.visibility = View.GONE
        else
            recyclerView.visibility = View.VISIBLE

    }


    override fun getLayoutId(): Int = R.layout.activity_add_after_sale

    override fun initViews(savedInstanceState: Bundle?) {
        initTitleBar()
        setListeners()
        initRecyclerView()
    }

    private fun setListeners() {
        cannelTv.setOnClickListener(this)
        scanImg.setOnClickListener(this)
        iv_close.setOnClickListener(this)
        submitTv.setOnClickListener(this)
        remark_view.setonEditAfterListener(object : RemarkView.OnEditAfterListener {
            override fun onEditAfter(str: String) {

                updateSubmitState()
            }

        })

        // Only the IME search action starts a query. Text shorter than five characters shows a
        // hint and sends no request: "AB12" is rejected, while "AB123" is sent. Returning true
        // consumes every editor action, not just search.
        assetsEt.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(textView: TextView, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (textView.text.length < 5)
                        Toast.makeText(this@AddAfterSaleActivity, resources.getString(R.string.at_least_char), Toast.LENGTH_SHORT).show()
                    else presenter!!.loadAssetList(this@AddAfterSaleActivity, textView.text.toString())
                }
                return true
            }
        })

        // Runs after every text change, including setText from a list tap or a scan. A pending
        // pick becomes a confirmed code and is consumed, and the list and keyboard are hidden. Any
        // other change, such as typing one more character after a pick, clears the confirmation.
        assetsEt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (assetPicked) {
                    assetConfirmed = true
                    assetPicked = false
                    assetsEt.clearFocus()
                    recyclerView.visibility = View.GONE
                    CommonUtils.hideSoftInput(assetsEt)
                } else {
                    assetConfirmed = false
                }

                updateSubmitState()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
    }


    private fun initRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(this)
        // A row tap marks the next text change as a pick before it writes the code into the field.
        adapter.listener = object : AssetChooseAdapter.OnAssetClickListener {
            override fun onAssetClick(value: String) {
                assetPicked = true
                assetsEt.setText(value)//不为空，自动调用addTextChangedListener
            }
        }
        recyclerView.adapter = adapter
    }

    private fun initTitleBar() {
        tv_title.text = resources.getString(R.string.after_sale_add)
        tv_title.setTextColor(resources.getColor(R.color.black_44))
        iv_close.visibility = View.VISIBLE
        iv_close.setImageResource(R.mipmap.icon_back)
        iv_close.setOnClickListener(this)
        in_title.setBackgroundColor(resources.getColor(R.color.white))
    }

    // Example: with a confirmed code but an empty remark, submit stays disabled until the remark
    // listener fires with some text.
    private fun updateSubmitState() {
        val enabled = !StringHelper.isNullOrEmpty(remark_view.remark)
                && !StringHelper.isNullOrEmpty(assetsEt.text.toString())
                && assetConfirmed
        submitTv.setEnabled(enabled)
    }

    // The close icon and the cancel text both just go back, so no result is set.
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.iv_close -> {
                onBackPressed()
            }
            R.id.scanImg -> {
                // Opens the scanner; its result comes back through onActivityResult under
                // scanRequestCode.
                MipcaActivityCapture.startCaptureForResult(this, -1, scanRequestCode)
            }
            R.id.cannelTv -> onBackPressed()
            R.id.submitTv -> submit()
        }
    }

    // Sends the current field values. The button state already requires both fields to be
    // non-empty and the code to be confirmed.
    private fun submit() {
        val remarkMsg = remark_view.remark
        val assetNumber = assetsEt.text.toString()
        presenter!!.submitAfterSale(this, assetNumber, remarkMsg)
    }

    protected fun newPresenter(savedInstanceState: Bundle?): AddAfterSalePresenter {
        return AddAfterSalePresenter()
    }

    protected fun createView(): AddAfterSaleView {
        return this
    }

    // A successful scan counts like a list pick, so the scanned code is confirmed at once. A
    // cancelled scan leaves the field unchanged.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == scanRequestCode) {
            assetPicked = true
            assetsEt.setText(data!!.getStringExtra("result"))
        }
    }


}
