package com.pelralia.coldchain.hiron.widget;

/**
 * Callback for a click or a long click on an item of type T.
 */
public interface ItemClickListener<T> {
    void onItemClick(T t);
    void onItemLongClick(T t);
}
