/*
 * Controls the right-hand pane of an OLT test report and its user logo. FXML injects the labels,
 * chart and panes; `initialize` then fills fixed captions through `changeLocale`, sets up the
 * electrode image and loads any saved logo. Outside code fills the report through the setters,
 * reaches the test, statistics and formula nodes through the getters, and calls `setOlt` to size
 * the voltage axis. The logo lives as one file under the user's home directory: a drag-over checks
 * the first file, a drop copies it there and shows it, startup reloads it, and removal deletes it.
 * `hideTestParams` toggles the two test-parameter panes.
 */
package com.obsanex.kepsuite.devices.olt.ui.test_reports.rightSide.controllers;

import com.google.common.io.Files;
import com.obsanex.kepsuite.app_ui.common.resource_property_utils.ResourceHandler;
import com.obsanex.kepsuite.app_ui.dialogs.CustomConfirmationDialog;
import com.obsanex.kepsuite.app_ui.elements.CustomLabel;
import com.obsanex.kepsuite.devices.olt.adapter.entity.OLT;
import com.obsanex.kepsuite.devices.olt.ui.test_reports.RightToLeftExchangeData;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Optional;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.Group;
import javafx.scene.chart.LineChart;
import javafx.scene.chart.NumberAxis;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.DragEvent;
import javafx.scene.input.Dragboard;
import javafx.scene.input.TransferMode;
import javafx.scene.layout.Pane;
import javafx.stage.StageStyle;

/**
 * Controller для правой части окна отчёта.
 */
public class RightSide implements Initializable {

    /**
     * Logos are decoded to fit inside a 130 by 130 box with aspect ratio kept, so a 260 by 520
     * image loads as 65 by 130.
     */
    private static final int IMAGE_SIZE_HEIGHT = 130;
    private static final int IMAGE_SIZE_WIDTH = 130;
    private static final String HOME_DIR = System.getProperty("user.home");
    private static final String LOGO = "userLogo.png";
    /**
     * Resolves to the user's home, then the `.KepSuite` folder, then `userLogo.png`; each new drop
     * overwrites this single file.
     */
    private static final String LOGO_PATH = HOME_DIR + File.separator + ".KepSuite" + File.separator + LOGO;

    private RightToLeftExchangeData exchangeData;

    /**
     * Path of the first dragged file, recorded on drag-over and copied on drop, so the drop relies
     * on a drag-over having run first.
     */
    private String fileFromBuffer;

    private OLT olt;

    /**
     * Set only in `userLogoOnStart`, so `userLogoRemove` needs `initialize` to have run.
     */
    private File userLogo;
    /**
     * True means the parameter panes are collapsed; `initialize` sets it true and each
     * `hideTestParams` call flips it.
     */
    private boolean testParamsIsHidden;


    private  @FXML Label reportId;
    private  @FXML Label serialNumber;
    private  @FXML Label deviceName;
    private  @FXML Label firmWare;
    private  @FXML Label data;
    private  @FXML Label standardTitle;
    private  @FXML Label frequency;
    private  @FXML Label testCount;
    private  @FXML ImageView electrodesView;
    private  @FXML Label gap;
    private  @FXML Label voltageRate;
    private  @FXML Label riseRate;
    /**
     * A `CustomLabel` can carry a bundle name, which `changeLocale` uses to look up its text.
     */
    private  @FXML CustomLabel stirMode;
    private  @FXML Label maxVoltage;
    private  @FXML Label temp;

    private  @FXML Label test1;
    private  @FXML Label test2;
    private  @FXML Label test3;
    private  @FXML Label test4;
    private  @FXML Label test5;
    private  @FXML Label test6;
    /**
     * Each group is shown and hidden together with the matching `testN` label by
     * `setVisibleTestN`.
     */
    private  @FXML Group lableTest1;
    private  @FXML Group lableTest2;
    private  @FXML Group lableTest3;
    private  @FXML Group lableTest4;
    private  @FXML Group lableTest5;
    private  @FXML Group lableTest6;

    private  @FXML LineChart chart;
    private  @FXML NumberAxis yAxis;
    private  @FXML NumberAxis xAxis;

    private  @FXML Pane imagePane;
    private  @FXML Button showTestParamsBtn;

    /**
     * Both panes start hidden and unmanaged in code only after the first `hideTestParams` call;
     * before that their state comes from the FXML.
     */
    private  @FXML Pane testParamsLeftSide;
    private  @FXML Pane testParamsRightSide;


    private  @FXML Label dragYourLogoLable;
    private  @FXML Button removeLogoButton;


    private  @FXML Label avg;
    private  @FXML Label deviation;
    private  @FXML Label devToAvg;

    private  @FXML ImageView formulaImageView;
    private  @FXML CustomLabel formulaLabel;

    @Override
    public void initialize(URL location, ResourceBundle resources) {
        // Runs after all `@FXML` fields are injected, which `changeLocale` and `userLogoOnStart`
        // both depend on.
        changeLocale();
        // Keeping the ratio with a 30 pixel height scales width along with it, so a 60 by 120
        // picture is shown at 15 by 30.
        electrodesView.setPreserveRatio(true);
        electrodesView.setFitHeight(30);
        chart.setStyle("-fx-background-color:transparent" );
        testParamsIsHidden = true;
        // Runs last so a saved logo replaces the drag prompt only after the captions are in place.
        userLogoOnStart();
    }

    /**
     * Public so it can be called again after a language switch; it rewrites every caption from
     * `ResourceHandler`, so text set by hand on these labels is lost.
     */
    public void changeLocale() {

        xAxis.setLabel(ResourceHandler.getStringResource("OLT.reportTab.Test"));
        yAxis.setLabel(ResourceHandler.getStringResource("OLT.reportTab.nominalVoltage"));
        // A `CustomLabel` with no bundle name keeps whatever text was set on it directly; only
        // named labels are re-translated.
        if (stirMode.getBundleName() != null)
            stirMode.setText(ResourceHandler.getStringResource(stirMode.getBundleName()));
        if (formulaLabel.getBundleName() != null)
            formulaLabel.setText(ResourceHandler.getStringResource(formulaLabel.getBundleName()));
        if (stirOrPauseLb1.getBundleName() != null)
            stirOrPauseLb1.setText(ResourceHandler.getStringResource(stirOrPauseLb1.getBundleName()));
        if (stirOrPauseLb2.getBundleName() != null)
            stirOrPauseLb2.setText(ResourceHandler.getStringResource(stirOrPauseLb2.getBundleName()));
        if (stirOrPauseLb3.getBundleName() != null)
            stirOrPauseLb3.setText(ResourceHandler.getStringResource(stirOrPauseLb3.getBundleName()));
        if (stirOrPauseLb4.getBundleName() != null)
            stirOrPauseLb4.setText(ResourceHandler.getStringResource(stirOrPauseLb4.getBundleName()));

        // The remaining captions use fixed keys, so their text depends only on the current
        // resource bundle.
        measurementLogLbl.setText(ResourceHandler.getStringResource("OLT.reportTab.measurementLog"));
        deviceNameLbl.setText(ResourceHandler.getStringResource("OLT.reportTab.deviceName"));
        deviceSerialNumberLbl.setText(ResourceHandler.getStringResource("OLT.reportTab.deviceSerialNumber"));
        dataLbl.setText(ResourceHandler.getStringResource("OLT.reportTab.data"));
        firmWareLbl.setText(ResourceHandler.getStringResource("OLT.reportTab.firmWare"));
        standardNameLbl.setText(ResourceHandler.getStringResource("OLT.standardsEditorTab.standardName"));
        testsInSequenceLbl.setText(ResourceHandler.getStringResource("OLT.standardsEditorTab.testsInSequence"));
        testVoltageRateLbl.setText(ResourceHandler.getStringResource("OLT.reportTab.TestVoltageRate"));
        voltageRiseRateLbl.setText(ResourceHandler.getStringResource("OLT.reportTab.VoltageRiseRate"));
        electrodesGalleryLabelLbl.setText(ResourceHandler.getStringResource("olt.standardsEditorTab.electrodesGalleryLabel"));
        frequencyLbl.setText(ResourceHandler.getStringResource("OLT.standardsEditorTab.Frequency"));
        stirringDuringTestLbl.setText(ResourceHandler.getStringResource("OLT.reportTab.stirringDuringTest"));
        gapLbl.setText(ResourceHandler.getStringResource("OLT.standardsEditorTab.Gap"));
        tempLbl.setText(ResourceHandler.getStringResource("OLT.reportTab.temp"));
        test1Lbl.setText(ResourceHandler.getStringResource("OLT.reportTab.test1"));
        test2Lbl.setText(ResourceHandler.getStringResource("OLT.reportTab.test2"));
        test3Lbl.setText(ResourceHandler.getStringResource("OLT.reportTab.test3"));
        test4Lbl.setText(ResourceHandler.getStringResource("OLT.reportTab.test4"));
        test5Lbl.setText(ResourceHandler.getStringResource("OLT.reportTab.test5"));
        test6Lbl.setText(ResourceHandler.getStringResource("OLT.reportTab.test6"));
        avgLbl.setText(ResourceHandler.getStringResource("OLT.reportTab.avg"));
        standardDeviatonLbl.setText(ResourceHandler.getStringResource("OLT.reportTab.standardDeviaton"));
        dev_avgLbl.setText(ResourceHandler.getStringResource("OLT.reportTab.dev/avg"));
        maximumBreakdownVoltageLbl.setText(ResourceHandler.getStringResource("OLT.reportTab.maximumBreakdownVoltage"));
        dragYourLogoLable.setText(ResourceHandler.getStringResource("OLT.reportTab.dragMessage"));
        stdDevFormulaLbl.setText(ResourceHandler.getStringResource("olt.standardsEditorTab.stdDevFormula"));
        measuredValueLbl.setText(ResourceHandler.getStringResource("OLT.reportTab.measuredValue"));
        testParametersLbl.setText(ResourceHandler.getStringResource("OLT.reportTab.TestParameters"));
    }

    /**
     * `yAxis` must already be injected and `olt` must be non-null, because the axis bound is read
     * from it immediately.
     */
    public void setOlt(OLT olt) {
        this.olt = olt;
        setChartUpperBoundMaxVoltage();
    }

    public void setExchangeData(RightToLeftExchangeData exchangeData) {this.exchangeData = exchangeData;}

    private void setChartUpperBoundMaxVoltage() {
        // Leaves 20 units of headroom above the device maximum: a device reporting 100 gets an
        // axis ending at 120.
        yAxis.setUpperBound(olt.getMaxVoltage() + 20);
    }

    public void setReportId(String text) {reportId.setText(text);}


    public void setSerialNumber(String text) {
        serialNumber.setText(text);
    }

    public void setDeviceName(String text) {deviceName.setText(text);}

    public void setFirmWare(String text) {firmWare.setText(text);}

    public void setData(String text) {
        data.setText(text);
    }

    public void setStandardTitle(String text) {
        standardTitle.setText(text);
    }

    public void setFrequency(String text) {
        frequency.setText(text);
    }

    public void setTestCount(String  text) {testCount.setText(text);}

    public void setElectrodesView(Image image) {
        electrodesView.setImage(image);
    }

    public void setGap(String text) {
        gap.setText(text);
    }

    public void setVoltageRate(String text) {
        voltageRate.setText(text);
    }

    public void setRiseRate(String text) {
        riseRate.setText(text);
    }

    /**
     * `changeLocale` overwrites these labels' text whenever they hold a bundle name, so lasting
     * text should be set through the bundle name setters.
     */
    public Label getStirOrPauseLb1() {
        return stirOrPauseLb1;
    }

    public Label getStirOrPauseLb2() {
        return stirOrPauseLb2;
    }

    public Label getStirOrPauseLb3() {
        return stirOrPauseLb3;
    }

    public Label getStirOrPauseLb4() {
        return stirOrPauseLb4;
    }

    public CustomLabel getStirMode() {
        return stirMode;
    }

    public void setStirOrPauseData1(String text) {
        stirOrPauseData1.setText(text);
    }

    public void setStirOrPauseData2(String text) {
        stirOrPauseData2.setText(text);
    }

    public void setStirOrPauseData3(String text) {
        stirOrPauseData3.setText(text);
    }

    public void setStirOrPauseData4(String text) {
        stirOrPauseData4.setText(text);
    }

    /**
     * Returns its argument unchanged so a caller can store or pass on the name in the same
     * expression.
     */
    public String setStirModeBundleName(String bundleName) {
        stirMode.setBundleName(bundleName);
        return bundleName;
    }

    /**
     * The name is read by `changeLocale`, which is where the label text is looked up from it.
     */
    public void setStirOrPauseLb1BundleName(String bundleName) {
        stirOrPauseLb1.setBundleName(bundleName);
    }

    public void setStirOrPauseLb2BundleName(String bundleName) {
        stirOrPauseLb2.setBundleName(bundleName);
    }

    public void setStirOrPauseLb3BundleName(String bundleName) {
        stirOrPauseLb3.setBundleName(bundleName);
    }

    public void setStirOrPauseLb4BundleName(String bundleName) {
        stirOrPauseLb4.setBundleName(bundleName);
    }

    public void setFormulaLabelBundleName(String bundleName) {
        formulaLabel.setBundleName(bundleName);
    }

    public void setFormulaLabel(String text) {
        formulaLabel.setText(text);
    }

    public void setMaxVoltage(String text) {
        maxVoltage.setText(text);
    }

    public void setTemp(String text) {
        temp.setText(text);
    }

    /**
     * Returned raw so the caller can add series; the y bound set by `setOlt` stays in place.
     */
    public LineChart getChart() {
        return chart;
    }

    public Label getTest1() {
        return test1;
    }

    public Label getTest2() {
        return test2;
    }

    public Label getTest3() {
        return test3;
    }

    public Label getTest4() {
        return test4;
    }

    public Label getTest5() {
        return test5;
    }

    public Label getTest6() {
        return test6;
    }

    public NumberAxis getxAxis() {
        return xAxis;
    }

    // AVG DEVIATION DEV/AVG
    public Label getAvg() {
        return avg;
    }

    public Label getDeviation() {
        return deviation;
    }

    public Label getDevToAvg() {
        return devToAvg;
    }

    public ImageView getFormulaImageView() {
        return formulaImageView;
    }

    public Label getFormulaLabel() {
        return formulaLabel;
    }

    /**
     * Only visibility changes, not `managed`, so a hidden test keeps its layout space, unlike the
     * panes in `hideTestParams`.
     */
    public void setVisibleTest1(boolean visible) {
        test1.setVisible(visible);
        lableTest1.setVisible(visible);
    }

    public void setVisibleTest2(boolean visible) {
        test2.setVisible(visible);
        lableTest2.setVisible(visible);
    }

    public void setVisibleTest3(boolean visible) {
        test3.setVisible(visible);
        lableTest3.setVisible(visible);
    }

    public void setVisibleTest4(boolean visible) {
        test4.setVisible(visible);
        lableTest4.setVisible(visible);
    }

    public void setVisibleTest5(boolean visible) {
        test5.setVisible(visible);
        lableTest5.setVisible(visible);
    }

    public void setVisibleTest6(boolean visible) {
        test6.setVisible(visible);
        lableTest6.setVisible(visible);
    }

    //логотип

    @FXML
    private void setImageFromDragOver(DragEvent event) {
        // Only the first file on the dragboard is checked and recorded, even when several are
        // dragged.
        Dragboard db = event.getDragboard();
        if (db.hasFiles()) {
            List<File> fileList = db.getFiles();
            fileFromBuffer = fileList.get(0).toPath().toString();
            // The suffix test is case-sensitive for exactly four forms, so `.png`, `.PNG`, `.jpg`
            // and `.JPG` pass while `.Png` or `.jpeg` do not.
            if (fileFromBuffer.endsWith(".png") || fileFromBuffer.endsWith(".jpg")
                    || fileFromBuffer.endsWith(".PNG") || fileFromBuffer.endsWith(".JPG")) {
                // If the transfer is not accepted here, JavaFX does not deliver the drop to this
                // node, so `setImageFromDragDropped` never runs for that file.
                event.acceptTransferModes(TransferMode.COPY);
            }
        }
    }

    @FXML
    void removeLogo() {

        // A confirmation dialog in utility style with no content text; `showAndWait` blocks until
        // the user answers.
        Alert alert = new CustomConfirmationDialog();
        alert.initStyle(StageStyle.UTILITY);
        alert.setTitle(ResourceHandler.getStringResource("OLT.reportTab.removeLogoDialog"));
        alert.setHeaderText(ResourceHandler.getStringResource("OLT.reportTab.deleteLogo"));
        alert.setContentText(null);
        Optional<ButtonType> result = alert.showAndWait();
        // The logo is removed only when the chosen button's text is exactly "ok", compared
        // case-sensitively.
        if (result.get().getText().equals("ok")) {
            userLogoRemove();
        }
    }

    /**
     * Static so other code can find the saved logo file without an instance of this controller.
     */
    public static String getLOGO_PATH() {
        return LOGO_PATH;
    }

    @FXML
    void setLogoButtonVisible() {
        // A pane with two children is taken to be showing a logo at index 1, so the remove button
        // appears on hover only then.
        if (imagePane.getChildren().size() == 2) {
            removeLogoButton.setVisible(true);
        }
    }

    @FXML
    void setLogoButtonUnVisible() {
        if (imagePane.getChildren().size() == 2) {
            removeLogoButton.setVisible(false);
        }
    }

    @FXML
    private void setImageFromDragDropped(DragEvent event) {
        // Copies the recorded first file to the logo path, then shows each dropped file in turn;
        // since `setImgToPane` replaces index 1, the last one stays on screen.
        Dragboard db = event.getDragboard();
        boolean ifDrop;
        if (db.hasFiles()) {
            dragYourLogoLable.setVisible(false);
            // A failed copy is only printed, so the image can be shown while no logo file is saved
            // for the next start.
            saveUserLogo(fileFromBuffer);
            db.getFiles().forEach(file -> {
                try {
                    setImgToPane(file.toURI().toURL().toExternalForm());
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
            });
            ifDrop = true;
            // Reports the drop as completed only when files were present; otherwise nothing is
            // marked.
            event.setDropCompleted(ifDrop);
        }
    }

    private void userLogoOnStart() {
        userLogo = new File(LOGO_PATH);
        // With no saved file the drag prompt stays visible and the pane keeps its single child.
        if (userLogo.exists()) {
            try {
                setImgToPane(userLogo.toURI().toURL().toExternalForm());
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            dragYourLogoLable.setVisible(false);
        }
    }

    /**
     * Guava `Files.copy` writes the source bytes over the destination, replacing any earlier logo.
     */
    private void saveUserLogo(String fileFromBuffer) {
        try {
            Files.copy(new File(fileFromBuffer), new File(LOGO_PATH));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds a new `ImageView` as the pane's second child, replacing an earlier logo so the pane
     * never exceeds two children.
     */
    private void setImgToPane(String externalForm) {
        Image image = null;
        try {
            // The last two flags keep the aspect ratio and use smooth scaling while fitting inside
            // the size limits.
            image = new Image(externalForm, IMAGE_SIZE_WIDTH, IMAGE_SIZE_HEIGHT, true, true);
        } catch (Exception exc) {
            System.out.println("Could not load image " + fileFromBuffer);
        }
        ImageView imageView = new ImageView(image);
        // Index 0 holds the pane's own content; removing index 1 drops the previous logo before
        // the new one is appended.
        if (imagePane.getChildren().size() == 2) {
            imagePane.getChildren().remove(1);
        }
        imagePane.getChildren().add(imageView);
    }

    /**
     * Restores the prompt, hides the button, removes the logo view and deletes the saved file so
     * the logo does not return on next start.
     */
    private void userLogoRemove() {
        dragYourLogoLable.setVisible(true);
        removeLogoButton.setVisible(false);
        // Index 1 is the logo view, so this assumes a logo is currently displayed.
        imagePane.getChildren().remove(1);
        if (userLogo.exists()) {
            userLogo.delete();
        }
    }

    /**
     * Flips the stored flag, then derives both panes' state from it; a first call after
     * `initialize` shows the panes and turns the graphic by 90 degrees.
     */
    @FXML
    public void hideTestParams() {
        testParamsIsHidden = !testParamsIsHidden;
        testParamsLeftSide.setVisible(!testParamsIsHidden);
        // Setting `managed` along with `visible` takes the panes out of layout, so the space they
        // used collapses instead of staying empty.
        testParamsLeftSide.setManaged(!testParamsIsHidden);
        testParamsRightSide.setVisible(!testParamsIsHidden);
        testParamsRightSide.setManaged(!testParamsIsHidden);
        // The button graphic works as an arrow: 0 degrees while hidden and 90 while shown; the
        // button must have a graphic set in FXML.
        if (testParamsIsHidden) {
            showTestParamsBtn.getGraphic().setRotate(0);
        } else {
            showTestParamsBtn.getGraphic().setRotate(90);
        }
    }

    /**
     * Static caption labels whose text comes only from `changeLocale`; the `stirOrPauseLb` labels
     * among them are `CustomLabel`s translated by bundle name.
     */
    private  @FXML Label measurementLogLbl;
    private  @FXML Label deviceNameLbl;
    private  @FXML Label deviceSerialNumberLbl;
    private  @FXML Label dataLbl;
    private  @FXML Label firmWareLbl;
    private  @FXML Label standardNameLbl;
    private  @FXML Label testsInSequenceLbl;
    private  @FXML Label testVoltageRateLbl;
    private  @FXML Label voltageRiseRateLbl;
    private  @FXML Label electrodesGalleryLabelLbl;
    private  @FXML Label frequencyLbl;
    private  @FXML Label stirringDuringTestLbl;
    private  @FXML CustomLabel stirOrPauseLb1;
    private  @FXML Label stirOrPauseData1;
    private  @FXML CustomLabel stirOrPauseLb2;
    private  @FXML Label stirOrPauseData2;
    private  @FXML CustomLabel stirOrPauseLb3;
    private  @FXML Label stirOrPauseData3;
    private  @FXML CustomLabel stirOrPauseLb4;
    private  @FXML Label stirOrPauseData4;
    private  @FXML Label gapLbl;
    private  @FXML Label tempLbl;
    private  @FXML Label test1Lbl;
    private  @FXML Label test2Lbl;
    private  @FXML Label test3Lbl;
    private  @FXML Label test4Lbl;
    private  @FXML Label test5Lbl;
    private  @FXML Label test6Lbl;
    private  @FXML Label avgLbl;
    private  @FXML Label standardDeviatonLbl;
    private  @FXML Label dev_avgLbl;
    private  @FXML Label maximumBreakdownVoltageLbl;
    private  @FXML Label stdDevFormulaLbl;
    private  @FXML Label measuredValueLbl;
    private  @FXML Label testParametersLbl;

}
