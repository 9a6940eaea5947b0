package com.torsario.net.bean;

/**
 * What a fetch call resolves to JavaScript: resultCode ("0" is success), resultDesc, and
 * resultData as JSON text.
 */
public class RnBaseBean {
    public String resultCode;
    public String resultDesc;
    public String resultData;
}
