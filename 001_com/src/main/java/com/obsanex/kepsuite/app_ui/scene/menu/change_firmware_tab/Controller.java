/*
 * Backs the firmware restore tab. On initialization it loads a map from series to firmware from
 * UIFactory, lists the series in a combo box, preselects the first and shows its firmware.
 * Changing the selection looks the firmware up again. The Next button passes the selected series
 * and the firmware text shown to ChangeFirmwareManager.
 */
package com.obsanex.kepsuite.app_ui.scene.menu.change_firmware_tab;

import com.obsanex.kepsuite.app_ui.common.resource_property_utils.ResourceHandler;
import com.obsanex.kepsuite.container.ChangeFirmwareManager;
import com.obsanex.kepsuite.container.main_api.AbstractTabController;
import com.obsanex.kepsuite.devices.UIFactory;

import java.net.URL;
import java.util.HashMap;
import java.util.ResourceBundle;

import javafx.collections.ObservableList;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;

import org.apache.log4j.Logger;

public class Controller extends AbstractTabController implements Initializable {

    private final static Logger logger = Logger.getLogger(Controller.class.getName());

    @FXML private ComboBox deviceModels;
    @FXML private Label firmware;

    @FXML private Label contentLbl;
    @FXML private Label deviceSeriesLbl;
    @FXML private Label firmwareLbl;
    @FXML private Button firmwareBtn;

    /**
     * Keys are the series shown in the combo box and values are the firmware text shown in the
     * label; the map is filled once, in initialize.
     */
    private HashMap<String, String> mapSeriesFirmware;

    @Override
    public void initialize(URL location, ResourceBundle resources) {
        mapSeriesFirmware = UIFactory.getSeriesWhichSupportChangingFirmware();
        ObservableList items = deviceModels.getItems();
        /* Filling the ComboBox with the device series that support changing firmware */
        items.addAll(mapSeriesFirmware.keySet());
        // With an empty map there is no selection and the firmware label keeps its FXML text, so
        // showChangeFirmwareDialogPane returns early.
        if(items.size() != 0) {
            deviceModels.getSelectionModel().select(0);
            firmware.setText(mapSeriesFirmware.get(items.get(0)));
        }
        changeLocale();
    }

    @Override
    public void changeLocale() {
        contentLbl.setText(ResourceHandler.getStringResource("kepSuite.restoreFirmwareWindow.content"));
        deviceSeriesLbl.setText(ResourceHandler.getStringResource("kepSuite.restoreFirmwareWindow.label.deviceSeries"));
        firmwareLbl.setText(ResourceHandler.getStringResource("kepSuite.restoreFirmwareWindow.label.firmware"));
        firmwareBtn.setText(ResourceHandler.getStringResource("kepSuite.restoreFirmwareWindow.button.Next"));
    }

    @FXML
    public void showChangeFirmwareDialogPane(){
        if(deviceModels.getSelectionModel().getSelectedItem() == null)return;

        // Any exception from restoreFirmware is only logged as a warning, and the tab stays as it
        // was.
        try{
            ChangeFirmwareManager.restoreFirmware(deviceModels.getSelectionModel().getSelectedItem().toString(), firmware.getText());
        }catch (Exception e){
            logger.warn("Pane for device was not found");
        }
    }

    @FXML
    public void changeModels(){
        // The selected series is used as the map key; a series with no entry sets the label text
        // to null.
        firmware.setText(mapSeriesFirmware.get(deviceModels.getSelectionModel().getSelectedItem()));
        logger.debug("Changed models");
    }
}
