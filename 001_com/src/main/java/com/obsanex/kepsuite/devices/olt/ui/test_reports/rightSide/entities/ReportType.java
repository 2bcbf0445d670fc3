/*
 * Output formats a report can be produced in: plain text or PDF.
 */
package com.obsanex.kepsuite.devices.olt.ui.test_reports.rightSide.entities;

public enum ReportType {
    TXT,
    PDF;
}
