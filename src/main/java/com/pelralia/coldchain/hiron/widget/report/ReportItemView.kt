/*
 * Shows one report row with a name label, a sales input limited to one decimal place, and a button
 * for choosing the display quantity. The row forwards choose clicks to listener with its own view
 * id, so the host can pick a value and call setChooseV or clearChoose. displayLayer holds that
 * choice and is read by the click handler, getItemJson and hasValue. getItemJson checks that sales
 * and quantity are filled together, then serialises the row.
 */
package com.pelralia.coldchain.hiron.widget.report

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.Toast
import com.pelralia.coldchain.hiron.R
import com.pelralia.coldchain.hiron.data.bean.ReportItemBean
import kotlinx.android.synthetic.main.view_report_item.view.*

class ReportItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    // Null means no quantity is chosen; setChooseV sets it and clearChoose resets it.
    private var displayLayer: String? = null
    private val selectedId: Int? = null
    var listener: OnChooseListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_report_item, this, true)

        inputEt.addTextChangedListener(object :TextWatcher {
            // Allow at most one digit after the decimal point
            override fun afterTextChanged(s: Editable?) {
                if (s.toString().contains(".")) {
                    // Setting the trimmed text fires this watcher again, so "3.456" becomes "3.45"
                    // and then "3.4". A second dot is not caught, because only the part after the
                    // first dot is checked.
                    if (s.toString().split(".")[1].length > 1) {
                        s.toString().substring(0, s.toString().length - 1).apply {
                            inputEt.setText(this)
                            inputEt.setSelection(this.length)
                        }
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        chooseTv.setOnClickListener {
            listener?.onChoose(this.id, displayLayer, selectedId)
        }

        val ta = context.theme.obtainStyledAttributes(attrs, R.styleable.ReportItemView, 0, 0)
        // The name is read from the first styleable attribute; setItemData later replaces it with
        // info.item.
        val itemName = ta.getString(0)
        nameTv.text = itemName
        ta.recycle()
    }

    fun setItemData(info: ReportItemBean) {
        if (!info.sales.isNullOrEmpty()) {
            inputEt.setText(info.sales)
        }
        if (!info.displayLayer.isNullOrEmpty()) {
            setChooseV(info.displayLayer)
        }
        nameTv.text = info.item
    }

    fun getItemJson(): String {
        // On a validation failure a toast is shown and the function returns "" at once. Callers
        // can treat "" as invalid.
        val sales = inputEt.text.toString().run {
            when {
                isEmpty() && !displayLayer.isNullOrEmpty() -> {
                    Toast.makeText(context, "请输入${nameTv.text}的销量", Toast.LENGTH_SHORT).show()
                    return ""
                }
                isNotEmpty() && displayLayer.isNullOrEmpty() -> {
                    Toast.makeText(context, "请选择${nameTv.text}的陈列数量", Toast.LENGTH_SHORT).show()
                    return ""
                }
                // With neither sales nor quantity set, the row still serialises, with both values
                // empty.
                isEmpty() -> ""
                else -> {
                    // Round to the nearest integer; a lone decimal point counts as 0
                    ((this.toDoubleOrNull() ?: 0.0) + 0.5).toInt()
                }
            }
        }
        return "{\"item\": \"${nameTv.text}\",\"sales\": \"$sales\", \"displayLayer\": \"${displayLayer ?: ""}\"}"
    }

    // Null or empty input leaves the current choice untouched; use clearChoose to reset it.
    fun setChooseV(count: String?) {
        if (!count.isNullOrEmpty()) {
            this.displayLayer = count
            chooseTv.text = count
            chooseTv.setTextColor(Color.parseColor("#333333"))
        }
    }

    fun clearChoose() {
        this.displayLayer = null
        chooseTv.text = "请选择数量"
        chooseTv.setTextColor(Color.parseColor("#999999"))
    }

    fun hasValue(): Boolean {
        // True when either a quantity or some sales text is present.
        return !(displayLayer == null && inputEt.text.toString().isEmpty())
    }

    interface OnChooseListener {
        fun onChoose(id: Int, displayLayer: String?, selectedId: Int?)

    }
}
