/*
 * Carries out each LFGAPI call on the bus. A read fetches a fixed register range and decodes it
 * into a new entity; a write encodes the entity and stores it from a start register. The manager
 * reaches the bus through the LFGAPIImpl that created it on every call, so setBus must have been
 * called there first, and a later setBus takes effect without a new manager.
 */
package com.obsanex.kepsuite.devices.lfg.adapter.api;

import com.obsanex.kepsuite.devices.lfg.adapter.Entity.AdditionalData;
import com.obsanex.kepsuite.devices.lfg.adapter.Entity.AdditionalDataRestrictions;
import com.obsanex.kepsuite.devices.lfg.adapter.Entity.ServiceData;
import com.obsanex.kepsuite.devices.lfg.adapter.Entity.ServiceDataRestrictions;
import com.obsanex.kepsuite.devices.lfg.adapter.converter.AdditionalDataToBytes;
import com.obsanex.kepsuite.devices.lfg.adapter.converter.BytesToAdditionalData;
import com.obsanex.kepsuite.devices.lfg.adapter.converter.BytesToServiceData;
import com.obsanex.kepsuite.devices.lfg.adapter.converter.ServiceDataToBytes;
import com.obsanex.kepsuite.util.SignatureParser;

public class LFGAPIManager {
    private LFGAPIImpl api;

    public LFGAPIManager(LFGAPIImpl api) {
        this.api = api;
    }

    public ServiceData getServiceData() {
        ServiceData serviceData = new ServiceData();
        // Reads 32 registers from register 0 and decodes them into the new ServiceData with
        // BytesToServiceData.
        byte[] srcIn = api.getConnectionBusAPI().getRegisters(ServiceDataRestrictions.SERVICE_DATA_FR,
                                                                      ServiceDataRestrictions.SERVICE_DATA_REGS);
        BytesToServiceData.convert(srcIn, serviceData);

        // The firmware version does not come from the registers; it is parsed from the bus's
        // device id string.
        String deviceId = api.getConnectionBusAPI().getDeviceId();
        serviceData.setFirmwareVersion(SignatureParser.getFirmwareID(deviceId));

        return serviceData;
    }

    public boolean setServiceData(ServiceData serviceData) {
        byte[] request = ServiceDataToBytes.convert(serviceData);
        return api.getConnectionBusAPI().setRegisters(ServiceDataRestrictions.SERVICE_DATA_FR, request);
    }

    public AdditionalData getAdditionalData() {
        AdditionalData additionalData = new AdditionalData();
        byte[] srcIn = api.getConnectionBusAPI().getRegisters(AdditionalDataRestrictions.ADDITIONAL_DATA_FR,
                                                                      AdditionalDataRestrictions.ADDITIONAL_DATA_REGS);
        BytesToAdditionalData.convert(srcIn, additionalData);

        return additionalData;
    }

    public boolean setAdditionalData(AdditionalData additionalData) {
        byte[] request = AdditionalDataToBytes.convert(additionalData);
        // Writes start at CURRENT_DATE_AND_TIME_FR, which is 0x21. That is one register after
        // 0x20, where getAdditionalData begins reading.
        return api.getConnectionBusAPI().setRegisters(AdditionalDataRestrictions.CURRENT_DATE_AND_TIME_FR, request);
    }
}
