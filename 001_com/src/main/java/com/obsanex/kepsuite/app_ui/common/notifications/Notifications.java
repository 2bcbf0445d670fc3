/*
 * Wraps one ControlsFX notification builder in a chainable API: create gives a fresh wrapper,
 * owner and text go straight to the builder and return this wrapper, and one show method ends the
 * chain.
 */
package com.obsanex.kepsuite.app_ui.common.notifications;

import javafx.scene.paint.Color;
import javafx.scene.shape.SVGPath;

/**
 * A pop-up notification, shown by ControlsFX; success, which ControlsFX has not, is shown with a green tick.
 */
public class Notifications {
    /**
     * Each wrapper owns its own builder, so the settings of one notification never carry over to
     * the next.
     */
    private final org.controlsfx.control.Notifications notifications = org.controlsfx.control.Notifications.create();

    public static Notifications create() {
        return new Notifications();
    }

    public Notifications owner(Object owner) {
        notifications.owner(owner);
        return this;
    }

    public Notifications text(String text) {
        notifications.text(text);
        return this;
    }

    public void showSuccess() {
        // The tick is an open polyline from (4,20) down to (16,32) and up to (40,8); the
        // transparent fill leaves only the 6-wide green stroke visible.
        SVGPath tick = new SVGPath();
        tick.setContent("M4 20 L16 32 L40 8");
        tick.setFill(Color.TRANSPARENT);
        tick.setStroke(Color.FORESTGREEN);
        tick.setStrokeWidth(6);
        notifications.graphic(tick).show();
    }

    public void showError() {
        notifications.showError();
    }

    public void showWarning() {
        notifications.showWarning();
    }

    public void showInformation() {
        notifications.showInformation();
    }
}
