/*
 * Loads connection settings from a classpath properties file once, when the class initializes. It
 * turns them into a hexadecimal unit id, serial parameters and one serial connection shared by all
 * benchmarks.
 */
package kep.j2mod.benchmarks;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

import kep.j2mod.net.SerialConnection;
import kep.j2mod.util.SerialParameters;

/**
 * Holds the parameters for a connection with a slave unit.
 */
public class TestParams
{
    /**
     * Must stay declared above the other constants. Static fields initialize in textual order, and
     * UNIT_ID and SERIAL_PARAMETERS read it.
     */
    private static final Properties PROPERTIES = getProperties();

    private static Properties getProperties()
    {
        Properties prop = new Properties();
        try (InputStream inputStream = TestParams.class.getClassLoader()
                .getResourceAsStream("META-INF/ConnectionParams.properties"))
        {
            // A missing resource yields a null stream, and Properties.load then throws
            // NullPointerException. That is not caught here, so class initialization fails.
            prop.load(inputStream);
        }
        catch(IOException e)
        {
            // Static initializers cannot throw checked exceptions, so read errors are rethrown
            // unchecked.
            throw new UncheckedIOException(e);
        }
        return prop;
    }

    /**
     * The id is parsed as hexadecimal, so "1F" gives 31 and "10" gives 16.
     */
    public static final int UNIT_ID = Integer.parseInt(PROPERTIES.getProperty("vlf-60.id"), 16);

    /**
     * A missing or non-numeric key makes Integer.parseInt throw, which fails class initialization.
     */
    public static final SerialParameters SERIAL_PARAMETERS = new SerialParameters(
            PROPERTIES.getProperty("connection.port"),
            Integer.parseInt(PROPERTIES.getProperty("connection.baudRate")),
            0,
            0,
            Integer.parseInt(PROPERTIES.getProperty("connection.databits")),
            Integer.parseInt(PROPERTIES.getProperty("connection.stopbits")),
            0,
            Boolean.parseBoolean(PROPERTIES.getProperty("connection.echo")),
            Integer.parseInt(PROPERTIES.getProperty("vlf-60.timeout")));

    public static final SerialConnection SERIAL_CONNECTION = new SerialConnection(SERIAL_PARAMETERS);
}
