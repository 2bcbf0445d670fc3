/*
 * Writes the three calculated strings into the controller's text fields, expecting them in the
 * order average, deviation, deviation-to-average percentage.
 */
package com.obsanex.kepsuite.devices.olt.ui.test_reports.rightSide.services.filling_fields;

import com.obsanex.kepsuite.devices.olt.ui.test_reports.rightSide.controllers.RightSide;

public class FillingCalcFields {


    public void fill(RightSide controller, String[] calcStrs){
        controller.getAvg().setText(calcStrs[0]);
        controller.getDeviation().setText(calcStrs[1]);
        controller.getDevToAvg().setText(calcStrs[2]);
    }
}
