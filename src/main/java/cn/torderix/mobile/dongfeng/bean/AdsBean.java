/*
 * Read the reply through getBody(), then Body.isSuccessful() and getResultData(), then the
 * ResultData getters. The fields are private and have only getters, so only reflection, such as a
 * JSON parser, can fill them. Any level may be null when the reply leaves it out.
 */
package cn.torderix.mobile.dongfeng.bean;

/**
 * The splash ad answer: body.isSuccessful and body.resultData (picture, link, title, seconds).
 */
public class AdsBean {

    private Body body;

    public Body getBody() {
        return body;
    }

    public static class Body {
        private boolean isSuccessful;
        private ResultData resultData;

        public boolean isSuccessful() {
            return isSuccessful;
        }

        public ResultData getResultData() {
            return resultData;
        }
    }

    public static class ResultData {
        private String pictureUrl;
        private String url;
        private String title;
        /**
         * A primitive, so a missing value reads as 0.
         */
        private int waitSecond;

        public String getPictureUrl() {
            return pictureUrl;
        }

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }

        public int getWaitSecond() {
            return waitSecond;
        }
    }
}
