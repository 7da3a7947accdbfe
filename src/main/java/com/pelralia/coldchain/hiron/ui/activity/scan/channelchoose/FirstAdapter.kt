/*
 * Binds first-level PickerViewBean entries as text rows and enables exactly the row whose id
 * equals selectedId, or position 0 when selectedId is null or empty. Each bind of an enabled row
 * calls SelectionListener.onSelected, so the owner hears about the selection on first layout and
 * on every rebind. A tap stores the row's id, rebinds all rows and then calls
 * ChoiceListener.onChoice.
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

class FirstAdapter(
        val context: Context,
        var selectedId: String?,
        private var channels: List<PickerViewBean>?,
        val choiceListener: ChoiceListener,
        private val selectionListener: SelectionListener
) : RecyclerView.Adapter<FirstAdapter.Holder>() {

    interface ChoiceListener {
        fun onChoice(data: PickerViewBean, position: Int)
    }

    interface SelectionListener {
        fun onSelected(position: Int)
    }

    private val inflater = LayoutInflater.from(context)

    fun createHolder(group: ViewGroup?, position: Int): Holder {
        val view = inflater.inflate(R.layout.item_channel_first, group, false)
        return Holder(view)
    }

    override fun getItemCount(): Int {
        // channels must be non-null for the adapter to work at all.
        return channels!!.size
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val c = channels!![position]
        holder!!.text.setText(c.name)
        // Example: selectedId "B" with rows A, B, C enables only B. If no id matches, no row is
        // enabled and onSelected never fires.
        if (!StringHelper.isNullOrEmpty(selectedId)) {
            // We have a selected id, make only the selected one enabled.
            holder.text.isEnabled = selectedId == c.id
        } else {
            // No selected id. Enabled position 0.
            holder.text.isEnabled = position == 0
        }

        if (holder.text.isEnabled) {
            // Runs on every bind of this row, so the owner may receive the same position more than
            // once.
            selectionListener.onSelected(position)
            holder.text.setTextColor(context.resources.getColor(R.color.white))
        }else{
            holder.text.setTextColor(context.resources.getColor(R.color.black_66))
        }

        holder.itemView.setOnClickListener {
            this@FirstAdapter.selectedId = c.id
            // The rebind moves the enabled state to the tapped row, and binding that row fires
            // onSelected for it.
            this@FirstAdapter.notifyDataSetChanged()
            choiceListener.onChoice(c, position)
        }
    }

    override fun onCreateViewHolder(group: ViewGroup, viewType: Int): Holder {
        return createHolder(group, viewType)
    }

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val text = itemView!!.findViewById<TextView>(R.id.text)
    }
}
