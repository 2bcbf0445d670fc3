/*
 * Keeps the views opened from the application menu, keyed by a menu key and shown on the same
 * right pane as the device views. Selecting the active menu view again toggles it off and hands
 * the pane back to the last device view. Selecting a different one first hides both the current
 * menu view and the current device view.
 */
package com.obsanex.kepsuite.container;

import com.obsanex.kepsuite.app_ui.scene.MainPaneFactory;
import com.obsanex.kepsuite.app_ui.scene.menu.change_firmware_tab.ChangeFirmwarePaneFactory;
import com.obsanex.kepsuite.container.main_api.DeviceUI;

import java.util.HashMap;
import java.util.Map;

import javafx.scene.layout.Pane;

public class MenuUIManager {

    private static Pane rightPane;

    private static DeviceUI lastActiveUI;

    static {
        // The pane is taken from MainPaneFactory when the class is first used, whereas
        // DeviceUIManager is handed its pane.
        rightPane = MainPaneFactory.getRightPane();
    }

    private static HashMap<String, DeviceUI> uiContainer = new HashMap<>();

    public static void activateUI(String menukey) {
        checkInContainer(menukey);
        if (lastActiveUI == uiContainer.get(menukey)) {
            deactivateUI(menukey);//self deactivate pane
            return;
        }
        deactivateCurrentUI();
        DeviceUIManager.deactivateCurrentUI();

        lastActiveUI = uiContainer.get(menukey);
        lastActiveUI.activate();

    }

    private static void deactivateUI(String menukey) {
        if (!uiContainer.containsKey(menukey)) {
            return;
        }
        uiContainer.get(menukey).deactivate();
        DeviceUIManager.activateLastActiveUI();
        lastActiveUI = null;
    }

    public static void activateLastActiveUI() {
        if (lastActiveUI != null) {
            lastActiveUI.activate();
        }
    }


    public static void deactivateCurrentUI() {
        if (lastActiveUI != null) {
            lastActiveUI.deactivate();
        }
        // Cleared even when nothing was active, so the next activateUI never treats a hidden view
        // as the current one.
        lastActiveUI=null;
    }

    public static void checkInContainer(String menukey) {
        if (!uiContainer.containsKey(menukey)) {
            // Unknown keys build nothing and are not stored, so every call for such a key tries
            // again.
            DeviceUI ui = uiFactory(menukey);
            if (ui == null) {
                return;
            }
            ui.setSessionKey(menukey);
            uiContainer.put(menukey, ui);
            rightPane.getChildren().add(ui.getContentWithTabs());
            ui.initTabs();
        }
    }


    public static void changeLocale() {
        for (Map.Entry<String, DeviceUI> entry : uiContainer.entrySet()) {
            entry.getValue().changeLocale();
        }
    }

    private static DeviceUI uiFactory(String menukey) {
        // CHANGE_FIRMWARE is the only key that yields a view, and its factory is given null.
        if (menukey.equals("CHANGE_FIRMWARE")) {
            return ChangeFirmwarePaneFactory.getUI(null);
        }
        return null;
    }

}
