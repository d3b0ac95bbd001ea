// Stand-in for the AIR runtime's ActionScript BitmapData (the runtime cannot run here): width x
// height pixels, one 32-bit ARGB word each in native byte order, row after row.
package com.adobe.fre;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class FREBitmapData extends FREObject {
    private final int width;
    private final int height;
    private final ByteBuffer bits;

    private FREBitmapData(int width, int height, int argb) {
        super(null);
        this.width = width;
        this.height = height;
        bits = ByteBuffer.allocate(width * height * 4).order(ByteOrder.nativeOrder());
        for (int i = 0; i < width * height; i++) {
            bits.putInt(argb);
        }
        bits.rewind();
    }

    /** fillColor holds alpha, red, green and blue; without transparency alpha is full. */
    public static FREBitmapData newBitmapData(int width, int height, boolean transparent, Byte[] fillColor)
            throws FREWrongThreadException {
        int argb = transparent ? (fillColor[0] & 0xff) << 24 : 0xff000000;
        argb |= (fillColor[1] & 0xff) << 16 | (fillColor[2] & 0xff) << 8 | (fillColor[3] & 0xff);
        return new FREBitmapData(width, height, argb);
    }

    public void acquire() throws FREInvalidObjectException, FREWrongThreadException {
    }

    public void release() throws FREInvalidObjectException, FREWrongThreadException {
    }

    public ByteBuffer getBits() throws FREInvalidObjectException, FREWrongThreadException {
        return bits.duplicate().order(ByteOrder.nativeOrder());
    }

    public int getWidth() throws FREInvalidObjectException, FREWrongThreadException {
        return width;
    }

    public int getHeight() throws FREInvalidObjectException, FREWrongThreadException {
        return height;
    }
}
