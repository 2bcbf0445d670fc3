/*
 * Converts the typed reference tangent and the phase read from the device into the value written
 * back, as Dt = Tan0 / 100 × 3183.0989 + D1 − 5000. For Tan0 = 1 and D1 = 5000, the result is
 * 31.830989.
 */
package com.obsanex.kepsuite.devices.mdlt.ui.adjustment_data;

import org.apache.log4j.Logger;

public class Util {
    private static final Logger logger = Logger.getLogger(Util.class.getName());

    public static float getDtByTan0AndD1(double Tan0, float D1) {
        logger.debug("Tan0 = " + Tan0 + ", D1 = " + D1);
        double Tan01 = getTan01(Tan0);
        logger.debug("Tan01 = " + Tan01);
        double D0 = getD0(Tan01);
        logger.debug("D0 = " + D0);
        float Dt = getDt(D0, D1);
        logger.debug("Dt = " + Dt);
        return Dt;
    }

    public static double getTan01(double Tan0) {
        return Tan0 / 100;
    }
    public static double getD0(double Tan01) {
        return (Tan01 * 3183.0989);
    }

    public static float getDt(double D0, double D1) {
        return (float)(D0+D1-5000.0);
    }
}
