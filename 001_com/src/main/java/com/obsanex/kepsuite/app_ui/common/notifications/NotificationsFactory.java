/*
 * Shows success, error, warning and information pop-ups from any thread by posting each one to the
 * JavaFX application thread. All of them use one shared owner set through setOwner.
 */
package com.obsanex.kepsuite.app_ui.common.notifications;

import javafx.application.Platform;

public class NotificationsFactory {

    private static Object ownerObj;

    public static void setOwner(Object owner) {
        ownerObj = owner;
    }

    public static void showSuccess(final String message) {
        // The owner is read when the posted task runs, not when the method is called.
        Platform.runLater(() ->  Notifications.create().owner(ownerObj).text(message).showSuccess());
    }

    public static void showError(final String message) {
        Platform.runLater(() -> Notifications.create().owner(ownerObj).text(message).showError());
    }

    public static void showWarning(final String message) {
        Platform.runLater(() -> Notifications.create().owner(ownerObj).text(message).showWarning());
    }

    public static void showInformation(final String message) {
        Platform.runLater(() -> Notifications.create().owner(ownerObj).text(message).showInformation());
    }

}
