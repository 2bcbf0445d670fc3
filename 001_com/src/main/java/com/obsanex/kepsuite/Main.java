/*
 * Starts the JavaFX desktop application and manages its lifecycle. Loading the class attaches a
 * rolling file appender to the root logger and swaps the tooltip timing through reflection. start
 * records the stage for getPrimaryStage and loads the native USB and serial support. It then
 * builds a menu bar above the shared split pane, shows the window at its saved geometry and
 * launches a background update check. stop writes the divider position, window geometry and all
 * properties back before ending the process.
 */
package com.obsanex.kepsuite;

import com.obsanex.kepsuite.app_ui.app_settings.AppPaths;
import com.obsanex.kepsuite.app_ui.app_settings.LoggerFileAppender;
import com.obsanex.kepsuite.app_ui.app_settings.WindowSettings;
import com.obsanex.kepsuite.app_ui.common.CheckUpdatesOnServer;
import com.obsanex.kepsuite.app_ui.common.PasswordListener;
import com.obsanex.kepsuite.app_ui.common.TopMainLogoFactory;
import com.obsanex.kepsuite.app_ui.common.notifications.NotificationsFactory;
import com.obsanex.kepsuite.app_ui.common.resource_property_utils.PropertyHandler;
import com.obsanex.kepsuite.app_ui.common.resource_property_utils.ResourceHandler;
import com.obsanex.kepsuite.app_ui.scene.FxmlLoader;
import com.obsanex.kepsuite.app_ui.scene.MainPaneFactory;
import com.obsanex.kepsuite.app_ui.scene.menu.MenuController;
import com.obsanex.kepsuite.low_level.usb.UsbBusListener;
import com.obsanex.kepsuite.util.OSInspector;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

import javafx.application.Application;
import javafx.application.Platform;
import javafx.beans.value.ObservableValue;
import javafx.scene.Scene;
import javafx.scene.control.MenuBar;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;
import javafx.util.Duration;

import javax.usb.UsbHostManager;
import javax.usb.UsbServices;

import kep.jssc.SerialNativeAccess;

import org.apache.log4j.FileAppender;
import org.apache.log4j.Logger;
import org.usb4java.Loader;
import org.usb4java.javax.descriptors.LoaderDll;

public class Main extends Application {

    private static final Logger logger;
    /**
     * Null until start assigns it.
     */
    private static Stage primaryStage;

    static {
        // Touching AppPaths here runs its static initializer, so its system properties are set
        // before logging starts; the appender is added to the root logger, so every logger writes
        // to the log file.
        FileAppender fileAppender = new LoggerFileAppender(AppPaths.PATH_FOR_APP_LOGS_FILE);
        Logger.getRootLogger().addAppender(fileAppender);
        logger = Logger.getLogger(Main.class.getName());
        // This must run after logger is assigned, because the catch block in changeTooltipBehavior
        // logs through it.
        changeTooltipBehavior();
    }

    // Replaces the private tooltip behavior to get shorter show delays
    private static void changeTooltipBehavior() {
        // If the first nested class of Tooltip has no (Duration, Duration, Duration, boolean)
        // constructor, or the BEHAVIOR field is missing, the exception is only logged as a warning
        // and tooltips keep their default timing.
        try {
            Tooltip tooltip = new Tooltip();
            Class<?> clazz = tooltip.getClass().getDeclaredClasses()[0];
            Constructor<?> constructor = clazz.getDeclaredConstructor(
                    Duration.class, Duration.class, Duration.class, boolean.class);
            constructor.setAccessible(true);
            // Duration(double) takes milliseconds, so these are 200 ms, 7 s and 200 ms.
            Object tooltipBehavior = constructor.newInstance(
                    new Duration(200),
                    new Duration(7_000),
                    new Duration(200),
                    false);
            Field fieldBehavior = tooltip.getClass().getDeclaredField("BEHAVIOR");
            fieldBehavior.setAccessible(true);
            fieldBehavior.set(tooltip, tooltipBehavior);
        } catch (Exception e) {
            logger.warn("Error while tried to changed a tooltip behavior, cause: " + e.getMessage());
        }
    }

    public static void main(String [] args) {
        launch(args);
    }

    public static Stage getPrimaryStage() {
        return primaryStage;
    }

    @Override
    public void start(Stage stage) {
        // The stage and notification owner are set first because initLibs may show a notification
        // when a library fails to load.
        primaryStage = stage;
        NotificationsFactory.setOwner(stage);
        initLibs();
        // The root container is built before the scene is created, sized and shown.
        addRootContainerOnGlobalScene(initRootContainer(stage), stage);

        new CheckUpdatesOnServer("CheckUpdatesOnServerThread").start();

        // On an unsupported OS, initLibs skipped all native setup, and the user is told once the
        // window is up.
        if (!OSInspector.isOsSupported()) {
            NotificationsFactory.showInformation(ResourceHandler.getStringResource(
                    "kepSuite.osInspection"));
        }
    }

    private Pane initRootContainer(Stage stage) {
        VBox rootContainer = new VBox();
        rootContainer.setStyle("-fx-background-color: #d9d9d9");

        // The FXML supplies both the menu bar view and its controller, and the controller receives
        // this application instance.
        final FxmlLoader fxmlLoader = new FxmlLoader("/ui/scene/menu/menu.fxml");
        MenuBar menuBar = (MenuBar) fxmlLoader.getView();
        MenuController menuController = (MenuController) fxmlLoader.getController();
        menuController.setApp(this);
        rootContainer.getChildren().add(menuBar);
        rootContainer.getChildren().add(MainPaneFactory.getSplitPane());

        // The divider position is stored in percent and applied once the stage is shown
        stage.showingProperty().addListener((ObservableValue<? extends Boolean> observable,
                                             Boolean oldValue, Boolean newValue) -> {
            // runLater defers the divider until after the show has finished; the stored percent
            // becomes a fraction, so the default 18.0 becomes 0.18.
            if (newValue) {
                Platform.runLater(() -> {
                    double divPos = WindowSettings.getDividerPosition() / 100;
                    MainPaneFactory.getSplitPane().setDividerPosition(0, divPos);
                });
            }
        });
        return rootContainer;
    }

    private void addRootContainerOnGlobalScene(Pane root, Stage stage) {
        Scene scene = new Scene(root);
        scene.getStylesheets().add(getClass().getResource("/ui/scene/main.css").toExternalForm());
        stage.setScene(scene);
        stage.setTitle("KEP Suite");
        stage.getIcons().add(TopMainLogoFactory.getLogo());
        // Geometry is applied before show so the window opens at the saved size and position.
        initWindowSizeParameters(stage);
        stage.show();

        // One listener instance receives both key-pressed and key-released events for the whole
        // scene.
        final PasswordListener listener = new PasswordListener();
        scene.setOnKeyReleased(listener);
        scene.setOnKeyPressed(listener);
    }

    @Override
    public void stop(){

        // The divider and window values are handed to PropertyHandler before
        // saveAllPropertiesToFile, so the file holds this session's values; System.exit then ends
        // the process, including any thread still running.
        MainPaneFactory.saveDividerPosition();
        WindowSettings.saveWindowSettings(primaryStage);
        PropertyHandler.saveAllPropertiesToFile();

        System.exit(0);
    }

    private void initWindowSizeParameters(Stage stage) {
        // Saved width and height come from WindowSettings and default to 1400 by 910; these
        // minimums bound how far the user can shrink the window.
        final int MIN_WIDTH = 700;
        final int MIN_HEIGHT = 400;

        stage.setMinWidth(MIN_WIDTH);
        stage.setMinHeight(MIN_HEIGHT);
        stage.setHeight(WindowSettings.getWindowHeight());
        stage.setWidth(WindowSettings.getWindowWidth());
        stage.setX(WindowSettings.getWindowXPosition());
        stage.setY(WindowSettings.getWindowYPosition());
    }

    private static void initLibs() {
        if (OSInspector.isOsSupported()) {
            UsbServices services = null;
            try {
                LoaderDll.setPath(AppPaths.PATH_TO_HOME_DIR);
                Loader.load();
                services = UsbHostManager.getUsbServices();
            } catch (Exception e) {
                logger.error("Errors in usb lib. " + e.getMessage());
                NotificationsFactory.showInformation(ResourceHandler.getStringResource("kepSuite.libError"));
            }
            if (services != null) {
                services.addUsbServicesListener(new UsbBusListener());
            }
            // Serial setup still runs when USB loading failed.
            SerialNativeAccess.setHomePath(AppPaths.PATH_TO_HOME_DIR);
        }
    }

}
