/*
 * Declares static entry points into native code for permission results and newly received app-open
 * URIs.
 */
package org.calranor.geea.spark2;

public class NativeMethods {

    public static native void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    public static native void onAppOpenUriUpdated(String uri);

}
