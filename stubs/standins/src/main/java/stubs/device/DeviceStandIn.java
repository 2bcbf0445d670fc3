package stubs.device;

import com.ghgande.j2mod.modbus.util.ModbusUtil;
import com.obsanex.kepsuite.devices.olt.firmware.FirmwareFlashManager;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Stands in for a KEP instrument on a USB serial port (none reaches this machine): a Modbus RTU slave, unit 1,
 * on one end of the pseudo-terminal pair that stubs/device.sh makes; the program's end gets linked as /dev/ttyUSB&lt;n&gt;
 * once this one listens. It answers Report Slave ID (0x11) with the instrument's ID, read/write holding registers
 * (0x03/0x10) and read/write file records (0x14/0x15) from its {@link Memory}. The OLT-A also answers its bootloader
 * (a lone 0x64 -> 0x43, then 261-byte packets each ACKed with 0x20, end 0x20 0x04); if the image flashed is the
 * program's built-in firmware, it then reports that version, else its old ID. The Cell also answers the bus address
 * in its registers 0x20-0x21.
 * <p>
 * Usage: DeviceStandIn &lt;OLT|MDLT|LFG|Cell|KEP_&lt;series&gt;_v&lt;x.y.z&gt;&gt; &lt;data dir&gt; &lt;its pty&gt; &lt;program's pty&gt; &lt;link&gt;
 */
public class DeviceStandIn {

    private static final Map<String, String> IDS = Map.of(
            "OLT", "KEP_OLT-A_v3.0.0",
            "MDLT", "KEP_MDLT-50_v1.1.1",
            "LFG", "KEP_LFG-50_v1.1.1",
            "Cell", "KEP_Cell_v2.0.0");
    private static final Pattern ID = Pattern.compile("KEP_(.+)_v\\d+\\.\\d+\\.\\d+");
    private static final int QUIET_POLLS = 3;
    private static final int PAGE_SIZE = 256;
    private static final int PACKET_SIZE = 261;
    private static final byte BOOT_REQUEST = 0x64;
    private static final byte BOOT_READY = 0x43;
    private static final byte BOOT_ACK = 0x20;
    private static final byte BOOT_END = 0x04;

    private final String series;
    private final Memory memory;
    private final InputStream in;
    private final OutputStream out;
    private String id;
    private byte[] image;

    private DeviceStandIn(String id, String series, Memory memory, String pty) throws IOException {
        this.id = id;
        this.series = series;
        this.memory = memory;
        this.in = new FileInputStream(pty);
        this.out = new FileOutputStream(pty);
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("log4j.defaultInitOverride", "true");   // not the program's log settings
        Logger.getRootLogger().setLevel(Level.OFF);   // the program's mock OLT logs every access
        String id = args.length == 5 ? IDS.getOrDefault(args[0], args[0]) : "";
        Matcher m = ID.matcher(id);
        if (!m.matches()) {
            System.err.println("usage: DeviceStandIn <OLT|MDLT|LFG|Cell|KEP_<series>_v<x.y.z>> <data dir> <its pty> <program's pty> <link>");
            System.exit(2);
        }
        String series = m.group(1);
        Memory memory = series.startsWith("OLT") ? new OltMemory()
                : new RegisterMemory(Path.of(args[1], series.split("-")[0] + ".txt"));
        DeviceStandIn device = new DeviceStandIn(id, series, memory, args[2]);

        Path link = Path.of(args[4]);
        Files.createSymbolicLink(link, Path.of(args[3]).toRealPath());
        Runtime.getRuntime().addShutdownHook(new Thread(() -> link.toFile().delete()));
        System.out.println(id + " stand-in answers on " + link);
        device.serve();
    }

    private void serve() throws IOException, InterruptedException {
        while (true) {
            byte[] reply = answer(readFrame());
            if (reply != null) {
                out.write(reply);
                out.flush();
            }
        }
    }

    // A frame ends with a Modbus CRC that checks, or else after 15 ms without a byte (bootloader bytes)
    private byte[] readFrame() throws IOException, InterruptedException {
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        int first = in.read();
        if (first < 0) {
            throw new EOFException();
        }
        frame.write(first);
        for (int quiet = 0; quiet < QUIET_POLLS; ) {
            byte[] more = new byte[in.available()];
            if (more.length == 0) {
                Thread.sleep(5);
                quiet++;
                continue;
            }
            frame.write(more, 0, in.read(more));
            quiet = 0;
            if (crcChecks(frame.toByteArray())) {
                break;
            }
        }
        return frame.toByteArray();
    }

    private byte[] answer(byte[] f) {
        if (series.startsWith("OLT") && f.length == 1 && f[0] == BOOT_REQUEST) {
            image = new byte[0];
            return new byte[]{BOOT_READY};
        }
        if (image != null) {
            if (f.length == PACKET_SIZE) {
                return flash(f);
            }
            if (f.length == 2 && f[0] == BOOT_ACK && f[1] == BOOT_END) {
                String version = builtInVersionFlashed();
                id = version != null ? "KEP_" + series + "_" + version : id;
                System.out.println("Flashed " + image.length + " bytes; reports " + id);
                image = null;
                return null;
            }
            image = null;   // the program left the bootloader
        }
        int n = f.length;
        if (!crcChecks(f)) {
            return null;
        }
        int unit = f[0] & 0xFF;
        int fc = f[1] & 0xFF;
        if (unit != 1 && !(series.equals("Cell") && unit == address())) {
            return null;
        }
        ByteArrayOutputStream r = new ByteArrayOutputStream();
        r.write(unit);
        r.write(fc);
        try {
            switch (fc) {
                case 0x11:
                    byte[] text = id.getBytes(StandardCharsets.US_ASCII);
                    r.write(text.length + 2);
                    r.write(unit);
                    r.write(0xFF);
                    r.writeBytes(text);
                    break;
                case 0x03:
                    r.write(2 * u16(f, 4));
                    putWords(r, memory.read(u16(f, 2), u16(f, 4)));
                    break;
                case 0x10:
                    memory.write(u16(f, 2), words(f, 7, u16(f, 4)));
                    r.write(f, 2, 4);
                    break;
                case 0x14:
                    ByteArrayOutputStream records = new ByteArrayOutputStream();
                    for (int p = 3; p < 3 + (f[2] & 0xFF); p += 7) {
                        records.write(1 + 2 * u16(f, p + 5));
                        records.write(6);
                        putWords(records, memory.readFile(u16(f, p + 1), u16(f, p + 3), u16(f, p + 5)));
                    }
                    r.write(records.size());
                    r.writeBytes(records.toByteArray());
                    break;
                case 0x15:
                    for (int p = 3; p < 3 + (f[2] & 0xFF); p += 7 + 2 * u16(f, p + 5)) {
                        memory.writeFile(u16(f, p + 1), u16(f, p + 3), words(f, p + 7, u16(f, p + 5)));
                    }
                    r.write(f, 2, n - 4);
                    break;
                default:
                    return exception(unit, fc, 1);
            }
        } catch (RuntimeException e) {
            System.out.println("Function " + fc + ": " + e);
            return exception(unit, fc, 2);
        }
        return withCrc(r.toByteArray());
    }

    // A bootloader packet: [0x01 first / 0x20 next, number low, number high, 256 bytes, checksum high, checksum low]
    private byte[] flash(byte[] p) {
        int sum = 0;
        for (int i = 3; i < 3 + PAGE_SIZE; i++) {
            sum += p[i] & 0xFF;
        }
        int number = (p[1] & 0xFF) | (p[2] & 0xFF) << 8;
        if (number < 1 || sum != ((p[PACKET_SIZE - 2] & 0xFF) << 8 | (p[PACKET_SIZE - 1] & 0xFF))) {
            return null;
        }
        int offset = (number - 1) * PAGE_SIZE;
        image = Arrays.copyOf(image, Math.max(image.length, offset + PAGE_SIZE));
        System.arraycopy(p, 3, image, offset, PAGE_SIZE);
        return new byte[]{BOOT_ACK};
    }

    // The program's built-in firmware file is named by its version: known if the image is that file
    private String builtInVersionFlashed() {
        String version = FirmwareFlashManager.getBuildInFirmwareVersion();
        try (InputStream file = getClass().getClassLoader().getResourceAsStream("ui/devices/olt/firmware/" + version)) {
            byte[] b = file.readAllBytes();
            return image.length >= b.length && Arrays.equals(b, 0, b.length, image, 0, b.length) ? version : null;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private int address() {
        int[] a = memory.read(0x20, 2);
        return a[0] | a[1] << 16;
    }

    private static byte[] exception(int unit, int fc, int code) {
        return withCrc(new byte[]{(byte) unit, (byte) (fc | 0x80), (byte) code});
    }

    private static int u16(byte[] b, int at) {
        return (b[at] & 0xFF) << 8 | (b[at + 1] & 0xFF);
    }

    private static int[] words(byte[] b, int at, int count) {
        int[] w = new int[count];
        for (int i = 0; i < count; i++) {
            w[i] = u16(b, at + 2 * i);
        }
        return w;
    }

    private static void putWords(ByteArrayOutputStream out, int[] words) {
        for (int w : words) {
            out.write(w >> 8);
            out.write(w);
        }
    }

    private static byte[] withCrc(byte[] body) {
        int[] crc = ModbusUtil.calculateCRC(body, 0, body.length);
        byte[] frame = Arrays.copyOf(body, body.length + 2);
        frame[body.length] = (byte) crc[0];
        frame[body.length + 1] = (byte) crc[1];
        return frame;
    }

    // A Modbus RTU frame whose last two bytes are the CRC of the rest
    private static boolean crcChecks(byte[] f) {
        return f.length >= 4 && Arrays.equals(withCrc(Arrays.copyOf(f, f.length - 2)), f);
    }
}
