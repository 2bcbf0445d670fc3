/*
 * Tests ModbusRTUAdapter over a pseudo-terminal. Each test opens a real jSSC port to a
 * PtyResponder whose handler, answer, acts as the device using an in-memory register array. answer
 * stores every request in lastRequest before anything else, so a test can check the exact bytes
 * the adapter sent. Setting silent stops the device from replying. Function 16 writes into the
 * same array that function 3 reads, so a write followed by a read passes through the device state.
 * Setup opens the port for each test, and teardown closes it before closing the responder.
 */
package com.obsanex.kepsuite.low_level.bus.modbus;

import com.obsanex.kepsuite.testutil.PtyResponder;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import kep.j2mod.net.SerialConnection;
import kep.jssc.SerialPort;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class ModbusRTUAdapterTest {

    private static final byte[] ID = "KEP_OLT-A_v3.0.0".getBytes(StandardCharsets.US_ASCII);

    /**
     * Only 64 registers exist. A request beyond them throws in the responder thread, and
     * PtyResponder.close rethrows that as an AssertionError.
     */
    private final short[] registers = new short[64];
    /**
     * Both fields are volatile because the test thread and the responder loop thread share them in
     * opposite directions.
     */
    private volatile boolean silent;
    private volatile byte[] lastRequest;
    private PtyResponder device;
    private SerialPort port;
    private ModbusRTUAdapter adapter;

    @BeforeEach
    void connect() throws Exception {
        device = PtyResponder.modbus(null, this::answer);
        port = new SerialPort(device.port);
        port.openPort();
        port.setParams(115200, 8, 1, 0, 300);
        adapter = new ModbusRTUAdapter(new SerialConnection(port));
        // The handler copies the request's address byte into its reply, so replies carry whatever
        // unit the adapter asked for.
        adapter.setId(1);
    }

    @AfterEach
    void disconnect() throws Exception {
        port.closePort();
        device.close();
    }

    /** Unit 1: Report Slave ID, holding registers (3, 16), file records (20: file f holds bytes f*16+i; 21: echo). */
    private byte[] answer(byte[] request) {
        lastRequest = request;
        if (silent) {
            return null;
        }
        // in starts after the address and function code. PtyResponder.modbus has already stripped
        // the CRC.
        ByteBuffer in = ByteBuffer.wrap(request, 2, request.length - 2);
        // 256 bytes holds any reply built here. Every reply starts with the echoed address and
        // function code.
        ByteBuffer out = ByteBuffer.allocate(256).put(request[0]).put(request[1]);
        switch (request[1]) {
            // The byte count is the ID plus 2, for the slave id byte and the run status 0xFF: a
            // 16-byte ID gives 18.
            case 0x11 -> out.put((byte) (ID.length + 2)).put((byte) 1).put((byte) 0xFF).put(ID);
            case 3 -> {
                // Address and count are read big endian, as Modbus sends them. The byte count is
                // twice the count, so 2 registers give 4.
                int first = in.getShort(), count = in.getShort();
                out.put((byte) (2 * count));
                for (int i = 0; i < count; i++) {
                    // putShort sends the high byte first, so registers[10] = 0x1234 goes out as 12
                    // 34.
                    out.putShort(registers[first + i]);
                }
            }
            case 16 -> {
                int first = in.getShort(), count = in.getShort();
                // Skips the byte count that comes before the register values.
                in.get();
                for (int i = 0; i < count; i++) {
                    registers[first + i] = in.getShort();
                }
                out.putShort((short) first).putShort((short) count);
            }
            case 20 -> {
                ByteBuffer files = ByteBuffer.allocate(250);
                // left starts at the request's data length. Each sub-request takes 7 bytes:
                // reference type, file, record and word count. A request for three files gives 21,
                // so the loop runs three times.
                for (int left = in.get(); left > 0; left -= 7) {
                    in.get();
                    int file = in.getShort();
                    in.getShort();
                    int words = in.getShort();
                    // A sub-response's length counts the type byte plus the data: 3 words give 7.
                    files.put((byte) (1 + 2 * words)).put((byte) 6).put(fileBytes(file, 2 * words));
                }
                out.put((byte) files.position()).put(files.array(), 0, files.position());
            }
            case 21 -> {
                // A function 21 reply is the request itself, echoed back.
                return request;
            }
            // fail throws in the responder thread. close rethrows it, so the test fails at
            // teardown.
            default -> fail("unexpected function " + request[1]);
        }
        return Arrays.copyOf(out.array(), out.position());
    }

    /**
     * Byte i of file f is f*16+i: file 2, byte 3 is 0x23.
     */
    private static byte[] fileBytes(int file, int length) {
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            bytes[i] = (byte) (file * 16 + i);
        }
        return bytes;
    }

    /**
     * Swaps each byte pair to turn wire order, high byte first, into the low-byte-first order the
     * adapter returns: {0x20, 0x21} becomes {0x21, 0x20}.
     */
    private static byte[] swapPairs(byte[] bytes) {
        byte[] out = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i += 2) {
            out[i] = bytes[i + 1];
            out[i + 1] = bytes[i];
        }
        return out;
    }

    @Test
    void reportSlaveIdGivesTheIdText() {
        assertEquals("KEP_OLT-A_v3.0.0", adapter.getDeviceId());
    }

    @Test
    void registersRoundTripLowByteFirst() {
        // The adapter takes low-byte-first data: {0x34, 0x12} must reach the device as register
        // value 0x1234, and a read must give the same bytes back.
        assertTrue(adapter.setRegisters(10, new byte[]{0x34, 0x12, 0x78, 0x56}));
        assertEquals(0x1234, registers[10]);
        assertEquals(0x5678, registers[11]);
        assertArrayEquals(new byte[]{0x34, 0x12, 0x78, 0x56}, adapter.getRegisters(10, 2));
    }

    @Test
    void threeFilesReadInOneRequestComeBackEachInPlace() {
        // Each returned file must hold 6 bytes in pair-swapped order, and the array must keep the
        // order of the file numbers asked for.
        Object[] files = adapter.getFiles(new int[]{1, 2, 3}, 0, 6);
        assertEquals(3, files.length);
        for (int f = 1; f <= 3; f++) {
            assertArrayEquals(swapPairs(fileBytes(f, 6)), (byte[]) files[f - 1], "file " + f);
        }
    }

    @Test
    void writeFileEchoIsAccepted() {
        assertTrue(adapter.setFile(7, 50, new byte[]{1, 2, 3, 4}));
        // function 21: count, then type 6, file 7, record 50, 2 words, data low byte first
        assertArrayEquals(new byte[]{1, 21, 11, 6, 0, 7, 0, 50, 0, 2, 2, 1, 4, 3}, lastRequest);
    }

    @Test
    void silentDeviceGivesNullIdAndFailingReads() {
        // The responder still records requests but sends nothing. The ID read gives null, while a
        // register read throws.
        silent = true;
        assertNull(adapter.getDeviceId());
        assertThrows(RuntimeException.class, () -> adapter.getRegisters(0, 1));
    }
}
