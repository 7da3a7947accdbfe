/*
 * Shows the cities passed to setCities and highlights the one whose id equals selectedId with
 * enabled white text; every other city gets disabled black_66 text. A city with a null or empty id
 * also needs listener.isSelectable() to be true before it is highlighted. A tap records the city's
 * id and passes the city to onCitySelected without rebinding, since the owner closes the screen.
 */
package com.pelralia.coldchain.hiron.ui.activity.scan.channelchoose

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.pelralia.coldchain.hiron.R
import com.pelralia.coldchain.hiron.data.bean.PickerViewBean
import com.pelralia.coldchain.hiron.util.StringHelper

class SecondAdapter(
    private val context: Context,
    var selectedId: String?,
    val listener: CityListener
) : RecyclerView.Adapter<SecondAdapter.Holder>() {

    interface CityListener {
        fun isSelectable() : Boolean
        fun onCitySelected(channelBean: PickerViewBean.CityBean)
    }

    private val inflater = LayoutInflater.from(context)
    /**
     * Starts empty, so the grid shows no rows until a channel is chosen.
     */
    private var cities: List<PickerViewBean.CityBean> = ArrayList()

    fun setCities(cities: List<PickerViewBean.CityBean>) {
        // Replaces the list reference and rebinds every row.
        this.cities = cities
        notifyDataSetChanged()
    }

    fun createHolder(group: ViewGroup?, position: Int): Holder {
        val view = inflater.inflate(R.layout.item_channel_second, group, false)
        return Holder(view)
    }

    override fun getItemCount(): Int {
        return cities.size
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val cityBean = cities[position]
        holder!!.text.text = cityBean.name
        holder.itemView.setOnClickListener {
            selectedId = cityBean.id
            listener.onCitySelected(cityBean)
        }

        if (!StringHelper.isNullOrEmpty(cityBean.id)) {
            holder.text.isEnabled = selectedId == cityBean.id
            if (selectedId == cityBean.id) {
                holder.text.setTextColor(context.resources.getColor(R.color.white))
            }else{
                holder.text.setTextColor(context.resources.getColor(R.color.black_66))
            }
        } else {
            // Example: selectedId "" and a city with id "" match, but the city lights only when
            // isSelectable is true.
            holder.text.isEnabled = selectedId == cityBean.id && listener.isSelectable()
            if (selectedId == cityBean.id && listener.isSelectable()) {
                holder.text.setTextColor(context.resources.getColor(R.color.white))
            }else{
                holder.text.setTextColor(context.resources.getColor(R.color.black_66))
            }
        }
    }

    override fun onCreateViewHolder(group: ViewGroup, viewType: Int): Holder {
        return createHolder(group, viewType)
    }

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val text = itemView!!.findViewById<TextView>(R.id.text)
    }
}
