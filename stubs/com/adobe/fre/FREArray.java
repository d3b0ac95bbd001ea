// Stand-in for the AIR runtime's ActionScript Array (the runtime cannot run here): a fixed list of
// FREObjects, made by the runtime from the array's elements.
package com.adobe.fre;

public class FREArray extends FREObject {
    private final FREObject[] elements;

    public FREArray(FREObject... elements) {
        super(null);
        this.elements = elements;
    }

    public long getLength() throws FREInvalidObjectException, FREWrongThreadException {
        return elements.length;
    }

    public FREObject getObjectAt(long index) throws FREInvalidObjectException, FREWrongThreadException {
        return elements[(int) index];
    }
}
