// Stands in for the vendor's kep.j2mod.msg.WriteFileRecordResponse: j2mod's response (the device's echo).
package kep.j2mod.msg;

public class WriteFileRecordResponse extends com.ghgande.j2mod.modbus.msg.WriteFileRecordResponse
{
    public WriteFileRecordResponse(com.ghgande.j2mod.modbus.msg.WriteFileRecordResponse response)
    {
        for (int i = 0; i < response.getRequestCount(); i++)
        {
            addResponse(response.getRecord(i));
        }
    }
}
