// Stands in for the vendor's kep.jssc.SerialPortList: jSSC's own list of serial ports.
package kep.jssc;

public class SerialPortList
{
    public static String[] getPortNames()
    {
        return jssc.SerialPortList.getPortNames();
    }
}
