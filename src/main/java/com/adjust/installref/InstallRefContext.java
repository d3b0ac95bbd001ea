/*
 * An AIR native extension context that offers ActionScript no functions: getFunctions builds a new
 * empty map on each call, and dispose does nothing.
 */
package com.adjust.installref;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;

import java.util.HashMap;
import java.util.Map;

public class InstallRefContext extends FREContext
{
    public InstallRefContext()
    {

    }

    @Override
    public void dispose()
    {

    }

    @Override
    public Map<String, FREFunction> getFunctions()
    {
        Map<String, FREFunction> functions = new HashMap<String, FREFunction>();
        return functions;
    }
}
