/*
 * Starts the real main window once and checks its layout and its language menu. The @BeforeAll
 * step builds a stage through Main.start and keeps it in a static field for every test. Each test
 * reads the scene, whose root VBox holds the menu bar first and the split pane second. The
 * language test switches to the other locale through its menu item and switches back in a finally
 * block, so the saved locale is left as it was found.
 */
package com.obsanex.kepsuite;

import com.obsanex.kepsuite.app_ui.app_settings.WindowSettings;
import com.obsanex.kepsuite.app_ui.common.resource_property_utils.ResourceHandler;
import com.obsanex.kepsuite.app_ui.common.resource_property_utils.ResourceUtils;
import com.obsanex.kepsuite.app_ui.common.resource_property_utils.SupportedLocale;
import com.obsanex.kepsuite.app_ui.elements.LanguageMenuItem;
import com.obsanex.kepsuite.app_ui.scene.MainPaneFactory;
import com.obsanex.kepsuite.testutil.Fx;

import java.util.Locale;
import java.util.ResourceBundle;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SplitPane;
import javafx.scene.control.TableView;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class MainTest {

    private static final String LANGUAGE_KEY = "kepSuite.topMenu.language";
    private static Stage stage;

    @BeforeAll
    static void start() throws Exception {
        Fx.start();
        // the whole start can take longer than Fx.call waits on a busy machine
        FutureTask<Stage> start = new FutureTask<>(() -> {
            Stage shown = new Stage();
            new Main().start(shown);
            return shown;
        });
        Platform.runLater(start);
        // An exception thrown inside Main.start comes back here wrapped in an ExecutionException,
        // and a start taking over 30 seconds gives a TimeoutException; either fails the whole
        // class.
        stage = start.get(30, TimeUnit.SECONDS);
    }

    private static void fire(MenuItem item) throws Exception {
        // Wraps the void fire in a callable that returns null, the form Fx.call is given.
        Fx.call(() -> {
            item.fire();
            return null;
        });
    }

    private static MenuBar menuBar() {
        // Child 0 of the root VBox is the menu bar; the casts throw if the main scene's nesting
        // changes.
        return (MenuBar) ((VBox) stage.getScene().getRoot()).getChildren().get(0);
    }

    private static Menu languageMenu() {
        // Found by the id languageMn rather than by position, so reordering the menus does not
        // break it; orElseThrow fails the test if no menu has that id.
        return menuBar().getMenus().stream().filter(m -> "languageMn".equals(m.getId())).findFirst().orElseThrow();
    }

    @Test
    void startShowsTheMenuBarAndTheSplitPaneWithTheDeviceList() {
        assertTrue(stage.isShowing());
        assertEquals(4, menuBar().getMenus().size());
        assertEquals(ResourceHandler.getStringResource(LANGUAGE_KEY), languageMenu().getText());
        // One menu item for each supported locale.
        assertEquals(ResourceUtils.supportedLocales.length, languageMenu().getItems().size());

        SplitPane split = (SplitPane) ((VBox) stage.getScene().getRoot()).getChildren().get(1);
        assertSame(MainPaneFactory.getSplitPane(), split);
        // The first split item holds a pane whose first child holds the device table; a cast or
        // index error here means that nesting changed.
        Pane deviceList = (Pane) ((Pane) split.getItems().get(0)).getChildren().get(0);
        assertInstanceOf(TableView.class, deviceList.getChildren().get(0));
        assertSame(MainPaneFactory.getRightPane(), split.getItems().get(1));
    }

    @Test
    @SuppressWarnings("unchecked")
    void languageMenuSwitchesTheTexts() throws Exception {
        String before = WindowSettings.getLocale().getLanguage();
        MenuItem back = null, other = null;
        // With two locales, back ends as the item of the current language and other as the one
        // left; with more, other is the last item of a different language.
        for (MenuItem item : languageMenu().getItems()) {
            if (((LanguageMenuItem<SupportedLocale>) item).getLanguage().getLocale().getLanguage().equals(before)) {
                back = item;
            } else {
                other = item;
            }
        }
        Locale target = ((LanguageMenuItem<SupportedLocale>) other).getLanguage().getLocale();
        // Read straight from the bundle for the target locale, so the expected text does not pass
        // through ResourceHandler.
        String expected = ResourceBundle.getBundle("bundle.langBundle", target).getString(LANGUAGE_KEY);
        // the texts of the saved locale, as at a start (Fx.start gave the English ones)
        ResourceHandler.setResourceBundle(ResourceUtils.getResourceBundle(WindowSettings.getLocale()));
        // Proves the switch has something to change: if both locales held the same text, the later
        // assertions would pass without any switch.
        assertNotEquals(expected, ResourceHandler.getStringResource(LANGUAGE_KEY));
        try {
            fire(other);
            assertEquals(target.getLanguage(), WindowSettings.getLocale().getLanguage());
            assertEquals(expected, ResourceHandler.getStringResource(LANGUAGE_KEY));
            assertEquals(expected, languageMenu().getText());
        } finally {
            // Runs even when an assertion fails, so the window settings return to the starting
            // language.
            fire(back);
        }
        assertEquals(before, WindowSettings.getLocale().getLanguage());
    }
}
