/*
 * Runs the kep.jssc port against a pseudo-terminal that answers each write with 'C' then 0xF0,
 * checking exact-count reads and a read that times out.
 */
package kep.jssc;

import com.obsanex.kepsuite.testutil.PtyResponder;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class SerialPortTest {

    @Test
    void readsExactlyTheCountWithinTheReceiveTimeoutOrThrows() throws Exception {
        try (PtyResponder device = PtyResponder.raw(null, request -> new byte[]{'C', (byte) 0xF0})) {
            SerialPort port = new SerialPort(device.port);
            port.openPort();
            port.setParams(115200, 8, 1, 0, 300); // a pseudo-terminal: RTS/DTR fail there, not an error
            assertTrue(port.isOpened());

            port.writeAsBytes(new byte[]{0x11});
            assertArrayEquals(new int[]{'C', 0xF0}, port.readAsUnsignedBytes(2));

            port.writeAsBytes(new byte[]{0x11});
            assertArrayEquals(new byte[]{'C'}, port.readAsBytes(1));
            // The one-byte read left 0xF0 waiting, so a two-byte read gets only one byte within
            // the 300 ms timeout and throws.
            assertThrows(SerialPortException.class, () -> port.readAsBytes(2));

            port.closePort();
            assertFalse(port.isOpened());
        }
    }
}
