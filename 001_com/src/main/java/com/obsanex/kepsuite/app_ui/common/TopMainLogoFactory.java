/*
 * Loads the top logo image from the classpath, building a new Image on every call.
 */
package com.obsanex.kepsuite.app_ui.common;

import com.obsanex.kepsuite.Main;

import javafx.scene.image.Image;

public class TopMainLogoFactory {

    public static Image getLogo() {
        return new Image(Main.class.getResourceAsStream("/ui/icons/common/bunny.png"));
    }

}
