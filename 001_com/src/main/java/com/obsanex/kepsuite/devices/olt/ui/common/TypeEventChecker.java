package com.obsanex.kepsuite.devices.olt.ui.common;

import javafx.event.Event;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;

/**
 * Runs an action for a matching key press or a mouse click.
 */
public class TypeEventChecker {

    /**
     * Should connect mouse and keyboard event to runnable.
     *
     * @param event what type of event
     * @param condition the keyboard condition
     * @param runnable the after handle runnable
     */
    public static void checkType(Event event, KeyCode condition, Runnable runnable) {

        // A key press runs the action only for the given key, and any mouse click runs it. Other
        // event types do nothing.
        if (event.getEventType().equals(KeyEvent.KEY_PRESSED)) {
            // The event type check above ensures this is a KeyEvent.
            KeyEvent keyEvent = (KeyEvent) event;
            if (keyEvent.getCode().equals(condition)) {
                runnable.run();
            }
        } else if (event.getEventType().equals(MouseEvent.MOUSE_CLICKED)) {
            runnable.run();
        }
    }
}
