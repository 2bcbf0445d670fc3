/*
 * Drives the tg adjustment of the MDLT adjustment pane on an in-memory bus. A reference that does
 * not parse must write nothing. A valid one with the inverse scheme selected must request scheme 2
 * in register 151, then write the derived Dt to register 129 only. Destroy must end the pane's
 * worker even when nothing was adjusted.
 */
package com.obsanex.kepsuite.devices.mdlt.ui.adjustment_data;

import com.obsanex.kepsuite.devices.mdlt.adapter.api.MDLTAPIImpl;
import com.obsanex.kepsuite.devices.mdlt.ui.common.LocalInteractionObject;
import com.obsanex.kepsuite.testutil.Fx;
import com.obsanex.kepsuite.testutil.RegisterBus;

import java.util.Map;
import java.util.Set;

import javafx.fxml.FXMLLoader;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.TextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class AdjustmentPaneTest {

    @BeforeAll
    static void startFx() {
        Fx.start();
    }

    @Test
    void numericReferenceStartsTgCalculationThenDtFromD1IsWritten() throws Exception {
        RegisterBus bus = new RegisterBus("KEP_MDLT-50_v1.1.1");
        bus.at(133).putFloat(4990f);    // D1 found by the device
        MDLTAPIImpl api = new MDLTAPIImpl();
        api.setBus(bus);
        FXMLLoader loader = Fx.load("/ui/devices/mdlt/adjustmentDataPane.fxml");
        Controller controller = loader.getController();
        controller.setDeviceAdapter(api);
        controller.setLocalInteractionObject(new LocalInteractionObject());
        Map<String, Object> fx = loader.getNamespace();
        TextField reference = (TextField) fx.get("tgTxtfld");
        Button adjust = (Button) fx.get("calcTgButton");

        Fx.call(() -> {
            reference.setText("0,5");   // a decimal comma is no number to the program
            adjust.fire();
            return null;
        });
        // A refused entry leaves nothing to wait for, so a fixed pause gives any wrongly started
        // request time to reach the bus.
        Thread.sleep(300);
        assertEquals(0, bus.at(151).getShort(), "refused reference");

        Fx.call(() -> {
            reference.setText("0.5");
            ((CheckBox) fx.get("inverseScheme")).setSelected(true);
            adjust.fire();
            return null;
        });
        // Scheme 2 in register 151 is the same value setCalculateTg(2) writes in the API test.
        Fx.waitFor(() -> bus.at(151).getShort() == 2);
        controller.destroy();   // cuts the 12 s wait for the device's calculation short
        Fx.waitFor(() -> bus.at(129).getFloat() != 0);

        // With the numbers used: 0.5 / 100 = 0.005, times 3183.0989 gives 15.9155, and plus D1
        // 4990 minus 5000 gives 5.9155.
        assertEquals(5.9155, bus.at(129).getFloat(), 1e-4);   // Dt = 0.5 / 100 * 3183.0989 + D1 - 5000
        assertEquals(0f, bus.at(127).getFloat(), "positive scheme's Dt untouched");
    }

    @Test
    void destroyWithoutAdjustingEndsTheWorker() throws Exception {
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        Controller controller = Fx.load("/ui/devices/mdlt/adjustmentDataPane.fxml").getController();
        Thread worker = Fx.newThread(before, "MDLTAdjustmentPaneWorker");

        controller.destroy();   // the device is unplugged
        worker.join(3000);
        assertFalse(worker.isAlive());
    }
}
