/*
 * Holds one constant, LOGO_ADDRESS, equal to 0x0700 (1792 decimal).
 */
package com.obsanex.kepsuite.devices.olt.adapter.entity;

public class LogoRestrictions {

    public static final int LOGO_ADDRESS = 0x0700;

}
