package stubs.device;

/**
 * What a device stand-in keeps while it runs: register values as they go on the wire (high byte first)
 * and file records. A bad address throws a RuntimeException, answered as Modbus exception 02.
 */
interface Memory {

    int[] read(int first, int count);

    void write(int first, int[] words);

    int[] readFile(int file, int record, int count);

    void writeFile(int file, int record, int[] words);

    /** Register values from bytes in the program's order (low byte of a register first). */
    static int[] words(byte[] lowFirst) {
        int[] words = new int[lowFirst.length / 2];
        for (int i = 0; i < words.length; i++) {
            words[i] = (lowFirst[2 * i] & 0xFF) | (lowFirst[2 * i + 1] & 0xFF) << 8;
        }
        return words;
    }
}
