/*
 * Reveals the service tabs once SHIFT, K, E and P are all held down at the same time. It then
 * marks the service panes as shown, so it does not fire again while that flag stays false.
 */
package com.obsanex.kepsuite.app_ui.common;

import com.obsanex.kepsuite.app_ui.app_settings.SessionSettings;
import com.obsanex.kepsuite.container.DeviceUIManager;

import java.util.HashSet;

import javafx.event.EventHandler;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

import org.apache.log4j.Logger;

public class PasswordListener implements EventHandler<KeyEvent> {

    private final  Logger logger = Logger.getLogger(PasswordListener.class.getName());

    public PasswordListener() {
    }

    /**
     * Holds which of the four watched keys are down; other keys are never added, so a size of 4
     * means all four are held.
     */
    private HashSet<KeyCode> set = new HashSet<KeyCode>();

    @Override
    public void handle(KeyEvent event) {
        // Service tabs are shown once SHIFT, K, E and P are held down together
        if (event.getEventType().equals(KeyEvent.KEY_PRESSED)) {
            if (event.getCode() == KeyCode.SHIFT) set.add(KeyCode.SHIFT);
            if (event.getCode() == KeyCode.K) set.add(KeyCode.K);
            if (event.getCode() == KeyCode.E) set.add(KeyCode.E);
            if (event.getCode() == KeyCode.P) set.add(KeyCode.P);
            if (set.size() == 4 && SessionSettings.isServicePanesIsHidden()) {
                logger.debug("Show service tabs events");
                DeviceUIManager.showServiceTab();
                SessionSettings.setServicePanesIsHidden(false);
            }
        }
        if (event.getEventType().equals(KeyEvent.KEY_RELEASED)) {
            // Any key release empties the set, so after letting go of one key all four have to be
            // pressed again.
            set.clear();
        }
    }

}
