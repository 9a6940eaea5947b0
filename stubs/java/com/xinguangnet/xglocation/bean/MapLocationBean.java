// Stand-in for the location SDK's MapLocationBean: one answer of the device's location service.
// resultCode 0 means resultData holds a fix; otherwise resultDesc says why there is none.
package com.xinguangnet.xglocation.bean;

public class MapLocationBean {

    private int resultCode;
    private String resultDesc;
    private ResultData resultData;

    public MapLocationBean(int resultCode, String resultDesc, ResultData resultData) {
        this.resultCode = resultCode;
        this.resultDesc = resultDesc;
        this.resultData = resultData;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getResultDesc() {
        return resultDesc;
    }

    public ResultData getResultData() {
        return resultData;
    }

    /**
     * The fix: area (district) code, city code and city name; errorCode 0 when it is usable.
     */
    public static class ResultData {
        private String adcode;
        private String citycode;
        private String city;
        private int errorCode;
        private String errorMsg;

        public ResultData(String adcode, String citycode, String city, int errorCode, String errorMsg) {
            this.adcode = adcode;
            this.citycode = citycode;
            this.city = city;
            this.errorCode = errorCode;
            this.errorMsg = errorMsg;
        }

        public String getAdcode() {
            return adcode;
        }

        public String getCitycode() {
            return citycode;
        }

        public String getCity() {
            return city;
        }

        public int getErrorCode() {
            return errorCode;
        }

        public String getErrorMsg() {
            return errorMsg;
        }
    }
}
