/*
 * Reads fields of the app's generated R$styleable class by reflection, building the class name
 * from the Context's package name. Any failure is printed and turned into a sentinel: null for
 * arrays and -1 for indexes.
 */
package com.baidu.bainuo.component.utils;

import android.content.Context;

import java.lang.reflect.Field;

public class Styleable {

    public static final int[] getResourceDeclareStyleableIntArray(Context context, String name) {
        try {
            Class<?> rStyleable = Class.forName(context.getPackageName() + ".R$styleable");
            Field field = rStyleable.getField(name);
            if (field != null) {
                // The field is static, so get takes null; a missing class or field, or a field of
                // another type, lands in the catch instead.
                return (int[]) field.get(null);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }


    public static int getStyleableFieldId(Context context, String name) {
        String className = context.getPackageName() + ".R$styleable";
        try {
            Class<?> rStyleable = Class.forName(className);
            Field field = rStyleable.getField(name);
            if (field != null) {
                return (Integer) field.get(null);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return -1;
    }

}
