/*
 * Loads one FXML file in the constructor and keeps its root node and controller for callers to
 * cast. If loading throws an IOException, the error is logged and both getters return null.
 */
package com.obsanex.kepsuite.app_ui.scene;

import java.io.IOException;

import javafx.fxml.FXMLLoader;

import org.apache.log4j.Logger;

public class FxmlLoader {

    private static final Logger logger = Logger.getLogger(FxmlLoader.class.getName());

    private Object view;
    private Object controller;

    public FxmlLoader(String pathToFxml) {
        // A path that starts with a slash is resolved from the classpath root.
        FXMLLoader loader = new FXMLLoader(FxmlLoader.class.getResource(pathToFxml));
        try {
            view = loader.load();
            controller = loader.getController();
        } catch (IOException e) {
            logger.error("Exception while loading: " + pathToFxml, e);
        }
    }

    public Object getView() {
        return view;
    }

    public Object getController() {
        return controller;
    }
}
