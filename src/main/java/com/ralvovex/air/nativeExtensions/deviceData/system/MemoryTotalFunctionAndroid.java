/*
 * Returns total RAM in megabytes by reading the first line of /proc/meminfo, which on Linux is the
 * MemTotal line given in kilobytes.
 */
package com.ralvovex.air.nativeExtensions.deviceData.system;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MemoryTotalFunctionAndroid implements FREFunction {
    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        FREObject result = null;
        try {
            RandomAccessFile reader = new RandomAccessFile("/proc/meminfo", "r");
            String load = reader.readLine();
            // Keeps the last run of digits on the line. For example, MemTotal: 3867824 kB yields
            // 3867824, and dividing by 1024 gives about 3777.17.
            Pattern p = Pattern.compile("(\\d+)");
            Matcher m = p.matcher(load);
            String value = "";
            while (m.find()) {
                value = m.group(1);
            }
            reader.close();
            result = FREObject.newObject(Double.parseDouble(value) / 1024);
        } catch (FREWrongThreadException|IOException e) {
            e.printStackTrace();
        }
        return result;
    }
}
