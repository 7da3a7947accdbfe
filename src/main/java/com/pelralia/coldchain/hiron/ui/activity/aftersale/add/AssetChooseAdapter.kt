/*
 * Shows asset codes as single-text rows and reports the tapped code through listener. setDataList
 * stores the caller's list by reference and redraws every row.
 */
package com.pelralia.coldchain.hiron.ui.activity.aftersale.add

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.pelralia.coldchain.hiron.R

class AssetChooseAdapter(private val c: Context) :
    RecyclerView.Adapter<AssetChooseAdapter.MyVH>() {

    private var dataList: ArrayList<String> = ArrayList()
    var listener: OnAssetClickListener? = null


    fun setDataList(datas: ArrayList<String>) {
        dataList = datas
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyVH {
        return createItemViewHolder(parent, viewType)
    }

    override fun getItemCount(): Int {

        return dataList.size
    }

    fun createItemViewHolder(parent: ViewGroup, viewType: Int): MyVH {
        val root =
            LayoutInflater.from(c).inflate(R.layout.item_assert_choose, parent, false)

        return MyVH(root)
    }

    override fun onBindViewHolder(holder: MyVH, position: Int) {
        bindItemView(holder, position)
    }

    /**
     * Each bind sets a fresh click listener. On a tap it reads the code at the bound position from
     * the current list, and with no listener set the tap does nothing.
     */
    fun bindItemView(vh: MyVH?, position: Int) {

        val root = vh!!.itemView

        val valueTv = root.findViewById<TextView>(R.id.valueTv)
        valueTv.text = dataList[position]
        vh.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                listener?.onAssetClick(dataList[position])
            }
        })


    }

    inner class MyVH(private val v: View) : RecyclerView.ViewHolder(v) {
    }

    interface OnAssetClickListener {
        fun onAssetClick(code: String)
    }
}
