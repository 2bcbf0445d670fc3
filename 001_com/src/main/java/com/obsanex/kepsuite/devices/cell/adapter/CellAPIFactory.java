package com.obsanex.kepsuite.devices.cell.adapter;

import com.obsanex.kepsuite.container.AdapterMetaData;
import com.obsanex.kepsuite.devices.cell.adapter.api.CellAPI;
import com.obsanex.kepsuite.devices.cell.adapter.api.CellAPIImpl;

/**
 * Factory for create Cell API object.
 */
public class CellAPIFactory {
    /**
     * Metadata of the corresponding adapter.
     */
    private static AdapterMetaData metaData = new MetaData();

    /**
     * Return an instance of Cell API.
     *
     * @return CellAPI instance.
     */
    public static CellAPI getInstance() {
        // Each call builds a new object with no bus. setBus must be called before any data
        // request.
        return new CellAPIImpl();
    }

    /**
     * Return metadata of the corresponding adapter.
     *
     * @return MetaData.
     */
    public static AdapterMetaData getMetaData() {
        // Returns the one shared instance created when the class loads.
        return metaData;
    }
}
