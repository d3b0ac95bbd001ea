/*
 * The AirToJava methods read an FREObject argument into a Java value, and the JavaToAir methods
 * wrap a Java value so it can be returned to AIR. Every failure inside is rewrapped with the
 * original exception as its cause, so a caller has one exception type to catch.
 */
package com.zalvolio;

import android.graphics.Bitmap;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREBitmapData;
import com.adobe.fre.FREObject;

import java.nio.ByteOrder;
import java.util.ArrayList;

/**
 * Converts the ActionScript values that come from AIR into Java values and back. A value of the
 * wrong type, or a runtime failure, throws IllegalArgumentException; ActionScript's null comes
 * back as a null String.
 */
public class Conversions {

    public static String AirToJava_String(FREObject $value) {
        try {
            return $value == null ? null : $value.getAsString();
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static int AirToJava_Integer(FREObject $value) {
        try {
            // A null $value throws NullPointerException here, and the catch turns it into
            // IllegalArgumentException like any other failure; only AirToJava_String tests for
            // null.
            return $value.getAsInt();
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static boolean AirToJava_Boolean(FREObject $value) {
        try {
            return $value.getAsBool();
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static double AirToJava_Double(FREObject $value) {
        try {
            return $value.getAsDouble();
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static ArrayList<String> AirToJava_Array_Type_String(FREObject $value) {
        try {
            // A value that is not an FREArray fails this cast, and the ClassCastException becomes
            // IllegalArgumentException.
            FREArray array = (FREArray) $value;
            ArrayList<String> list = new ArrayList<>();
            // The length is read on each pass; an empty array gives an empty list, never null.
            for (long i = 0; i < array.getLength(); i++) {
                // Unlike AirToJava_String, a null element is not kept as a null entry: the call on
                // it throws, and the whole conversion fails.
                list.add(array.getObjectAt(i).getAsString());
            }
            return list;
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static FREObject JavaToAir_String(String $value) {
        try {
            return FREObject.newObject($value);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static FREObject JavaToAir_Integer(int $value) {
        try {
            return FREObject.newObject($value);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static FREObject JavaToAir_Boolean(boolean $value) {
        try {
            return FREObject.newObject($value);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * A null bitmap (no favicon yet) is ActionScript's null; otherwise BitmapData of the same size
     * with the same ARGB pixels.
     */
    public static FREObject JavaToAir_Bitmap(Bitmap $bitmap) {
        if ($bitmap == null) return null;
        try {
            int w = $bitmap.getWidth();
            int h = $bitmap.getHeight();
            int[] pixels = new int[w * h];
            // Offset 0 and stride w pack the rows with no gaps, so pixel (x, y) lands at index y *
            // w + x; a 16 by 8 bitmap gives 128 ints.
            $bitmap.getPixels(pixels, 0, w, 0, 0, w, h);

            // The third argument true asks for an alpha channel, to match the source's ARGB
            // pixels.
            FREBitmapData data = FREBitmapData.newBitmapData(w, h, true, new Byte[]{0, 0, 0, 0});
            // getBits may only be used between acquire and release; release hands the pixels back
            // to the runtime before the object is returned.
            data.acquire();
            // Viewing the bytes as native-order ints stores each Android ARGB int as one 32-bit
            // word, with no byte swapping by the buffer.
            data.getBits().order(ByteOrder.nativeOrder()).asIntBuffer().put(pixels);
            data.release();
            return data;
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }
}
