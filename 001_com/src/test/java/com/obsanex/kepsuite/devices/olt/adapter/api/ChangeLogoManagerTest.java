/*
 * Sends a 1024-byte logo through OLTAPIImpl.setLogo over a serial port opened on the port of a
 * PtyResponder. The responder records each Modbus request and answers it. The tests check the
 * framing of every write-file-record request and that sending stops at a bad answer.
 */
package com.obsanex.kepsuite.devices.olt.adapter.api;

import com.obsanex.kepsuite.low_level.bus.modbus.ModbusRTUAdapter;
import com.obsanex.kepsuite.testutil.PtyResponder;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

import kep.j2mod.net.SerialConnection;
import kep.jssc.SerialPort;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class ChangeLogoManagerTest {

    private final byte[] logo = new byte[1024];
    private final List<byte[]> requests = new CopyOnWriteArrayList<>();

    /** Sends the logo as the service pane does (OLTAPIImpl.setLogo) to a unit 1 that answers each request with device(request). */
    private boolean setLogo(Function<byte[], byte[]> device) throws Exception {
        // Truncated to a byte, i * 13 never gives two equal neighbours, so the byte swap checked
        // below is visible.
        for (int i = 0; i < logo.length; i++) {
            logo[i] = (byte) (i * 13);
        }
        // Each request is recorded before its reply is built, so inside the responder
        // requests.size() already counts the current request.
        try (PtyResponder pty = PtyResponder.modbus(null, r -> { requests.add(r); return device.apply(r); })) {
            SerialPort port = new SerialPort(pty.port);
            port.openPort();
            port.setParams(115200, 8, 1, 0, 300);
            OLTAPIImpl oltapi = new OLTAPIImpl(false);
            ModbusRTUAdapter bus = new ModbusRTUAdapter(new SerialConnection(port));
            bus.setId(1);
            oltapi.setBus(bus);
            try {
                return oltapi.setLogo(logo);
            } finally {
                port.closePort();
            }
        }
    }

    @Test
    void logoIsWrittenToFile1792InFiftyBytePieces() throws Exception {
        assertTrue(setLogo(r -> r)); // FC21 answer: the echo

        // 1024 bytes in pieces of 50 make 20 full pieces and a last one of 24 bytes, so 21
        // requests. The last has record number 1000 and a length of 12 registers.
        assertEquals(21, requests.size());
        for (int k = 0; k < 21; k++) {
            ByteBuffer r = ByteBuffer.wrap(requests.get(k));
            int length = Math.min(50, 1024 - 50 * k);
            assertEquals(0x0115, r.getShort(0)); // unit 1, write file record
            // Byte 2 holds the request's byte count, and the sub-request starts at byte 3 with
            // reference type 6.
            assertEquals(6, r.get(3));
            assertEquals(1792, r.getShort(4));
            assertEquals(50 * k, r.getShort(6)); // the record number is the byte offset
            assertEquals(length / 2, r.getShort(8));
            for (int i = 0; i < length; i++) {
                assertEquals(logo[50 * k + (i ^ 1)], r.get(10 + i)); // register bytes go high first
            }
        }
    }

    @Test
    void writingStopsAtTheFirstPieceNotEchoed() throws Exception {
        assertFalse(setLogo(r -> {
            byte[] reply = r.clone();
            // Only the third reply has its last byte changed, so the third piece is not echoed and
            // no fourth request may follow.
            reply[reply.length - 1] += requests.size() == 3 ? 1 : 0;
            return reply;
        }));
        assertEquals(3, requests.size());
    }
}
