// Stand-in for the AIR runtime's exception of the same name (the runtime cannot run here).
package com.adobe.fre;

public class FREWrongThreadException extends Exception {
}
