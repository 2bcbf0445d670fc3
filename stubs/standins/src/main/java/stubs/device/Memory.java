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
}
