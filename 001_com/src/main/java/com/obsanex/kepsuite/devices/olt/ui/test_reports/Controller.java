/*
 * Wires the test-report tab's two FXML child panes together once a device adapter arrives.
 * setDeviceAdapter casts the adapter and takes its device. It then builds one shared exchange
 * object and a field-filling service, and hands the adapter, the device and this controller to the
 * children. changeLocale goes to both sides, while activate reaches only the left side. Both child
 * controllers must already be injected by FXML before setDeviceAdapter is called.
 */
package com.obsanex.kepsuite.devices.olt.ui.test_reports;

import com.obsanex.kepsuite.container.main_api.AbstractTabController;
import com.obsanex.kepsuite.devices.olt.adapter.api.OLTAPIImpl;
import com.obsanex.kepsuite.devices.olt.adapter.entity.OLT;
import com.obsanex.kepsuite.devices.olt.ui.test_reports.leftSide.controllers.LeftSide;
import com.obsanex.kepsuite.devices.olt.ui.test_reports.rightSide.controllers.RightSide;
import com.obsanex.kepsuite.devices.olt.ui.test_reports.rightSide.services.filling_fields.FillingReportFields;

import javafx.fxml.FXML;

import org.apache.log4j.Logger;

public class Controller extends AbstractTabController {
    @FXML
    private RightSide rightSideController;

    @FXML
    private LeftSide leftSideController;

    private static final Logger logger = Logger.getLogger(Controller.class.getName());

    private OLTAPIImpl oltapi;
    private OLT device;

    @Override
    public void changeLocale() {
        rightSideController.changeLocale();
        leftSideController.changeLocale();
    }
    @Override
    public void setDeviceAdapter(Object deviceAdapter){
        logger.debug("SessionKey "+getSessionKey()+". OLTAPI is setted in test reportType controller.");
        // Throws ClassCastException if the adapter passed in is not an OLTAPIImpl.
        oltapi = (OLTAPIImpl) deviceAdapter;
        device = oltapi.getDevice();
        // Runs on every call, so a new adapter gives both sides a fresh shared exchange object in
        // place of the one they held.
        intertwineObjects();
        // transfer oltapi and other objects to children controllers
        transferOltapiToChildrenControllers();
    }

    private void intertwineObjects(){
        // One instance is shared by both sides and the filler, so what one side stores the other
        // can read.
        RightToLeftExchangeData exchangeData = new RightToLeftExchangeData();
        leftSideController.setExchangeData(exchangeData);
        rightSideController.setExchangeData(exchangeData);

        FillingReportFields fillingReportFields = new FillingReportFields(rightSideController, leftSideController);
        fillingReportFields.setExchangeData(exchangeData);

        leftSideController.setFillingReportFields(fillingReportFields);
    }

    private void transferOltapiToChildrenControllers(){
        leftSideController.setOltapi(oltapi);
        // This controller is handed over so the left side can block the tab while its background
        // work runs.
        leftSideController.setBlockPane(this);
        leftSideController.setOlt(device);

        rightSideController.setOlt(device);
    }
    @Override
    public void activate(){
        logger.debug("SessionKey "+getSessionKey()+". Activate.");
        // Only the left side is activated here; the right side has no activate call.
        leftSideController.activate();
    }
}
