/*
 * Package-private pair of a reference type byte and a data byte array.
 */
package kep.j2mod;

class ModbusFileRecord
{
    private byte  referenceType;
    private byte[] data;
}
