// Stands in for the vendor's kep.j2mod.util.SerialParameters: j2mod's SerialParameters plus the receive timeout.
package kep.j2mod.util;

public class SerialParameters extends com.ghgande.j2mod.modbus.util.SerialParameters
{
    private final int timeout;

    public SerialParameters(String portName, int baudRate, int flowControlIn, int flowControlOut,
                            int databits, int stopbits, int parity, boolean echo, int timeout)
    {
        super(portName, baudRate, flowControlIn, flowControlOut, databits, stopbits, parity, echo);
        this.timeout = timeout;
    }

    public int getTimeout()
    {
        return timeout;
    }
}
