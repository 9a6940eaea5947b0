package com.zalvidex.www.hotupdate.model;

/**
 * rnversion接口的返回：{resultCode, resultDesc, resultData}，resultCode "0" 为成功
 */
public class ParamsModel {

    private String resultCode;
    private String resultDesc;
    private ResultData resultData;

    public String getResultCode() {
        return resultCode;
    }

    public String getResultDesc() {
        return resultDesc;
    }

    public ResultData getResultData() {
        return resultData;
    }

    public static class ResultData {
        private LatestVersionInfoParam latestVersionInfoParam;
        private CurrentVersionOriginBundleParam currentVersionOriginBundleParam;
        private PatchDetailParam patchDetailParam;

        public LatestVersionInfoParam getLatestVersionInfoParam() {
            return latestVersionInfoParam;
        }

        public CurrentVersionOriginBundleParam getCurrentVersionOriginBundleParam() {
            return currentVersionOriginBundleParam;
        }

        public PatchDetailParam getPatchDetailParam() {
            return patchDetailParam;
        }
    }
}
