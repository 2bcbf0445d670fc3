/*
 * Drives the MDLT measurement tab through a background worker thread, started in the constructor,
 * that polls the device for a test report each pass and posts the values to the labels on the
 * JavaFX thread. activate, deactivate and destroy steer the worker through volatile flags and the
 * shared lock, and the worker stays parked until the first activate. Pressing the Tg button sets a
 * request that the worker picks up on its next pass in place of the ordinary poll. It then runs a
 * timed tangent calculation while the shared LocalInteractionObject marks the port busy. The label
 * getters feed SaveMeasurementResults, which writes the shown values to a text file.
 */
package com.obsanex.kepsuite.devices.mdlt.ui.measurement_data;

import com.obsanex.kepsuite.app_ui.common.resource_property_utils.ResourceHandler;
import com.obsanex.kepsuite.container.main_api.AbstractTabController;
import com.obsanex.kepsuite.devices.mdlt.adapter.api.MDLTAPI;
import com.obsanex.kepsuite.devices.mdlt.adapter.entity.TestReport;
import com.obsanex.kepsuite.devices.mdlt.ui.common.LocalInteractionObject;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.paint.Paint;
import javafx.scene.shape.Rectangle;

import org.apache.log4j.Logger;

/**
 * Класс контролера для вкладки измерений МДЛТ.
 * Инициализирует интерфейс вкладки измерений.
 */
public class Controller extends AbstractTabController implements Initializable {

    private static final Logger logger = Logger.getLogger(Controller.class.getName());

    //Ссылка на МДЛТ для данной сессии, которая позволяет делегировать устройству операции ввода/вывода.
    private MDLTAPI deviceApi;

    @FXML
    private Rectangle connStation;

    @FXML
    private Label Up;

    @FXML
    private Label Urms;

    @FXML
    private Label L;

    @FXML
    private Label C;

    @FXML
    private Label R;

    @FXML
    private Label F;

    @FXML
    private Label Ip;

    @FXML
    private Label Irms;

    @FXML
    private Label Form;

    @FXML
    private Label CREST;

    @FXML
    private Label THD;

    @FXML
    private Label Tg;
        
    @FXML
    private Label Ubat;
    
    /**
     * Receives the "N %" text posted by updateProgress while a Tg calculation is waiting.
     */
    @FXML
    private Label calcProgress;
    
    /**
     * When selected, the Tg calculation is requested with INVERSE_SCHEME_REQ (2); otherwise it
     * uses POSITIVE_SCHEME_REQ (1).
     */
    @FXML
    private CheckBox inverseScheme;
    
    @FXML
    private Label requestStatusLbl;
    
    @FXML
    private Label UpLbl;
    
    @FXML
    private Label UrmsLbl;
    
    @FXML
    private Label LLbl;
    
    @FXML
    private Label CLbl;
    
    @FXML
    private Label RLbl;
    
    @FXML
    private Label FLbl;
    
    @FXML
    private Label IpLbl;
    
    @FXML
    private Label IrmsLbl;
    
    @FXML
    private Label FormLbl;
    
    @FXML
    private Label CRESTLbl;
    
    @FXML
    private Label THDLbl;
    
    @FXML
    private Label TgLbl;
    
    @FXML
    private Label UbatLbl;
    
    @FXML
    private Label schemeCheckBoxLbl;
    
    @FXML
    private Button calcTgButton;
    
    @FXML
    private Button save;

    //Храним lock, чтобы иметь возможность без больших затрат активировать/деактивировать поток опроса
    private final Object lock = new Object();

    //Деактивация вкладки получения данных контроллера
    private volatile boolean deactivate = true;

    /**
     * Set once by destroy. It ends the worker loop and cuts short any Tg wait in progress.
     */
    private volatile boolean destroy;
    
    /**
     * Counts worker passes for the debug log only, and only the worker thread touches it.
     */
    private int reqCount;

    /**
     * Injected by MDLTUIBuilder and shared with the other tabs. activate and checkTgButton
     * dereference it, so it must be set before either is called.
     */
    private LocalInteractionObject localInteractionObject;
    
    /**
     * The worker starts here, before FXML injection. Because deactivate starts true, it waits on
     * lock and touches no label or device until activate is called.
     */
    public Controller() {
        new Worker("MDLTMeasurementPaneWorker").start();
    }

    @Override
    public void initialize(URL location, ResourceBundle resources) {
        // Label texts are filled once the FXML fields are injected; changeLocale can be called
        // again later to relabel them.
        changeLocale();
    }
    
    @Override
    public void changeLocale() {
        requestStatusLbl.setText(ResourceHandler.getStringResource("MDLT.requestStatus"));
        UpLbl.setText(ResourceHandler.getStringResource("MDLT.Up"));
        UrmsLbl.setText(ResourceHandler.getStringResource("MDLT.Urms"));
        LLbl.setText(ResourceHandler.getStringResource("MDLT.L"));
        CLbl.setText(ResourceHandler.getStringResource("MDLT.C"));
        RLbl.setText(ResourceHandler.getStringResource("MDLT.R"));
        FLbl.setText(ResourceHandler.getStringResource("MDLT.F"));
        IpLbl.setText(ResourceHandler.getStringResource("MDLT.Ip"));
        IrmsLbl.setText(ResourceHandler.getStringResource("MDLT.Irms"));
        FormLbl.setText(ResourceHandler.getStringResource("MDLT.Form"));
        CRESTLbl.setText(ResourceHandler.getStringResource("MDLT.CREST"));
        THDLbl.setText(ResourceHandler.getStringResource("MDLT.THD"));
        TgLbl.setText(ResourceHandler.getStringResource("MDLT.Tg"));
        UbatLbl.setText(ResourceHandler.getStringResource("MDLT.Ubat"));
        schemeCheckBoxLbl.setText(ResourceHandler.getStringResource("MDLT.schemeCheckBox"));
        calcTgButton.setText(ResourceHandler.getStringResource("MDLT.calcTg"));
        save.setText(ResourceHandler.getStringResource("MDLT.button.save"));
        
    }
    
    /**
     * These label getters are read by SaveMeasurementResults when it writes the report.
     */
    public Label getUp() {
        return Up;
    }
    
    public Label getUrms() {
        return Urms;
    }
    
    public Label getL() {
        return L;
    }
    
    public Label getC() {
        return C;
    }
    
    public Label getR() {
        return R;
    }
    
    public Label getF() {
        return F;
    }
    
    public Label getIp() {
        return Ip;
    }
    
    public Label getIrms() {
        return Irms;
    }
    
    public Label getForm() {
        return Form;
    }
    
    public Label getCREST() {
        return CREST;
    }
    
    public Label getTHD() {
        return THD;
    }
    
    public Label getTg() {
        return Tg;
    }
    

    @Override
    public void setDeviceAdapter(Object deviceAdapter) {
        logger.debug("SessionKey " + getSessionKey() + ". MDLTAPI is setted in measurement data controller.");
        // The cast throws ClassCastException if the argument is not an MDLTAPI.
        deviceApi = (MDLTAPI) deviceAdapter;
    }

    @Override
    public void setLocalInteractionObject(Object o) {
        this.localInteractionObject = (LocalInteractionObject) o;
    }

    @Override
    public void activate() {
        logger.debug("SessionKey " + getSessionKey() + ". Activate.");
        // While a Tg calculation holds the port, activation is ignored and the worker is not
        // woken. A tab reactivated during the calculation therefore stays paused until activate is
        // called again after it ends.
        if(localInteractionObject.isDeviceIsBusyForCalculationTg()) {
            return;
        }
        // notifyAll runs before deactivate is cleared, and the order still works. The woken worker
        // cannot leave wait until this block releases the lock, and by then it sees deactivate
        // false and stops waiting.
        if(deactivate) {
            synchronized (lock) {
                lock.notifyAll();
                deactivate = false;
            }
        }
    }

    @Override
    public void deactivate() {
        logger.debug("SessionKey " + getSessionKey() + ". Deactivate.");
        // No notify is needed here: the worker finishes the pass it is in and then blocks at its
        // next check of the wait loop.
        deactivate = true;
    }

    @Override
    public void destroy() {
        logger.debug("SessionKey " + getSessionKey() + ". Destroy.");
        // Setting the flag before notifyAll inside the lock makes the woken worker see destroy and
        // leave its wait loop. The outer loop then ends after the pass in progress.
        destroy = true;
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    /**
     * Поток для опроса контроллера на предмет данных.
     *
     */
    private class Worker extends Thread {

        /**
         * Основной конструктор для воркера.
         * @param name Имя потока.
         */
        public Worker(String name) {
            super(name);
        }

        /**
         * Основной метод потока. Цикл получения данных обмена с устройством до уничтожения контроллера.
         */
        public void run() {

            TestReport testReport;
            while (!destroy) {
                synchronized (lock) {
                    // Both flags are re-checked after every wakeup, so spurious wakeups and
                    // interrupts just lead back to waiting.
                    while (!destroy && deactivate) {
                        try {
                            lock.wait();
                        } catch (InterruptedException e) {
                            logger.error("Interrupted exception in wait block");
                        }
                    }
                }

                // Post-increment, so the first pass logs 0.
                logger.debug("Current request count: " + reqCount++);

                try {
                    Thread.sleep(PAUSE_BETWEEN_REQ);
                    // The rectangle turns red before each request and green only after a
                    // successful exchange, so it stays red while the device does not answer.
                    setFailColorToRectangle();
                } catch (InterruptedException e) {
                    logger.error("Interrupted exception in sleep block");
                }

                if(calcTgRequested) {

                    // The checkbox is read on the worker thread at the moment the calculation
                    // starts.
                    int req = inverseScheme.isSelected() ? INVERSE_SCHEME_REQ : POSITIVE_SCHEME_REQ;
                    logger.debug("Calc Tg, req scheme: " + req);

                    if(!calcTg(req)) {

                    }
                } else {
                    // A failed poll is logged and the loop moves on to the next pass; the labels
                    // keep their previous values.
                    try {

                        //Получить тестрепорт.
                        testReport = deviceApi.getTestReports();
                        //Подсветить лейбл, что данные приняты.
                        setSuccessColorToRectangle();
                        //Обновить отображаемые данные.
                        updateBasicData(testReport);

                    } catch (Exception e) {
                        logger.error("Error while connect to device");
                    }
                }
            }
        }
    }

    //Константы опроса устройства и рассчета тангенса
    private final int PAUSE_BETWEEN_REQ = 100;

    /**
     * With DURING_TG_CALC at 12000 ms, the progress loop sleeps 150 ms 80 times, and each step
     * raises the shown percentage by about 1.25.
     */
    public static final int PAUSE_BETWEEN_REFRESHING_PROGRESS = 150;

    public static final int DURING_TG_CALC = 12000;

    public static final int POSITIVE_SCHEME_REQ = 1;

    public static final int INVERSE_SCHEME_REQ = 2;

    /**
     * Up to three reads of the test report follow the calculation wait before it counts as failed.
     */
    public static final int ATTEMPT_FOR_READING_DATA_AFTER_CALCULATING_TG = 3;

    /**
     * checkTgButton sets it on the FX thread, and the worker clears it in calcTg's finally block.
     */
    private boolean calcTgRequested;

    /**
     * Запрашивает рассчет тангенса при следующем цикле опроса, если устройство не занято.
     */
    @FXML
    private void checkTgButton() {
        // A second press during a calculation is ignored, both through the busy flag and because
        // calcTgRequested is already true.
        if(localInteractionObject.isDeviceIsBusyForCalculationTg()) {
            return;
        }
        if(!calcTgRequested) {
            calcTgRequested = true;
        }
    }

    /**
     * Returns true only when the device accepted the command and a report was read afterwards;
     * that report updates both the basic and the calculated labels.
     */
    private boolean calcTg(int req) {

        try {
            //Если устройство не приняло команду рассчета, считаем это ошибкой.
            if(!deviceApi.setCalculateTg(req)) {
                // This jumps to the outer catch, which logs and returns false without reaching the
                // inner finally. calcTgRequested therefore stays set, and the next worker pass
                // sends the command again.
                throw new RuntimeException();
            }

            //Подсветить лейбл, что данные приняты.
            setSuccessColorToRectangle();

            try {
                //Блокируем доступ всем к девайсу
                localInteractionObject.setPortIsBusyForCalculationTg(true);

                //Ждем рассчета тангенса
                int time = DURING_TG_CALC;
                // destroy is checked at every step, so destroying the controller ends the wait
                // within one 150 ms sleep.
                while (time > 0 && !destroy) {
                    Thread.sleep(PAUSE_BETWEEN_REFRESHING_PROGRESS);
                    time -= PAUSE_BETWEEN_REFRESHING_PROGRESS;
                    // Uses integer arithmetic. After the first step, time is 11850, giving (150 *
                    // 100) / 12000 = 1; the 80th step leaves time at 0 and gives 100. The product
                    // never exceeds 1,200,000, well within int.
                    int progress = ((DURING_TG_CALC - time) * 100) / DURING_TG_CALC;
                    updateProgress(String.valueOf(progress).concat(" %"));
                }

                int i = ATTEMPT_FOR_READING_DATA_AFTER_CALCULATING_TG;
                TestReport testReport = null;

                //Теоретически это может вызвать исключение и если количество попыток вышло, должно завершиться.
                while (i > 0) {
                    // A successful read breaks out with i still positive. Each failure uses one
                    // attempt, so i reaches 0 only after three failures in a row.
                    try {
                        //Получаем тестрепорт с рассчитанным тангенсом.
                        testReport = deviceApi.getTestReports();
                        break;
                    } catch (Exception e) {
                        logger.error("Exception while reading data after calculating Tg");
                        i--;
                    }
                }

                if (i == 0) {
                    throw new RuntimeException("Device does not answer after calculating Tg");
                }

                //Подсветить лейбл, что данные приняты.
                setSuccessColorToRectangle();

                updateBasicData(testReport);
                // L, C, R and Tg are refreshed only here, after a calculation; ordinary polls
                // leave them as they were.
                updateCalculateData(testReport);

                return true;

            } catch (Exception e) {
                // Any failure after the command was accepted, including no answer within three
                // reads, is logged here, and calcTg then returns false.
                logger.error("Interrupted exception in sleep block");
            } finally {
                //Сбрасываем запрос рассчета тангенса
                calcTgRequested = false;

                //Возвращаем исходное значение поля.
                localInteractionObject.setPortIsBusyForCalculationTg(false);
            }
        } catch (Exception e) {
            logger.error("Error while setCalculateTg()");
        }

        return false;
    }

    /**
     * Обновляет значения основных измеренных данных.
     * @param testReport TestReport, полученный от устройства.
     */
    private void updateBasicData(TestReport testReport) {
        // Called from the worker thread, so the label changes are posted to the JavaFX application
        // thread through runLater.
        Platform.runLater(() -> {
            Up.setText(String.valueOf(testReport.getUp()));
            Urms.setText(String.valueOf(testReport.getUrms()));
            F.setText(String.valueOf(testReport.getF()));
            Ip.setText(String.valueOf(testReport.getIp()));
            Irms.setText(String.valueOf(testReport.getIrms()));
            Form.setText(String.valueOf(testReport.getForm()));
            CREST.setText(String.valueOf(testReport.getCREST()));
            THD.setText(String.valueOf(testReport.getTHD()));
            Ubat.setText(String.valueOf(testReport.getUbat()));
        });
    }

    /**
     * Обновляет значения рассчитанных данных.
     * @param testReport TestReport, полученный от устройства.
     */
    private void updateCalculateData(TestReport testReport) {
        Platform.runLater(() -> {
            L.setText(String.valueOf(testReport.getL()));
            C.setText(testReport.getC());
            R.setText(testReport.getR());
            Tg.setText(String.valueOf(testReport.getTg()));
        });
    }

    /**
     * Подкрашивает connStation в зеленый цвет, что значит, что данные от устройства приняты.
     */
    private void setSuccessColorToRectangle() {
        Platform.runLater(() -> connStation.setFill(Paint.valueOf("0x32cd32ff")));
    }

    /**
     * Подкрашивает connStation в красный цвет, что значит, что в данный момент с устройством обмена нет.
     */
    private void setFailColorToRectangle() {
        Platform.runLater(() -> connStation.setFill(Paint.valueOf("0xff0000ff")));
    }

    /**
     * Обновляет прогресс рассчета Тг.
     * @param progress Текст прогресса.
     */
    private void updateProgress(String progress) {
        Platform.runLater(() -> {
            // The log line is written on the FX thread when the update is applied, not when it was
            // posted.
            logger.debug("Progress tg calc " + progress);
            calcProgress.setText(progress);
        });
    }

    /**
     * Сохраняет результаты измерений в файл.
     */
    @FXML
    public void saveDataToFile() {
        // Each save creates a new SaveMeasurementResults, which reads the labels' current text at
        // that moment.
        new SaveMeasurementResults(this).savingToFile();
    }
}
