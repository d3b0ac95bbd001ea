/*
 * Entry point of the AIR extension. createContext stores the new context in the static
 * AS3_CONTEXT, and toDispatch sends status events through it. While no context exists, toDispatch
 * writes the code and level to the trace output instead.
 */
package com.ixranex.richwebview;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class MyExtension implements FREExtension
{
    public static FREContext AS3_CONTEXT;

    public MyExtension()
    {

    }

    @Override
    public FREContext createContext(String contextType)
    {
        // Each call replaces the shared context, so later events go to the newest one.
        AS3_CONTEXT = new MyContext();
        return AS3_CONTEXT;
    }

    @Override
    public void dispose()
    {
        AS3_CONTEXT.dispose();
        AS3_CONTEXT = null;
    }

    @Override
    public void initialize()
    {

    }

    public static void toDispatch(String eCode, String eLevel){
        if(AS3_CONTEXT != null)
        {
            AS3_CONTEXT.dispatchStatusEventAsync(eCode, eLevel);
        }else {
            com.zalvolio.dependency.overrideAir.MyExtension.toTrace(ExConst.ANE_NAME, "MyExtension", eCode + "|" + eLevel);
        }
    }
}
