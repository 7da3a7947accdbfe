/*
 * Stores lists as Gson JSON in one private preferences file, one key per list name, and reads them
 * back typed.
 */
package com.pelralia.coldchain.hiron.util;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists kept between runs (search histories), as JSON in the preferences "cache" under their name.
 */
public class CacheUtils {

    private static final Gson gson = new Gson();

    /**
     * The list replaces whatever was stored under the same name, and apply writes in the
     * background.
     */
    public static void saveList(Context context, String name, List<?> list) {
        context.getSharedPreferences("cache", Context.MODE_PRIVATE).edit()
                .putString(name, gson.toJson(list)).apply();
    }

    public static <T> List<T> getList(Context context, String name, Class<T> type) {
        String json = context.getSharedPreferences("cache", Context.MODE_PRIVATE).getString(name, null);
        // An unknown name gives a new, empty, modifiable list rather than null.
        if (json == null) {
            return new ArrayList<>();
        }
        // The parameterised List type makes Gson build objects of the given class instead of
        // generic maps.
        return gson.fromJson(json, TypeToken.getParameterized(List.class, type).getType());
    }
}
