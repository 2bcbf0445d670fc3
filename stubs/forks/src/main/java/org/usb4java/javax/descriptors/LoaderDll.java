// Stands in for the vendor's addition to usb4java (org.usb4java.javax.descriptors.LoaderDll). The vendor's build
// unpacked usb4java's native library under the given folder; stock usb4java (org.usb4java.Loader) unpacks and
// loads its own, so the folder is not used.
package org.usb4java.javax.descriptors;

public class LoaderDll
{
    public static void setPath(String path)
    {
    }
}
