// Stands in for the vendor's kep.j2mod.msg.ReadFileRecordRequest: j2mod's request (function 20).
package kep.j2mod.msg;

public class ReadFileRecordRequest extends com.ghgande.j2mod.modbus.msg.ReadFileRecordRequest implements ModbusRequest
{
    public RecordRequest createRecordRequest(int file, int record, int words)
    {
        return new RecordRequest(file, record, words);
    }
}
