/*
 * Builds a tabbed JavaFX view for one device: each addTab call loads an FXML pane, wraps it in a
 * scroll pane and registers its TabController under the tab's resource key. The controllers map
 * and lastActiveTab are shared state: tab selection, activate, deactivate and destroy all look
 * controllers up by that key. Session key, serial port, device, firmware version and listener must
 * be set before addTab, because addTab copies their values into each controller as it is created.
 * block shows a loaded overlay, makes tab contents ignore the mouse and suspends selection
 * handling until it is unblocked.
 */
package com.obsanex.kepsuite.container.main_api;

import com.obsanex.kepsuite.app_ui.common.observers.ServiceDataChangeListener;
import com.obsanex.kepsuite.app_ui.common.resource_property_utils.ResourceHandler;
import com.obsanex.kepsuite.app_ui.elements.CustomTab;
import com.obsanex.kepsuite.app_ui.elements.DeviceServiceInformationTO;
import com.obsanex.kepsuite.app_ui.elements.RegularMeasuringDeviceTO;
import com.obsanex.kepsuite.low_level.bus.ConnectionBusAPI;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

import javafx.collections.ObservableList;
import javafx.fxml.FXMLLoader;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.Pane;

import kep.jssc.SerialPort;

import org.apache.log4j.Logger;

/**
 * Это класс, который создает интерфейс к конкретному устройству.
 */
public abstract class AbstractDeviceUIBuilder implements DeviceUI, BlockableUI {
    private static final Logger logger = Logger.getLogger(AbstractDeviceUIBuilder.class.getName());

    private TabPane tabPane;
    private Pane mainPane;
    /**
     * Keyed by the untranslated resource key passed to addTab and kept in insertion order, which
     * activateFirstTab relies on.
     */
    private LinkedHashMap<String, TabController> controllers;
    /**
     * Holds every tab loaded by addTab, including one removed by hideServiceTabs, so locale
     * changes and blocking still reach it.
     */
    private LinkedList<CustomTab> tabs;
    /**
     * Resource key of the tab whose controller was last activated; while it is null, changeTab and
     * deactivate deactivate nothing.
     */
    private String lastActiveTab;
    private String sessionKey;
    private RegularMeasuringDeviceTO device;
    private boolean tabIsHidden;
    private ServiceDataChangeListener serviceDataChangeListener;
    private SerialPort serialPort;
    private String availableFirmwareVersion;

    private Pane blockingPane;
    private boolean isBlocked;
    /**
     * Selected tab when blocking started and when it ended; block(false) compares them to replay a
     * selection change that changeTab ignored while blocked.
     */
    private Tab activeTabBeforeBlocking;
    private Tab currentActiveTab;

    public AbstractDeviceUIBuilder() {
        this.controllers = new LinkedHashMap();
        this.tabs = new LinkedList();
        this.tabPane = new TabPane();
        String pathToCss = "/ui/devices/common/tabHeader.css";
        tabPane.getStylesheets().add(this.getClass().getResource(pathToCss).toExternalForm());
        this.mainPane = new AnchorPane();
        mainPane.getChildren().addAll(this.tabPane);
        // Stays hidden until a caller makes it visible; the facade's activate does this.
        mainPane.setVisible(false);
        setPaveBehaviorToChild();
    }

    public void setServiceDataChangeListener(ServiceDataChangeListener listener) {
        this.serviceDataChangeListener = listener;
    }

    @Override
    public void setAvailableFirmwareVersion(String availableFirmwareVersion) {
        this.availableFirmwareVersion = availableFirmwareVersion;
    }

    /**
     * Pins tabPane to every edge of mainPane so it fills it; mainPane's own anchors apply only
     * when its parent is an AnchorPane.
     */
    private void setPaveBehaviorToChild() {
        AnchorPane.setBottomAnchor(tabPane, 0D);
        AnchorPane.setTopAnchor(tabPane, 0D);
        AnchorPane.setLeftAnchor(tabPane, 0D);
        AnchorPane.setRightAnchor(tabPane, 0D);

        AnchorPane.setBottomAnchor(mainPane, 0D);
        AnchorPane.setTopAnchor(mainPane, 0D);
        AnchorPane.setLeftAnchor(mainPane, 0D);
        AnchorPane.setRightAnchor(mainPane, 0D);
    }

    @Override
    public void setSerialPort(SerialPort serialPort) {
        this.serialPort = serialPort;
    }

    /**
     * The constructor does not call this, so selection changes reach changeTab only after a
     * subclass or caller invokes it.
     */
    public void addDefaultTabListeners() {
        this.tabPane.getSelectionModel().selectedItemProperty().addListener((observableValue, oldTab, newTab) -> {
            changeTab(oldTab, newTab);
        });
    }

    public CustomTab addTab(String name, String path) {
        TabController tabController;
        // name is a resource key: the visible text is its localized string, while the key itself
        // is kept on the tab for controller lookups and changeLocale.
        String tabName = ResourceHandler.getStringResource(name);
        CustomTab tab = new CustomTab(tabName);
        tab.setName(name);
        tab.setClosable(false);
        FXMLLoader loader;
        Pane pane;
        // If loading fails, nothing is registered and null is returned.
        try {
            loader = new FXMLLoader(this.getClass().getResource(path));
            pane = loader.load();
            pane.setStyle("-fx-background-color: white;");
        } catch (Exception ex) {
            logger.error("Error while loading Pane from " + path + ". " + ex.getMessage());
            return null;
        }

        this.tabs.add(tab);
        tab.setContent(this.wrapPaneIntoScrollPane(pane));
        try {
            // The FXML must declare a controller implementing TabController; a missing or
            // mismatched one throws inside this try, and null is returned.
            tabController = loader.getController();
            tabController.setSessionKey(this.sessionKey);
            tabController.setSerialPort(serialPort);
            tabController.setRegularMeasuringDeviceTO(device);
            tabController.setBlockUIListener(this);
            tabController.setAvailableFirmwareVersion(this.availableFirmwareVersion);
            tabController.setRenewServiceDataObservers(serviceDataChangeListener);
            this.controllers.put(tab.getName(), tabController);
            this.tabPane.getTabs().add(tab);
            // Pushes the current session key to every registered controller, not only the new one.
            this.setSessionKeyToPanes(this.sessionKey);
            return tab;
        } catch (Exception ex) {
            logger.error("Error while setting data. " + ex.getMessage());
            return null;
        }
    }

    /**
     * Looks each tab's text up again from its stored key, then lets each controller relabel its
     * own content.
     */
    public void changeLocale() {
        for (CustomTab customTab : this.tabs) {
            String name = ResourceHandler.getStringResource(customTab.getName());
            customTab.setText(name);
        }

        for (Map.Entry<String, TabController> entry : this.controllers.entrySet()) {
            entry.getValue().changeLocale();
        }
    }

    /**
     * Fit-to-size makes the pane follow the viewport, and scroll bars appear only when the content
     * does not fit.
     */
    private ScrollPane wrapPaneIntoScrollPane(Pane pane) {
        ScrollPane sp = new ScrollPane();
        sp.setFitToHeight(true);
        sp.setFitToWidth(true);
        sp.setContent(pane);
        AnchorPane.setBottomAnchor(pane, 0D);
        AnchorPane.setTopAnchor(pane, 0D);
        AnchorPane.setLeftAnchor(pane, 0D);
        AnchorPane.setRightAnchor(pane, 0D);
        sp.setHbarPolicy(ScrollPane.ScrollBarPolicy.AS_NEEDED);
        sp.setVbarPolicy(ScrollPane.ScrollBarPolicy.AS_NEEDED);
        return sp;
    }

    public LinkedHashMap<String, TabController> getControllers() {
        return this.controllers;
    }

    /**
     * Does nothing while blocked, so block(false) handles selection changes made during a block.
     * The old tab's controller is deactivated only once some tab has been activated; then the new
     * one is activated and remembered.
     */
    private void changeTab(Tab oldTab, Tab newTab) {
        if (this.isBlocked) {
            return;
        }

        if (this.lastActiveTab != null) {
            logger.debug("SessionKey " + this.sessionKey + ". Deactivate " + ((CustomTab) oldTab).getName() + " tab.");
            this.controllers.get(((CustomTab) oldTab).getName()).deactivate();
        }

        logger.debug("SessionKey " + this.sessionKey + ". Activate " + ((CustomTab) newTab).getName() + " tab.");
        this.controllers.get(((CustomTab) newTab).getName()).activate();
        this.lastActiveTab = ((CustomTab) newTab).getName();
    }

    /**
     * Example: after setSessionKey("B"), calling this with "B" moves controllers created under an
     * older key "A" to "B".
     */
    public void setSessionKeyToPanes(String sessionKey) {
        Iterator iterator = this.controllers.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<String, TabController> entry = (Map.Entry) iterator.next();
            entry.getValue().setSessionKey(sessionKey);
        }
    }

    @Override
    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    @Override
    public void setRegularMeasuringDeviceTO(RegularMeasuringDeviceTO device) {
        this.device = device;
    }

    @Override
    public Pane getContentWithTabs() {
        return this.mainPane;
    }

    /**
     * Resumes the last active tab, or activates the first one when no tab has been active yet.
     */
    public void activate() {
        if (this.lastActiveTab == null) {
            this.activateFirstTab();
        } else {
            logger.debug("SessionKey " + this.sessionKey + ". Activate " + this.lastActiveTab + " tab.");
            this.controllers.get(this.lastActiveTab).activate();
        }

    }

    /**
     * Activates only the first controller in insertion order and returns at the second entry; with
     * no controllers nothing happens. lastActiveTab is read from the tab pane's first tab, which
     * matches that controller when tabs were added in order and none were removed.
     */
    private void activateFirstTab() {
        int i = 1;

        for (Map.Entry<String, TabController> entry : this.controllers.entrySet()) {
            if (i++ == 1) {
                logger.debug("SessionKey " + this.sessionKey + ". Activate " + entry.getKey() + " tab.");
                entry.getValue().activate();
                this.lastActiveTab = ((CustomTab) this.tabPane.getTabs().get(0)).getName();
            } else {
                return;
            }
        }

    }

    /**
     * Deactivates only the remembered tab and keeps lastActiveTab, so activate can resume it.
     */
    public void deactivate() {
        if (this.lastActiveTab != null) {
            logger.debug("SessionKey " + this.sessionKey + ". Deactivate " + this.lastActiveTab + " tab.");
            this.controllers.get(this.lastActiveTab).deactivate();
        }

    }

    /**
     * Destroys every registered controller in insertion order, including the controller of a
     * hidden service tab.
     */
    public void destroy() {
        Iterator iterator = this.controllers.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<String, TabController> entry = (Map.Entry) iterator.next();
            logger.debug("SessionKey " + this.sessionKey + ". Destroy " + entry.getKey() + " tab.");
            entry.getValue().destroy();
        }

    }

    public DeviceServiceInformationTO getMainDeviceInformation(ConnectionBusAPI bus) {
        return null;
    }

    /**
     * The service tab is taken to be the last one added: hiding removes the tab pane's last tab,
     * and showing appends tabs.getLast() again. The flag turns repeated calls into no-ops.
     */
    public void showServiceTabs() {
        if (tabIsHidden) {
            tabPane.getTabs().add(tabs.getLast());
            tabIsHidden = false;
        }
    }

    public void hideServiceTabs() {
        if (!tabIsHidden) {
            ObservableList<Tab> list = tabPane.getTabs();
            list.remove(list.size() - 1);
            tabIsHidden = true;
        }
    }

    /**
     * block(true) loads and centres a fresh overlay and records the selected tab. block(false)
     * records the tab now selected, returns if no overlay was ever loaded, then hides and removes
     * the overlay, restores mouse input and clears isBlocked before it replays changeTab, since
     * changeTab does nothing while isBlocked is set.
     */
    @Override
    public void block(boolean value) {
        if (value) {
            this.initBlockPane();
            this.activeTabBeforeBlocking = tabPane.getSelectionModel().getSelectedItem();
        } else {
            this.currentActiveTab = this.tabPane.getSelectionModel().getSelectedItem();
            if (this.blockingPane == null) {
                return;
            }
        }

        this.blockingPane.setVisible(value);
        for (CustomTab tab : this.tabs) {
            ScrollPane sc = (ScrollPane) tab.getContent();
            sc.getContent().setMouseTransparent(value);
            this.isBlocked = value;
        }
        if (!value) {
            mainPane.getChildren().remove(blockingPane);
            // Reference comparison: if the user switched tabs during the block, the controller
            // switch that changeTab skipped is done now.
            if(this.activeTabBeforeBlocking != this.currentActiveTab) {
                this.changeTab(this.activeTabBeforeBlocking, this.currentActiveTab);
            }
        }
    }

    /**
     * Loads a new overlay on every call. listenersAdded is true only if an earlier overlay exists,
     * so the resize listeners are registered once; because they read the blockingPane field, they
     * act on the newest overlay.
     */
    private void initBlockPane() {
        String path = "/ui/devices/common/paneForShowBlockingOperation.fxml";
        boolean listenersAdded = this.blockingPane != null;
        FXMLLoader loader;
        try {
            loader = new FXMLLoader(this.getClass().getResource(path));
            this.blockingPane = loader.load();
        } catch (Exception ex) {
            logger.error("Error while loading isBlocked pane from " + path + ". " + ex.getMessage());
            return;
        }
        final int WIDTH = 300;
        final int HEIGHT = 70;
        blockingPane.setPrefWidth(WIDTH);
        blockingPane.setPrefHeight(HEIGHT);
        // WIDTH / 2 and HEIGHT / 2 are integer divisions (150 and 35). Example: an 800x600
        // mainPane gives layout (250, 265); before layout, a zero size gives (-150, -35).
        double x0 = mainPane.getWidth() / 2d;
        x0 -= WIDTH / 2;
        double y0 = mainPane.getHeight() / 2d;
        y0 -= HEIGHT / 2;
        blockingPane.setLayoutX(x0);
        blockingPane.setLayoutY(y0);
        mainPane.getChildren().addAll(this.blockingPane);
        if (listenersAdded) {
            return;
        }
        // Recentres on resize using the overlay's actual size rather than WIDTH and HEIGHT.
        mainPane.widthProperty().addListener((obs, oldVal, newVal) -> {
            double x = (double) newVal / 2d;
            x -= this.blockingPane.getWidth() / 2d;
            blockingPane.setLayoutX(x);
        });
        mainPane.heightProperty().addListener((obs, oldVal, newVal) -> {
            double y = (double) newVal / 2d;
            y -= this.blockingPane.getHeight() / 2d;
            blockingPane.setLayoutY(y);
        });
    }
}
