/*
 * Lets the user click through electrode-shape pictures for the row clicked in the standards table.
 * Each click writes the chosen index into that row's cell, reloads the table, and updates the
 * electrode choice boxes and the picture. The base Gallery handles the click and calls action with
 * the next index. Either custom_initialize or initializeIEC60156 must run first to give the
 * gallery its image set and view. Labels, bundle keys and images share one order: 0 spheres, 1
 * mushrooms, 2 discs, 3 disc-to-sphere.
 */
package com.obsanex.kepsuite.devices.olt.ui.standards.rightSide.entities;

import com.obsanex.kepsuite.app_ui.common.resource_property_utils.ResourceHandler;
import com.obsanex.kepsuite.devices.olt.ui.standards.RightToLeftExchangeData;
import com.obsanex.kepsuite.devices.olt.ui.standards.leftSide.entities.StandardCell;
import com.obsanex.kepsuite.devices.olt.ui.standards.leftSide.services.TableViewCleanAndReload;
import com.obsanex.kepsuite.devices.olt.ui.standards.rightSide.controllers.RightSide_Controller;

import javafx.scene.image.Image;

public class ElectrodesGallery extends Gallery {


    /**
     * Set only by the two-argument constructor. The no-argument constructor leaves these null, so
     * only instances built with the other constructor can run action or the initializers.
     */
    private RightSide_Controller rightSide_controller;
    private RightToLeftExchangeData rightToLeftExchangeData;
    private TableViewCleanAndReload tableViewCleanAndReload;
    /**
     * Filled only by createImagesArray, not by initializeIEC60156. action reads the shown picture
     * from here by index.
     */
    private Image[] electrodesImages;

    public ElectrodesGallery() {
    }

    public ElectrodesGallery(RightSide_Controller rightSide_controller,
                             RightToLeftExchangeData rightToLeftExchangeData) {

        this.rightSide_controller = rightSide_controller;
        this.rightToLeftExchangeData = rightToLeftExchangeData;
        tableViewCleanAndReload = new TableViewCleanAndReload(rightSide_controller,
                rightToLeftExchangeData);
    }

    /**
     * Field initializers run before the constructor body, so every instance loads its own copy of
     * the four pictures from the classpath.
     */
    private Image spheres = new Image("ui/devices/olt/icons/Electrodes/spheres.png");

    private Image mushrooms = new Image("ui/devices/olt/icons/Electrodes/mushrooms.png");

    private Image discs = new Image("ui/devices/olt/icons/Electrodes/discs.png");

    private Image discToSphere = new Image("ui/devices/olt/icons/Electrodes/discToSphere.png");

    @Override
    public Image[] getImages() {
        // Returns the set last passed to setImagesArray, not electrodesImages. After
        // initializeIEC60156 this holds only two pictures.
        return super.getImages();
    }

    /**
     * Resolves the translated texts again on every call.
     */
    public String[] getElectrodesLabel() {
        return createLocalisationLabels();
    }

    @Override
    public String[] createLocalisationLabels() {
        return new String[]{ResourceHandler.getStringResource(
                "olt.standardsEditorTab.electrodes.sphere"),
                ResourceHandler.getStringResource("olt.standardsEditorTab.electrodes.mushrooms"),
                ResourceHandler.getStringResource("olt.standardsEditorTab.electrodes.discs"),
                ResourceHandler.getStringResource("olt.standardsEditorTab.electrodes.discSphere")};
    }
    /**
     * Raw resource keys in the same order as the translated labels, for callers that need the keys
     * rather than the text.
     */
    public String[] createBundles() {
        return new String[]{"olt.standardsEditorTab.electrodes.sphere",
                "olt.standardsEditorTab.electrodes.mushrooms",
                "olt.standardsEditorTab.electrodes.discs",
                "olt.standardsEditorTab.electrodes.discSphere"};
    }

    @Override
    public Image[] createImagesArray() {
        // Storing the array in the field as well as returning it lets action look up pictures
        // later.
        electrodesImages =  new Image[]{spheres, mushrooms, discs, discToSphere};
        return electrodesImages;
    }

    @Override
    public void action(int figure) {
        // The clicked row is read again for the set call. The changed cell goes through
        // changeInStandardSell, and its result replaces the row before the table is reloaded.
        StandardCell current = rightToLeftExchangeData
                .getStandardCells().get(rightToLeftExchangeData.getClickedRow());
        current.setElectrodeShape(figure);
        rightToLeftExchangeData.getStandardCells()
                .set(rightToLeftExchangeData.getClickedRow(),
                        tableViewCleanAndReload.changeInStandardSell(current));
        tableViewCleanAndReload.standardTableReload();

        // Only a visible choice box gets the new selection. It is selected by the same index, so
        // choice box order must match the picture order.
        if (rightSide_controller.getElectrodesChoiceBox().isVisible()) {
            rightSide_controller.getElectrodesChoiceBox().getSelectionModel().select(figure);
        }
        if (rightSide_controller.getIecElectrodesChoiceBox().isVisible()) {
            rightSide_controller.getIecElectrodesChoiceBox().getSelectionModel().select(figure);
        }
        // The picture comes from the full four-entry array, so index 2 always shows discs.
        rightSide_controller.getElectrodesGalleryView().setImage(electrodesImages[figure]);
    }

    @Override
    public void custom_initialize() {
        super.setImagesArray(createImagesArray());
        // Binds the gallery view and its mouse-press handler to the full four-picture set.
        super.initialize(rightSide_controller.getElectrodesGalleryView());
    }

    public void initializeIEC60156() {
        // Limits clicking to the first two pictures. Because they keep positions 0 and 1, the
        // indexes passed to action still match electrodesImages and the choice boxes.
        super.setImagesArray(new Image[]{spheres, mushrooms});
        super.initialize(rightSide_controller.getElectrodesGalleryView());
    }
}
