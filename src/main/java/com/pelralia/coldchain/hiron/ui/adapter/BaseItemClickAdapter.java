/*
 * Base for adapters that pass the tapped row's item, of type T1, to one ItemClickListener, which
 * subclasses read from itemClickListener.
 */
package com.pelralia.coldchain.hiron.ui.adapter;

import android.support.v7.widget.RecyclerView;

import com.pelralia.coldchain.hiron.widget.ItemClickListener;

public abstract class BaseItemClickAdapter <T1, T2 extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<T2> {

    protected ItemClickListener<T1> itemClickListener;

    public void setItemClickListener(ItemClickListener<T1> listener) {
        itemClickListener = listener;
    }
}
