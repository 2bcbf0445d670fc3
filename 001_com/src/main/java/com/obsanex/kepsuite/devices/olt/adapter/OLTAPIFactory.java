/*
 * Static entry point: each getInstance builds a new OLTAPIImpl with the delay flag true, while
 * getMetaData returns one MetaData shared since class load.
 */
package com.obsanex.kepsuite.devices.olt.adapter;

import com.obsanex.kepsuite.container.AdapterMetaData;
import com.obsanex.kepsuite.devices.olt.adapter.api.OLTAPI;
import com.obsanex.kepsuite.devices.olt.adapter.api.OLTAPIImpl;

public class OLTAPIFactory {

    private static AdapterMetaData metaData = new MetaData();

    public static OLTAPI getInstance() {

        return new OLTAPIImpl(true);
    }

    public static AdapterMetaData getMetaData() {
        return metaData;
    }
}
