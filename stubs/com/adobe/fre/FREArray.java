// Stand-in for the AIR runtime's ActionScript Array (the runtime cannot run here): a fixed list of
// FREObjects.
package com.adobe.fre;

public class FREArray extends FREObject {
    private final FREObject[] elements;

    private FREArray(int length) {
        super(null);
        elements = new FREObject[length];
    }

    public static FREArray newArray(int numElements) throws FREWrongThreadException {
        return new FREArray(numElements);
    }

    public long getLength() throws FREInvalidObjectException, FREWrongThreadException {
        return elements.length;
    }

    public FREObject getObjectAt(long index) throws FREInvalidObjectException, FREWrongThreadException {
        return elements[(int) index];
    }

    public void setObjectAt(long index, FREObject value) throws FREInvalidObjectException, FREWrongThreadException {
        elements[(int) index] = value;
    }
}
