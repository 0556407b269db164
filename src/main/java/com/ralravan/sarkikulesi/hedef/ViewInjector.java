/*
 * Fills view fields marked with InjectView by looking up each annotated id under a container view
 * through reflection.
 */
package com.ralravan.sarkikulesi.hedef;

import android.app.Activity;
import android.view.View;

import com.ralravan.sarkikulesi.core.base.InjectView;

import java.lang.reflect.Field;

public class ViewInjector {

    // Assigns views found by the annotated id to still-null fields of the object.
    public static void injectViews(Object object, View container) {
        // getDeclaredFields covers only fields declared on the object's own class, not inherited
        // ones.
        Field[] declaredFields = object.getClass().getDeclaredFields();
        if (declaredFields.length > 0 && declaredFields != null) {
            for (Field field : declaredFields) {
                try {
                    field.setAccessible(true);
                    // Fields that already hold a value are left alone, so a repeat call does not
                    // replace them; a null from findViewById leaves the field null.
                    if (field.get(object) == null) {
                        InjectView injectView = field.getAnnotation(InjectView.class);
                        if (injectView != null)
                            field.set(object, container.findViewById(injectView.value()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }


    /**
     * Uses the window's decor view, so ids anywhere in the activity's window can be found.
     */
    public static void injectViews(Activity activity) {
        injectViews(activity, activity.getWindow().getDecorView());
    }

}
