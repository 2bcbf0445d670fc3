package com.obsanex.kepsuite;

import javafx.application.Application;

/**
 * The jar's start class: java -jar refuses a main class that extends Application
 * when JavaFX is on the class path, so this plain class hands on to Main.
 * Main is launched by class, so its static setup runs once the toolkit is up.
 */
public class KepSuiteStarter {

    public static void main(String[] args) {
        Application.launch(Main.class, args);
    }
}
