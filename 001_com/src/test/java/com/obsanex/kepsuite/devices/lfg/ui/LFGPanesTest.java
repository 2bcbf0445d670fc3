/*
 * Drives the LFG summary and service panes against a register bus whose reads wait until the test
 * releases them. This checks what happens when the user acts while a read is still running. Each
 * test waits on the bus's reading latch until a read has begun, acts, and only then counts down
 * answer, so its action falls inside that window.
 */
package com.obsanex.kepsuite.devices.lfg.ui;

import com.obsanex.kepsuite.devices.lfg.adapter.api.LFGAPIImpl;
import com.obsanex.kepsuite.testutil.Fx;
import com.obsanex.kepsuite.testutil.SlowRegisterBus;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import javafx.fxml.FXMLLoader;
import javafx.scene.control.Button;
import javafx.scene.control.DatePicker;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class LFGPanesTest {

    @BeforeAll
    static void startFx() {
        Fx.start();
    }

    @Test
    void summaryShownAgainDuringARefreshIsRefreshedOnceMore() throws Exception {
        SlowRegisterBus lfg = new SlowRegisterBus("KEP_LFG-50_v1.1.1");
        lfg.at(0).put("LFG-50  ".getBytes(StandardCharsets.US_ASCII));
        LFGAPIImpl api = new LFGAPIImpl();
        api.setBus(lfg);
        FXMLLoader loader = Fx.load("/ui/devices/lfg/summaryPane/summaryDataPane.fxml");
        com.obsanex.kepsuite.devices.lfg.ui.summary_data.Controller pane = loader.getController();
        pane.setDeviceAdapter(api);
        Label model = (Label) loader.getNamespace().get("modelFromDevice");

        pane.activate();
        assertTrue(lfg.reading.await(3, TimeUnit.SECONDS));
        // The model changes in the registers only after the first read has started, so only a
        // second read can bring it to the label. "LFG-200 " is the padded 8-byte field and is
        // expected back trimmed.
        lfg.at(0).put("LFG-200 ".getBytes(StandardCharsets.US_ASCII));
        pane.activate();    // the tab is shown again while the first read runs
        lfg.answer.countDown();

        Fx.waitFor(() -> "LFG-200".equals(Fx.call(model::getText)));
        pane.destroy();
    }

    @Test
    void savePressedDuringTheServiceTabsReadIsWritten() throws Exception {
        SlowRegisterBus lfg = new SlowRegisterBus("KEP_LFG-50_v1.1.1");
        LFGAPIImpl api = new LFGAPIImpl();
        api.setBus(lfg);
        FXMLLoader loader = Fx.load("/ui/devices/lfg/servicePane/serviceDataPane.fxml");
        com.obsanex.kepsuite.devices.lfg.ui.service_data.Controller pane = loader.getController();
        pane.setDeviceAdapter(api);
        pane.setRenewServiceDataObservers(device -> {
        });

        Fx.call(() -> {
            pane.activate();
            return null;
        });
        assertTrue(lfg.reading.await(3, TimeUnit.SECONDS));
        Fx.call(() -> {
            DatePicker manufactureDate = (DatePicker) loader.getNamespace().get("manufactureDate");
            // The pane is not in a shown scene, so no skin has copied the picker's value into its
            // editor. Filling the editor from the value by hand gives it the text a shown picker
            // would hold.
            manufactureDate.getEditor().setText(manufactureDate.getConverter().toString(manufactureDate.getValue()));  // as its skin shows it
            ((TextField) loader.getNamespace().get("serialNumber")).setText("SN-7");
            ((Button) loader.getNamespace().get("loadDataToDeviceBtn")).fire();
            return null;
        });
        // The save was pressed while the read was held, and the read is released only now. The
        // serial must still reach the device after both have run.
        lfg.answer.countDown();

        Fx.waitFor(() -> "SN-7".equals(api.getServiceData().getSerialNumber()));
        assertEquals("LFG-50", api.getServiceData().getModel());
        pane.destroy();
    }
}
