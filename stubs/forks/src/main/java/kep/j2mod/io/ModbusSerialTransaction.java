// Stands in for the vendor's kep.j2mod.io.ModbusSerialTransaction: j2mod's serial transaction, whose responses
// are handed out as the kep.j2mod.msg classes callers cast them to.
package kep.j2mod.io;

import com.ghgande.j2mod.modbus.msg.ModbusResponse;
import kep.j2mod.msg.ModbusRequest;
import kep.j2mod.msg.ReadFileRecordResponse;
import kep.j2mod.msg.ReadMultipleRegistersResponse;
import kep.j2mod.msg.ReportSlaveIDResponse;
import kep.j2mod.msg.WriteFileRecordResponse;
import kep.j2mod.net.SerialConnection;
import kep.j2mod.other.ModbusException;

public class ModbusSerialTransaction extends com.ghgande.j2mod.modbus.io.ModbusSerialTransaction implements ModbusTransaction
{
    public ModbusSerialTransaction(SerialConnection connection)
    {
        super(connection);
    }

    @Override
    public void setRequest(ModbusRequest request)
    {
        setRequest((com.ghgande.j2mod.modbus.msg.ModbusRequest) request);
    }

    @Override
    public void execute() throws ModbusException
    {
        try
        {
            super.execute();
        }
        catch (com.ghgande.j2mod.modbus.ModbusException e)
        {
            throw new ModbusException(e.getMessage());
        }
    }

    @Override
    public ModbusResponse getResponse()
    {
        ModbusResponse response = super.getResponse();
        if (response instanceof com.ghgande.j2mod.modbus.msg.ReportSlaveIDResponse r)
        {
            return new ReportSlaveIDResponse(r);
        }
        if (response instanceof com.ghgande.j2mod.modbus.msg.ReadMultipleRegistersResponse r)
        {
            return new ReadMultipleRegistersResponse(r);
        }
        if (response instanceof com.ghgande.j2mod.modbus.msg.ReadFileRecordResponse r)
        {
            return new ReadFileRecordResponse(r);
        }
        if (response instanceof com.ghgande.j2mod.modbus.msg.WriteFileRecordResponse r)
        {
            return new WriteFileRecordResponse(r);
        }
        return response;
    }
}
