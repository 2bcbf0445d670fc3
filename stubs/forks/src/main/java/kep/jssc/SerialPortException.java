// Stands in for the vendor's kep.jssc.SerialPortException: carries a jSSC failure (or read timeout) to the callers.
package kep.jssc;

public class SerialPortException extends Exception
{
    public SerialPortException(Exception cause)
    {
        super(cause.getMessage(), cause);
    }
}
