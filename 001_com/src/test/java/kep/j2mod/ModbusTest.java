/*
 * Tests the Modbus class over a pseudo-terminal against a responder that acts as unit 5 and stays
 * silent for any other address. Function 16 stores registers in a shared array and register reads
 * return from it, so a write followed by a read round-trips. Report Slave ID returns the ID text.
 */
package kep.j2mod;

import com.obsanex.kepsuite.testutil.PtyResponder;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import kep.j2mod.net.SerialConnection;
import kep.j2mod.procimg.Register;
import kep.j2mod.procimg.SimpleRegister;
import kep.jssc.SerialPort;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class ModbusTest {

    @Test
    void readsIdAndWritesThenReadsRegistersOfTheGivenUnit() throws Exception {
        short[] registers = new short[8];
        byte[] id = "KEP_MDLT-50_v1.2.0".getBytes(StandardCharsets.US_ASCII);
        try (PtyResponder device = PtyResponder.modbus(null, request -> {
            if (request[0] != 5) {
                return null;
            }
            ByteBuffer in = ByteBuffer.wrap(request, 2, request.length - 2);
            ByteBuffer out = ByteBuffer.allocate(64).put(request[0]).put(request[1]);
            if (request[1] == 0x11) {
                out.put((byte) (id.length + 2)).put((byte) 5).put((byte) 0xFF).put(id);
            } else if (request[1] == 16) {
                int first = in.getShort(), count = in.getShort();
                in.get();
                for (int i = 0; i < count; i++) {
                    registers[first + i] = in.getShort();
                }
                out.putShort((short) first).putShort((short) count);
            } else {
                // Any function other than 0x11 and 16 is handled as a register read.
                int first = in.getShort(), count = in.getShort();
                out.put((byte) (2 * count));
                for (int i = 0; i < count; i++) {
                    out.putShort(registers[first + i]);
                }
            }
            return Arrays.copyOf(out.array(), out.position());
        })) {
            SerialPort port = new SerialPort(device.port);
            port.openPort();
            port.setParams(115200, 8, 1, 0, 300);
            // Addresses unit 5. A request to any other unit would get no reply.
            Modbus modbus = Modbus.getInstance(5, new SerialConnection(port));

            assertEquals("KEP_MDLT-50_v1.2.0", modbus.getDeviceId());
            // SimpleRegister takes two bytes high byte first, so (0xAB, 0xCD) becomes 0xABCD, as
            // the read below expects.
            modbus.setRegisters(2, new SimpleRegister(0x1234), new SimpleRegister((byte) 0xAB, (byte) 0xCD));
            assertEquals(0x1234, registers[2]);
            Register[] read = modbus.getRegisters(2, 2);
            assertEquals(0x1234, read[0].getValue());
            assertEquals(0xABCD, read[1].getValue());
            // The port is closed inside the try, before try-with-resources closes the responder.
            port.closePort();
        }
    }
}
