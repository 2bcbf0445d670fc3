// Stands in for the vendor's kep.j2mod.msg.ModbusRequest: what callers set on j2mod's requests.
package kep.j2mod.msg;

public interface ModbusRequest
{
    void setUnitID(int unitId);

    void setHeadless();
}
