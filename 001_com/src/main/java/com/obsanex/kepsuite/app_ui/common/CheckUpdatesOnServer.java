/*
 * Runs on its own thread to ask the update server for the newest version. It compares that version
 * with the local build version. When the server's version is newer, it shows an information
 * notification naming the server version.
 */
package com.obsanex.kepsuite.app_ui.common;

import com.obsanex.kepsuite.app_ui.common.notifications.NotificationsFactory;
import com.obsanex.kepsuite.app_ui.common.resource_property_utils.ResourceHandler;
import com.obsanex.kepsuite.low_level.app_updater.api.ClientAPI;
import com.obsanex.kepsuite.low_level.app_updater.api.ClientAPIFactory;
import com.obsanex.kepsuite.util.JarVersionParser;

public class CheckUpdatesOnServer extends Thread {

    public CheckUpdatesOnServer(String name) {
       super(name);
    }

    public void run() {
        ClientAPI clientAPI = ClientAPIFactory.getClientAPI();
        String serverVersion = clientAPI.getNewestKepSuiteVersion();
        String localVersion = BuildVersion.getBuildVersion();
        // A null server version skips the comparison, so nothing is shown.
        if (serverVersion != null && JarVersionParser.serverVersionIsNewerThenLocal(serverVersion, localVersion)) {
            NotificationsFactory.showInformation(ResourceHandler.getStringResource("kepSuite.checkUpdatesOnServer.updatesExist") + " " + serverVersion);
        }
    }

}
