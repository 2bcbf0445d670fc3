/*
 * Base for firmware-change dialogs. It loads an FXML pane with its controller, passes on the
 * serial port and the service-firmware path, and shows the pane in an application-modal window
 * over the primary stage. Once the window closes, requests for the result, the port and the new
 * firmware version are forwarded to the loaded controller, as is destroy. All of these need a
 * controller that loadPane has already set.
 */
package com.obsanex.kepsuite.container.change_firmware_api;

import com.obsanex.kepsuite.Main;
import com.obsanex.kepsuite.app_ui.common.TopMainLogoFactory;
import com.obsanex.kepsuite.app_ui.common.resource_property_utils.ResourceHandler;
import com.obsanex.kepsuite.app_ui.dialogs.CommonModalStage;
import com.obsanex.kepsuite.low_level.port_scanner.Port;

import javafx.fxml.FXMLLoader;
import javafx.scene.Scene;
import javafx.scene.layout.Pane;
import javafx.stage.Modality;
import javafx.stage.Stage;

import kep.jssc.SerialPort;

import org.apache.log4j.Logger;

public abstract class AbstractChangeFirmwareUIBuilder implements ChangeFirmwareUI {

    private static final Logger logger = Logger.getLogger(AbstractChangeFirmwareUIBuilder.class.getName());

    private Pane pane;
    private ChangeFirmwareUI paneController;
    private SerialPort serialPort;
    private Stage modalWindow;
    private String pathToServiceFirmware;

    /**
     * The builder makes its own stage in showDialog, so a stage given from outside is ignored.
     */
    @Override
    public void setStage(Stage stage) {

    }

    @Override
    public void setSerialPort(SerialPort port) {
        this.serialPort = port;
    }

    @Override
    public boolean changingFirmwareWasFinishedWithSuccess() {
        return paneController.changingFirmwareWasFinishedWithSuccess();
    }


    @Override
    public void changeLocale() {
    }

    @Override
    public void showDialog() {
        // With a null path, loadPane returns at once; if pane is still null afterwards, no window
        // is opened.
        loadPane(null);
        if (pane == null) {
            return;
        }
        modalWindow = new CommonModalStage();
        modalWindow.initOwner(Main.getPrimaryStage());//for modality
        modalWindow.initModality(Modality.APPLICATION_MODAL);
        modalWindow.getIcons().addAll(TopMainLogoFactory.getLogo());

        Scene scene = new Scene(pane);
        scene.getStylesheets().add(getClass().getResource("/ui/scene/main.css").toExternalForm());
        modalWindow.setScene(scene);
        modalWindow.setTitle(ResourceHandler.getStringResource("olt.updateFirmware.title"));
        // The controller is given the stage before showAndWait, which blocks until the window is
        // closed.
        paneController.setStage(modalWindow);
        modalWindow.showAndWait();
    }

    public void loadPane(String pathToFxmlFile) {
        if (pathToFxmlFile == null) {
            return;
        }
        try {
            FXMLLoader loader = new FXMLLoader(getClass().getResource(pathToFxmlFile));
            pane = loader.load();
            paneController = loader.getController();
            // Values set on the builder earlier are copied into the newly loaded controller, so
            // setServiceFirmware and setSerialPort must be called before loading to take effect.
            paneController.setServiceFirmware(pathToServiceFirmware);
            paneController.changeLocale();
            paneController.setSerialPort(serialPort);
        } catch (Exception e) {
            logger.error("Error while loading Pane from " + pathToFxmlFile + ". " + e.getMessage());
        }
    }

    @Override
    public void setServiceFirmware(String pathToServiceFirmware) {
        this.pathToServiceFirmware = pathToServiceFirmware;
    }

    @Override
    public String getFirmwareVersionAfterUpdating() {
        return paneController.getFirmwareVersionAfterUpdating();
    }

    @Override
    public void destroy() {
        paneController.destroy();
    }

    @Override
    public Port getPort() {
        return paneController.getPort();
    }
}
