/*
 * Mutable holder for the device's current date and time as a Calendar, filled and read by the LFG
 * adapter's converters.
 */
package com.obsanex.kepsuite.devices.lfg.adapter.Entity;

import java.util.Calendar;

public class AdditionalData {
    private Calendar currentDateAndTime;

    public Calendar getCurrentDateAndTime() {
        return currentDateAndTime;
    }

    public void setCurrentDateAndTime(Calendar currentDateAndTime) {
        this.currentDateAndTime = currentDateAndTime;
    }
}
