/*
 * Gives callers one shared Modbus client bound to a unit id and a serial connection. Each read,
 * write or identity call builds a fresh request for the stored unit id and marks it headless. It
 * then runs the request in a new serial transaction on the stored connection, and read calls take
 * their values from the typed response. The connection is used as given; nothing here opens or
 * closes it.
 */
package kep.j2mod;

import kep.j2mod.io.ModbusSerialTransaction;
import kep.j2mod.io.ModbusTransaction;
import kep.j2mod.msg.ModbusRequest;
import kep.j2mod.msg.ReadMultipleRegistersRequest;
import kep.j2mod.msg.ReadMultipleRegistersResponse;
import kep.j2mod.msg.ReportSlaveIDRequest;
import kep.j2mod.msg.ReportSlaveIDResponse;
import kep.j2mod.msg.WriteMultipleRegistersRequest;
import kep.j2mod.net.SerialConnection;
import kep.j2mod.other.ModbusException;
import kep.j2mod.procimg.Register;

public class Modbus
{
    /**
     * Volatile, so the unsynchronized first read in getInstance sees a fully built instance when
     * another thread published it.
     */
    public static volatile Modbus instance;

    private int unitId;
    private SerialConnection serialConnection;

    private Modbus(int unitId, SerialConnection serialConnection)
    {
        this.unitId = unitId;
        this.serialConnection = serialConnection;
    }

    /**
     * The first call creates the instance under the class lock after a second null check; every
     * later call reuses it.
     */
    public static Modbus getInstance(int unitId, SerialConnection serialConnection)
    {
        Modbus localInstance = instance;
        if (localInstance == null)
        {
            synchronized (Modbus.class)
            {
                localInstance = instance;
                if (localInstance == null)
                {
                    localInstance = instance = new Modbus(unitId, serialConnection);
                }
            }
        }
        else
        {
            // Later calls retarget the shared instance, so everyone holding it now talks to this
            // unit over this connection.
            localInstance.unitId = unitId;
            localInstance.serialConnection = serialConnection;
        }
        return localInstance;
    }

    public Register[] getRegisters(int startNumber, int quantity)  throws ModbusException
    {
        ModbusRequest req = new ReadMultipleRegistersRequest(startNumber, quantity);
        req.setUnitID(this.unitId);
        req.setHeadless();

        ModbusTransaction trans = new ModbusSerialTransaction(serialConnection);
        trans.setRequest(req);
        trans.execute();
        // The cast expects the response type matching the request; any other response object
        // throws ClassCastException.
        ReadMultipleRegistersResponse res = (ReadMultipleRegistersResponse) trans.getResponse();
        // The result length follows the registers the response holds, not the requested quantity.
        // Each register is copied by index.
        Register[] result = new Register[res.getRegisters().length];
        for(int i = 0; i < res.getRegisters().length; i++)
        {
            result[i] = res.getRegister(i);
        }
        return result;
    }

    public void setRegisters(int number, Register ...value)  throws ModbusException
    {
        ModbusRequest req = new WriteMultipleRegistersRequest(number, value);
        req.setUnitID(this.unitId);
        req.setHeadless();

        ModbusTransaction trans = new ModbusSerialTransaction(serialConnection);
        trans.setRequest(req);
        trans.execute();
    }

    public String getDeviceId() throws ModbusException
    {
        ReportSlaveIDRequest req = new ReportSlaveIDRequest();
        req.setUnitID(unitId);
        req.setHeadless();

        ModbusTransaction trans = new ModbusSerialTransaction(serialConnection);
        trans.setRequest(req);
        trans.execute();
        ReportSlaveIDResponse resp = (ReportSlaveIDResponse) trans.getResponse();
        // The returned identity text is whatever the response's toString produces.
        return resp.toString();
    }


    public ModbusFileRecord getModbusFileRecord(short fileNumber, short startingRecordNumber, short recordLenght)
    {
        throw new UnsupportedOperationException();
    }

    public void setModbusFileRecord(short fileNumber, short startingRecordNumber, ModbusFileRecord fileRecord)
    {
        throw new UnsupportedOperationException();
    }
}
