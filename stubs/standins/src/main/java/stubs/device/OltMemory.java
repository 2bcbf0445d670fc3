package stubs.device;

import com.obsanex.kepsuite.devices.olt.mock.MockOLTConnectionBus;

/**
 * Stand-in memory of an OLT-A: the program's own demo OLT (devices/olt/mock) holds the registers, standards
 * (files 512-521) and test reports (files 1..N); the beep register 66 is taken and dropped, and the logo
 * (file 1792, the record number being the byte offset) is kept here.
 * The mock speaks in the program's byte order (low byte of a register first), hence the swaps.
 */
class OltMemory implements Memory {

    private static final int BEEP_REGISTER = 66;
    private static final int LOGO_FILE = 1792;

    private final MockOLTConnectionBus olt = new MockOLTConnectionBus(false);
    private final byte[] logo = new byte[1024];

    @Override
    public int[] read(int first, int count) {
        return Memory.words(olt.getRegisters(first, count));
    }

    @Override
    public void write(int first, int[] words) {
        if (first != BEEP_REGISTER && !olt.setRegisters(first, bytes(words))) {
            throw new IllegalArgumentException("registers from " + first + " not taken");
        }
    }

    @Override
    public int[] readFile(int file, int record, int count) {
        return Memory.words((byte[]) olt.getFiles(new int[]{file}, record, 2 * count)[0]);
    }

    @Override
    public void writeFile(int file, int record, int[] words) {
        if (file == LOGO_FILE) {
            System.arraycopy(bytes(words), 0, logo, record, 2 * words.length);
        } else if (!olt.setFile(file, record, bytes(words))) {
            throw new IllegalArgumentException("file " + file + " not taken");
        }
    }

    private static byte[] bytes(int[] words) {
        byte[] lowFirst = new byte[2 * words.length];
        for (int i = 0; i < words.length; i++) {
            lowFirst[2 * i] = (byte) words[i];
            lowFirst[2 * i + 1] = (byte) (words[i] >> 8);
        }
        return lowFirst;
    }
}
