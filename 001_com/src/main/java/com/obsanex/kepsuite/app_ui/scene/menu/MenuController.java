/*
 * Drives the application's top menu bar. At FXML initialization it disables firmware restore on an
 * unsupported OS, adds one item per supported locale to the language menu, and sets every label
 * from resource strings. Picking a different language stores the locale in WindowSettings and then
 * relabels this menu, the device UIs, the menu UIs and the locale observers. The other handlers do
 * the remaining menu actions: they close the app through the Main given to setApp, open the update
 * dialog, activate the firmware-change UI, toggle mock devices, show the about and contact
 * dialogs, and zip the log folder.
 */
package com.obsanex.kepsuite.app_ui.scene.menu;

import com.obsanex.kepsuite.Main;
import com.obsanex.kepsuite.app_ui.app_settings.SessionSettings;
import com.obsanex.kepsuite.app_ui.app_settings.WindowSettings;
import com.obsanex.kepsuite.app_ui.common.BuildVersion;
import com.obsanex.kepsuite.app_ui.common.notifications.NotificationsFactory;
import com.obsanex.kepsuite.app_ui.common.observers.ChangeLocalObservers;
import com.obsanex.kepsuite.app_ui.common.observers.RefreshConnectedDevicesObservers;
import com.obsanex.kepsuite.app_ui.common.resource_property_utils.PropertyHandler;
import com.obsanex.kepsuite.app_ui.common.resource_property_utils.ResourceHandler;
import com.obsanex.kepsuite.app_ui.common.resource_property_utils.ResourceUtils;
import com.obsanex.kepsuite.app_ui.common.resource_property_utils.SupportedLocale;
import com.obsanex.kepsuite.app_ui.dialogs.CustomConfirmationDialog;
import com.obsanex.kepsuite.app_ui.dialogs.CustomInformationDialog;
import com.obsanex.kepsuite.app_ui.elements.FilePathChoicer;
import com.obsanex.kepsuite.app_ui.elements.LanguageMenuItem;
import com.obsanex.kepsuite.app_ui.scene.menu.check_updates_on_server.CheckUpdatesOnServerFactory;
import com.obsanex.kepsuite.container.DeviceUIManager;
import com.obsanex.kepsuite.container.MenuUIManager;
import com.obsanex.kepsuite.util.OSInspector;
import com.obsanex.kepsuite.util.ZipUtils;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Optional;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Alert;
import javafx.scene.control.ButtonType;
import javafx.scene.control.CheckMenuItem;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;
import javafx.stage.FileChooser;

import org.apache.log4j.Logger;

/**
 * Controller for menu Bar
 */
public class MenuController implements Initializable {

    private static final Logger logger = Logger.getLogger(MenuController.class.getName());

    @FXML private Menu aboutMn;
    @FXML private MenuItem checkUpdatesMI;
    @FXML private MenuItem restoreFirmwareMI;
    @FXML private Menu demoModeMn;
    /**
     * The selected state of this item is copied into SessionSettings by the showMocks() handler,
     * which has the same name as this field.
     */
    @FXML private CheckMenuItem showMocks;
    @FXML private MenuItem closeMI;
    @FXML private Menu languageMn;
    @FXML private Menu toolsMn;
    @FXML private MenuItem aboutMI;
    @FXML private MenuItem exportLogMI;
    @FXML private MenuItem feedbackMI;

    /**
     * Stays null until setApp is called, so setApp must run before closeApp is triggered.
     */
    private Main app;

    /**
     * The language items are built before the labels are set; their text is each locale's own
     * name, and changeLocale never relabels them.
     */
    public void initialize(URL location, ResourceBundle resources) {
        if (!OSInspector.isOsSupported()){
            restoreFirmwareMI.setDisable(true);
        }
        fillLanguagesMenu();
        changeLocale();
    }

    /**
     * Changes locale
     */
    public void changeLocale(){
        // Called from initialize and again from callLanguageDialog after the new locale is stored,
        // so each label is reread by its key after a switch.
        aboutMn.setText(ResourceHandler.getStringResource("kepSuite.topMenu.about"));
        restoreFirmwareMI.setText(ResourceHandler.getStringResource("kepSuite.topMenu.file.restoreFirmware"));
        demoModeMn.setText(ResourceHandler.getStringResource("kepSuite.topMenu.mock.demoMode"));
        showMocks.setText(ResourceHandler.getStringResource("kepSuite.topMenu.mock.connectVirtualOlt"));
        closeMI.setText(ResourceHandler.getStringResource("kepSuite.topMenu.file.close"));
        languageMn.setText(ResourceHandler.getStringResource("kepSuite.topMenu.language"));
        toolsMn.setText(ResourceHandler.getStringResource("kepSuite.topMenu.tools"));
        aboutMI.setText(ResourceHandler.getStringResource("kepSuite.topMenu.help.about"));
        exportLogMI.setText(ResourceHandler.getStringResource("kepSuite.topMenu.help.exportLog"));
        checkUpdatesMI.setText(ResourceHandler.getStringResource("kepSuite.topMenu.help.updates"));
        feedbackMI.setText(ResourceHandler.getStringResource("kepSuite.topMenu.help.contactUs"));
    }

    /**
     * Fills Languages Menu
     */
    private void fillLanguagesMenu() {
        /* Fills language Menu */
        for (SupportedLocale supportedLocale : ResourceUtils.supportedLocales) {
            LanguageMenuItem<SupportedLocale> item;
            item = new LanguageMenuItem<>(supportedLocale);
            item.setText(supportedLocale.getName());
            // The icon is optional; a locale without one gets a text-only item.
            if (supportedLocale.getIcon() != null) {
                item.setGraphic(supportedLocale.getIcon());
            }
            item.setOnAction(event -> {
                // The locale is read back from the clicked item rather than from the loop
                // variable, and the cast holds because this handler is attached only to
                // LanguageMenuItem<SupportedLocale> items.
                Locale locale = ((LanguageMenuItem<SupportedLocale>) event.getSource()).getLanguage().getLocale();
                callLanguageDialog(locale);
            });
            languageMn.getItems().add(item);
        }
    }

    public void setApp(Main app) {
        this.app = app;
    }

    /**
     * Closes application
     */
    @FXML
    public void closeApp(){
        app.stop();
    }

    /**
     * Checks for updates
     */
    @FXML
    public void checkRenewal(){
        CheckUpdatesOnServerFactory renewalFactory = new CheckUpdatesOnServerFactory();
        renewalFactory.showDialog();
    }

    /**
     * Switches the application language if it differs from the current one
     */
    private void callLanguageDialog(Locale locale){
        String currentLanguage = WindowSettings.getLocale().getLanguage();
        // Only the language codes are compared, so switching between locales that share a language
        // but differ in country, such as en_US and en_GB, does nothing.
        if(currentLanguage.equals(locale.getLanguage())){
            return;
        }
        // The locale is stored before any relabelling call, so the calls that follow all run with
        // WindowSettings already holding the new value.
        WindowSettings.setLocale(locale);

        changeLocale();
        DeviceUIManager.changeLocale();
        MenuUIManager.changeLocale();
        ChangeLocalObservers.execute();
    }

    /**
     * Activates the UI for changing firmware
     */
    @FXML
    public void viewChangeFirmwareToolBar(){
        MenuUIManager.activateUI("CHANGE_FIRMWARE");
    }

    @FXML
    /**
     * Show mocks in devices list
     */
    public void showMocks(){
        // The setting is written before the observers run, so the refreshed device list already
        // sees the new mock choice.
        SessionSettings.setWorkWithMock(showMocks.isSelected());
        // Refresh devices list
        RefreshConnectedDevicesObservers.execute();
    }

    /***********************************************
     ***************** DIALOGS *********************
     ***********************************************/

    /**
     * Shows about dialog
     */
    @FXML
    public void about_dialog(){
        Alert dialog = new CustomInformationDialog();
        dialog.setTitle(ResourceHandler.getStringResource("kepSuite.topMenu.help.about"));
        // The header is the localized about text, then a space, then the build name.
        dialog.setHeaderText(ResourceHandler.getStringResource("kepSuite.aboutWindow.content") + " " + BuildVersion.getBuildName());
        dialog.showAndWait();
    }

    @FXML
    public void feedback_dialog(){
        Alert dialog = new CustomConfirmationDialog();
        dialog.setTitle(ResourceHandler.getStringResource("kepSuite.topMenu.help.contactUs"));
        dialog.setGraphic(ResourceHandler.getImageViewResource(this.getClass().getResource("/ui/icons/common/qrcode.png").toString()));
        // The header builds a contact message with blank lines around the contact address, then
        // names the export-log item and the tools menu in quotes, using the same resource keys as
        // the menu labels.
        dialog.setHeaderText(ResourceHandler.getStringResource("kepSuite.contactUsWindow.content_1")
                                                    + "\n\nsupport@vendor.example\n\n"
                                                    + ResourceHandler.getStringResource("kepSuite.contactUsWindow.content_3")
                                                    + "\n"
                                                    + ResourceHandler.getStringResource("kepSuite.contactUsWindow.content_4")
                                                    + "\n"
                                                    + '"' + ResourceHandler.getStringResource("kepSuite.topMenu.help.exportLog") + '"'
                                                    + " "
                                                    + ResourceHandler.getStringResource("kepSuite.contactUsWindow.content_5")
                                                    + " "
                                                    + '"' + ResourceHandler.getStringResource("kepSuite.topMenu.tools") + '"'
                                                    + ".");
        dialog.setContentText(ResourceHandler.getStringResource("kepSuite.contactUsWindow.question"));
        Optional<ButtonType> result = dialog.showAndWait();
        // The mail program opens only when the button that closed the dialog has the text "ok".
        if(result.get().getText().equals("ok")){
            openMailProgram();
        }
    }

    @FXML
    public void exportLog(){
        // This key is passed both to FilePathChoicer.initPath and to
        // PropertyHandler.savePathToFileDirectory, so the chooser reopens in the directory used
        // last time.
        String KEY_FOR_EXTRACT_LOGS = "kep_suite.path_to_extract_logo";
        String FILE_NAME_SOURCE = "logs";
        String FILE_NAME_DEST = "KepSuite_log_";

        // The suggested name is "KepSuite_log_" plus the current date in the dd.MM.yyyy pattern:
        // two-digit day, two-digit month and four-digit year, separated by dots.
        SimpleDateFormat formatForDateNow = new SimpleDateFormat("dd.MM.yyyy");
        String date = formatForDateNow.format(new Date());
        FILE_NAME_DEST = FILE_NAME_DEST.concat(date);

        FilePathChoicer pathChoicer = new FilePathChoicer();
        FilePathChoicer.initPath(KEY_FOR_EXTRACT_LOGS, pathChoicer.getFileChooser());
        FileChooser.ExtensionFilter extFilter = new FileChooser.ExtensionFilter("ZIP", "*.zip");
        pathChoicer.getFileChooser().getExtensionFilters().add(extFilter);
        File logsFile = null;
        try{
            // If choiceFilePath returns null, getAbsoluteFile throws a NullPointerException. The
            // catch below logs it and returns before the directory is saved or any zip is written.
            logsFile = pathChoicer.choiceFilePath(FILE_NAME_DEST, "").getAbsoluteFile();
            PropertyHandler.savePathToFileDirectory(KEY_FOR_EXTRACT_LOGS, logsFile);
        }catch (NullPointerException e){
            logger.error("File with logo is not selected. " + e.getMessage());
            return;
        }
        // The logs are read from the "logs" folder inside ".KepSuite" under the user's home
        // directory.
        String pathToLogs = System.getProperty("user.home") + File.separator + ".KepSuite" + File.separator + "logs";
        try{
            // The success notification is shown only when zipping returns normally; an IOException
            // gives the error notification and a log entry instead.
            ZipUtils.addFilesToZip(pathToLogs, logsFile.getAbsolutePath());
            NotificationsFactory.showSuccess(ResourceHandler.getStringResource("deviceCommon.notification.success.wasSaved"));
        }catch (IOException e){
            NotificationsFactory.showError(ResourceHandler.getStringResource("deviceCommon.notification.error.wasNoSaved"));
            logger.error("Error while saving .zip with logs. " + e.getMessage());
        }
    }

    /**
     * Opens a default mail program
     */
    private void openMailProgram(){
        // This method throws a RuntimeException when desktop integration or the mail action is
        // unsupported. feedback_dialog does not catch it, so it leaves that event handler.
        if(Desktop.isDesktopSupported())
        {
            Desktop desktop = Desktop.getDesktop();
            if(desktop.isSupported(Desktop.Action.MAIL))
            {
                URI mailto = null;
                try {
                    // The subject is percent-encoded, with %20 standing for each space, so that it
                    // forms a valid URI.
                    mailto = new URI("mailto:support@vendor.example?subject=Proposal%20to%20improve%20the%20KepSuite");
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
                try {
                    // A failure to launch the mail program is only logged; the user sees no
                    // message.
                    desktop.mail(mailto);
                } catch (IOException e) {
                    logger.error("Error while opening the mail program. " + e.getMessage());
                }
            }
            else
            {
                throw new RuntimeException("Desktop doesn't support mailto)");
            }

        }
        else
        {
            throw new RuntimeException("Desktop doesn't support mailto)");
        }
    }
}
