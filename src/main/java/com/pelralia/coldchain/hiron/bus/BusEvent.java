/*
 * Wraps one value of any type so it can be posted as an event.
 */
package com.pelralia.coldchain.hiron.bus;

/**
 * 描述：事件
 * <p>
 * Event
 */

public class BusEvent<T> {

    private T value;

    public BusEvent(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }

}
