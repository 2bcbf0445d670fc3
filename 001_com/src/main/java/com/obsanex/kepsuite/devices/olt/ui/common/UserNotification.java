/*
 * Resolves resource-bundle keys to display text and shows it on the notification bar.
 */
package com.obsanex.kepsuite.devices.olt.ui.common;

import com.obsanex.kepsuite.app_ui.common.notifications.NotificationsFactory;
import com.obsanex.kepsuite.app_ui.common.resource_property_utils.ResourceHandler;

/**
 * To make work with notification bar easer
 */
public class UserNotification {

    /**
     * Shown in the success style.
     */
    public static void showSuccess(String bundleNotificationText) {
        NotificationsFactory.showSuccess(ResourceHandler.getStringResource(bundleNotificationText));
    }

    /**
     * An unsuccessful outcome appears as a warning notification, not an error.
     */
    public static void showUnSuccess(String bundleNotificationText) {
        NotificationsFactory.showWarning(ResourceHandler.getStringResource(bundleNotificationText));
    }
}
