/*
 * Binds after-sale record rows: it inflates `item_after_sale` and fills its labelled fields from a
 * `RecordBean`. The base class hooks `bindItem` and `createItemHolder` hand off to `createHolder`
 * and `bindHolder`, which cast the untyped item and holder to their concrete types. Every bind
 * replays a slide-up animation. A tap on a row goes through `Holder` to the base class's
 * `itemClickListener`, with the item at the row's current position.
 */
package com.pelralia.coldchain.hiron.ui.fragment.aftersale

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.pelralia.coldchain.hiron.R
import com.pelralia.coldchain.hiron.data.bean.aftersale.RecordBean
import com.pelralia.coldchain.hiron.ui.adapter.refresh.BaseRefreshAndLoadMoreAdapter
import com.pelralia.coldchain.hiron.util.AnimationHelper
import com.pelralia.coldchain.hiron.util.DateFormatUtils
import com.pelralia.coldchain.hiron.widget.ItemTextView
import kotlinx.android.synthetic.main.item_after_sale.view.*

class AfterSaleRecordAdapter(private val context: Context) :
    BaseRefreshAndLoadMoreAdapter<Any, RecyclerView.ViewHolder>() {

    override fun bindItem(holder: RecyclerView.ViewHolder?, date: Any?, position: Int) {
        // A non-null holder that is not a `Holder`, or an item that is not a `RecordBean`, throws
        // a `ClassCastException` here.
        val h = holder as Holder?
        val content = date as RecordBean?
        bindHolder(h, content, position)
    }

    override fun createItemHolder(parent: ViewGroup?): RecyclerView.ViewHolder {
        return createHolder(parent)
    }

    protected fun createHolder(parent: ViewGroup?): Holder {
        val v = LayoutInflater.from(context).inflate(R.layout.item_after_sale, parent, false)
        return Holder(v)
    }

    protected fun bindHolder(holder: Holder?, recordBean: RecordBean?, position: Int) {
        // A null record skips filling the fields, but the animation at the end still runs. That
        // step dereferences the holder with `!!`, so a null holder throws.
        recordBean?.run {
            val name1 = context.resources.getString(R.string.assets_number)
            holder!!.itemView.itv_asset_number.setLabelValue(
                name1,
                recordBean.zc_code
            )

            holder!!.itemView.itv_brand.setTitle(recordBean.brand)
            holder!!.itemView.itv_freezer_type.setTitle(recordBean.type)

            val name3 = context.resources.getString(R.string.client)
            holder!!.itemView.itv_clientName.setLabelValue(name3, recordBean.agent)
            val name4 = context.resources.getString(R.string.outlets_name)
            holder!!.itemView.itv_outletsName.setLabelValue(
                name4,
                recordBean.md_name
            )
            val name5 = context.resources.getString(R.string.outlets_address1)
            holder!!.itemView.itv_address.setLabelValue(
                name5,
                recordBean.address.toString()
            )
            val name6 = context.resources.getString(R.string.submit_time)
            holder!!.itemView.itv_time.setLabelValue(
                name6,
                DateFormatUtils.formatFullDateTime(recordBean.bx_date.toLong())
            )

        }


        // Zero delay. Because this runs on every bind, recycled rows animate again each time they
        // are scrolled back in.
        AnimationHelper.slideUpWithDelay(holder!!.itemView, 0)
    }

    // Declared `inner` so it can read the adapter's `items` and `itemClickListener`.
    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        init {
            itemView.setOnClickListener(this)
        }

        /**
         * adapterPosition can be NO_POSITION (-1) during layout changes; such clicks are
         * ignored.
         */
        override fun onClick(view: View) {
            if (itemClickListener != null && adapterPosition != RecyclerView.NO_POSITION) {
                AnimationHelper.playPressAnimation(itemView, null)
                // The item is looked up by the position at click time, so it matches the current
                // list even if rows moved after binding.
                itemClickListener!!.onItemClick(items.get(adapterPosition))
            }
        }
    }

}
