/*
 * Runs the Tg adjustment tab. The adjust button, on the FX thread, stores the reference value and
 * the scheme choice, raises adjustTask and wakes a background Worker through lock. The worker asks
 * the device to start the calculation and waits a fixed time while showing percent progress. It
 * then reads the calibration phase back with retries, converts it with Util against the reference
 * and writes it to the positive or inverse scheme. Every UI change from the worker goes through
 * Platform.runLater; the rectangle turns green when the device accepts the request and red on a
 * failure.
 */
package com.obsanex.kepsuite.devices.mdlt.ui.adjustment_data;

import com.obsanex.kepsuite.app_ui.common.notifications.NotificationsFactory;
import com.obsanex.kepsuite.app_ui.common.resource_property_utils.PropertyHandler;
import com.obsanex.kepsuite.app_ui.common.resource_property_utils.ResourceHandler;
import com.obsanex.kepsuite.container.main_api.AbstractTabController;
import com.obsanex.kepsuite.devices.mdlt.adapter.api.MDLTAPI;
import com.obsanex.kepsuite.devices.mdlt.adapter.entity.CalibrationData;
import com.obsanex.kepsuite.devices.mdlt.ui.common.LocalInteractionObject;
import com.obsanex.kepsuite.util.GeneralUtil;

import static com.obsanex.kepsuite.devices.mdlt.ui.measurement_data.Controller.ATTEMPT_FOR_READING_DATA_AFTER_CALCULATING_TG;
import static com.obsanex.kepsuite.devices.mdlt.ui.measurement_data.Controller.DURING_TG_CALC;
import static com.obsanex.kepsuite.devices.mdlt.ui.measurement_data.Controller.INVERSE_SCHEME_REQ;
import static com.obsanex.kepsuite.devices.mdlt.ui.measurement_data.Controller.PAUSE_BETWEEN_REFRESHING_PROGRESS;
import static com.obsanex.kepsuite.devices.mdlt.ui.measurement_data.Controller.POSITIVE_SCHEME_REQ;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.paint.Paint;
import javafx.scene.shape.Rectangle;

import org.apache.log4j.Logger;

public class Controller extends AbstractTabController implements Initializable {

    /**
     * The worker starts here, before FXML fields are injected. It only touches them after the
     * first adjust request.
     */
    public Controller() {
        new Worker("MDLTAdjustmentPaneWorker").start();
    }

    private static final Logger logger = Logger.getLogger(Controller.class.getName());

    private MDLTAPI deviceApi;

    @FXML
    private Rectangle connStation;

    @FXML
    private Label requestStatusLbl;

    @FXML
    private Label tgLbl;

    @FXML
    private TextField tgTxtfld;

    @FXML
    private CheckBox inverseScheme;

    @FXML
    private Label schemeCheckBoxLbl;

    @FXML
    private Label calcProgress;

    @FXML
    private Button calcTgButton;

    private final Object lock = new Object();

    /**
     * Set by destroy(). It ends the worker loop and cuts short the progress countdown.
     */
    private volatile boolean destroy;

    /**
     * Hand-off flag from adjustButton to the worker, which clears it before each run. Several
     * clicks during a run leave at most one pending request.
     */
    private volatile boolean adjustTask;

    /**
     * Reference text as typed, read later in setCalculations.
     */
    private volatile String referenceValue;

    private volatile boolean inverseSchemeSelected;

    private LocalInteractionObject localInteractionObject;

    /**
     * Initializes the controller class. This method is automatically called after the fxml file has been loaded.
     */
    @Override
    public void initialize(URL location, ResourceBundle resources) {
        // The default "0" stays when no saved reference exists or when the saved text is not a
        // float.
        tgTxtfld.setText("0");

        String refCapacitorValue = PropertyHandler.getStringProperty(KEY_MDLT_REFERENCE_CAPACITOR_VALUE);

        if(refCapacitorValue != null && GeneralUtil.isFloat(refCapacitorValue))
            tgTxtfld.setText(refCapacitorValue);

        changeLocale();
    }


    @Override
    public void changeLocale() {
        setValidation();

        requestStatusLbl.setText(ResourceHandler.getStringResource("MDLT.requestStatus"));
        tgLbl.setText(ResourceHandler.getStringResource("mdlt.adjustment.reference"));
        schemeCheckBoxLbl.setText(ResourceHandler.getStringResource("mdlt.adjustment.schemeCheckBox"));
        calcTgButton.setText(ResourceHandler.getStringResource("mdlt.adjustment.adjust"));
    }


    @Override
    public void setDeviceAdapter(final Object deviceAdapter) {
        logger.debug("SessionKey " + getSessionKey() + ". MDLTAPI is setted in adjustment data controller.");
        deviceApi = (MDLTAPI) deviceAdapter;
    }


    @Override
    public void destroy() {
        logger.debug("SessionKey " + getSessionKey() + ". Destroy.");
        // The flag is set before notifyAll, so the woken worker sees it and leaves its wait loop.
        destroy = true;
        synchronized (lock) {
            lock.notifyAll();
        }
    }


    @Override
    public void setLocalInteractionObject(Object o) {
        localInteractionObject = (LocalInteractionObject) o;
    }


    @FXML
    private void adjustButton() {
        // Returns quietly, with no notification, when the LocalInteractionObject reports a busy
        // device or the text is not a float.
        if(localInteractionObject.isDeviceIsBusyForCalculationTg())
            return;

        if (!GeneralUtil.isFloat(tgTxtfld.getText())) {
            return;
        }

        // The reference is saved before the worker runs, so initialize restores it next time even
        // if the calculation fails.
        PropertyHandler.saveProperty(KEY_MDLT_REFERENCE_CAPACITOR_VALUE, tgTxtfld.getText());
        referenceValue = tgTxtfld.getText();
        inverseSchemeSelected = inverseScheme.isSelected();
        // adjustTask is written last, so its volatile write makes referenceValue and
        // inverseSchemeSelected visible to the worker.
        adjustTask = true;

        synchronized (lock) {
            lock.notifyAll();
        }
    }


    private void setValidation(){
        final TextFieldValidation validation = new TextFieldValidation();
        validation.registerValidator(tgTxtfld);
    }


    private class Worker extends Thread {
        public Worker(String name) {
            super(name);
        }

        @Override
        public void run() {
            while (!destroy) {

                synchronized (lock) {
                    try {
                        // The loop guards against spurious wakeups and skips the wait entirely
                        // when a request was raised before the worker got here.
                        while (!destroy && !adjustTask) {
                            lock.wait();
                        }
                    } catch (InterruptedException e) {
                        logger.error("Interrupted exception in wait block");
                    }
                }

                // This runs outside the lock, so adjustButton and destroy can still notify during
                // a calculation.
                if (adjustTask) {
                    adjustTask = false;
                    final int req = inverseSchemeSelected ? INVERSE_SCHEME_REQ : POSITIVE_SCHEME_REQ; // inverse or normal scheme
                    logger.debug("Calc Tg, req scheme: " + req);
                    calcTg(req);
                }
            }
        }
    }


    /**
     * There are two nested try blocks. If the device refuses the start request, the outer catch
     * handles it. Failures after the device accepted the request go to the inner catch, whose
     * finally clears the port-busy flag. Both paths paint the rectangle red, and the outer finally
     * re-enables the inputs in every case.
     */
    private void calcTg(int req) {
        try {
            Platform.runLater(() -> {
                inverseScheme.setDisable(true);
                tgTxtfld.setDisable(true);
            });

            // запуск расчета Тангенса:
            if(!deviceApi.setCalculateTg(req)){throw new RuntimeException();}

            // если устройство приняло запрос, тут же покрасить индикатор в зеленый
            setSuccessColorToRectangle();

            try {
                localInteractionObject.setPortIsBusyForCalculationTg(true);

                // отсчет времени ожидания расчетов
                int time = DURING_TG_CALC;
                // Progress is the elapsed share of DURING_TG_CALC. For a total of 10000 and a step
                // of 1000, the passes show 10 %, 20 %, and so on up to 100 %. A destroy ends the
                // wait early, and reading starts at once.
                while (time > 0 && !destroy) {
                    Thread.sleep(PAUSE_BETWEEN_REFRESHING_PROGRESS);
                    time -= PAUSE_BETWEEN_REFRESHING_PROGRESS;
                    int progress = (DURING_TG_CALC - time)  * 100 / DURING_TG_CALC;
                    updateProgress(String.valueOf(progress).concat(" %"));
                }

                // опрос результата
                CalibrationData calibrationData = null;
                int i = ATTEMPT_FOR_READING_DATA_AFTER_CALCULATING_TG;
                // Each failed read uses up one attempt. A successful read breaks out with i still
                // above zero, so i == 0 means every attempt threw.
                for (; i > 0; ) {
                    try {
                        calibrationData = deviceApi.getCalibrationData();
                        break;
                    } catch (Exception ex) {
                        logger.error("Exception while reading data after calculating Tg");
                        i--;
                    }
                }

                if (i == 0){
                    // This throw lands in the inner catch, so the rectangle turns red and the port
                    // is released.
                    throw new RuntimeException("Device does not answer after calculating Tg");}

                // записываем результат
                setCalculations(calibrationData);

            } catch (Exception e) {
                logger.error("Exception, course: " + e.getMessage());
                // при ошибке в процессе (исключении) покрасить индикатор в красный
                setFailColorToRectangle();

            } finally {
                localInteractionObject.setPortIsBusyForCalculationTg(false);
            }

        } catch (Exception e) {
            logger.error("Error while setCalculateTg()");
            setFailColorToRectangle();

        } finally {
            Platform.runLater(() -> {
                inverseScheme.setDisable(false);
                tgTxtfld.setDisable(false);
            });
        }
    }


    private void setCalculations(CalibrationData calibrationData){

        // The reference text passed isFloat before it was stored. The phase read from the device
        // is replaced in the same object by the computed value, which is then sent back.
        float dt = Util.getDtByTan0AndD1
                (Double.parseDouble(referenceValue), calibrationData.getCalibrationPhase());

        calibrationData.setCalibrationPhase(dt);

        boolean setDtResult;

        // An unchecked box writes the positive-scheme calibration and a checked box the negative
        // one, matching the request sent to the device.
        if(inverseSchemeSelected == false)
            setDtResult = deviceApi.setCalibrationDataPositiveScheme(calibrationData);
        else
            setDtResult = deviceApi.setCalibrationDataNegativeScheme(calibrationData);

        // A rejected write only turns the rectangle red. On success a notification shows the saved
        // delta, and the earlier green stays.
        if(setDtResult == false)
            setFailColorToRectangle();

        else {
            // результат если успех, записали расчеты
            NotificationsFactory
                    .showSuccess(ResourceHandler
                            .getStringResource("deviceCommon.notification.success.wasSaved")
                            + "\n" + "\u0394 = " + dt);
        }
    }


    // меняет цвет на успех
    private void setSuccessColorToRectangle() {
        Platform.runLater(() -> {
            connStation.setFill(Paint.valueOf("0x32cd32ff"));
        });
    }

    // меняет цвет на фейл
    private void setFailColorToRectangle() {
        Platform.runLater(() -> {
            connStation.setFill(Paint.valueOf("0xff0000ff"));
        });
    }

    // отображает прогресс ожидания расчетов
    private void updateProgress (String progress) {
        Platform.runLater(() -> {
            logger.debug("Progress tg calc " + progress);
            calcProgress.setText(progress);
        });
    }

    // property key
    private final String KEY_MDLT_REFERENCE_CAPACITOR_VALUE = "mdlt.reference_capacitor_value";
}
