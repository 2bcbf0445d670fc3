package com.obsanex.kepsuite;

/**
 * The jar's start class: java -jar refuses a main class that extends Application
 * when JavaFX is on the class path, so this plain class hands on to Main.
 */
public class KepSuiteStarter {

    public static void main(String[] args) {
        Main.main(args);
    }
}
