/*
 * Checks that loading the MDLT summary and measurement panes starts a named worker thread, and
 * that destroy ends it. This must hold both after real use and when the pane was only hidden. The
 * thread set is captured before loading, so the worker created by the load can be told apart from
 * threads already running.
 */
package com.obsanex.kepsuite.devices.mdlt.ui;

import com.obsanex.kepsuite.devices.mdlt.adapter.api.MDLTAPIImpl;
import com.obsanex.kepsuite.devices.mdlt.ui.common.LocalInteractionObject;
import com.obsanex.kepsuite.testutil.Fx;
import com.obsanex.kepsuite.testutil.RegisterBus;

import java.nio.charset.StandardCharsets;
import java.util.Set;

import javafx.fxml.FXMLLoader;
import javafx.scene.control.Button;
import javafx.scene.control.Label;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class MDLTPanesTest {

    @BeforeAll
    static void startFx() {
        Fx.start();
    }

    @Test
    void summaryUpdateReadsTheDeviceAndDestroyEndsItsWorker() throws Exception {
        RegisterBus bus = new RegisterBus("KEP_MDLT-50_v1.1.1");
        // The full name is padded to 38 bytes; the label is expected to show it trimmed.
        bus.at(0).put(String.format("%-8s%-38s", "MDLT-50", "Measuring device").getBytes(StandardCharsets.US_ASCII));
        MDLTAPIImpl api = new MDLTAPIImpl();
        api.setBus(bus);
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        FXMLLoader loader = Fx.load("/ui/devices/mdlt/summaryDataPane.fxml");
        com.obsanex.kepsuite.devices.mdlt.ui.summary_data.Controller pane = loader.getController();
        Thread worker = Fx.newThread(before, "MDLTSummaryPaneWorker");
        pane.setDeviceAdapter(api);
        pane.setLocalInteractionObject(new LocalInteractionObject());
        Label fullName = (Label) loader.getNamespace().get("fullName");

        Fx.call(() -> {
            ((Button) loader.getNamespace().get("serviceDataBtn")).fire();
            return null;
        });
        // Polls for up to three seconds (300 steps of 10 ms) because the label is filled off the
        // test thread. The assert after the loop then reports the text actually shown.
        for (int i = 0; i < 300 && !"Measuring device".equals(Fx.call(fullName::getText)); i++) {
            Thread.sleep(10);
        }
        assertEquals("Measuring device", Fx.call(fullName::getText));

        pane.destroy();     // the device is unplugged
        worker.join(3000);
        assertFalse(worker.isAlive());
    }

    @Test
    void measurementPaneDestroyedWhileHiddenEndsItsWorker() throws Exception {
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        FXMLLoader loader = Fx.load("/ui/devices/mdlt/measurementPane.fxml");
        com.obsanex.kepsuite.devices.mdlt.ui.measurement_data.Controller pane = loader.getController();
        Thread worker = Fx.newThread(before, "MDLTMeasurementPaneWorker");
        pane.setLocalInteractionObject(new LocalInteractionObject());

        // The pane is hidden without ever being shown or given an adapter, and destroy must still
        // stop its worker.
        pane.deactivate();
        pane.destroy();
        worker.join(3000);
        assertFalse(worker.isAlive());
    }
}
