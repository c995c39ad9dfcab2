/*
 * Holds report endpoint URLs built from a fixed brand string. Because that literal is non-empty,
 * brand is its lowercase form, giving hosts of the form tc.cupid.<brand>.com.
 */
package com.iqiyi.qilin.trans.config;

import com.iqiyi.qilin.trans.device.AppUtils;

public class Endpoints {
    private static final String brand = AppUtils.isNotEmpty("iqiyi") ? "iqiyi".toLowerCase() : "";
    private static final String controlServer = "t7z.cupid." + brand + ".com";
    public static String controlUrl = "http://t7z.cupid." + brand + ".com/qilin_control?";
    public static String conversionUrl = "http://tc.cupid." + brand + ".com/dsp_conversion_cb/sdk";
    public static String pingbackUrl = "http://msga.cupid." + brand + ".com/scp2.gif";
    public static String extraUrl = "";
}
