/*
 * Applies the stir option picked in a radio-button group to the standard in the clicked table row.
 * It stores the mode in the cell and fills the right side's time fields from the cell's stored
 * times. It also moves the lower control groups to make room for two or four fields and shows the
 * matching scheme picture. Finally it writes the cell back and reloads the table. initialize()
 * reads the selected toggle later on the FX thread, while initialize(RadioButton) acts at once on
 * the button passed in. Both load the clicked row into current first, since every later step works
 * on it.
 */
package com.obsanex.kepsuite.devices.olt.ui.standards.rightSide.entities;

import com.obsanex.kepsuite.devices.olt.ui.standards.RightToLeftExchangeData;
import com.obsanex.kepsuite.devices.olt.ui.standards.leftSide.entities.StandardCell;
import com.obsanex.kepsuite.devices.olt.ui.standards.leftSide.services.TableViewCleanAndReload;
import com.obsanex.kepsuite.devices.olt.ui.standards.rightSide.controllers.RightSide_Controller;

import javafx.application.Platform;
import javafx.scene.control.RadioButton;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.AnchorPane;

public class OilStirRadioButton {

    private RightSide_Controller rightSide_controller;
    private TableViewCleanAndReload tableViewCleanAndReload;
    private RightToLeftExchangeData rightLeftExchangeData;
    /**
     * The cell being edited. It is replaced from the clicked row on every initialize call.
     */
    private StandardCell current;


    /**
     * Each picture is scaled to 325 by 670 without keeping its aspect ratio and without smoothing.
     */
    private Image both = new Image(
            "ui/devices/olt/panes/standardsPane/Static_standard_imgs/both.png"
            , 325, 670, false, false);
    private Image mixing = new Image(
            "ui/devices/olt/panes/standardsPane/Static_standard_imgs/mixing.png"
            , 325, 670, false, false);
    private Image pause = new Image(
            "ui/devices/olt/panes/standardsPane/Static_standard_imgs/pause.png"
            , 325, 670, false, false);

    public OilStirRadioButton(RightSide_Controller rightSide_controller,
                              RightToLeftExchangeData rightLeftExchangeData) {
        this.rightSide_controller = rightSide_controller;
        this.rightLeftExchangeData = rightLeftExchangeData;
        tableViewCleanAndReload = new TableViewCleanAndReload(rightSide_controller,
                rightLeftExchangeData);
    }

    public void initialize() {
        // Deferred with Platform.runLater, so the clicked row and the selected toggle are read
        // when the queued task runs, not when initialize is called.
        Platform.runLater(() -> {
            setCurrent(rightLeftExchangeData.getStandardCells()
                    .get(rightLeftExchangeData.getClickedRow()));
            RadioButton check = (RadioButton) rightSide_controller.getStirButtonGroup().getSelectedToggle();
            setStirMode(check);
        });
    }

    public void setCurrent(StandardCell current) {
        this.current = current;
    }

    /**
     * Synchronous form for callers that already hold the chosen button, such as a toggle handler.
     */
    public void initialize(RadioButton check) {

        setCurrent(rightLeftExchangeData.getStandardCells()
                    .get(rightLeftExchangeData.getClickedRow()));
        setStirMode(check);
    }

    private void setStirMode(RadioButton check) {
        // Switches on the button's id. An id other than the three handled leaves the cell, fields
        // and layout unchanged.
        switch (check.getId()) {
            // Field 1 gets the stir time before the test and field 2 the stir time between
            // breakdowns.
            case "stir_on" -> {
                current.setStirMode(StirMode.stir);
                    rightSide_controller.setStirOn();
                    rightSide_controller.getStirField_1().setText(String.valueOf(current
                            .getStirTimeBeforeTest()));
                    rightSide_controller.getStirField_2().setText(String.valueOf(current
                            .getStirTimeBetweenBreakdowns()));
                changeGroupPosition(true);
                changeStirScheme(mixing, StirMode.stir);
            }
            // Shows the two pause times in the same two fields the stir mode uses.
            case "stir_off" ->{
                current.setStirMode(StirMode.no_stir);
                    rightSide_controller.setPauseOn();
                    rightSide_controller.getStirField_1().setText(String.valueOf(current
                            .getPauseTimeBeforeTest()));
                    rightSide_controller.getStirField_2().setText(String.valueOf(current
                            .getPauseTimeBetweenBreakdowns()));
                changeGroupPosition(true);
                changeStirScheme(pause, StirMode.no_stir);
            }
            // Custom mode fills four fields in this order: stir before the test, pause before the
            // test, stir between breakdowns, pause between breakdowns. Because of the extra
            // fields, the lower groups move down.
            case "stir_custom" -> {
                current.setStirMode(StirMode.custom);
                    rightSide_controller.setCustomOn();
                    rightSide_controller.getStirField_1().setText(String.valueOf(current
                            .getStirTimeBeforeTest()));
                    rightSide_controller.getStirField_2().setText(String.valueOf(current
                            .getPauseTimeBeforeTest()));
                    rightSide_controller.getStirField_3().setText(String.valueOf(current
                            .getStirTimeBetweenBreakdowns()));
                    rightSide_controller.getStirField_4().setText(String.valueOf(current
                            .getPauseTimeBetweenBreakdowns()));
                changeGroupPosition(false);
                changeStirScheme(both, StirMode.custom); }
        }
    }

    /**
     * Rows are 60 apart, starting at 560. With two fields, the gap, electrodes and formula groups
     * sit at 560, 620 and 680. With four, group3 and group4 take 560 and 620, pushing the other
     * three to 680, 740 and 800.
     */
    private void changeGroupPosition(boolean twoFields){
        double[]positions = new double[]{560, 620, 680, 740, 800};
        if (twoFields) {
            AnchorPane.setTopAnchor(rightSide_controller.getGroupGap(), positions[0]);
            AnchorPane.setTopAnchor(rightSide_controller.getGroupElectrodes(), positions[1]);
            AnchorPane.setTopAnchor(rightSide_controller.getGroupFormula(), positions[2]);
        }else {
            AnchorPane.setTopAnchor(rightSide_controller.getGroup3(), positions[0]);
            AnchorPane.setTopAnchor(rightSide_controller.getGroup4(), positions[1]);
            AnchorPane.setTopAnchor(rightSide_controller.getGroupGap(), positions[2]);
            AnchorPane.setTopAnchor(rightSide_controller.getGroupElectrodes(), positions[3]);
            AnchorPane.setTopAnchor(rightSide_controller.getGroupFormula(), positions[4]);
        }
    }

    private void changeStirScheme(Image mainImage, StirMode mode) {
        ImageView imageView = rightSide_controller.getStandardImageView();
        imageView.setImage(mainImage);
        // The scheme view may be hidden before any mode is applied, so it is shown here.
        if (!imageView.isVisible()) imageView.setVisible(true);
        // Gets the same mode already stored by setStirMode. Both cell properties are therefore
        // updated together.
        current.setStirDuringEntireTest(mode);
        // Writes the cell back at the clicked row and reloads, so the left table shows the change
        // at once.
        rightLeftExchangeData.getStandardCells()
                .set(rightLeftExchangeData.getClickedRow(),
                        tableViewCleanAndReload.changeInStandardSell(current));
        tableViewCleanAndReload.standardTableReload();
    }
}
