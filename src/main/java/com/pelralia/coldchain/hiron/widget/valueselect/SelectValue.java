/*
 * Wraps one string choice; toString returns that same string, so the default ArrayAdapter row
 * shows the value itself.
 */
package com.pelralia.coldchain.hiron.widget.valueselect;

/**
 * One choice offered by ValueSelectDialog; the value is also the text shown.
 */
public class SelectValue {

    private String value;

    public SelectValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return value;
    }
}
