// Stands in for the vendor's kep.j2mod.msg.ReadMultipleRegistersResponse: j2mod's response, registers as kep's Register.
package kep.j2mod.msg;

import kep.j2mod.procimg.Register;
import kep.j2mod.procimg.SimpleRegister;

public class ReadMultipleRegistersResponse extends com.ghgande.j2mod.modbus.msg.ReadMultipleRegistersResponse
{
    public ReadMultipleRegistersResponse(com.ghgande.j2mod.modbus.msg.ReadMultipleRegistersResponse response)
    {
        super(response.getRegisters());
    }

    @Override
    public Register getRegister(int index)
    {
        return new SimpleRegister(super.getRegister(index).getValue());
    }
}
