/*
 * Copies the general report values from the report map into the controller's setters and labels.
 * Entries read with a String cast must be Strings or null. The measurement log and the test count
 * go through String.valueOf instead, so any type works there and a null shows as "null".
 */
package com.obsanex.kepsuite.devices.olt.ui.test_reports.rightSide.services.filling_fields;

import com.obsanex.kepsuite.devices.olt.ui.test_reports.rightSide.controllers.RightSide;

import java.util.Map;

import javafx.scene.image.Image;

class FillingCommonReportFields {

     void fill(RightSide controller, Map<String, Object> reportHash) {
        controller.setReportId((String.valueOf(reportHash.get("OLT.reportTab.measurementLog"))));
        controller.setSerialNumber((String) reportHash.get("OLT.reportTab.deviceSerialNumber"));
        controller.setDeviceName((String) reportHash.get("OLT.reportTab.deviceName"));
        controller.setFirmWare((String) reportHash.get("OLT.reportTab.firmWare"));
        controller.setData((String) reportHash.get("OLT.reportTab.data"));
        controller.setMaxVoltage((String) reportHash.get("OLT.reportTab.maximumBreakdownVoltage"));
        controller.setStandardTitle((String) reportHash.get("OLT.standardsEditorTab.standardName"));
        controller.setFrequency((String) reportHash.get("OLT.standardsEditorTab.Frequency"));
        controller.setTestCount((String.valueOf(reportHash.get("OLT.standardsEditorTab.testsInSequence"))));
        // The stored electrode path goes to the JavaFX Image constructor, which resolves a path
        // without a scheme on the classpath.
        controller.setElectrodesView(new Image(String.valueOf(reportHash.get("electrodesView"))));
        controller.setGap((String) reportHash.get("OLT.standardsEditorTab.Gap"));
        controller.setVoltageRate((String) reportHash.get("OLT.reportTab.TestVoltageRate"));
        controller.setRiseRate((String) reportHash.get("OLT.reportTab.VoltageRiseRate"));
        controller.setTemp((String) reportHash.get("OLT.reportTab.temp"));
        controller.getTest1().setText((String) reportHash.get("OLT.reportTab.test1"));
        controller.getTest2().setText((String) reportHash.get("OLT.reportTab.test2"));
        controller.getTest3().setText((String) reportHash.get("OLT.reportTab.test3"));
        controller.getTest4().setText((String) reportHash.get("OLT.reportTab.test4"));
        controller.getTest5().setText((String) reportHash.get("OLT.reportTab.test5"));
        controller.getTest6().setText((String) reportHash.get("OLT.reportTab.test6"));
        // calculatedAs and calculatedAsForLocale exist only after
        // addAdditionalFieldsToReportHashAfterCalculation has run, so this method must be called
        // after it.
        controller.setFormulaLabel((String) reportHash.get("OLT.reportTab.calculatedAs"));
        controller.setFormulaLabelBundleName((String) reportHash.get("calculatedAsForLocale"));

    }
}
