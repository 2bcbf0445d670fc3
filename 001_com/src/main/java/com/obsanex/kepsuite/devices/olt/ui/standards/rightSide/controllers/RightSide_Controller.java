/*
 * Backs the right-hand settings panel of the OLT standards editor. injectDependencies wires
 * everything: it builds the helper objects around a shared RightToLeftExchangeData, fills and
 * binds the choice boxes, and attaches a validator and a recorder callback to each input field, so
 * edits flow from field to validator to recorder. The four stir/pause text fields are reassigned
 * between stirring and pause meanings by setStirOn, setPauseOn and setCustomOn. changeLocale
 * re-reads every label and choice-box name from ResourceHandler, and the template choice box is
 * rebuilt from TemplateStandards whenever it is asked for.
 */
package com.obsanex.kepsuite.devices.olt.ui.standards.rightSide.controllers;

import com.obsanex.kepsuite.app_ui.common.resource_property_utils.ResourceHandler;
import com.obsanex.kepsuite.devices.olt.adapter.entity.OLT;
import com.obsanex.kepsuite.devices.olt.adapter.entity.Standard;
import com.obsanex.kepsuite.devices.olt.adapter.entity.StandardRestrictions;
import com.obsanex.kepsuite.devices.olt.ui.common.TypeEventChecker;
import com.obsanex.kepsuite.devices.olt.ui.standards.RightToLeftExchangeData;
import com.obsanex.kepsuite.devices.olt.ui.standards.TemplateStandards;
import com.obsanex.kepsuite.devices.olt.ui.standards.leftSide.controllers.LeftSide_Controller;
import com.obsanex.kepsuite.devices.olt.ui.standards.rightSide.entities.ChoiceBoxListCreator;
import com.obsanex.kepsuite.devices.olt.ui.standards.rightSide.entities.ElectrodesGallery;
import com.obsanex.kepsuite.devices.olt.ui.standards.rightSide.entities.FormulaGallery;
import com.obsanex.kepsuite.devices.olt.ui.standards.rightSide.entities.OilStirRadioButton;
import com.obsanex.kepsuite.devices.olt.ui.standards.rightSide.services.RecorderFieldsDataToStandardCell;
import com.obsanex.kepsuite.devices.olt.ui.standards.rightSide.services.RightSideFieldsValueListener;
import com.obsanex.kepsuite.devices.olt.ui.standards.rightSide.services.TempleImplementer;
import com.obsanex.kepsuite.devices.olt.ui.standards.validation.FieldValidation;

import java.util.LinkedList;

import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.Event;
import javafx.fxml.FXML;
import javafx.scene.Group;
import javafx.scene.control.Button;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TextField;
import javafx.scene.control.ToggleGroup;
import javafx.scene.image.ImageView;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.StackPane;

public class RightSide_Controller {

    @FXML
    private AnchorPane helloStandardSettingsPane;
    @FXML
    private AnchorPane standardSettingsPane;
    @FXML
    private javafx.scene.layout.StackPane addTemplatePane;
    @FXML
    private ImageView electrodesGalleryView;
    @FXML
    private ImageView formulaGalleryView;
    @FXML
    private TextField standardTitleField;
    @FXML
    private ChoiceBox breakdownsInTestField;
    @FXML
    private TextField stirField_1;
    @FXML
    private TextField stirField_2;
    @FXML
    private TextField stirField_3;
    @FXML
    private TextField stirField_4;
    @FXML
    private TextField testVoltageField;
    @FXML
    private TextField gapField;
    @FXML
    private ImageView standardImageView;
    @FXML
    private RadioButton stir_on;
    @FXML
    private RadioButton stir_off;
    @FXML
    private RadioButton stir_custom;
    @FXML
    private ToggleGroup stirButtonGroup;
    @FXML
    private Label labelStir_on;
    @FXML
    private Label labelStir_off;
    @FXML
    private Label labelStir_custom;
    @FXML
    private ChoiceBox<String> curFrequency;
    @FXML
    private ChoiceBox<String> voltageRiseRateChB;

    @FXML
    private Label standardNameLbl;
    @FXML
    private Label testsInSequenceLbl;
    @FXML
    private Label maxTestVoltageLbl;
    @FXML
    private Label voltageRiseRateLbl;
    @FXML
    private Label stirringModeLbl;
    @FXML
    private Label stirLabel_1;
    @FXML
    private Label stirLabel_2;
    @FXML
    private Label stirLabel_3;
    @FXML
    private Label stirLabel_4;
    @FXML
    private Label gapLbl;
    @FXML
    private Label frequencyLbl;
    @FXML
    private Label electrodesGalleryLabelLbl;
    @FXML
    private Label stdDevFormulaLbl;
    @FXML
    private Label welcomeScreenLbl;
    @FXML
    private Group group3;
    @FXML
    private Group group4;
    @FXML
    private Group groupGap;
    @FXML
    private Group gropupElectrodes;
    @FXML
    private Group groupFormula;

    @FXML
    private ChoiceBox electrodesChoiceBox;
    @FXML
    private ChoiceBox iecElectrodesChoiceBox;
    @FXML
    private ChoiceBox formulaNames;
    /**
     * Items are replaced on every listOfTemplateInit call, so holding a reference to its old item
     * list gives stale titles.
     */
    @FXML
    private ChoiceBox<String> template;
    @FXML
    private Button templateButton;
    @FXML
    private Label standardTemplateLbl;

    /**
     * Created in injectDependencies; the listener registrations and stir-mode methods pass its
     * methods as callbacks, so it must exist before any of them run.
     */
    private RecorderFieldsDataToStandardCell recorder;
    /**
     * Each FieldValidation checks one field: validation is for the title, and
     * testVoltageValidation, gapValidation and the four pause/mixing ones are for the numeric
     * fields.
     */
    private FieldValidation validation = new FieldValidation();
    /**
     * The pause and mixing validators are not tied to a fixed field: registerTextFieldsValidators,
     * setStirOn, setPauseOn and setCustomOn each point them at whichever stir field currently
     * holds that meaning.
     */
    private FieldValidation pauseBeforeTestValidation = new FieldValidation();
    private FieldValidation pauseInTestValidation = new FieldValidation();
    private FieldValidation mixingBeforeValidation = new FieldValidation();
    private FieldValidation mixingInTestValidation = new FieldValidation();
    private FieldValidation testVoltageValidation = new FieldValidation();
    private FieldValidation gapValidation = new FieldValidation();
    private OilStirRadioButton oilStirRadioButton;
    private ElectrodesGallery electrodesGallery;
    private FormulaGallery formulaGallery;
    /**
     * These lists are bound to the choice boxes by setItems in choiceBoxesInitialize, so refilling
     * them in place (as the setDataTo methods do) updates the boxes without binding them again.
     */
    private ObservableList<String> frequencyList = FXCollections.observableArrayList();
    private ObservableList<String> countOftestsList = FXCollections.observableArrayList();
    private ObservableList<String> voltageRiseRateList = FXCollections.observableArrayList();
    /**
     * electrodesNamesList and iecElectrodesNamesList share their first two entries, sphere and
     * mushrooms, so index 0 or 1 means the same electrode in either box.
     */
    private ObservableList<String> electrodesNamesList = FXCollections.observableArrayList();
    private ObservableList<String> iecElectrodesNamesList = FXCollections.observableArrayList();
    private ObservableList<String> formulasNamesList = FXCollections.observableArrayList();
    private ChoiceBoxListCreator choiceBoxListCreator;
    private OLT olt;
    /**
     * Created in registerTextFieldsListeners; setStirOn, setPauseOn and setCustomOn call it and
     * fail with a NullPointerException if they run before injectDependencies.
     */
    private RightSideFieldsValueListener valueListener;
    private RightToLeftExchangeData rightToLeftExchangeData;
    private TempleImplementer templeImplementer;

    /**
     * Returns null until injectDependencies has run.
     */
    public RightSideFieldsValueListener getValueListener() {
        return valueListener;
    }

    public StackPane getAddTemplatePane() {
        return addTemplatePane;
    }

    public ChoiceBox<String> getTemplate() {
        return template;
    }

    public ChoiceBox getIecElectrodesChoiceBox() { return iecElectrodesChoiceBox; }

    public ChoiceBox getElectrodesChoiceBox() { return electrodesChoiceBox; }

    public ChoiceBox getFormulaNamesChoiceBox() { return formulaNames; }

    public Group getGroup3() {
        return group3;
    }

    public Group getGroup4() {
        return group4;
    }

    public Group getGroupGap() {
        return groupGap;
    }

    public Group getGroupElectrodes() {
        return gropupElectrodes;
    }

    public Group getGroupFormula() {
        return groupFormula;
    }

    public void setOlt(OLT olt) {
        this.olt = olt;
    }

    public OLT getOlt() {
        return olt;
    }

    public OilStirRadioButton getOilStirRadioButton() {
        return oilStirRadioButton;
    }

    public ElectrodesGallery getElectrodesGallery() {
        return electrodesGallery;
    }

    public FormulaGallery getFormulaGallery() {
        return formulaGallery;
    }

    public ObservableList<String> getVoltageRiseRateList() { return voltageRiseRateList; }

    public ImageView getStandardImageView() {
        return standardImageView;
    }

    public ToggleGroup getStirButtonGroup() {
        return stirButtonGroup;
    }

    public RadioButton getStir_on() {
        return stir_on;
    }

    public RadioButton getStir_off() {
        return stir_off;
    }

    public RadioButton getStir_custom() {
        return stir_custom;
    }

    public TextField getStandardTitleField() {
        return standardTitleField;
    }

    public TextField getStirField_1() {
        return stirField_1;
    }

    public TextField getStirField_2() {
        return stirField_2;
    }

    public TextField getStirField_3() {
        return stirField_3;
    }

    public TextField getStirField_4() {
        return stirField_4;
    }

    public TextField getTestVoltageField() {
        return testVoltageField;
    }

    public ChoiceBox getBreakdownsInTestChoiceBox() {
        return breakdownsInTestField;
    }

    public TextField getGapField() {
        return gapField;
    }

    public AnchorPane getHelloStandardSettingsPane() {
        return helloStandardSettingsPane;
    }

    public AnchorPane getStandardSettingsPane() {
        return standardSettingsPane;
    }

    public ImageView getElectrodesGalleryView() {
        return electrodesGalleryView;
    }

    public ChoiceBox<String> getCurFrequencyChoiceBox() { return curFrequency; }

    public ChoiceBox<String> getVoltageRiseRateChoiceBox() { return voltageRiseRateChB; }

    public ImageView getFormulaGalleryView() {
        return formulaGalleryView;
    }

    public RecorderFieldsDataToStandardCell getRecorder() {return recorder; }

    /**
     * Each call rebuilds the template list from TemplateStandards and resets the template box's
     * selection to the first entry, so it is not a plain getter.
     */
    public ObservableList<String> getListOfTemplate() {return listOfTemplateInit(); }

    /**
     * Order matters here: the exchange data and the recorder must exist before
     * registerTextFieldsListeners passes recorder methods as callbacks, and the name lists are
     * filled by changeLocale before choiceBoxesInitialize binds them. The three selection
     * listeners are attached last. changeLocale then runs again, clearing and refilling the name
     * lists with the listeners in place.
     */
    public void injectDependencies(LeftSide_Controller leftSide_controller,
                                   RightToLeftExchangeData rightToLeftExchangeData) {
        this.rightToLeftExchangeData = rightToLeftExchangeData;
        this.recorder = new RecorderFieldsDataToStandardCell(this, rightToLeftExchangeData, leftSide_controller);
        this.formulaGallery = new FormulaGallery(this, rightToLeftExchangeData);
        this.templeImplementer = new TempleImplementer(this, rightToLeftExchangeData, leftSide_controller);
        this.electrodesGallery = new ElectrodesGallery(this, rightToLeftExchangeData);
        this.oilStirRadioButton = new OilStirRadioButton(this, rightToLeftExchangeData);
        listOfTemplateInit();
        // With preserveRatio on, setting only the fit width scales the formula image to 140 pixels
        // wide and lets its height follow the aspect ratio.
        formulaGalleryView.setPreserveRatio(true);
        formulaGalleryView.setFitWidth(140.0);
        changeLocale();
        choiceBoxesInitialize();
        registerTextFieldsValidators();
        registerTextFieldsListeners();

        // Runs on every change of the formula box's selected index. The work is posted with
        // Platform.runLater, so any reselection happens after the current selection-change
        // notification has finished rather than inside it.
        formulaNames.getSelectionModel().selectedIndexProperty().addListener(
                (observable, oldValue, newValue) -> {
                    Platform.runLater(
                            () -> {
                                // selectedIndexProperty reports -1 when nothing is selected, for
                                // example while changeLocale clears and refills formulasNamesList.
                                // In that case the formula type kept in the exchange data is
                                // selected again instead of being lost. Any other index (0 to 2)
                                // goes to the formula gallery.
                                if (!newValue.equals(-1)) {
                                    this.formulaGallery.action((Integer) newValue);
                                } else {
                                    formulaNames.getSelectionModel().select(
                                            rightToLeftExchangeData.getCurrentFormulaType());
                                }
                            });
                }
        );

        // Same pattern as the formula box: a real index is shown in the electrodes gallery, and -1
        // restores the electrode type stored in the exchange data.
        electrodesChoiceBox.getSelectionModel().selectedIndexProperty().addListener(
                (observable, oldValue, newValue) -> {
                    Platform.runLater(
                            () -> {
                                if (!newValue.equals(-1)) {
                                    this.electrodesGallery.action((Integer) newValue);
                                } else {
                                    electrodesChoiceBox.getSelectionModel().select(
                                            rightToLeftExchangeData.getCurrentElectrodesType());
                                }
                            });

                }
        );

        // The IEC box feeds the same electrodesGallery.action as the full list. This works because
        // its two entries sit at the same indexes: picking mushrooms here gives index 1, exactly
        // as in electrodesChoiceBox.
        iecElectrodesChoiceBox.getSelectionModel().selectedIndexProperty().addListener(
                (observable, oldValue, newValue) -> {
                    Platform.runLater(() -> {
                        if (!newValue.equals(-1)) {
                            this.electrodesGallery.action((Integer) newValue);
                        } else {
                            iecElectrodesChoiceBox.getSelectionModel().select(
                                    rightToLeftExchangeData.getCurrentElectrodesType());
                        }
                    });

                }
        );
        changeLocale();
    }

    /**
     * The size checks keep the fill methods to the first call; later calls only bind the lists
     * again. Each fill method returns the list, and that return value becomes the field, so
     * setItems below binds whatever list it returned.
     */
    private void choiceBoxesInitialize() {
            //инициализируем ChoiceBox-ы
            if (choiceBoxListCreator == null) {
                choiceBoxListCreator = new ChoiceBoxListCreator();
            }

            if (voltageRiseRateList.size() == 0) {
                voltageRiseRateList = choiceBoxListCreator.fillVoltageRiseRateList(voltageRiseRateList);
            }
            if (frequencyList.size() == 0) {
                frequencyList = choiceBoxListCreator.fillFrequencyList(frequencyList);
            }
            if (countOftestsList.size() == 0) {
                countOftestsList = choiceBoxListCreator.fillCountOfTestsList(countOftestsList);
            }
            getCurFrequencyChoiceBox().setItems(frequencyList);
            getVoltageRiseRateChoiceBox().setItems(voltageRiseRateList);
            getBreakdownsInTestChoiceBox().setItems(countOftestsList);
            // The three name lists are bound here but filled by changeLocale, which refills them
            // in place on a language change, so the bound boxes follow automatically.
            getFormulaNamesChoiceBox().setItems(formulasNamesList);
            getElectrodesChoiceBox().setItems(electrodesNamesList);
            getIecElectrodesChoiceBox().setItems(iecElectrodesNamesList);
    }

    /**
     * Fills the list with the three standard-deviation formula names in the current language. The
     * order defines the index that formulaGallery.action receives: 0 for the Bessel-corrected one,
     * 1 for MQE, 2 for STD.
     */
    private void setDataToFormulasNamesList() {
        if (formulasNamesList.size() != 0) {
            formulasNamesList.clear();
        }
        formulasNamesList.add(ResourceHandler.getStringResource("olt.standardsEditorTab.stdDevFormula.besselCorrection"));
        formulasNamesList.add(ResourceHandler.getStringResource("olt.standardsEditorTab.stdDevFormula.MQE"));
        formulasNamesList.add(ResourceHandler.getStringResource("olt.standardsEditorTab.stdDevFormula.STD"));
    }

    /**
     * Four electrode names in a fixed order; the index of a choice (0 sphere, 1 mushrooms, 2
     * discs, 3 disc-sphere) is what electrodesGallery.action receives.
     */
    private void setDataToElectrodesNamesList() {
        if (electrodesNamesList.size() != 0) {
            electrodesNamesList.clear();
        }
        electrodesNamesList.add(ResourceHandler.getStringResource("olt.standardsEditorTab.electrodes.sphere"));
        electrodesNamesList.add(ResourceHandler.getStringResource("olt.standardsEditorTab.electrodes.mushrooms"));
        electrodesNamesList.add(ResourceHandler.getStringResource("olt.standardsEditorTab.electrodes.discs"));
        electrodesNamesList.add(ResourceHandler.getStringResource("olt.standardsEditorTab.electrodes.discSphere"));
    }

    /**
     * Only the first two electrode kinds, in the same order as the full list, so their indexes
     * match it.
     */
    private void setDataToIecElectrodes() {
        if (iecElectrodesNamesList.size() != 0) {
            iecElectrodesNamesList.clear();
        }
        iecElectrodesNamesList.add(ResourceHandler.getStringResource("olt.standardsEditorTab.electrodes.sphere"));
        iecElectrodesNamesList.add(ResourceHandler.getStringResource("olt.standardsEditorTab.electrodes.mushrooms"));
    }

   /**
    * Re-reads every visible text from ResourceHandler for the current language and then refills
    * the three name lists. The four stir labels are reset to pause-before, pause-between,
    * stirring-before and stirring-between, the same field order registerTextFieldsValidators sets
    * up at start. Refilling the lists empties them briefly, which the selection listeners answer
    * by reselecting the stored type.
    */
   public void changeLocale() {
        this.standardNameLbl.setText(ResourceHandler.getStringResource("OLT.standardsEditorTab.standardName"));
        this.testsInSequenceLbl.setText(ResourceHandler.getStringResource("OLT.standardsEditorTab.testsInSequence"));
        this.maxTestVoltageLbl.setText(ResourceHandler.getStringResource("olt.standardsEditorTab.maxTestVoltage"));
        this.voltageRiseRateLbl.setText(ResourceHandler.getStringResource("olt.standardsEditorTab.voltageRiseRate"));
        this.stirringModeLbl.setText(ResourceHandler.getStringResource("olt.standardsEditorTab.stirringMode"));
        this.stirLabel_1.setText(ResourceHandler.getStringResource("olt.standardsEditorTab.pauseBeforeTest"));
        this.stirLabel_2.setText(ResourceHandler.getStringResource("olt.standardsEditorTab.pauseInterTest"));
       this.stirLabel_3.setText(ResourceHandler.getStringResource("OLT.standardsEditorTab.stirringBeforeTest"));
       this.stirLabel_4.setText(ResourceHandler.getStringResource("OLT.standardsEditorTab.stirringInterTest"));
        this.gapLbl.setText(ResourceHandler.getStringResource("OLT.standardsEditorTab.Gap"));
        this.frequencyLbl.setText(ResourceHandler.getStringResource("OLT.standardsEditorTab.Frequency"));
        this.electrodesGalleryLabelLbl.setText(ResourceHandler.getStringResource("olt.standardsEditorTab.electrodesGalleryLabel"));
        this.stdDevFormulaLbl.setText(ResourceHandler.getStringResource("olt.standardsEditorTab.stdDevFormula"));
        this.welcomeScreenLbl.setText(ResourceHandler.getStringResource("olt.standardsEditorTab.welcomeScreen"));
        this.labelStir_on.setText(ResourceHandler.getStringResource("olt.standardsEditorTab.stirringMode_on"));
        this.labelStir_off.setText(ResourceHandler.getStringResource("olt.standardsEditorTab.stirringMode_off"));
        this.labelStir_custom.setText(ResourceHandler.getStringResource("olt.standardsEditorTab.stirringMode_custom"));
        this.standardTemplateLbl.setText(ResourceHandler.getStringResource("olt.standardsEditorTab.standardTemplate"));
        this.templateButton.setText(ResourceHandler.getStringResource("olt.standardsEditorTab.applyStandardButton"));
        setDataToFormulasNamesList();
        setDataToElectrodesNamesList();
        setDataToIecElectrodes();
    }

    /**
     * Stirring mode uses only the first two fields: field 1 becomes stirring before the test and
     * field 2 stirring between breakdowns. Each field gets a matching validator and recorder
     * callback, and fields 3 and 4 are hidden.
     */
    public void setStirOn() {
        this.stirLabel_1.setText(ResourceHandler.getStringResource("OLT.standardsEditorTab.stirringBeforeTest"));
        this.stirLabel_2.setText(ResourceHandler.getStringResource("OLT.standardsEditorTab.stirringInterTest"));
        mixingBeforeValidation.registerValidator(stirField_1,
                StandardRestrictions::stirTimeBeforeTestIsCorrect);
        mixingInTestValidation.registerValidator(stirField_2,
                StandardRestrictions::stirTimeBetweenBreakdownsIsCorrect);
        valueListener.register(stirField_1, mixingBeforeValidation,
                recorder::recordStirringBeforeToStandardCell);
        valueListener.register(stirField_2, mixingInTestValidation,
                recorder::recordStirringInTestToStandardCell);
        setStirFieldsVisible3_4(false);
    }

    /**
     * Pause mode mirrors setStirOn, but the first two fields take pause times with the pause
     * validators and recorders, and fields 3 and 4 are hidden.
     */
    public void setPauseOn() {
        this.stirLabel_1.setText(ResourceHandler.getStringResource("olt.standardsEditorTab.pauseBeforeTest"));
        this.stirLabel_2.setText(ResourceHandler.getStringResource("olt.standardsEditorTab.pauseInterTest"));
        pauseBeforeTestValidation.registerValidator(stirField_1,
                StandardRestrictions::pauseTimeBeforeTestIsCorrect);
        pauseInTestValidation.registerValidator(stirField_2,
                StandardRestrictions::pauseTimeBetweenBreakdownsIsCorrect);
        valueListener.register(stirField_1, pauseBeforeTestValidation,
                recorder::recordPauseBeforeToStandardCell);
        valueListener.register(stirField_2, pauseInTestValidation,
                recorder::recordPauseInTestToStandardCell);
        setStirFieldsVisible3_4(false);
    }

    /**
     * Custom mode uses all four fields: 1 stirring before, 2 pause before, 3 stirring between, 4
     * pause between. Each field gets its matching validator and recorder callback, so the values
     * the recorder stores follow these new field meanings.
     */
    public void setCustomOn() {
        setStirFieldsVisible3_4(true);
        this.stirLabel_1.setText(ResourceHandler.getStringResource("OLT.standardsEditorTab.stirringBeforeTest"));
        this.stirLabel_2.setText(ResourceHandler.getStringResource("olt.standardsEditorTab.pauseBeforeTest"));
        this.stirLabel_3.setText(ResourceHandler.getStringResource("OLT.standardsEditorTab.stirringInterTest"));
        this.stirLabel_4.setText(ResourceHandler.getStringResource("olt.standardsEditorTab.pauseInterTest"));
        mixingBeforeValidation.registerValidator(stirField_1,
                StandardRestrictions::stirTimeBeforeTestIsCorrect);
        pauseBeforeTestValidation.registerValidator(stirField_2,
                StandardRestrictions::pauseTimeBeforeTestIsCorrect);
        mixingInTestValidation.registerValidator(stirField_3,
                StandardRestrictions::stirTimeBetweenBreakdownsIsCorrect);
        pauseInTestValidation.registerValidator(stirField_4,
                StandardRestrictions::pauseTimeBetweenBreakdownsIsCorrect);
        valueListener.register(stirField_1, mixingBeforeValidation,
                recorder::recordStirringBeforeToStandardCell);
        valueListener.register(stirField_2, pauseBeforeTestValidation,
                recorder::recordPauseBeforeToStandardCell);
        valueListener.register(stirField_3, mixingInTestValidation,
                recorder::recordStirringInTestToStandardCell);
        valueListener.register(stirField_4, pauseInTestValidation,
                recorder::recordPauseInTestToStandardCell);
    }

    /**
     * Shows or hides the third and fourth stir fields together with their labels; only custom mode
     * needs them.
     */
    private void setStirFieldsVisible3_4(boolean visible) {
        stirLabel_3.setVisible(visible);
        stirLabel_4.setVisible(visible);
        stirField_3.setVisible(visible);
        stirField_4.setVisible(visible);
    }

    /**
     * Sets the start-up field meanings, matching the labels from changeLocale: fields 1 and 2 hold
     * pause times, 3 and 4 stirring times. The title field is registered with no restriction
     * function. The test-voltage check goes through valueIsCorrect so it can compare against the
     * connected OLT's maximum.
     */
    private void registerTextFieldsValidators() {
        this.validation.registerValidator(standardTitleField);
        this.pauseBeforeTestValidation.registerValidator(stirField_1,
                StandardRestrictions::pauseTimeBeforeTestIsCorrect);
        this.pauseInTestValidation.registerValidator(stirField_2,
                StandardRestrictions::pauseTimeBetweenBreakdownsIsCorrect);
        this.mixingBeforeValidation.registerValidator(stirField_3,
                StandardRestrictions::stirTimeBeforeTestIsCorrect);
        this.mixingInTestValidation.registerValidator(stirField_4,
                StandardRestrictions::stirTimeBetweenBreakdownsIsCorrect);
        this.testVoltageValidation.registerValidator(testVoltageField, this::valueIsCorrect);
        this.gapValidation.registerValidator(gapField, StandardRestrictions::electrodeGapIsCorrect);
    }

    /**
     * Builds the listener over the shared exchange data and connects each remaining input to its
     * recorder method. Text fields pass through their validator first; the three choice boxes are
     * registered without one.
     */
    private void registerTextFieldsListeners() {
        this.valueListener = new RightSideFieldsValueListener(rightToLeftExchangeData);
        this.valueListener.register(standardTitleField, this.validation, recorder::standardNameSetting);
        this.valueListener.register(breakdownsInTestField, recorder::recordBreakDownsToStandardCell);
        this.valueListener.register(testVoltageField, this.testVoltageValidation, recorder::recordTestVoltageToStandardCell);
        this.valueListener.register(gapField, gapValidation, recorder::recordGapToStandardCell);
        this.valueListener.register(curFrequency, recorder::recordVoltageFrequencyToStandardSell);
        this.valueListener.register(voltageRiseRateChB, recorder::recordVoltageRiseToStandardCell);
    }

    /**
     * Rebuilds the template names from TemplateStandards, keeping its order, so index i in the box
     * is template i in that list. The first title is selected afterwards; if there are no
     * templates, the list comes back empty.
     */
    private ObservableList<String> listOfTemplateInit () {
        template.getItems().clear();
        javafx.collections.ObservableList<String> list = FXCollections.observableArrayList();
        LinkedList<Standard> templates = TemplateStandards.getStandards();
        for (int i = 0; i < templates.size(); i++) {
            list.add(i, templates.get(i).getStandardTitle());
        }
        template.setItems(list);
        template.getSelectionModel().selectFirst();
        return list;
    }

    /**
     * Keyboard handler for the stirring radio buttons. It acts only on KEY_RELEASED events and
     * passes the button that fired them to the OilStirRadioButton helper. The cast assumes the
     * handler is attached only to RadioButtons.
     */
    @FXML
    private void oilMixingCheckBoxAction(Event event) {
        RadioButton check = (RadioButton) event.getSource();
        if (event.getEventType().equals(KeyEvent.KEY_RELEASED)) {
            oilStirRadioButton.initialize(check);
        }
    }

    /**
     * Mouse handler for the same buttons; it calls the no-argument initialize, which takes no
     * source button.
     */
    @FXML
    private void oilMixingMouseAction() {
        oilStirRadioButton.initialize();
    }


    /**
     * Validator for the test voltage. The int argument is not read; the value comes from
     * testVoltageField's text, which must therefore be current. Empty text counts as 0, and
     * non-numeric text makes Double.parseDouble throw NumberFormatException. Both values are
     * scaled by 100 before the comparison, so "45.5" against a maximum of 60 compares 4550 with
     * 6000. The OLT's maximum voltage is also pushed into testVoltageValidation on each call, so
     * olt must be set first.
     */
    private boolean valueIsCorrect(int value) {
        this.testVoltageValidation.setMaxOltVoltage(olt.getMaxVoltage());
        String fieldStringValue = testVoltageField.getText();
        double fieldValue = 0;
        if (!fieldStringValue.equals("")) {
            fieldValue = Double.parseDouble(fieldStringValue);
        }
        return StandardRestrictions.voltageMaxValueIsCorrect(fieldValue * 100, olt.getMaxVoltage() * 100);
    }


    /**
     * Applies the chosen template through the template implementer. Whether that runs for this
     * event is decided by TypeEventChecker.checkType, which receives the event, the Enter key code
     * and templeImplementer::implementsTemple as the action.
     */
    @FXML
    private void templateImplButtonAction(Event event) {
        TypeEventChecker.checkType(event, KeyCode.ENTER, templeImplementer::implementsTemple);
    }
}
