/*
 * Creates a new ClientAPIImpl on every call, overwriting the static field each time.
 */
package com.obsanex.kepsuite.low_level.app_updater.api;

public class ClientAPIFactory {

    static private ClientAPI clientAPI;

    public static ClientAPI getClientAPI() {
        clientAPI = new ClientAPIImpl();
        return clientAPI;
    }
}
