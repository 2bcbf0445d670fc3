/*
 * Drives the firmware upload against a pseudo-terminal responder that records every frame and
 * answers through a function given by each test. flash runs the whole FirmwareFlashManager path
 * and polls its finished flags. flashSharing runs one FirmwareFlashThread synchronously to test
 * the shared AtomicBoolean that marks which port claimed the device. The device functions tell
 * frames apart by length: 1 byte is the handshake, 2 bytes the end command and 261 bytes a data
 * packet.
 */
package com.obsanex.kepsuite.devices.olt.firmware;

import com.obsanex.kepsuite.testutil.PtyResponder;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Function;

import kep.jssc.SerialPort;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** The OLT bootloader exchange, run as the firmware pane runs it: FirmwareFlashManager with a firmware file and a port. */
class FirmwareFlashThreadTest {

    private static final byte ACK = 0x20, NAK = 0x15;

    /**
     * It is written from the responder's thread and read by the test afterwards, hence a
     * concurrent list; it belongs to the test instance, so each test starts empty.
     */
    private final List<byte[]> frames = new CopyOnWriteArrayList<>();

    /** Flashes the image to a responder that answers each frame with device(frame); returns whether it succeeded. */
    private boolean flash(byte[] image, Function<byte[], byte[]> device) throws Exception {
        Path file = Files.createTempFile("olt", ".bin");
        Files.write(file, image);
        FirmwareFlashManager manager = new FirmwareFlashManager();
        manager.setFirmwareFile(file.toString());
        // The file is gone before flashing starts, so the manager must already hold the image.
        Files.delete(file);
        assertTrue(manager.firmwareIsCorrect());
        try (PtyResponder pty = PtyResponder.raw(null, frame -> { frames.add(frame); return device.apply(frame); })) {
            SerialPort port = new SerialPort(pty.port);
            manager.setSerialPort(port);
            manager.startFlash();
            // Waits at most 2000 × 10 ms = 20 s for either outcome.
            for (int i = 0; i < 2000 && !manager.isSuccessfulFinished() && !manager.isUnSuccessfulFinished(); i++) {
                Thread.sleep(10);
            }
            // Closed here only if the flash left it open, before the try block closes the
            // responder.
            if (port.isOpened()) {
                port.closePort();
            }
            return manager.isSuccessfulFinished();
        }
    }

    /** Runs one of the threads that flashing with no port set starts, one per port, all sharing the flag. */
    private static FirmwareFlashThread flashSharing(AtomicBoolean flag, Function<byte[], byte[]> device) throws Exception {
        try (PtyResponder pty = PtyResponder.raw(null, device)) {
            FirmwareFlashThread thread = new FirmwareFlashThread();
            thread.setSynchronizer(flag);
            thread.setClosePortAfterSettingFirmware(true);
            thread.setSerialPort(new SerialPort(pty.port));
            thread.setData(new byte[10]);
            // run is called directly, so the exchange finishes on the test thread before the
            // result is read.
            thread.run();
            return thread;
        }
    }

    private static void assertPacket(byte[] frame, int command, int n, byte[] image) {
        // 261 = command byte, packet number low and high bytes, 256 data bytes, and checksum high
        // and low bytes.
        assertEquals(261, frame.length);
        assertEquals(command, frame[0]);
        assertEquals(n & 0xFF, frame[1] & 0xFF);
        assertEquals(n >> 8, frame[2] & 0xFF);
        // For a 300-byte image, packet 2 starts at byte 256 and compares only 44 bytes; the rest
        // of its data field is not compared but still counts in the checksum below.
        int from = (n - 1) * 256, len = Math.min(256, image.length - from);
        for (int i = 0; i < len; i++) {
            assertEquals(image[from + i], frame[3 + i], "byte " + i + " of packet " + n);
        }
        int sum = 0;
        for (int i = 3; i < 259; i++) {
            sum += frame[i] & 0xFF;
        }
        assertEquals(sum >> 8, frame[259] & 0xFF, "checksum high");
        assertEquals(sum & 0xFF, frame[260] & 0xFF, "checksum low");
    }

    @Test
    void imageIsSentInNumberedPacketsAndAPacketWithABadAckIsResent() throws Exception {
        byte[] image = new byte[300];
        for (int i = 0; i < image.length; i++) {
            image[i] = (byte) (i * 7 + 1);
        }
        int[] packets = {0};
        // Counts data-packet replies: the second reply, to the first send of packet 2, is NAK, so
        // packet 2 goes out twice; the end command gets no answer.
        assertTrue(flash(image, f -> f.length == 1 ? new byte[]{'C'} : f.length == 2 ? null
                : new byte[]{++packets[0] == 2 ? NAK : ACK}));

        assertEquals(5, frames.size());
        assertArrayEquals(new byte[]{0x64}, frames.get(0));
        assertPacket(frames.get(1), 0x01, 1, image);
        // Packet 1 carries command 0x01, and the later packets carry 0x20.
        assertPacket(frames.get(2), 0x20, 2, image);
        assertArrayEquals(frames.get(2), frames.get(3));
        assertArrayEquals(new byte[]{0x20, 0x04}, frames.get(4));
    }

    @Test
    void threeRefusedSendsAbort() throws Exception {
        // 600 bytes would need three packets, but the first is refused three times and nothing
        // more is sent.
        assertFalse(flash(new byte[600], f -> new byte[]{f.length == 1 ? (byte) 'C' : NAK}));

        assertEquals(4, frames.size()); // the handshake and packet 1 three times; no end command, no new handshake
        assertTrue(frames.stream().skip(1).allMatch(f -> f.length == 261 && f[1] == 1));
    }

    @Test
    void handshakeIsTriedFifteenTimes() throws Exception {
        assertFalse(flash(new byte[10], f -> new byte[]{'X'}));

        assertEquals(15, frames.size());
        assertTrue(frames.stream().allMatch(f -> f.length == 1 && f[0] == 0x64));
    }

    @Test
    void aDeviceAnsweringOnTheLastHandshakeIsFlashed() throws Exception {
        int[] handshakes = {0};
        // Only the fifteenth handshake, the last attempt allowed, is answered with 'C'.
        assertTrue(flash(new byte[10], f -> f.length == 1 ? new byte[]{++handshakes[0] == 15 ? (byte) 'C' : (byte) 'X'}
                : f.length == 2 ? null : new byte[]{ACK}));
    }

    @Test
    void aPortLateForTheFlagFailsAndLeavesTheFlagToItsHolder() throws Exception {
        AtomicBoolean flag = new AtomicBoolean();
        // The flag is set while the thread is mid-exchange, as if another port had claimed it
        // first.
        FirmwareFlashThread late = flashSharing(flag, f -> {
            flag.set(true); // another port's device answered first
            return new byte[]{'C'};
        });

        assertTrue(late.isUnSuccessfulFinished());
        assertFalse(late.isSuccessfulFinished());
        assertTrue(flag.get());
    }

    @Test
    void aFailedRecordingReleasesTheFlag() throws Exception {
        AtomicBoolean flag = new AtomicBoolean();
        // Every packet is refused, so the thread fails and must reset the flag it had set.
        assertTrue(flashSharing(flag, f -> new byte[]{f.length == 1 ? (byte) 'C' : NAK}).isUnSuccessfulFinished());
        assertFalse(flag.get());
    }
}
