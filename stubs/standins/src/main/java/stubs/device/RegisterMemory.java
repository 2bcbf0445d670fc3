package stubs.device;

import com.obsanex.kepsuite.util.DS1307Registers;
import com.obsanex.kepsuite.util.DateStringConverter;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Stand-in memory of an MDLT, LFG or Cell (or of an unknown device): 65536 holding registers, first filled from
 * the instrument's data file in stubs/devices/, and file records 0-9999 of any file, all zero at start.
 * <p>
 * Data file lines: {@code <register> <type> <value>}, the rest of a line after " #" is a comment. Types, in the byte
 * order of devices.md (low byte of a register first, low word of a 32-bit value first):
 * {@code str <bytes> <text>} (cp1251, space padded), {@code int}, {@code long}, {@code float},
 * {@code date <dd.MM.yyyy HH:mm:ss>} (4 registers, DS1307 BCD) and {@code hex <word> ...} (raw register values).
 */
class RegisterMemory implements Memory {

    private final int[] registers = new int[65536];
    private final Map<Integer, int[]> files = new HashMap<>();

    RegisterMemory(Path dataFile) throws IOException {
        if (!Files.exists(dataFile)) {
            return;
        }
        for (String line : Files.readAllLines(dataFile)) {
            line = line.split("(^|\\s)#", 2)[0].trim();
            if (line.isEmpty()) {
                continue;
            }
            String[] f = line.split("\\s+", 3);
            int reg = Integer.decode(f[0]);
            switch (f[1]) {
                case "str":
                    String[] s = f[2].split("\\s+", 2);
                    int n = Integer.parseInt(s[0]);
                    String text = String.format("%-" + n + "s", s.length > 1 ? s[1] : "");
                    put(reg, Memory.words(Arrays.copyOf(text.getBytes(Charset.forName("cp1251")), n)));
                    break;
                case "int":
                    put(reg, Integer.decode(f[2]));
                    break;
                case "long":
                    put(reg, long32(Long.decode(f[2])));
                    break;
                case "float":
                    put(reg, long32(Float.floatToIntBits(Float.parseFloat(f[2]))));
                    break;
                case "date":
                    DS1307Registers clock = new DS1307Registers();
                    clock.setCalendar(GregorianCalendar.from(LocalDateTime.parse(f[2],
                            DateTimeFormatter.ofPattern(DateStringConverter.getDateAndTimeFormat())).atZone(ZoneId.systemDefault())));
                    put(reg, Memory.words(clock.asByteArray()));
                    break;
                case "hex":
                    put(reg, Arrays.stream(f[2].split("\\s+")).mapToInt(w -> Integer.parseInt(w, 16)).toArray());
                    break;
                default:
                    throw new IOException(dataFile + ": unknown type in line: " + line);
            }
        }
    }

    private void put(int first, int... words) {
        System.arraycopy(words, 0, registers, first, words.length);
    }

    private static int[] long32(long value) {
        return new int[]{(int) (value & 0xFFFF), (int) ((value >>> 16) & 0xFFFF)};
    }

    @Override
    public int[] read(int first, int count) {
        Objects.checkFromIndexSize(first, count, registers.length);
        return Arrays.copyOfRange(registers, first, first + count);
    }

    @Override
    public void write(int first, int[] words) {
        put(first, words);
    }

    @Override
    public int[] readFile(int file, int record, int count) {
        Objects.checkFromIndexSize(record, count, 10000);
        return Arrays.copyOfRange(files.computeIfAbsent(file, k -> new int[10000]), record, record + count);
    }

    @Override
    public void writeFile(int file, int record, int[] words) {
        System.arraycopy(words, 0, files.computeIfAbsent(file, k -> new int[10000]), record, words.length);
    }
}
