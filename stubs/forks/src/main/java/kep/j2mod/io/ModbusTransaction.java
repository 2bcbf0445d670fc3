// Stands in for the vendor's kep.j2mod.io.ModbusTransaction: what callers use of a j2mod transaction.
package kep.j2mod.io;

import com.ghgande.j2mod.modbus.msg.ModbusResponse;
import kep.j2mod.msg.ModbusRequest;
import kep.j2mod.other.ModbusException;

public interface ModbusTransaction
{
    void setRequest(ModbusRequest request);

    void execute() throws ModbusException;

    ModbusResponse getResponse();
}
