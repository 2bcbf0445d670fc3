/*
 * Builds the ordered report map for one row of report data, keyed by fixed strings that the
 * filling classes read back. createReportHash copies the row's identity, test settings and
 * per-test values. It turns codes into display values such as the electrode image path and label,
 * the gap text and the stirring mode key, and adds the deviation formula type and the maximum
 * voltage. Once the statistics are computed, addAdditionalFieldsToReportHashAfterCalculation adds
 * the chart, the three calculated strings and the formula labels to the same map, so the two
 * methods must run in that order.
 */
package com.obsanex.kepsuite.devices.olt.ui.test_reports.rightSide.services;

import com.obsanex.kepsuite.devices.olt.adapter.entity.StandardRestrictions;
import com.obsanex.kepsuite.devices.olt.ui.standards.rightSide.entities.ElectrodesGallery;
import com.obsanex.kepsuite.devices.olt.ui.test_reports.leftSide.entities.ReportData;
import com.obsanex.kepsuite.devices.olt.ui.test_reports.rightSide.controllers.RightSide;
import com.obsanex.kepsuite.devices.olt.ui.test_reports.rightSide.entities.DeviationFormula;
import com.obsanex.kepsuite.devices.olt.ui.test_reports.rightSide.services.filling_fields.FillingFormula;

import java.util.ArrayList;

import org.apache.commons.collections4.map.LinkedMap;

public class ReportHashCreator {

    /**
     * Created on the first call of addAdditionalFieldsToReportHashAfterCalculation and reused
     * afterwards.
     */
    private FillingFormula fillingFormula;

    //create first data to HashMap
    public LinkedMap<String, Object> createReportHash(int rowInTable, ArrayList<ReportData> reportData) {
        // LinkedMap keeps insertion order, so entries iterate in the order they are put below.
        LinkedMap<String, Object> reportHash = new LinkedMap<>();
        String[] electrodesLabels = getElectrodesLabel();


        reportHash.put("OLT.reportTab.measurementLog", reportData.get(rowInTable).getIdString());
        reportHash.put("OLT.reportTab.data", reportData.get(rowInTable).getDateString());
        reportHash.put("OLT.reportTab.deviceName", reportData.get(rowInTable).getDeviceName());
        reportHash.put("OLT.reportTab.deviceSerialNumber", reportData.get(rowInTable).getSerialNumber());
        reportHash.put("OLT.reportTab.firmWare", reportData.get(rowInTable).getFirmWare());
        reportHash.put("OLT.standardsEditorTab.standardName", reportData.get(rowInTable).getStandardNameString());
        reportHash.put("OLT.standardsEditorTab.testsInSequence", reportData.get(rowInTable).getBreakdownsInTest());
        reportHash.put("electrodesView", takeElectrodesImage(reportData.get(rowInTable).getElectrodeShape()));
        reportHash.put("OLT.standardsEditorTab.Frequency", reportData.get(rowInTable).getVoltageFrequency());
        // The shape string is used directly as an index into the label array, so it must parse to
        // an int within the array's range; takeElectrodesImage falls back to spheres for unknown
        // codes, but this lookup throws instead.
        reportHash.put("OLT.reportTab.electrodesType", electrodesLabels[Integer.parseInt(reportData.get(rowInTable).getElectrodeShape())]);
        reportHash.put("OLT.standardsEditorTab.Gap", gapForView(reportData.get(rowInTable).getElectrodeGap()));
        reportHash.put("OLT.reportTab.TestVoltageRate", reportData.get(rowInTable).getVoltageMaxValue());
        reportHash.put("OLT.reportTab.VoltageRiseRate", reportData.get(rowInTable).getVoltageRiseRate());
        reportHash.put("olt.standardsEditorTab.stirringMode", stirModeToString(reportData, rowInTable));
        reportHash.put("OLT.reportTab.pauseBeforeTest", reportData.get(rowInTable).getPauseTimeBeforeTest());
        reportHash.put("OLT.reportTab.pauseInterTest", reportData.get(rowInTable).getPauseTimeBetweenBreakdowns());
        reportHash.put("OLT.standardsEditorTab.stirringBeforeTest", reportData.get(rowInTable).getStirTimeBeforeTest());
        reportHash.put("OLT.standardsEditorTab.stirringInterTest", reportData.get(rowInTable).getStirTimeBetweenBreakdowns());
        // The six per-test entries always read vs[1] through vs[6], whatever the breakdown count,
        // so the values array needs at least seven slots; a null value becomes the text "null".
        reportHash.put("OLT.reportTab.test1", String.valueOf(reportData.get(rowInTable).getVs()[1].get()));
        reportHash.put("OLT.reportTab.test2", String.valueOf(reportData.get(rowInTable).getVs()[2].get()));
        reportHash.put("OLT.reportTab.test3", String.valueOf(reportData.get(rowInTable).getVs()[3].get()));
        reportHash.put("OLT.reportTab.test4", String.valueOf(reportData.get(rowInTable).getVs()[4].get()));
        reportHash.put("OLT.reportTab.test5", String.valueOf(reportData.get(rowInTable).getVs()[5].get()));
        reportHash.put("OLT.reportTab.test6", String.valueOf(reportData.get(rowInTable).getVs()[6].get()));
        reportHash.put("OLT.reportTab.temp", reportData.get(rowInTable).getTemp());


        // formulaType must be stored first, because the next line reads it back as a String to
        // build the formula entry.
        reportHash.put("formulaType", reportData.get(rowInTable).getStandardDeviationFormula());
        reportHash.put("formulaImage", DeviationFormula.getLatexFormulaString((String) reportHash.get("formulaType")));

        // Computed over every slot up to the configured maximum, not only the tests run.
        reportHash.put("OLT.reportTab.maximumBreakdownVoltage", getMaxVoltage(rowInTable, reportData));

        return reportHash;
    }

    //insert chart and calculated data into HashMap
    public LinkedMap<String, Object> addAdditionalFieldsToReportHashAfterCalculation(RightSide controller, LinkedMap<String,
            Object> reportHash, String[] bigDecimalsCalcData) {
        // Expects bigDecimalsCalcData in the order average, deviation, deviation-to-average
        // percentage, as returned by BigDecimalCalculates.reportCalculations, and a map already
        // holding formulaType.
        if (fillingFormula == null) {
            fillingFormula = new FillingFormula();
        }
        reportHash.put("chartImage", controller.getChart());
        reportHash.put("OLT.reportTab.avg", bigDecimalsCalcData[0]);
        reportHash.put("OLT.reportTab.standardDeviaton", bigDecimalsCalcData[1]);
        // Title and bundle name both depend on the formula type; any type other than "1", "2" or
        // "3" stores null under both keys.
        reportHash.put("OLT.reportTab.calculatedAs", fillingFormula.getFormulaTitle((String) reportHash.get("formulaType")));
        reportHash.put("calculatedAsForLocale", fillingFormula.getFormulaBundle((String) reportHash.get("formulaType")));
        reportHash.put("OLT.reportTab.dev/avg", bigDecimalsCalcData[2]);

        return reportHash;
    }

    /**
     * Maps electrode shape codes to classpath image paths: "1" gives mushrooms, "2" discs, "3"
     * disc to sphere, and any other code, "0" included, gives spheres.
     */
    private String takeElectrodesImage(String s) {
        String imagePath;

        switch (s) {
            case "1":
                imagePath = "ui/devices/olt/icons/Electrodes/mushrooms.png";
                break;
            case "2":
                imagePath = "ui/devices/olt/icons/Electrodes/discs.png";
                break;
            case "3":
                imagePath = "ui/devices/olt/icons/Electrodes/discToSphere.png";
                break;
            default:
                imagePath = "ui/devices/olt/icons/Electrodes/spheres.png";
        }

        return (imagePath);
    }

    private String[] getElectrodesLabel() {
        ElectrodesGallery g = new ElectrodesGallery();
        return (g.createBundles());
    }


    /**
     * Leaves "0" as it is and otherwise parses the text as a double and formats it again for
     * display, so "2.50" gives "2.5" and "2" gives "2.0"; non-numeric text throws
     * NumberFormatException.
     */
    private String gapForView(String s) {
        if (!s.equals("0")) {
            double d = Double.parseDouble(s);
            s = String.valueOf(d);
        }

        return (s);
    }

    /**
     * Turns the stir flag into a stirring mode key: "TRUE" gives on, and "FALSE" gives off when
     * both stir times are "0" and custom otherwise. The switch is case-sensitive, so any other
     * flag, such as lower-case "true", is returned unchanged.
     */
    private String stirModeToString(ArrayList<ReportData> reportData, int rowInTable) {
        String s = reportData.get(rowInTable).getStirDuringEntireTest();

        switch (s) {
            case "TRUE":
                s = "olt.standardsEditorTab.stirringMode_on";
                break;
            case "FALSE":
                if (reportData.get(rowInTable).getStirTimeBeforeTest().equals("0") && reportData.get(rowInTable).getStirTimeBetweenBreakdowns().equals("0")) {
                    s = "olt.standardsEditorTab.stirringMode_off";
                } else {
                    s = "olt.standardsEditorTab.stirringMode_custom";
                }
                break;
            default:
        }
        return (s);
    }

    /**
     * Scans vs[1] through vs[BREAKDOWNS_IN_TEST_MAX], so every slot in that range must parse as a
     * double. For 30.1, 42 and 38.5 the result is "42.0", since String.valueOf(double) always
     * shows a decimal part.
     */
    private String getMaxVoltage(int row, ArrayList<ReportData> reportData) {
        int countOfTests = StandardRestrictions.BREAKDOWNS_IN_TEST_MAX;
        double max = Double.parseDouble(reportData.get(row).getVs()[1].get());
        double voltage;
        for (int i = 2; i <= countOfTests; i++) {
            voltage = Double.parseDouble(reportData.get(row).getVs()[i].get());

            if (voltage > max) {
                max = voltage;
            }
        }
        return (String.valueOf(max));
    }

}
