/*
 * Uses the same click-to-cycle pattern for standard deviation formula pictures. Gallery finds the
 * next index, 0 to 2, and action stores that index plus one as the formula number of the clicked
 * row's cell. It then reloads the table and updates the formula choice box and picture.
 * custom_initialize must run before the first click, because it supplies both the image set and
 * the view. Labels, bundle names and pictures share one order: Bessel correction, MQE, STD.
 */
package com.obsanex.kepsuite.devices.olt.ui.standards.rightSide.entities;

import com.obsanex.kepsuite.app_ui.common.resource_property_utils.ResourceHandler;
import com.obsanex.kepsuite.devices.olt.ui.standards.RightToLeftExchangeData;
import com.obsanex.kepsuite.devices.olt.ui.standards.leftSide.entities.StandardCell;
import com.obsanex.kepsuite.devices.olt.ui.standards.leftSide.services.TableViewCleanAndReload;
import com.obsanex.kepsuite.devices.olt.ui.standards.rightSide.controllers.RightSide_Controller;
import com.obsanex.kepsuite.devices.olt.ui.test_reports.rightSide.entities.DeviationFormula;

import javafx.scene.image.Image;

public class FormulaGallery extends Gallery {

    private RightSide_Controller rightSide_controller;
    private RightToLeftExchangeData rightLeftExchangeData;
    private TableViewCleanAndReload tableViewCleanAndReload;

    /**
     * Starts as three empty slots until createImagesArray replaces it. action reads the picture to
     * show from here.
     */
    private Image[] formulasImage = new Image[3];

    public FormulaGallery(){}

    public FormulaGallery(RightSide_Controller rightSide_controller,
                          RightToLeftExchangeData rightToLeftExchangeData) {

        this.rightSide_controller = rightSide_controller;
        this.rightLeftExchangeData = rightToLeftExchangeData;
        tableViewCleanAndReload = new TableViewCleanAndReload(rightSide_controller,
                rightToLeftExchangeData);
    }

    @Override
    public String[] createLocalisationLabels() {
        return new String[]{ResourceHandler.getStringResource(
                "olt.standardsEditorTab.stdDevFormula.besselCorrection"),
                ResourceHandler.getStringResource(
                        "olt.standardsEditorTab.stdDevFormula.MQE"),
                ResourceHandler.getStringResource(
                        "olt.standardsEditorTab.stdDevFormula.STD")};
    }

    /**
     * The raw resource keys in the same order as createLocalisationLabels.
     */
    public String[] createLocalisationBundleNames() {
        return new String[]{"olt.standardsEditorTab.stdDevFormula.besselCorrection",
                "olt.standardsEditorTab.stdDevFormula.MQE",
                "olt.standardsEditorTab.stdDevFormula.STD"};
    }

    @Override
    public Image[] createImagesArray() {
        // The picture at position 0 comes from key "1", position 1 from "2" and position 2 from
        // "3". Each position therefore lines up with the formula number action stores for it.
        formulasImage = new Image[]{DeviationFormula.getImage("1"),
                DeviationFormula.getImage("2"),
                DeviationFormula.getImage("3")};

        return formulasImage;
    }

    @Override
    public void action(int figure) {
        // Read once so that get and set work on the same row.
        int rowDeterminant = rightLeftExchangeData.getClickedRow();
        StandardCell current = rightLeftExchangeData
                .getStandardCells().get(rowDeterminant);
        // Formula numbers are 1-based while gallery indexes are 0-based. A click that yields
        // figure 2 stores 3.
        current.setStandardDeviationFormula(figure+1);
        rightLeftExchangeData.getStandardCells()
                .set(rowDeterminant,
                        tableViewCleanAndReload.changeInStandardSell(current));
        tableViewCleanAndReload.standardTableReload();

        // Unlike the electrode gallery, this selects without checking whether the choice box is
        // visible.
        rightSide_controller.getFormulaNamesChoiceBox()
                .getSelectionModel().select(figure);
        rightSide_controller.getFormulaGalleryView().setImage(formulasImage[figure]);
    }

    @Override
    public void custom_initialize() {
        // The array must be set before initialize, because the first mouse press already looks up
        // pictures in it.
        super.setImagesArray(createImagesArray());
        super.initialize(rightSide_controller.getFormulaGalleryView());
    }
}
