// Stands in for the vendor's kep.j2mod.msg.ReadMultipleRegistersRequest: j2mod's request (function 3).
package kep.j2mod.msg;

public class ReadMultipleRegistersRequest extends com.ghgande.j2mod.modbus.msg.ReadMultipleRegistersRequest implements ModbusRequest
{
    public ReadMultipleRegistersRequest(int reference, int count)
    {
        super(reference, count);
    }
}
