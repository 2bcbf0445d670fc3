/*
 * Callback for components that refresh themselves when the locale changes.
 */
package com.obsanex.kepsuite.app_ui.common.observers;

public interface ChangeLocalListener {

    void changeLocale();

}
