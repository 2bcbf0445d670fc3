/*
 * Keeps a static list of locale-change listeners. execute calls each one in registration order on
 * the caller's thread, and registered listeners are never removed.
 */
package com.obsanex.kepsuite.app_ui.common.observers;

import java.util.LinkedList;

public class ChangeLocalObservers {

    private static LinkedList<ChangeLocalListener> changeLocalListeners = new LinkedList<ChangeLocalListener>();

    public synchronized static void addListener(ChangeLocalListener changeLocalListener) {
        changeLocalListeners.add(changeLocalListener);
    }

    public synchronized static void execute() {
        for (ChangeLocalListener cl : changeLocalListeners) {
            cl.changeLocale();
        }
    }

}
