/*
 * Holds one decoded measurement report and nothing more. The float fields arrive already rounded
 * by BytesToTestReport. C, R, Ip and Irms are strings because they carry formatted text such as
 * "4.7*E-9" or "INF" rather than plain numbers.
 */
package com.obsanex.kepsuite.devices.mdlt.adapter.entity;

public class TestReport {
    private float Up;
    private float Urms;
    private float L;
    /**
     * Capacity text from convertCapacity, for example "4.7*E-9", or "0.0" for tiny or non-positive
     * values.
     */
    private String C;
    /**
     * Resistance text from convertResistance, which is "INF" above 4E11.
     */
    private String R;
    /**
     * Frequency with one decimal, derived from a value sent in hundredths.
     */
    private float F;
    /**
     * Peak current text from convertCurrent: the input times 1000, with no suffix.
     */
    private String Ip;
    private String Irms;
    private float Form;
    private float CREST;
    private float THD;
    private float Tg;
    private float Ubat;

    public float getUp() {
        return Up;
    }

    public void setUp(float up) {
        Up = up;
    }

    public float getUrms() {
        return Urms;
    }

    public void setUrms(float urms) {
        Urms = urms;
    }

    public float getL() {
        return L;
    }

    public void setL(float l) {
        L = l;
    }

    public String getC() {
        return C;
    }

    public void setC(String c) {
        C = c;
    }

    public String getR() {
        return R;
    }

    public void setR(String r) {
        R = r;
    }

    public float getF() {
        return F;
    }

    public void setF(float f) {
        F = f;
    }

    public String getIp() {
        return Ip;
    }

    public void setIp(String ip) {
        Ip = ip;
    }

    public String getIrms() {
        return Irms;
    }

    public void setIrms(String irms) {
        Irms = irms;
    }

    public float getForm() {
        return Form;
    }

    public void setForm(float form) {
        Form = form;
    }

    public float getCREST() {
        return CREST;
    }

    public void setCREST(float CREST) {
        this.CREST = CREST;
    }

    public float getTHD() {
        return THD;
    }

    public void setTHD(float THD) {
        this.THD = THD;
    }

    public float getTg() {
        return Tg;
    }

    public void setTg(float tg) {
        Tg = tg;
    }

    public float getUbat() {
        return Ubat;
    }

    public void setUbat(float ubat) {
        Ubat = ubat;
    }
}
