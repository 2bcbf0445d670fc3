/*
 * Builds and shows the modal dialog that checks the update server for a newer build of the
 * application. The constructor loads the layout and its controller from an FXML resource.
 * showDialog then wraps that pane in a scene with the shared stylesheet and makes the main window
 * its owner. It hands the stage to the controller and blocks until the dialog closes.
 */
package com.obsanex.kepsuite.app_ui.scene.menu.check_updates_on_server;

import com.obsanex.kepsuite.Main;
import com.obsanex.kepsuite.app_ui.common.TopMainLogoFactory;
import com.obsanex.kepsuite.app_ui.common.resource_property_utils.ResourceHandler;
import com.obsanex.kepsuite.app_ui.dialogs.CommonModalStage;

import javafx.fxml.FXMLLoader;
import javafx.scene.Scene;
import javafx.scene.layout.Pane;
import javafx.stage.Modality;
import javafx.stage.Stage;

import org.apache.log4j.Logger;

public class CheckUpdatesOnServerFactory {

    public CheckUpdatesOnServerFactory() {
	loadPane("/ui/scene/menu/toolbar/checkUpdatesOnServer.fxml");
    }

    private static final Logger logger = Logger.getLogger(CheckUpdatesOnServerFactory.class.getName());
    private Controller controller;
    private Pane pane;
    
    public void loadPane(String path) {
	// A failed load is only logged; pane stays null, so showDialog then returns without opening
	// anything.
	if (path == null) {return;}
	try {
	    FXMLLoader loader = new FXMLLoader(getClass().getResource(path));
	    // Loading runs the controller's initialize, which already starts the server check before
	    // the dialog is shown.
	    pane = loader.load();
	    controller = loader.getController();
	} catch (Exception ex) {
	    logger.error("Error while loading Pane from " + path + ". " + ex.getMessage());
	}
    }

    public void showDialog() {
	if (pane == null) {return;}
	Stage modalWindow = new CommonModalStage();
	modalWindow.initOwner(Main.getPrimaryStage());
	modalWindow.initModality(Modality.APPLICATION_MODAL);
	modalWindow.getIcons().addAll(TopMainLogoFactory.getLogo());
	Scene scene = new Scene(pane);
	scene.getStylesheets().add(getClass().getResource("/ui/scene/main.css").toExternalForm());
	modalWindow.setScene(scene);
	modalWindow.setTitle(ResourceHandler.getStringResource("kepSuite.topMenu.help.updates"));
	
	// The controller needs the stage to close itself and to hook the window's close request, and
	// it must have it before showAndWait blocks.
	controller.setStage(modalWindow);

	modalWindow.showAndWait();	
    }
    
    
}
