// Stand-in for the AIR runtime's extension entry point (the runtime cannot run here).
package com.adobe.fre;

public interface FREExtension {
    void initialize();

    FREContext createContext(String contextType);

    void dispose();
}
