// Stands in for the vendor's kep.j2mod.net.SerialConnection: runs j2mod's RTU transport over a kep.jssc port,
// either one already open (SerialConnection(SerialPort)) or one opened from SerialParameters by open().
// Reads wait for the port's receive timeout.
package kep.j2mod.net;

import com.ghgande.j2mod.modbus.io.AbstractModbusTransport;
import com.ghgande.j2mod.modbus.io.ModbusRTUTransport;
import com.ghgande.j2mod.modbus.net.AbstractSerialConnection;
import java.io.IOException;
import java.util.Arrays;
import java.util.Objects;
import java.util.Set;
import kep.j2mod.util.SerialParameters;
import kep.jssc.SerialPort;
import kep.jssc.SerialPortException;
import kep.jssc.SerialPortList;

public class SerialConnection extends AbstractSerialConnection
{
    private final SerialPort serialPort;
    private final SerialParameters parameters;
    private final ModbusRTUTransport transport = new ModbusRTUTransport();

    public SerialConnection(SerialPort serialPort)
    {
        this(Objects.requireNonNull(serialPort, "serialPort"), null);
    }

    public SerialConnection(SerialParameters parameters)
    {
        this(new SerialPort(parameters.getPortName()), parameters);
        transport.setEcho(parameters.isEcho());
    }

    private SerialConnection(SerialPort serialPort, SerialParameters parameters)
    {
        this.serialPort = serialPort;
        this.parameters = parameters;
        try
        {
            transport.setCommPort(this);
        }
        catch (IOException e)
        {
            throw new IllegalStateException(e);
        }
    }

    public SerialPort getSerialPort()
    {
        return serialPort;
    }

    @Override
    public void open() throws IOException
    {
        try
        {
            if (!serialPort.isOpened())
            {
                serialPort.openPort();
                if (parameters != null)
                {
                    serialPort.setParams(parameters.getBaudRate(), parameters.getDatabits(), parameters.getStopbits(),
                            parameters.getParity(), parameters.getTimeout());
                }
            }
        }
        catch (SerialPortException e)
        {
            throw new IOException(e.getMessage(), e);
        }
    }

    @Override
    public void close()
    {
        try
        {
            if (serialPort.isOpened())
            {
                serialPort.closePort();
            }
        }
        catch (SerialPortException e)
        {
            // close() cannot report it: the port stays as jSSC left it
        }
    }

    @Override
    public AbstractModbusTransport getModbusTransport()
    {
        return transport;
    }

    /** Reads exactly count bytes within the port's receive timeout; returns 0 when they do not come. */
    @Override
    public int readBytes(byte[] buffer, int count)
    {
        try
        {
            System.arraycopy(serialPort.readAsBytes(count), 0, buffer, 0, count);
            return count;
        }
        catch (SerialPortException e)
        {
            return 0;
        }
    }

    @Override
    public int writeBytes(byte[] buffer, int count)
    {
        try
        {
            return serialPort.writeAsBytes(Arrays.copyOf(buffer, count)) ? count : 0;
        }
        catch (SerialPortException e)
        {
            return 0;
        }
    }

    @Override
    public int bytesAvailable()
    {
        try
        {
            return serialPort.available();
        }
        catch (SerialPortException e)
        {
            return 0;
        }
    }

    @Override
    public int getBaudRate()
    {
        return serialPort.getBaudRate();
    }

    @Override
    public int getNumDataBits()
    {
        return serialPort.getDataBits();
    }

    @Override
    public int getNumStopBits()
    {
        return serialPort.getStopBits();
    }

    @Override
    public int getParity()
    {
        return serialPort.getParity();
    }

    @Override
    public String getPortName()
    {
        return serialPort.getPortName();
    }

    @Override
    public String getDescriptivePortName()
    {
        return serialPort.getPortName();
    }

    /** j2mod's timeouts are not used: reads wait for the port's receive timeout. */
    @Override
    public void setComPortTimeouts(int mode, int readTimeout, int writeTimeout)
    {
    }

    @Override
    public boolean isOpen()
    {
        return serialPort.isOpened();
    }

    @Override
    public int getTimeout()
    {
        return serialPort.getReceiveTimeout();
    }

    @Override
    public void setTimeout(int timeout)
    {
        serialPort.setReceiveTimeout(timeout);
    }

    @Override
    public Set<String> getCommPorts()
    {
        return Set.of(SerialPortList.getPortNames());
    }
}
