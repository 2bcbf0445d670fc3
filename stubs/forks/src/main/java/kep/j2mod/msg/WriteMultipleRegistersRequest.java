// Stands in for the vendor's kep.j2mod.msg.WriteMultipleRegistersRequest: j2mod's request (function 16).
package kep.j2mod.msg;

import kep.j2mod.procimg.Register;

public class WriteMultipleRegistersRequest extends com.ghgande.j2mod.modbus.msg.WriteMultipleRegistersRequest implements ModbusRequest
{
    public WriteMultipleRegistersRequest(int reference, Register[] registers)
    {
        super(reference, registers);
    }
}
