// Stands in for the vendor's kep.jssc.SerialNativeAccess. The vendor's jSSC build unpacked its native library
// under the given folder; stock jSSC (io.github.java-native) unpacks and loads its own, so the folder is not used.
package kep.jssc;

public class SerialNativeAccess
{
    public static void setHomePath(String homePath)
    {
    }
}
