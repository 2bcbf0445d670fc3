/*
 * Tab controller for the standards view that wires its left and right side controllers together
 * and gives them the device adapter. setDeviceAdapter must run before activate, because activate
 * reads the device from the adapter that setDeviceAdapter stores.
 */
package com.obsanex.kepsuite.devices.olt.ui.standards;

import com.obsanex.kepsuite.container.main_api.AbstractTabController;
import com.obsanex.kepsuite.devices.olt.adapter.api.OLTAPIImpl;
import com.obsanex.kepsuite.devices.olt.ui.standards.leftSide.controllers.LeftSide_Controller;
import com.obsanex.kepsuite.devices.olt.ui.standards.rightSide.controllers.RightSide_Controller;

import javafx.fxml.FXML;

import org.apache.log4j.Logger;

public class Controller extends AbstractTabController {
    private final static Logger logger = Logger.getLogger(Controller.class.getName());

    @FXML
    private LeftSide_Controller leftSideController;

    @FXML
    private RightSide_Controller rightSideController;

    private OLTAPIImpl oltapi;

    @Override
    public void changeLocale() {
        leftSideController.changeLocale();
        rightSideController.changeLocale();
    }

    @Override
    public void activate() {
        super.activate();
        // The device is read again on each activation, and oltapi stays null until
        // setDeviceAdapter has run.
        rightSideController.setOlt(oltapi.getDevice());
    }

    @Override
    public void setDeviceAdapter(Object deviceAdapter) {
        logger.debug("SessionKey " + getSessionKey() + ". OLTAPI is setted in standard controller.");

        // The cast throws ClassCastException for any adapter that is not an OLTAPIImpl.
        this.oltapi = (OLTAPIImpl) deviceAdapter;
        // Both sides share this one instance, so a row or type value set on one side is what the
        // other side reads.
        RightToLeftExchangeData rightToLeftExchangeData = new RightToLeftExchangeData();

        // Переменные rightToLeftExchangeData и deviceAdapter используется в контроллерах правой и левой
        // панели.
        leftSideController.injectDependencies(rightSideController, rightToLeftExchangeData);
        rightSideController.injectDependencies(leftSideController, rightToLeftExchangeData);
        leftSideController.setOltapi(oltapi);
        leftSideController.setBlockPane(this);
    }
}
