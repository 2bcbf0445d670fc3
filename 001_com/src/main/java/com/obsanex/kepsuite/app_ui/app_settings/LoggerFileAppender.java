/*
 * Configures a log4j rolling file appender in its constructor: it appends to the given file, rolls
 * over at 5 MB keeping one backup, and accepts DEBUG and above. activateOptions is called last so
 * the file opens with these settings.
 */
package com.obsanex.kepsuite.app_ui.app_settings;

import org.apache.log4j.Level;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.RollingFileAppender;

public class LoggerFileAppender extends RollingFileAppender {

    public LoggerFileAppender(String pathToFile) {
        super.setFile(pathToFile);
        super.setMaxFileSize("5MB");
        super.setMaxBackupIndex(1);
        super.setLayout(new PatternLayout("%d{ISO8601} [%-5p] [%-20.20t] [%42.42c{4} - %-3.3L] - %m%n"));
        super.setThreshold(Level.DEBUG);
        super.setAppend(true);
        super.activateOptions();
    }

}
