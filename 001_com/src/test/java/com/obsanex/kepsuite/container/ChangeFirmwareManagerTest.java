/*
 * Drives ChangeFirmwareManager.restoreFirmware through a real connected-devices controller and
 * counts the refusal notifications on screen. Setup shows an owner stage for notifications and
 * loads the device table's FXML, whose controller holds the connected devices. Each restoreWith
 * call replaces those devices, asks to restore OLT-A firmware and counts the showing popup labels
 * with the refusal text. Popups from earlier calls are not closed in between, so counts build up
 * over the test.
 */
package com.obsanex.kepsuite.container;

import com.obsanex.kepsuite.app_ui.common.notifications.NotificationsFactory;
import com.obsanex.kepsuite.app_ui.common.resource_property_utils.ResourceHandler;
import com.obsanex.kepsuite.app_ui.elements.RegularMeasuringDeviceTO;
import com.obsanex.kepsuite.app_ui.scene.FxmlLoader;
import com.obsanex.kepsuite.app_ui.scene.connected_devices.ConnectedDevicesController;
import com.obsanex.kepsuite.app_ui.scene.connected_devices.DeviceTO;
import com.obsanex.kepsuite.testutil.Fx;

import javafx.scene.control.Labeled;
import javafx.stage.PopupWindow;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** "Restore firmware" refuses, with an error notification, when the connected devices are not one device of the series. */
class ChangeFirmwareManagerTest {

    private static ConnectedDevicesController devices;
    private static Stage owner;

    @BeforeAll
    static void startFx() throws Exception {
        Fx.start();
        devices = Fx.call(() -> {
            owner = new Stage();
            owner.show();
            // Sets the stage that notifications are shown over; it is reset to null in @AfterAll
            // so it does not carry over to other classes.
            NotificationsFactory.setOwner(owner);
            // as the main pane does: the table's controller hands itself to ChangeFirmwareManager
            return (ConnectedDevicesController) new FxmlLoader("/ui/scene/connected_devices_table/connectedDevices.fxml").getController();
        });
    }

    @AfterAll
    static void closeOwner() throws Exception {
        NotificationsFactory.setOwner(null);
        Fx.call(() -> { owner.hide(); return null; }); // with it the notifications
    }

    /** Connects devices of these series, asks to restore OLT-A firmware and returns how many refusals are shown then. */
    private static long restoreWith(String... series) throws Exception {
        Fx.call(() -> {
            // Clearing first makes each call start from exactly the listed series.
            devices.getModel().getConnectedDevices().clear();
            for (String s : series) {
                RegularMeasuringDeviceTO device = new RegularMeasuringDeviceTO();
                device.setSeries(s);
                DeviceTO row = new DeviceTO();
                row.setDevice(device);
                devices.getModel().getConnectedDevices().add(row);
            }
            ChangeFirmwareManager.restoreFirmware("OLT-A", "v3.0.1");
            return null;
        });
        String refusal = ResourceHandler.getStringResource("kepSuite.notification.DisconnectUnnecessaryDevices");
        // Looks through every showing popup window for .label nodes whose text equals the bundle's
        // refusal text, so the count does not depend on the notification's layout beyond that
        // style class.
        return Fx.call(() -> Window.getWindows().stream().filter(w -> w instanceof PopupWindow && w.isShowing())
                .flatMap(w -> w.getScene().getRoot().lookupAll(".label").stream())
                .filter(n -> n instanceof Labeled && refusal.equals(((Labeled) n).getText())).count());
    }

    @Test
    void restoringIsRefusedWithTwoDevicesOrOneOfAnotherSeries() throws Exception {
        // Two OLT-A devices give one refusal.
        assertEquals(1, restoreWith("OLT-A", "OLT-A"));
        // One MDLT device gives a second refusal while the first still shows, hence a count of 2.
        assertEquals(2, restoreWith("MDLT"));
    }
}
