/*
 * Controls the summary tab for a device the application does not recognize. It shows the model as
 * unknown, the device's firmware version, and whether newer firmware is offered, and it starts a
 * firmware change. The device arrives through setRegularMeasuringDeviceTO, and activate,
 * setAvailableFirmwareVersion and changeFirmware all read it. CustomLabel bundle names record
 * which resource key produced a label's text, so changeLocale can translate that text again.
 */
package com.obsanex.kepsuite.app_ui.unknown_device_summary_tab;

import com.obsanex.kepsuite.app_ui.common.resource_property_utils.ResourceHandler;
import com.obsanex.kepsuite.app_ui.elements.CustomLabel;
import com.obsanex.kepsuite.app_ui.elements.RegularMeasuringDeviceTO;
import com.obsanex.kepsuite.container.ChangeFirmwareManager;
import com.obsanex.kepsuite.container.main_api.AbstractTabController;
import com.obsanex.kepsuite.util.FirmwareNameParser;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.Label;

import org.apache.log4j.Logger;

public class Controller extends AbstractTabController implements Initializable {

    private static final Logger logger = Logger.getLogger(Controller.class.getName());

    private RegularMeasuringDeviceTO device;

    @FXML
    private Label deviceModel;
    @FXML
    private Label firmware;
    @FXML
    private CustomLabel availableFirmware;
    @FXML
    private Button firmwareChange;
    @FXML
    private CustomLabel firmwareDescription;
    @FXML
    private Label mainLbl;
    @FXML
    private Label modelLbl;
    @FXML
    private Label firmwareLbl;
    @FXML
    private Label avFirmwareLbl;

    
    public void initialize(URL location, ResourceBundle resources) {
        logger.debug("SessionKey " + getSessionKey() + ". initialize in service data controller");
        // Labels get their text at load time; the model line is filled only if a device is already
        // set.
        changeLocale();
    }

    @Override
    public void changeLocale() {
        mainLbl.setText(ResourceHandler.getStringResource("deviceCommon.summaryPane.main"));
        modelLbl.setText(ResourceHandler.getStringResource("deviceCommon.serviceTab.model"));
        // Only devices flagged unknown get the localized unknown model text; for others
        // deviceModel is left unchanged.
        if (device != null && device.isUnknown()) {
            deviceModel.setText(ResourceHandler.getStringResource("deviceCommon.availableDevices.unknown"));
        }
        firmwareLbl.setText(ResourceHandler.getStringResource("deviceCommon.serviceTab.firmware"));
        avFirmwareLbl.setText(ResourceHandler.getStringResource("deviceCommon.summaryTab.availableFirmware"));
        firmwareChange.setText(ResourceHandler.getStringResource("deviceCommon.summaryTab.changeFirmware"));

        // Only labels that were given a resource key are translated again from that key.
        if (firmwareDescription.getBundleName() != null) {
            firmwareDescription
                    .setText(ResourceHandler.getStringResource(firmwareDescription.getBundleName()));
        }

        if (availableFirmware.getBundleName() != null) {
            availableFirmware
                    .setText(ResourceHandler.getStringResource(availableFirmware.getBundleName()));
        }

    }

    @Override
    public void setRegularMeasuringDeviceTO(RegularMeasuringDeviceTO device) {
        this.device = device;
    }

    @Override
    public void activate() {
        logger.debug("SessionKey " + super.getSessionKey() + ". Activate.");
        if (device != null && device.isUnknown()) {
            deviceModel.setText(ResourceHandler.getStringResource("deviceCommon.availableDevices.unknown"));
        }
        // The firmware label shows the version the device itself reports.
        firmware.setText(device.getVersionFW());
    }

    @Override
    public void setAvailableFirmwareVersion(String firmwareVersion) {
        //if available new firmware (firmwareVersion > device.getVersionFW())
        if (firmwareVersion != null && FirmwareNameParser.compareFirmwares(firmwareVersion, device.getVersionFW()) > 0) {
            // The version string itself is shown and the change button is enabled; the description
            // keeps its key, so a locale change translates it again.
            availableFirmware.setText(firmwareVersion);
            firmwareChange.setDisable(false);
            firmwareDescription.setBundleName("deviceCommon.summaryTab.haveToUpdateFirmware");
            firmwareDescription.setText(ResourceHandler.getStringResource(firmwareDescription.getBundleName()));
        } else {
            // Used when no version is offered or it is not newer. Both labels get keyed messages
            // and the change button is left as it was.
            availableFirmware.setBundleName("deviceCommon.summaryTab.availableNewFirmware");
            availableFirmware.setText(ResourceHandler.getStringResource(availableFirmware.getBundleName()));
            firmwareDescription.setBundleName("deviceCommon.summaryTab.deviceIsNotSupport");
            firmwareDescription.setText(ResourceHandler.getStringResource(firmwareDescription.getBundleName()));
        }
    }

    @FXML
    public void changeFirmware() {
        // The target version is whatever text availableFirmware holds, together with the serial
        // port and session key kept by the base class.
        ChangeFirmwareManager.updateFirmware(device.getSeries(),
                availableFirmware.getText(), super.getSerialPort(), super.getSessionKey());
    }
    
    @Override
    public void destroy() {
        // The firmware pane is torn down before the base class cleanup runs.
        ChangeFirmwareManager.destroyFirmwarePane();
        super.destroy();
    }
}
