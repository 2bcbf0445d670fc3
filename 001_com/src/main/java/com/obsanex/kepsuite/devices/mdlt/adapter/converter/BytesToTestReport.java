/*
 * Turns a measurement report block into a TestReport, reading each field at the offset that
 * TestReportRestrictions defines. Four-byte floats and two-byte integers are decoded with
 * Converters and then rounded or scaled. Voltages, L and Tg are rounded with BigDecimal HALF_UP,
 * and the two-byte fields arrive as hundredths. Capacity, resistance and both currents go through
 * the three convert helpers below, which turn them into display strings, some with an exponent
 * suffix.
 */
package com.obsanex.kepsuite.devices.mdlt.adapter.converter;

import com.obsanex.kepsuite.devices.mdlt.adapter.entity.TestReport;
import com.obsanex.kepsuite.devices.mdlt.adapter.entity.TestReportRestrictions;
import com.obsanex.kepsuite.util.Converters;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class BytesToTestReport {
    /**
     * Fields up to Ubat_FB+1 are read, so data needs at least NUMBER_OF_BYTES (42) bytes. Each
     * read uses a fixed offset, so the order of the reads has no effect.
     */
    public static TestReport convert (byte [] data) {

        TestReport report = new TestReport();

        float Up = Converters.convertFourBytesToFloat(
                data[TestReportRestrictions.Up_FB],
                data[TestReportRestrictions.Up_FB+1],
                data[TestReportRestrictions.Up_FB+2],
                data[TestReportRestrictions.Up_FB+3]
        );
        // new BigDecimal(float) takes the exact binary value, so HALF_UP is applied to that value.
        // For example, 230.25, which a float holds exactly, becomes 230.3.
        report.setUp(new BigDecimal(Up).setScale(1, RoundingMode.HALF_UP).floatValue());

        float Urms = Converters.convertFourBytesToFloat(
                data[TestReportRestrictions.Urms_FB],
                data[TestReportRestrictions.Urms_FB+1],
                data[TestReportRestrictions.Urms_FB+2],
                data[TestReportRestrictions.Urms_FB+3]
        );
        report.setUrms(new BigDecimal(Urms).setScale(1, RoundingMode.HALF_UP).floatValue());

        float L = Converters.convertFourBytesToFloat(
                data[TestReportRestrictions.L_FB],
                data[TestReportRestrictions.L_FB+1],
                data[TestReportRestrictions.L_FB+2],
                data[TestReportRestrictions.L_FB+3]
        );
        report.setL(new BigDecimal(L).setScale(3, RoundingMode.HALF_UP).floatValue());

        float C = Converters.convertFourBytesToFloat(
                data[TestReportRestrictions.C_FB],
                data[TestReportRestrictions.C_FB+1],
                data[TestReportRestrictions.C_FB+2],
                data[TestReportRestrictions.C_FB+3]
        );
        report.setC(convertCapacity(C));

        float R = Converters.convertFourBytesToFloat(
                data[TestReportRestrictions.R_FB],
                data[TestReportRestrictions.R_FB+1],
                data[TestReportRestrictions.R_FB+2],
                data[TestReportRestrictions.R_FB+3]
        );
        report.setR(convertResistance(R));

        int F = Converters.convertTwoBytesToInteger(
                data[TestReportRestrictions.F_FB],
                data[TestReportRestrictions.F_FB+1]
        );
        // The raw integer is in hundredths: 5012 becomes 50.12, which is then rounded to one
        // decimal, giving 50.1.
        report.setF(new BigDecimal(F/100f).setScale(1, RoundingMode.HALF_UP).floatValue());

        float Ip = Converters.convertFourBytesToFloat(
                data[TestReportRestrictions.Ip_FB],
                data[TestReportRestrictions.Ip_FB+1],
                data[TestReportRestrictions.Ip_FB+2],
                data[TestReportRestrictions.Ip_FB+3]
        );
        report.setIp(convertCurrent(Ip));

        float Irms = Converters.convertFourBytesToFloat(
                data[TestReportRestrictions.Irms_FB],
                data[TestReportRestrictions.Irms_FB+1],
                data[TestReportRestrictions.Irms_FB+2],
                data[TestReportRestrictions.Irms_FB+3]
        );
        report.setIrms(convertCurrent(Irms));

        int Form = Converters.convertTwoBytesToInteger(
                data[TestReportRestrictions.Form_FB],
                data[TestReportRestrictions.Form_FB+1]
        );
        // Form is rounded to three decimals, but a value in hundredths has only two, so raw 112
        // gives 1.12.
        report.setForm(Converters.round(Form/100f, 3));

        int CREST = Converters.convertTwoBytesToInteger(
                data[TestReportRestrictions.CREST_FB],
                data[TestReportRestrictions.CREST_FB+1]
        );
        report.setCREST(Converters.round(CREST/100f, 2));

        int THD = Converters.convertTwoBytesToInteger(
                data[TestReportRestrictions.THD_FB],
                data[TestReportRestrictions.THD_FB+1]
        );
        // CREST and THD keep two decimals, which matches the hundredths they are sent in.
        report.setTHD(Converters.round(THD/100f, 2));

        float Tg = Converters.convertFourBytesToFloat(
                data[TestReportRestrictions.Tg_FB],
                data[TestReportRestrictions.Tg_FB+1],
                data[TestReportRestrictions.Tg_FB+2],
                data[TestReportRestrictions.Tg_FB+3]
        );
        // Unlike the two-byte fields, Tg is not divided; the float is used as sent and rounded to
        // three decimals.
        report.setTg(new BigDecimal(Tg).setScale(3, RoundingMode.HALF_UP).floatValue());

        int Ubat = Converters.convertTwoBytesToInteger(
                data[TestReportRestrictions.Ubat_FB],
                data[TestReportRestrictions.Ubat_FB+1]
        );
        // Battery voltage is also in hundredths: raw 1245 gives 12.45.
        report.setUbat(Converters.round(Ubat/100f, 2));
        return report;
    }

    // (if result > 400*E+9 = INF), (if result > E+9 = *E+9), (if result > E+6 = *E+6), (if result > E+3 = *E+3)
    public static String convertResistance (float resistance) {
        String result;

        // The tests are strict and run from the top down. 2.5E9 gives "2.5*E+9", but exactly 1E9
        // is not above 1, so it falls to the E+6 branch as "1000.0*E+6". Anything over 4E11 is
        // "INF".
        if (((resistance/1000000000f)>400)) {
            result = "INF";

        } else {
            // check for *(E+9)
            if (((resistance/1000000000f)>1)) {
                result = String.valueOf(
                        Converters.round(resistance/1000000000f,1)+"*E+9");
            } else {

                // check for *(E+6)
                if (((resistance/1000000f)>1)) {
                    result = String.valueOf(
                            Converters.round(resistance/1000000f,1)+"*E+6"
                    );
                } else {

                    // check for *(E+3)
                    if (((resistance/1000f)>1)) {
                        result = String.valueOf(
                                Converters.round(resistance/1000f,1)+"*E+3"
                        );
                    } else {
                        // Values of 1000 or less, including zero and negatives, are printed
                        // unscaled with one decimal.
                        result = String.valueOf(
                                Converters.round(resistance,1)
                        );
                    }


                }
            }
        }


        return result;
    }

    // if result > 1 = *(E-6), if result > 0.001 = *(E-9), if result > 0.000001 = *(E-12), else = 0.0
    public static String convertCapacity (float capacity) {
        // The input is multiplied up, not divided down. 0.0047 × 1000 = 4.7 gives "4.7*E-9", and
        // 0.0000033 × 1E6 = 3.3 gives "3.3*E-12". Values of 1E-6 or less, zero and negatives give
        // "0.0".
        String result;

        // check for *(E-6)
        if (capacity>1) {
            result = String.valueOf(
                    Converters.round(capacity,1)+"*E-6"
            );
            // check for *(E-9)
        } else {
            if ((capacity*1000)>1) {
                result = String.valueOf(
                        Converters.round(capacity*1000,1)+"*E-9"
                );
            } else {
                // check for *(E-12)
                if ((capacity*1000000)>1) {
                    result = String.valueOf(
                            Converters.round(capacity*1000000,1)+"*E-12"
                    );
                } else {
                    result = "0.0";
                }
            }
        }



        return result;
    }

    // value is scaled by E+3; one decimal above 0.001, three decimals above 0.000001, else = 0.0
    public static String convertCurrent (float current){
        // Both branches print the input times 1000. 0.25 gives 250.0. 0.0005 fails the first test,
        // since 0.5 is not above 1, and prints as 0.5 with three decimals kept. Values of 1E-6 or
        // less, zero and negatives give "0.0".
        String result;

        // check for *(E-3)
        if ((current*1000)>1) {
            result = String.valueOf(
                    Converters.round(current*1000,1)
            );

        } else {

            // check for *(E-6)
            if ((current*1000000)>1) {
                result = String.valueOf(
                        Converters.round(current*1000,3)
                );
            } else {
                result = "0.0";
            }
        }

        return result;
    }
}
