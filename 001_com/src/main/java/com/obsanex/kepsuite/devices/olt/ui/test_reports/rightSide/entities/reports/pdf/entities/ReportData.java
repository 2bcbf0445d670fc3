package com.obsanex.kepsuite.devices.olt.ui.test_reports.rightSide.entities.reports.pdf.entities;

import com.obsanex.kepsuite.app_ui.common.resource_property_utils.ResourceHandler;

import javafx.scene.chart.Chart;

import org.apache.commons.collections4.map.LinkedMap;

/**
 * A typed view over one report's key-value map. All fields stay null until
 * getStringsFromReportHash is called, and the getters only read those fields.
 */
public class ReportData {

    private String reportId;
    private String serialNumber;
    private String deviceName;
    private String firmWare;
    private String standardTitle;
    private String data;
    private String testCount;
    private String gap;
    private String voltageRate;
    private String riseRate;
    private String pauseBefore;
    private String pauseInTest;
    private String stirMode;
    private String stirBefore;
    private String stirInTest;
    private String maxVoltage;
    private String temp;

    private String test1;
    private String test2;
    private String test3;
    private String test4;
    private String test5;
    private String test6;
    private String avg;
    private String dev;
    private String devToAvg;
    private String formulaTitle;
    private String formulaImage;
    private String electrodesPathTo;
    private String electrodesLabel;
    private String voltageFrequency;
    private LinkedMap<String,Object> reportHash;
    private Chart chartImage;

    /**
     * The map is stored, not copied, so changes made to it later appear on the next
     * getStringsFromReportHash call.
     */
    public ReportData(LinkedMap<String,Object> reportHash) {
        this.reportHash=reportHash;
    }

    /**
     * Call this before any getter. Each call reads every value again. A missing key gives null. A
     * value of another type under a key that is cast to String throws ClassCastException.
     */
    public void getStringsFromReportHash() {
        // String.valueOf accepts non-String values such as numbers and turns a missing entry into
        // the text "null", not null.
        reportId=String.valueOf(reportHash.get("OLT.reportTab.measurementLog"));
        serialNumber=(String)reportHash.get("OLT.reportTab.deviceSerialNumber");
        deviceName=(String)reportHash.get("OLT.reportTab.deviceName");
        firmWare=(String)reportHash.get("OLT.reportTab.firmWare");
        data=(String)reportHash.get("OLT.reportTab.data");
        standardTitle=(String)reportHash.get("OLT.standardsEditorTab.standardName");
        // As with reportId, a numeric count is accepted, and a missing count becomes the text
        // "null".
        testCount=String.valueOf(reportHash.get("OLT.standardsEditorTab.testsInSequence"));
        gap=(String)reportHash.get("OLT.standardsEditorTab.Gap");
        voltageRate=(String)reportHash.get("OLT.reportTab.TestVoltageRate");
        riseRate=(String)reportHash.get("OLT.reportTab.VoltageRiseRate");
        pauseBefore=(String)reportHash.get("OLT.reportTab.pauseBeforeTest");
        pauseInTest=(String)reportHash.get("OLT.reportTab.pauseInterTest");
        // This key starts with lowercase "olt", unlike the others. Map lookup is case-sensitive,
        // so the key must match exactly.
        stirMode=(String)reportHash.get("olt.standardsEditorTab.stirringMode");
        stirBefore=(String)reportHash.get("OLT.standardsEditorTab.stirringBeforeTest");
        stirInTest=(String)reportHash.get("OLT.standardsEditorTab.stirringInterTest");
        maxVoltage=(String)reportHash.get("OLT.reportTab.maximumBreakdownVoltage");
        temp=(String)reportHash.get("OLT.reportTab.temp");

        test1=(String)reportHash.get("OLT.reportTab.test1");
        test2=(String)reportHash.get("OLT.reportTab.test2");
        test3=(String)reportHash.get("OLT.reportTab.test3");
        test4=(String)reportHash.get("OLT.reportTab.test4");
        test5=(String)reportHash.get("OLT.reportTab.test5");
        test6=(String)reportHash.get("OLT.reportTab.test6");
        avg =(String)reportHash.get("OLT.reportTab.avg");
        dev=(String)reportHash.get("OLT.reportTab.standardDeviaton");
        devToAvg=(String)reportHash.get("OLT.reportTab.dev/avg");
        // The stored value is a resource key; the field keeps its localized text, not the key.
        formulaTitle= ResourceHandler.getStringResource((String)reportHash.get("calculatedAsForLocale"));
        formulaImage=(String)reportHash.get("formulaImage");
        electrodesPathTo=(String)reportHash.get("electrodesView");
        electrodesLabel=(String)reportHash.get("OLT.reportTab.electrodesType");
        voltageFrequency=(String)reportHash.get("OLT.standardsEditorTab.Frequency");
        // The map holds the live chart node under this key. It is null when the entry is absent.
        chartImage=(Chart) reportHash.get("chartImage");
    }

    /**
     * @return Olt Test Report ID.
     */
    public String getReportId() {
        return reportId;
    }
    /**
     * @return Serial number of an Olt device.
     */
    public String getSerialNumber() {
        return serialNumber;
    }

    /**
     * @return Olt device name.
     */
    public String getDeviceName() {
        return deviceName;
    }

    /**
     * @return Olt device firmWare.
     */
    public String getFirmWare() {
        return firmWare;
    }

    /**
     * @return Olt Standard title.
     */
    public String getStandardTitle() {
        return standardTitle;
    }
    /**
     * @return Time stamp of an Olt Test Report.
     */
    public String getData() {
        return data;
    }
    /**
     * @return Number of tests.
     */
    public String getTestCount() {
        return testCount;
    }
    /**
     * @return Gap value.
     */
    public String getGap() {
        return gap;
    }
    /**
     * @return Test voltage rate value.
     */
    public String getVoltageRate() {
        return voltageRate;
    }
    /**
     * @return Voltage rise rate value.
     */
    public String getRiseRate() {
        return riseRate;
    }
    /**
     * @return Pause before first test value.
     */
    public String getPauseBefore(){
        return pauseBefore;
    }
    /**
     * @return Pause between test value.
     */
    public String getPauseInTest() {
        return pauseInTest;
    }
    /**
     * @return Stirring mode value.
     */
    public String getStirMode() {
        return stirMode;
    }
    /**
     * @return Stirring before first test value.
     */
    public String getStirBefore() {
        return stirBefore;
    }
    /**
     * @return Stirring between tests value.
     */
    public String getStirInTest() {
        return stirInTest;
    }
    /**
     * @return Maximum breakdown voltage.
     */
    public String getMaxVoltage() {
        return maxVoltage;
    }
    /**
     * @return Temperature value.
     */
    public String getTemp() {
        return temp;
    }
    /**
     * @return First test result
     */
    public String getTest1() {
        return test1;
    }
    /**
     * @return Second test result
     */
    public String getTest2() {
        return test2;
    }
    /**
     * @return Third test result
     */
    public String getTest3() {
        return test3;
    }

    /**
     * @return Fourth test result
     */
    public String getTest4() {
        return test4;
    }
    /**
     * @return Fifth test result
     */
    public String getTest5() {
        return test5;
    }
    /**
     * @return Sixth test result
     */
    public String getTest6()  {
        return test6;
    }
    /**
     *  (Sequenced test) An array of test results for easier access.
     */
    public String[] getTests() {
        // The array always has six entries, in order test1 to test6. A test that has no value in
        // the map is null here.
        String[] tests = new String[6];
        tests[0] = test1;
        tests[1] = test2;
        tests[2] = test3;
        tests[3] = test4;
        tests[4] = test5;
        tests[5] = test6;
        return tests;
    }
    /**
     * @return An average value of the tests.
     */
    public String getAvg() {
        return avg;
    }
    /**
     * @return Standard deviation.
     */
    public String getDev() {
        return dev;
    }
    /**
     * @return Deviation value using the selected formula.
     */
    public String getDevToAvg() {
        return devToAvg;
    }
    /**
     * @return Localized formula title.
     */
    public String getFormulaTitle() {return formulaTitle;}
    /**
     * @return Formula image.
     */
    public String getFormulaImage() {return formulaImage;}
    /**
     * @return File path to electrodes view image.
     */
    public String getElectrodesPathTo() {
        return electrodesPathTo;
    }
    /**
     * @return Descriptive label for electrodes.
     */
    public String getElectrodesLabel() {
        return electrodesLabel;
    }
    /**
     * @return Voltage frequency.
     */
    public String getVoltageFrequency() {
        return voltageFrequency;
    }
    /**
     * @return Image of a chart if one exists in {@code this.reportHash}.
     * Null, if no such image exists.
     */
    public Chart getChartImage() {
        return chartImage;
    }
}
