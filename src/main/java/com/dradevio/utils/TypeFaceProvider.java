package com.dradevio.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

/**
 * Loads fonts from assets/fonts/ (name + extension) once and keeps them for later calls.
 */
public class TypeFaceProvider {

    private static final String TAG = "TypeFaceProvider";
    private static final String FONT_FOLDER = "fonts/";

    private static final HashMap<String, Typeface> mTypefaces = new HashMap<>();

    /**
     * Returns null, the default face, when the font cannot be loaded.
     */
    public static synchronized Typeface getTypeFace(Context context, String name, String extension) {
        String path = FONT_FOLDER + name + extension;
        Typeface typeface = mTypefaces.get(path);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), path);
                mTypefaces.put(path, typeface);
            } catch (RuntimeException e) {
                CustomLogUtil.logE(TAG, "Could not load font " + path + ": " + e.getMessage());
            }
        }
        return typeface;
    }
}
