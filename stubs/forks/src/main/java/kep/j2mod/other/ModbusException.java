// Stands in for the vendor's kep.j2mod.other.ModbusException: j2mod's ModbusException.
package kep.j2mod.other;

public class ModbusException extends com.ghgande.j2mod.modbus.ModbusException
{
    public ModbusException(String message)
    {
        super(message);
    }
}
