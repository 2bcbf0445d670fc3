/*
 * Writes a logo to the device in pieces through the owning OLTAPIImpl's current bus, returning
 * true only when every piece is accepted.
 */
package com.obsanex.kepsuite.devices.olt.adapter.api;

import com.obsanex.kepsuite.devices.olt.adapter.entity.LogoRestrictions;
import com.obsanex.kepsuite.util.Converters;

import java.util.LinkedList;

import org.apache.log4j.Logger;

public class ChangeLogoManager {

    private static final Logger logger = Logger.getLogger(ChangeLogoManager.class.getName());
    private OLTAPIImpl manager;


    public ChangeLogoManager(OLTAPIImpl manager) {
        this.manager = manager;
    }

    public boolean setLogo(byte[] logo) {

        // Splits the image using a piece size of 50.
        LinkedList<byte[]> pockets = Converters.divideOneArrayToSeveral(logo, 50);

        // shift is the write offset within the logo file and grows by each piece's real length;
        // pieces of 50, 50 and 20 bytes land at offsets 0, 50 and 100.
        int shift = 0;
        int count = 0;
        try {
            for (byte[] pocket : pockets) {
                // Stops at the first rejected piece; pieces already written stay on the device.
                if (!manager.getConnectionBusAPI().setFile(LogoRestrictions.LOGO_ADDRESS, shift, pocket)) {
                    return false;
                }
                logger.debug("Pocket " + (count) + " has been written.");
                shift += pocket.length;
                count++;
            }
            return true;
        } catch (Exception ex) {
            logger.error("Exception while loading logo. Quantity of success written chunks is " + count + ". Exception: " + ex);
            return false;
        }
    }
}
