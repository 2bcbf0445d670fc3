/*
 * Builds the main split pane from FXML once, when the class is first used. It fills the left side
 * with the connected-devices view and passes the right side to DeviceUIManager. The static getters
 * then return these same instances for the rest of the run, and saveDividerPosition stores the
 * current split as a percentage in WindowSettings.
 */
package com.obsanex.kepsuite.app_ui.scene;

import com.obsanex.kepsuite.app_ui.app_settings.WindowSettings;
import com.obsanex.kepsuite.container.DeviceUIManager;

import java.math.BigDecimal;

import javafx.scene.Node;
import javafx.scene.control.SplitPane;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

public class MainPaneFactory {

    private static SplitPane splitPane;
    private static Pane rightPane;

    static {
        FxmlLoader splitPaneLoader = new FxmlLoader("/ui/scene/split_pane/splitPane.fxml");
        splitPane = (SplitPane) splitPaneLoader.getView();
        for (Node node : splitPane.getItems()) {
            // Items are told apart by fx:id, so each item needs an id, and the left item must be
            // an AnchorPane.
            if (node.getId().equals("left_pane")) {

                FxmlLoader connectedDevicesLoader = new FxmlLoader("/ui/scene/connected_devices_table/connectedDevices.fxml");
                Pane connectedDevicesPane = (Pane) connectedDevicesLoader.getView();
                ((AnchorPane) node).getChildren().add(connectedDevicesPane);
                // Zero anchors on all four sides make the loaded view fill the left pane as it
                // resizes.
                AnchorPane.setBottomAnchor(connectedDevicesPane, 0.0);
                AnchorPane.setTopAnchor(connectedDevicesPane, 0.0);
                AnchorPane.setLeftAnchor(connectedDevicesPane, 0.0);
                AnchorPane.setRightAnchor(connectedDevicesPane, 0.0);

                continue;
            }

            if (node.getId().equals("right_pane")) {
                rightPane = (AnchorPane) node;
                DeviceUIManager.setRightPane(rightPane);
            }
        }
        VBox.setVgrow(splitPane, Priority.ALWAYS);
    }

    public static SplitPane getSplitPane() {
        return splitPane;
    }

    public static Pane getRightPane() {
        return rightPane;
    }

    public static void saveDividerPosition() {
        // The first divider's position is a fraction from 0 to 1, so at least one divider must
        // exist. For example, 0.3456 becomes 34.56 here and 34.6 after half-even rounding to one
        // decimal.
        double divPos = splitPane.getDividers().get(0).getPosition() * 100;
        divPos = new BigDecimal(divPos).setScale(1, BigDecimal.ROUND_HALF_EVEN).doubleValue();
        WindowSettings.saveDividerPosition(divPos);
    }

}
