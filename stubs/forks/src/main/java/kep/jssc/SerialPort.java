// Stands in for the vendor's kep.jssc.SerialPort: jSSC's SerialPort with a receive timeout for reads
// (set by setParams' fifth argument or setReceiveTimeout). The line settings are kept for j2mod's frame timing.
package kep.jssc;

import java.io.IOException;

public class SerialPort
{
    private final jssc.SerialPort port;
    private int baudRate = 9600;
    private int dataBits = 8;
    private int stopBits = 1;
    private int parity = 0;
    private int receiveTimeout = 1000;

    public SerialPort(String portName)
    {
        port = new jssc.SerialPort(portName);
    }

    public String getPortName()
    {
        return port.getPortName();
    }

    public boolean isOpened()
    {
        return port.isOpened();
    }

    public boolean openPort() throws SerialPortException
    {
        return call(port::openPort);
    }

    public boolean closePort() throws SerialPortException
    {
        return call(port::closePort);
    }

    /**
     * jSSC's setParams returns false where RTS/DTR cannot be set (e.g. a pseudo-terminal)
     * while the line settings are applied: that is not a failure.
     */
    public void setParams(int baudRate, int dataBits, int stopBits, int parity, int receiveTimeout) throws SerialPortException
    {
        call(() -> port.setParams(baudRate, dataBits, stopBits, parity));
        this.baudRate = baudRate;
        this.dataBits = dataBits;
        this.stopBits = stopBits;
        this.parity = parity;
        this.receiveTimeout = receiveTimeout;
    }

    public void setReceiveTimeout(int receiveTimeout)
    {
        this.receiveTimeout = receiveTimeout;
    }

    /** Reads exactly count bytes within the receive timeout, else throws. */
    public byte[] readAsBytes(int count) throws SerialPortException
    {
        return call(() -> port.readBytes(count, receiveTimeout));
    }

    /** Reads exactly count bytes (0..255) within the receive timeout, else throws. */
    public int[] readAsUnsignedBytes(int count) throws SerialPortException
    {
        return call(() -> port.readIntArray(count, receiveTimeout));
    }

    public boolean writeAsBytes(byte[] data) throws SerialPortException
    {
        return call(() -> port.writeBytes(data));
    }

    public int available() throws SerialPortException
    {
        return call(port::getInputBufferBytesCount);
    }

    public int getBaudRate()
    {
        return baudRate;
    }

    public int getDataBits()
    {
        return dataBits;
    }

    public int getStopBits()
    {
        return stopBits;
    }

    public int getParity()
    {
        return parity;
    }

    public int getReceiveTimeout()
    {
        return receiveTimeout;
    }

    private interface Call<T>
    {
        T call() throws IOException;
    }

    private static <T> T call(Call<T> call) throws SerialPortException
    {
        try
        {
            return call.call();
        }
        catch (IOException e)
        {
            throw new SerialPortException(e);
        }
    }
}
