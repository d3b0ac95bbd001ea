// Stand-in for the Play services failure of the same name (Play services cannot run here).
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
}
