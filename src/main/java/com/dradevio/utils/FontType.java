/*
 * Three constants, Thin, Reg and Thick, with ordinals 0 to 2.
 */
package com.dradevio.utils;

public enum FontType {

    Thin, Reg, Thick;

}
