package com.obsanex.kepsuite.testutil;

import com.ghgande.j2mod.modbus.util.ModbusUtil;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.function.Function;

import kep.jssc.SerialPort;

/**
 * A serial line for tests: a socat pseudo-terminal pair whose end {@link #port} the program opens, while a loop on the
 * far end (opened with jSSC) hands each frame it receives (bytes followed by a pause) to a handler and sends back the
 * handler's reply (null: stays silent). {@link #modbus} adds the RTU CRC: the handler gets the request without its
 * CRC and returns the reply without CRC; a request with a wrong CRC gets no reply. {@link #raw} passes bytes as they are.
 */
public class PtyResponder implements AutoCloseable {

    /**
     * A frame ends at the first check that finds no bytes after a 10 ms sleep. A longer pause
     * inside the program's message splits it into two frames.
     */
    private static final int GAP_MS = 10;

    public final String port;
    private final Path dir;
    private final Process socat;
    private final SerialPort far;
    private final Thread loop;
    private volatile boolean running = true;
    private volatile Throwable failure;

    public static PtyResponder raw(String port, Function<byte[], byte[]> handler) throws Exception {
        return new PtyResponder(port, handler);
    }

    public static PtyResponder modbus(String port, Function<byte[], byte[]> handler) throws Exception {
        return new PtyResponder(port, frame -> {
            // Math.max keeps copyOf away from a negative length on 0- or 1-byte frames. The length
            // check next refuses those.
            byte[] request = Arrays.copyOf(frame, Math.max(frame.length - 2, 0));
            // Fewer than 4 bytes cannot hold address, function and the 2 CRC bytes. A CRC mismatch
            // is refused without a reply.
            if (frame.length < 4 || !Arrays.equals(withCrc(request), frame)) {
                return null;
            }
            byte[] reply = handler.apply(request);
            return reply == null ? null : withCrc(reply);
        });
    }

    /** Port name null: a link in a new temporary folder. */
    private PtyResponder(String port, Function<byte[], byte[]> handler) throws Exception {
        dir = Files.createTempDirectory("pty");
        this.port = port != null ? port : dir.resolve("port").toString();
        String farName = dir.resolve("far").toString();
        // raw,echo=0 passes bytes unchanged and sends nothing back to the writer. socat's
        // diagnostics are discarded.
        socat = new ProcessBuilder("socat", "-d", "-d", "pty,raw,echo=0,link=" + this.port, "pty,raw,echo=0,link=" + farName)
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        // socat creates the links on its own schedule. This waits up to 5 s (500 × 10 ms), then
        // goes on anyway, so a late socat shows up as a failing openPort.
        for (int i = 0; i < 500 && !(Files.exists(Path.of(this.port)) && Files.exists(Path.of(farName))); i++) {
            Thread.sleep(10);
        }
        far = new SerialPort(farName);
        try {
            far.openPort();
            far.setParams(115200, 8, 1, 0, 1000);
        } catch (Exception e) {
            // Stops socat so a failed constructor leaves no process running.
            socat.destroy();
            throw e;
        }
        loop = new Thread(() -> serve(handler), "PtyResponder " + this.port);
        loop.start();
    }

    private void serve(Function<byte[], byte[]> handler) {
        try {
            while (running) {
                // While idle it polls every 2 ms, so the loop notices close() soon after running
                // turns false.
                if (far.available() == 0) {
                    Thread.sleep(2);
                    continue;
                }
                ByteArrayOutputStream frame = new ByteArrayOutputStream();
                for (int n; (n = far.available()) > 0; Thread.sleep(GAP_MS)) {
                    frame.writeBytes(far.readAsBytes(n));
                }
                byte[] reply = handler.apply(frame.toByteArray());
                if (reply != null) {
                    far.writeAsBytes(reply);
                }
            }
        } catch (Throwable e) {
            // Only failures while running are kept; one raised during close() is dropped.
            if (running) {
                failure = e;
            }
        }
    }

    public static byte[] withCrc(byte[] frame) {
        int[] crc = ModbusUtil.calculateCRC(frame, 0, frame.length);
        // The copy is 2 bytes longer, and the given frame is left unchanged. Example: a 6-byte
        // request becomes an 8-byte frame.
        byte[] out = Arrays.copyOf(frame, frame.length + 2);
        out[frame.length] = (byte) crc[0];
        out[frame.length + 1] = (byte) crc[1];
        return out;
    }

    /** Stops the loop and socat; rethrows what failed in the loop (e.g. an assertion in the handler). */
    @Override
    public void close() throws Exception {
        Thread.sleep(100);  // what the program wrote last may still be on its way through socat
        running = false;
        // After 2 s the port is closed even if the handler is still running. Its error is then
        // dropped, since running is already false.
        loop.join(2000);
        far.closePort();
        socat.destroy();
        socat.waitFor();
        // deleteIfExists throws DirectoryNotEmptyException if a link is still in the folder.
        Files.deleteIfExists(dir);
        if (failure != null) {
            throw new AssertionError("responder failed", failure);
        }
    }
}
