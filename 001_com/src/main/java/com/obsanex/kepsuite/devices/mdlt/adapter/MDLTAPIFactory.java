/*
 * Entry point for the MDLT adapter. Each getInstance call builds a new MDLTAPIImpl, while
 * getMetaData returns one MetaData object shared by all callers.
 */
package com.obsanex.kepsuite.devices.mdlt.adapter;

import com.obsanex.kepsuite.container.AdapterMetaData;
import com.obsanex.kepsuite.devices.mdlt.adapter.api.MDLTAPI;
import com.obsanex.kepsuite.devices.mdlt.adapter.api.MDLTAPIImpl;

public class MDLTAPIFactory {

   private static AdapterMetaData metaData = new MetaData();

    public static MDLTAPI getInstance() {

        return new MDLTAPIImpl();
    }

    public static AdapterMetaData getMetaData() {
        return metaData;
    }
}
