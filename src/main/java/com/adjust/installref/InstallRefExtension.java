/*
 * Entry point of the AIR extension: each createContext call returns a new InstallRefContext
 * whatever type is asked for, and initialize and dispose do nothing.
 */
package com.adjust.installref;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class InstallRefExtension implements FREExtension
{
    @Override
    public FREContext createContext(String contextType)
    {
        return new InstallRefContext();
    }

    @Override
    public void dispose()
    {

    }

    @Override
    public void initialize()
    {

    }
}
