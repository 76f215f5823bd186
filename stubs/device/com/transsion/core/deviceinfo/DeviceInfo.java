package com.transsion.core.deviceinfo;

/**
 * Stand-in for the outside device-info library, which no registry serves. This machine has no
 * SIM: the IMSI is the system property "imsi", null when it is unset.
 */
public class DeviceInfo {

    public static String getIMSI() {
        return System.getProperty("imsi");
    }
}
