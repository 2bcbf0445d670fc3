/*
 * Drives the connected-devices table. A background Worker thread waits for refresh requests, runs
 * the model's device scan, and applies the result to the table on the JavaFX thread, showing a
 * progress indicator meanwhile. Selecting or clicking a row activates that device's UI through
 * DeviceUIManager, and moving the selection away deactivates it. The controller also listens for
 * refresh, service-data and locale events, and ChangeFirmwareManager calls updateUI after a
 * firmware update.
 */
package com.obsanex.kepsuite.app_ui.scene.connected_devices;

import com.obsanex.kepsuite.app_ui.common.observers.ChangeLocalListener;
import com.obsanex.kepsuite.app_ui.common.observers.ChangeLocalObservers;
import com.obsanex.kepsuite.app_ui.common.observers.RefreshConnectedDevicesListener;
import com.obsanex.kepsuite.app_ui.common.observers.RefreshConnectedDevicesObservers;
import com.obsanex.kepsuite.app_ui.common.observers.RenewServiceDataListener;
import com.obsanex.kepsuite.app_ui.common.observers.RenewServiceDataObservers;
import com.obsanex.kepsuite.app_ui.common.resource_property_utils.ResourceHandler;
import com.obsanex.kepsuite.app_ui.elements.RegularMeasuringDeviceTO;
import com.obsanex.kepsuite.container.ChangeFirmwareManager;
import com.obsanex.kepsuite.container.DeviceUIManager;
import com.obsanex.kepsuite.low_level.device_scanner.MetaDataHandler;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressIndicator;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import org.apache.log4j.Logger;

public class ConnectedDevicesController implements
        RefreshConnectedDevicesListener, RenewServiceDataListener, ChangeLocalListener, Initializable {

    private static final Logger logger = Logger.getLogger(ConnectedDevicesController.class.getName());

    private ConnectedDevicesModel model;

    @FXML
    private TableView<DeviceTO> mainTable;
    @FXML
    private TableColumn<DeviceTO, ImageView> stateViewColumn;
    @FXML
    private TableColumn<DeviceTO, ImageView> modelViewColumn;
    @FXML
    private TableColumn<DeviceTO, String> modelNameColumn;
    @FXML
    private ProgressIndicator searchProgress;
    @FXML
    private Label searchingLbl;

    /**
     * Holds the row item whose close button was last shown on hover, so that button can be hidden
     * when another row is hovered.
     */
    private DeviceTO wasHoveredDevice;

    /**
     * The lock and refreshRequested pass requests from refreshDevices to the Worker. Requests that
     * arrive during a scan merge into a single later scan.
     */
    private final Object lock = new Object();
    private volatile boolean refreshRequested;
    /**
     * True until the first completed refresh, which selects the first row.
     */
    private boolean isFirstInvoke;

    public ConnectedDevicesController() {
        // The Worker starts here, before FXML injection, but blocks until the first refresh
        // request.
        new Worker("ConnectedDevicesUpdater").start();
        isFirstInvoke = true;
    }

    public void initialize(URL location, ResourceBundle resources) {

        RenewServiceDataObservers.addListener(this);

        ChangeFirmwareManager.setConnectedDevicesController(this);

        VBox.setVgrow(mainTable, Priority.ALWAYS);
        this.model = new ConnectedDevicesModel();

        mainTable.setItems(model.getConnectedDevices());

        modelViewColumn.setCellValueFactory(new PropertyValueFactory<>("seriesView"));

        // The name column shows the device's prepared left-pane name rather than a bean property.
        modelNameColumn.setCellValueFactory(param ->
                new SimpleObjectProperty(param.getValue().getDevice().getNameForLeftPane()));


        VBox.setVgrow(mainTable, Priority.ALWAYS);

        mainTable.setRowFactory(tv -> {
            TableRow<DeviceTO> row = new TableRow<>();
            // On each hover change, the previously shown close button is hidden first; then the
            // hovered row's button is shown, if its device has one.
            row.hoverProperty().addListener((obs, wasHovered, isNowHovered) ->  {
                if (wasHoveredDevice != null && wasHoveredDevice.getClose() != null) {
                    wasHoveredDevice.getClose().setVisible(false);
                }
                if (!row.isEmpty() && isNowHovered && row.getItem().getClose() != null) {
                    row.getItem().getClose().setVisible(true);
                    wasHoveredDevice = row.getItem();
                }
            });
            return row;
        });

        int SCROLL_BAR_WIDTH = 20;
        // The name column takes the leftover width. For example, a 300 px table with 50 px and 30
        // px icon columns gives 300 - 50 - 30 - 20 = 200 px, with 20 px left for a vertical scroll
        // bar.
        modelNameColumn.prefWidthProperty().bind(mainTable.widthProperty()
                .subtract(modelViewColumn.widthProperty())
                .subtract(stateViewColumn.widthProperty())
                .subtract(SCROLL_BAR_WIDTH));

        searchProgress.prefWidthProperty().bind(mainTable.widthProperty());

        addListeners();
        changeLocale();
    }

    public int getConnectionDevicesCount() {
        return model.getConnectedDevices().size();
    }

    /**
     * Can be called from any thread: it only sets the flag and wakes the Worker, so three calls
     * before it wakes cause one scan.
     */
    public void refreshDevices() {
        synchronized (lock) {
            refreshRequested = true;
            lock.notify();
        }
    }

    @Override
    public void renewServiceData(RegularMeasuringDeviceTO regularMeasuringDeviceTO) {
        // Runs on the JavaFX thread because the table's items are changed and redrawn.
        Platform.runLater(() -> {
            model.renewServiceData(regularMeasuringDeviceTO);
            mainTable.refresh();
        });
    }

    /**
     * Refreshes the updated device's metadata and left-pane name, gives it to every row with this
     * session key, then redraws the table.
     */
    public void updateUI(String sessionKey, String firmwareVersionAfterUpdating) {
        DeviceUIManager.updateUI(sessionKey, firmwareVersionAfterUpdating);
        RegularMeasuringDeviceTO deviceAfterUpdating = DeviceUIManager.getMeasuringDeviceBySessionKey(sessionKey);
        MetaDataHandler.setMainParamsToRegularMeasuringDeviceTO(deviceAfterUpdating);
        MetaDataHandler.glueNameParamsToShowOnLeftPane(deviceAfterUpdating);
        for (DeviceTO deviceTO : mainTable.getItems()) {
            if (deviceTO.getDevice().getSessionKey().equals(sessionKey)) {
                deviceTO.setDevice(deviceAfterUpdating);
            }
        }
        mainTable.refresh();
    }

    private void addListeners() {
        RefreshConnectedDevicesObservers.addListener(this);
        RenewServiceDataObservers.addListener(this);
        ChangeLocalObservers.addListener(this);
        mainTable.getSelectionModel().selectedIndexProperty().addListener(new SelectRowListener());
        mainTable.setOnMouseClicked(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                if (mainTable.getItems().size() == 0) {
                    return ;
                }
                // With no selected row this lookup throws NullPointerException, which is caught,
                // so the click does nothing.
                try {
                    activate(mainTable.getSelectionModel().getSelectedItem().getDevice());
                } catch (NullPointerException e) {

                }
            }
        });
    }

    public ConnectedDevicesModel getModel() {
        return model;
    }

    private void activate(RegularMeasuringDeviceTO device) {
        DeviceUIManager.activateUI(device);
    }

    private void updateTable() {
        Platform.runLater(()-> {
            // After the first scan, and whenever exactly one device is listed, the first row is
            // selected; through SelectRowListener this activates its UI.
            if (mainTable.getItems().size() == 1 || isFirstInvoke) {
                mainTable.getSelectionModel().selectFirst();
                isFirstInvoke = false;
            }
            mainTable.refresh();
        });
    }

    /**
     * Queued to the JavaFX thread because the Worker calls this.
     */
    private void setVisibleToProgressBar(boolean value) {
        Platform.runLater(()-> {
            searchProgress.setVisible(value);
            searchingLbl.setVisible(value);
        });
    }

    public void changeLocale() {
        model.changeLocale();
        mainTable.refresh();
        searchingLbl.setText(ResourceHandler.getStringResource("kepSuite.searching"));
    }

    public class Worker extends Thread {
        public Worker(String name) {
            super(name);
        }
        public void run() {
            // Loops for the life of the thread: it waits for a request and clears the flag under
            // the lock, then scans outside the lock so new requests can be posted during the scan.
            do {
                try {
                    synchronized (lock) {
                        while (!refreshRequested) {
                            lock.wait();
                        }
                        refreshRequested = false;
                    }
                } catch (InterruptedException e) {
                    logger.error("Error into wait block.");
                }
                try {
                    setVisibleToProgressBar(true);
                    // Returns only after the model's list update on the JavaFX thread has
                    // finished, so updateTable sees the new list.
                    model.refreshDevices();
                    setVisibleToProgressBar(false);
                    updateTable();
                } catch (Exception e) {
                    logger.error("Error while updating connected devices table, course " + e.getMessage());
                    setVisibleToProgressBar(false);
                }
            } while (true);
        }
    }

    private class SelectRowListener implements ChangeListener<Number> {
        @Override
        public void changed(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
            int oldIndex = oldValue.intValue();
            // The old index can point past the end after rows are removed; for example, index 2
            // with two rows left skips deactivation.
            if (oldIndex != -1 && oldIndex < model.getConnectedDevices().size()) {
                DeviceTO oldSelectedDevice = model.getConnectedDevices().get(oldIndex);
                DeviceUIManager.deactivateUI(oldSelectedDevice.getDevice());
            }
            int newIndex = newValue.intValue();
            if (newIndex == -1) {
                return;
            }
            DeviceTO newSelectedDevice = model.getConnectedDevices().get(newIndex);
            // Activation is queued to run later on the JavaFX thread, after this selection change
            // completes.
            Platform.runLater(()-> activate(newSelectedDevice.getDevice()));
        }
    }
}
