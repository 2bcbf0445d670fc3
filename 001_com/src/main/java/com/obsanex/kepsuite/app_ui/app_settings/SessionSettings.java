/*
 * Holds per-run flags in static fields that are never persisted. Service panes start hidden and
 * mock mode starts off, and both change only through the setters.
 */
package com.obsanex.kepsuite.app_ui.app_settings;

public class SessionSettings {

    private static boolean servicePanesIsHidden = true;
    private static boolean workWithMock = false;

    public static boolean isServicePanesIsHidden() {
        return servicePanesIsHidden;
    }

    public static void setServicePanesIsHidden(boolean servicePanesIsHidden) {
        SessionSettings.servicePanesIsHidden = servicePanesIsHidden;
    }

    public static boolean isWorkWithMock() {
        return workWithMock;
    }

    public static void setWorkWithMock(boolean workWithMock) {
        SessionSettings.workWithMock = workWithMock;
    }
}
