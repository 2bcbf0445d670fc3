// Stands in for the vendor's kep.j2mod.procimg.SimpleRegister: j2mod's SimpleRegister.
package kep.j2mod.procimg;

public class SimpleRegister extends com.ghgande.j2mod.modbus.procimg.SimpleRegister implements Register
{
    public SimpleRegister(byte b1, byte b2)
    {
        super(b1, b2);
    }

    public SimpleRegister(int value)
    {
        super(value);
    }
}
