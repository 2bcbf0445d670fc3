/*
 * Coordinates filling the report view for the selected table row. fillDataFields reads the rows
 * from the exchange data and has ReportHashCreator build the report map. It then runs the
 * BigDecimal statistics and adds their results to the map. Finally it hands the map and the
 * results to each filling helper and enables the print buttons. The helpers are created once on
 * first use and reused, so the average kept by BigDecimalCalculates stays available to the chart
 * step.
 */
package com.obsanex.kepsuite.devices.olt.ui.test_reports.rightSide.services.filling_fields;

import com.obsanex.kepsuite.devices.olt.ui.test_reports.RightToLeftExchangeData;
import com.obsanex.kepsuite.devices.olt.ui.test_reports.leftSide.controllers.LeftSide;
import com.obsanex.kepsuite.devices.olt.ui.test_reports.leftSide.entities.ReportData;
import com.obsanex.kepsuite.devices.olt.ui.test_reports.rightSide.controllers.RightSide;
import com.obsanex.kepsuite.devices.olt.ui.test_reports.rightSide.services.BigDecimalCalculates;
import com.obsanex.kepsuite.devices.olt.ui.test_reports.rightSide.services.ReportHashCreator;

import java.util.ArrayList;

import javafx.scene.control.Button;

import org.apache.commons.collections4.map.LinkedMap;

public class FillingReportFields {

    /**
     * Holds the average from the last calculation, which the chart step reads back through getAvg.
     */
    private BigDecimalCalculates bigDecimalCalculates;

    private RightSide rightSideController;
    private LeftSide leftSideController;
    /**
     * Source of the report rows; it must be set through setExchangeData before fillDataFields
     * runs, or reading the rows throws NullPointerException.
     */
    private RightToLeftExchangeData exchangeData;
    private FillingStirsAndPausesFields fillingStirAndPauseFields;
    private ReportHashCreator reportHashCreator;
    private FillingChart fillingChart;
    private FillingTestFields fillingTestFields;
    private FillingCommonReportFields fillingCommonReportFields;
    private FillingCalcFields fillingCalcFields;
    private FillingFormula fillingFormula;


    public FillingReportFields(RightSide rightSideController, LeftSide leftSideController) {
        this.rightSideController = rightSideController;
        this.leftSideController = leftSideController;
    }

    public void setExchangeData(RightToLeftExchangeData exchangeData) {
        this.exchangeData = exchangeData;
    }



    /**
     * Returns the completed report map for the row, holding both the copied entries and the
     * calculated ones.
     */
    public LinkedMap<String, Object> fillDataFields(int rowInTable) {

        checkForNull();
        //main report hash
        LinkedMap<String, Object> reportHash;
        ArrayList<ReportData> reportData = exchangeData.getStringsListFromDB();

        // The calculation needs formulaType from the map, and the extra fields need the
        // calculation results, so these three steps must stay in this order.
        reportHash = reportHashCreator.createReportHash(rowInTable, reportData);
        String[] bigDecimalsResults = bigDecimalCalculates.reportCalculations(reportData, reportHash, rowInTable);
        reportHash = reportHashCreator.addAdditionalFieldsToReportHashAfterCalculation(rightSideController, reportHash, bigDecimalsResults);
        // Runs after the calculated entries are added, since it reads the formula labels from the
        // map.
        fillingCommonReportFields.fill(rightSideController, reportHash);
        fillingStirAndPauseFields.fill(rightSideController, reportHash);
        // The test count entry must be a String holding an integer, otherwise the cast or the
        // parse throws.
        fillingTestFields.fill(rightSideController, Integer.parseInt((String) reportHash.get("OLT.standardsEditorTab.testsInSequence")));
        fillingChart.fill(rightSideController, rowInTable, reportData,
                Integer.parseInt((String) reportHash.get("OLT.standardsEditorTab.testsInSequence")),
                bigDecimalCalculates.getAvg());
        fillingCalcFields.fill(rightSideController, bigDecimalsResults);
        // A missing formula entry becomes the text "null" here, and fillImage treats that text as
        // no formula and clears the image.
        fillingFormula.fillImage(rightSideController, String.valueOf(reportHash.get("formulaImage")));

        //enable print button
        setEnablePrintReportButtons();

        return (reportHash);
    }

    /**
     * Enables both export buttons once a fill has finished; if any earlier step throws, this is
     * not reached and the buttons keep their current state.
     */
    private void setEnablePrintReportButtons() {
        Button pdf = leftSideController.getPDFButtonBtn();
        if (pdf.isDisable()) {
            pdf.setDisable(false);
        }

        Button txt = leftSideController.getTXTButtonBtn();

        if (txt.isDisable()) {
            txt.setDisable(false);
        }
    }

    /**
     * Creates each helper only when it is missing, so repeated fills reuse the same instances and
     * the state they hold.
     */
    private void checkForNull() {
        if (reportHashCreator == null) {
            reportHashCreator = new ReportHashCreator();
        }
        if (fillingCommonReportFields == null) {
            fillingCommonReportFields = new FillingCommonReportFields();
        }
        if (fillingStirAndPauseFields == null) {
            fillingStirAndPauseFields = new FillingStirsAndPausesFields();
        }
        if (fillingTestFields == null) {
            fillingTestFields = new FillingTestFields();
        }
        if (bigDecimalCalculates == null) {
            bigDecimalCalculates = new BigDecimalCalculates();
        }
        if (fillingChart == null) {
            fillingChart = new FillingChart();
        }
        if (fillingCalcFields == null) {
            fillingCalcFields = new FillingCalcFields();
        }
        if (fillingFormula == null) {
            fillingFormula = new FillingFormula();
        }
    }

}
