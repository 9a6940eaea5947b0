/*
 * Holds a shared key name for the area code value.
 */
package com.dalrolix.cloud.common;

public class Constant {

    public static String AREA_KEY = "areaCode";
}
