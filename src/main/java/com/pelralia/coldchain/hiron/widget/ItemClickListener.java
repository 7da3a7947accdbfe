package com.pelralia.coldchain.hiron.widget;

/**
 * Callback for selecting or removing an item of type T.
 */
public interface ItemClickListener<T> {
    void onSelect(T t);
    void onRemove(T t);
}
