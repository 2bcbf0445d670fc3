// Stands in for the vendor's kep.j2mod.msg.ReportSlaveIDRequest: j2mod's request (function 0x11).
package kep.j2mod.msg;

public class ReportSlaveIDRequest extends com.ghgande.j2mod.modbus.msg.ReportSlaveIDRequest implements ModbusRequest
{
}
