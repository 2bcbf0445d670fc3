// Stands in for the vendor's kep.j2mod.procimg.Register: j2mod's Register.
package kep.j2mod.procimg;

public interface Register extends com.ghgande.j2mod.modbus.procimg.Register
{
}
