/*
 * Byte layout of a 42-byte measurement report. Each field has a first-byte offset (_FB) and an
 * inclusive last-byte offset (_LB). Fields sit back to back with no gaps, four bytes for floats
 * and two for integers, so moving one offset means shifting every later one and NUMBER_OF_BYTES
 * too.
 */
package com.obsanex.kepsuite.devices.mdlt.adapter.entity;

public abstract class TestReportRestrictions {
    public static final int NUMBER_OF_BYTES = 42;

    public static final int Up_FB = 0;
    public static final int Up_LB = Up_FB + 3;
    public static final int Urms_FB = 4;
    public static final int Urms_LB = Urms_FB + 3;
    public static final int L_FB = 8;
    public static final int L_LB = L_FB + 3;
    public static final int C_FB = 12;
    public static final int C_LB = C_FB + 3;
    public static final int R_FB = 16;
    public static final int R_LB = R_FB + 3;
    public static final int F_FB = 20;
    public static final int F_LB  = F_FB + 1;
    public static final int Ip_FB = 22;
    public static final int Ip_LB = Ip_FB + 3;
    public static final int Irms_FB  = 26;
    public static final int Irms_LB = Irms_FB + 3;
    public static final int Form_FB  = 30;
    public static final int Form_LB = Form_FB + 1;
    public static final int CREST_FB = 32;
    public static final int CREST_LB = CREST_FB + 1;
    public static final int THD_FB = 34;
    public static final int THD_LB = THD_FB + 1;
    public static final int Tg_FB = 36;
    public static final int Tg_LB = Tg_FB + 3;
    /**
     * Ubat ends at offset 41, the last index that NUMBER_OF_BYTES allows.
     */
    public static final int Ubat_FB = 40;
    public static final int Ubat_LB = Ubat_FB + 1;
}
