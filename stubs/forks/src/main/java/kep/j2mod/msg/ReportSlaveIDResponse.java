// Stands in for the vendor's kep.j2mod.msg.ReportSlaveIDResponse: j2mod's response; toString() is the device's ID text.
package kep.j2mod.msg;

import java.nio.charset.StandardCharsets;

public class ReportSlaveIDResponse extends com.ghgande.j2mod.modbus.msg.ReportSlaveIDResponse
{
    public ReportSlaveIDResponse(com.ghgande.j2mod.modbus.msg.ReportSlaveIDResponse response)
    {
        setData(response.getData());
    }

    @Override
    public String toString()
    {
        return new String(getData(), StandardCharsets.ISO_8859_1);
    }
}
