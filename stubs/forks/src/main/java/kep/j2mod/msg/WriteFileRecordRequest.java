// Stands in for the vendor's kep.j2mod.msg.WriteFileRecordRequest: j2mod's request (function 21).
package kep.j2mod.msg;

public class WriteFileRecordRequest extends com.ghgande.j2mod.modbus.msg.WriteFileRecordRequest implements ModbusRequest
{
    /** The data go on the wire in the given order, two bytes a word. */
    public RecordRequest createRecordRequest(int file, int record, byte[] data)
    {
        short[] words = new short[data.length / 2];
        for (int i = 0; i < words.length; i++)
        {
            words[i] = (short) ((data[2 * i] << 8) | (data[2 * i + 1] & 0xFF));
        }
        return new RecordRequest(file, record, words);
    }
}
