// Stands in for the vendor's kep.j2mod.msg.ReadFileRecordResponse: j2mod's response, with a getMessage() that
// keeps every file's header when several files are read at once (j2mod 3.3.0 overwrites them).
package kep.j2mod.msg;

import java.io.ByteArrayOutputStream;

public class ReadFileRecordResponse extends com.ghgande.j2mod.modbus.msg.ReadFileRecordResponse
{
    public ReadFileRecordResponse(com.ghgande.j2mod.modbus.msg.ReadFileRecordResponse response)
    {
        for (int i = 0; i < response.getRecordCount(); i++)
        {
            addResponse(response.getRecord(i));
        }
    }

    /** Byte count, then per file: its length, reference type 6 and its data. */
    @Override
    public byte[] getMessage()
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(getByteCount() - 1);
        for (int i = 0; i < getRecordCount(); i++)
        {
            out.writeBytes(getRecord(i).getResponse());
        }
        return out.toByteArray();
    }
}
