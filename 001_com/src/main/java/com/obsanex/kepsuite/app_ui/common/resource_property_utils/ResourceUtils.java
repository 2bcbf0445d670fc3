/*
 * Decides which UI locales have a language bundle and loads the bundle. An unsupported language is
 * swapped for English while the country is kept.
 */
package com.obsanex.kepsuite.app_ui.common.resource_property_utils;

import java.util.Locale;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class ResourceUtils {

    private final static Logger logger = Logger.getLogger(ResourceUtils.class.getName());

    public static final SupportedLocale defaultLocale = new SupportedLocale(Locale.ENGLISH, "English", "/ui/icons/menu/flags/eng.png");

    /**
     * Locales offered to the user; English comes first and is also the fallback.
     */
    public static SupportedLocale[] supportedLocales = {
            defaultLocale,
            new SupportedLocale(new Locale("RU"), "Русский", "/ui/icons/menu/flags/rus.png")
    };

    public static boolean localIsSupported(Locale locale) {
        if (locale == null) return false;
        ResourceBundle rs = null;
        try {
            rs = ResourceBundle.getBundle("bundle.langBundle", locale);
        } catch (Exception e) {
            // A missing base bundle makes getBundle throw, which counts as unsupported.
            return false;
        }
        // Check it again, cause default bundle can be obtained
        return locale.getLanguage().equals(rs.getLocale().getLanguage());
    }

    public static Locale getDefaultLocaleIfParticularDoesNotSupport(Locale locale) {
        boolean localeIsSupported = ResourceUtils.localIsSupported(locale);
        if (localeIsSupported) { // e.g. ENGLISH or RU are supported
            return locale;
        } else {
            // E.g. a German locale with country DE becomes English with country DE.
            return new Locale(ResourceUtils.defaultLocale.getLocale().getLanguage(), locale.getCountry());
        }
    }

    public static ResourceBundle getResourceBundle(Locale locale) {
        ResourceBundle rs = null;
        try {
            rs = ResourceBundle.getBundle("bundle.langBundle", getDefaultLocaleIfParticularDoesNotSupport(locale));
        } catch (Exception e) {
            // Returns null after logging, so callers have to handle a missing bundle.
            logger.error("Language: " + locale.getLanguage() + " is not supported");
        }
        return rs;
    }

}
