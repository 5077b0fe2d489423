/*
 * Holds mutable static state shared across the process: a string and two lists of maps shaped like
 * the output of city() and diseases().
 */
package net.jalvivo.huixinyatai_andoid_brain.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class urls_s {
    public static String bsea_aa = "";

    public static List<Map<String, String>> cities = new ArrayList<Map<String, String>>();
    public static List<Map<String, String>> diseases = new ArrayList<Map<String, String>>();
}
