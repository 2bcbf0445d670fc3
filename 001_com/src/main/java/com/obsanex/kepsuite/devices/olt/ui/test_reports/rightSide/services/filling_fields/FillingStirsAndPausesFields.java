package com.obsanex.kepsuite.devices.olt.ui.test_reports.rightSide.services.filling_fields;

import com.obsanex.kepsuite.app_ui.common.resource_property_utils.ResourceHandler;
import com.obsanex.kepsuite.devices.olt.ui.test_reports.rightSide.controllers.RightSide;

import java.util.Map;

/**
 * Fills the four stir/pause label and data slots of the report pane from the report map, according
 * to the stirring mode.
 */
public class FillingStirsAndPausesFields {

    /**
     * fills fields all about stirring and pauses
     *
     * @param controller - RightSide controller
     * @param reportHash - hash with data to read/write
     */
    public void fill(final RightSide controller, final Map reportHash) {

        //get value-key from values-key pair for stirring mode name
        String stirMode = controller.setStirModeBundleName(
                (String) reportHash.get("olt.standardsEditorTab.stirringMode"));

        //customize fields on the pane according to the stirring mode with value-key from values-key pair for stir names
        setStirOrPauseLabels(controller, stirMode, reportHash);

    }

    /**
     * declares stir and pause labels according to the stir mode
     * stirModeName values:
     * olt.standardsEditorTab.stirringMode_custom
     * olt.standardsEditorTab.stirringMode_off
     * olt.standardsEditorTab.stirringMode_on
     *
     * @param stirMode   - value-key from values-key pair for stir mode name
     * @param reportHash - hash with data to read/write
     */
    private void setStirOrPauseLabels(RightSide controller,
                                      final String stirMode, final Map reportHash) {

        // The mode label is looked up with the raw map value. A missing entry becomes the string
        // "null" through String.valueOf.
        controller.getStirMode().setText(ResourceHandler.getStringResource(
                String.valueOf(reportHash.get("olt.standardsEditorTab.stirringMode"))));
        // A null stirMode throws NullPointerException here. An unknown mode matches no case, so
        // all four slots keep whatever the previous report left in them.
        switch (stirMode) {
            case "olt.standardsEditorTab.stirringMode_on": { //set only 2 labels
                setStir12(controller, reportHash);
            }
            break;
            // With stirring off, the pause values move up into slots 1-2 and slots 3-4 are
            // emptied, so no stir data from an earlier report remains.
            case "olt.standardsEditorTab.stirringMode_off": { //set PauseLabels only
                controller.getStirOrPauseLb1().setText(ResourceHandler.getStringResource("OLT.reportTab.pauseBeforeTest"));
                // Map values are cast to String. A non-String value throws ClassCastException, and
                // a missing key sets null data.
                controller.setStirOrPauseData1((String) reportHash.get("OLT.reportTab.pauseBeforeTest"));
                controller.setStirOrPauseLb1BundleName("OLT.reportTab.pauseBeforeTest");
                controller.getStirOrPauseLb2().setText(ResourceHandler.getStringResource("OLT.reportTab.pauseInterTest"));
                controller.setStirOrPauseData2((String) reportHash.get("OLT.reportTab.pauseInterTest"));
                controller.setStirOrPauseLb2BundleName("OLT.reportTab.pauseInterTest");
                controller.getStirOrPauseLb3().setText("");
                controller.setStirOrPauseData3("");
                controller.getStirOrPauseLb4().setText("");
                controller.setStirOrPauseData4("");
            }
            break;
            // Custom mode fills slots 1-2 with stirring through setStir12, then overwrites the
            // slots 3-4 it has just cleared with the pause values.
            case "olt.standardsEditorTab.stirringMode_custom": {   //set all labels
                setStir12(controller, reportHash);
                controller.getStirOrPauseLb3().setText(ResourceHandler.getStringResource("OLT.reportTab.pauseBeforeTest"));
                controller.setStirOrPauseData3((String) reportHash.get("OLT.reportTab.pauseBeforeTest"));
                controller.setStirOrPauseLb3BundleName("OLT.reportTab.pauseBeforeTest");
                controller.getStirOrPauseLb4().setText(ResourceHandler.getStringResource("OLT.reportTab.pauseInterTest"));
                controller.setStirOrPauseData4((String) reportHash.get("OLT.reportTab.pauseInterTest"));
                controller.setStirOrPauseLb4BundleName("OLT.reportTab.pauseInterTest");
            }
            break;
        }
    }

    /**
     * sets stirring labels and data 1-2 and clears labels and data 3-4
     */
    private void setStir12(RightSide controller, final Map reportHash) {
        controller.getStirOrPauseLb1().setText(ResourceHandler.getStringResource("OLT.standardsEditorTab.stirringBeforeTest"));
        controller.setStirOrPauseData1((String) reportHash.get("OLT.standardsEditorTab.stirringBeforeTest"));
        controller.setStirOrPauseLb1BundleName("OLT.standardsEditorTab.stirringBeforeTest");
        controller.getStirOrPauseLb2().setText(ResourceHandler.getStringResource("OLT.standardsEditorTab.stirringInterTest"));
        controller.setStirOrPauseData2((String) reportHash.get("OLT.standardsEditorTab.stirringInterTest"));
        controller.setStirOrPauseLb2BundleName("OLT.standardsEditorTab.stirringInterTest");
        // Clearing slots 3-4 matters in on mode. In custom mode the caller refills them right
        // after.
        controller.getStirOrPauseLb3().setText("");
        controller.setStirOrPauseData3("");
        controller.getStirOrPauseLb4().setText("");
        controller.setStirOrPauseData4("");
    }

}
