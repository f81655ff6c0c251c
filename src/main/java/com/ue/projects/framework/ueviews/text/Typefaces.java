/*
 * Loads fonts by name from the app's assets under fonts/ and keeps each one in a static map shared
 * by all callers, so every font file is read only once.
 */
package com.ue.projects.framework.ueviews.text;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

public class Typefaces {

    public static HashMap<String,Typeface> mTypefaces = new HashMap<>();

    public static Typeface getTypeFace(Context context, String name) {
        Typeface typeface = mTypefaces.get(name);
        if(typeface == null){
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + name);
            mTypefaces.put(name,typeface);
        }
        return typeface;
    }

}
