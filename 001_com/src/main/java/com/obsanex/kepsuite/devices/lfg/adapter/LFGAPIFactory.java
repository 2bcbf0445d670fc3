/*
 * Builds LFG adapters. getInstance returns a new LFGAPIImpl on each call with no bus set, while
 * getMetaData returns one MetaData instance shared by all callers.
 */
package com.obsanex.kepsuite.devices.lfg.adapter;

import com.obsanex.kepsuite.container.AdapterMetaData;
import com.obsanex.kepsuite.devices.lfg.adapter.api.LFGAPI;
import com.obsanex.kepsuite.devices.lfg.adapter.api.LFGAPIImpl;

public class LFGAPIFactory {
    private static AdapterMetaData metaData = new MetaData();

    public static LFGAPI getInstance() {
        return new LFGAPIImpl();
    }

    public static AdapterMetaData getMetaData() {
        return metaData;
    }
}
