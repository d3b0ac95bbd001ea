// Stand-in for the AIR runtime's native-function interface (the runtime cannot run here).
package com.adobe.fre;

public interface FREFunction {
    FREObject call(FREContext context, FREObject[] args);
}
