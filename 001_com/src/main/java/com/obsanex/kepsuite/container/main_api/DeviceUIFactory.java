/*
 * Supplies a DeviceUI instance together with its adapter metadata.
 */
package com.obsanex.kepsuite.container.main_api;

import com.obsanex.kepsuite.container.AdapterMetaData;

public interface DeviceUIFactory {
    public DeviceUI getUIInstance();

    public AdapterMetaData getMetaData();
}
