/*
 * Holds the reply to a login call, on top of what ResponseBean carries. It keeps user_id, gid,
 * cp_ext, timestamp and sign as Strings, ext as a map of String pairs, and a notice in the inner
 * Init_Notice. That inner class carries title, content, data and four more fields. The class has
 * no logic: setters store their arguments and getters return them unchanged.
 */
package com.fensatia.proxy.beans;

import java.util.Map;

public class LoginResult extends ResponseBean {
    private Init_Notice init_notice;
    private String user_id;
    private String gid;
    private String cp_ext;
    /**
     * Kept as a String; nothing here parses it into a number.
     */
    private String timestamp;
    private String sign;

    /**
     * getExt returns this same map and setExt stores the caller's map, so changes made through
     * either side show up in both.
     */
    private Map<String, String> ext;

    public String getCp_ext() {
        return cp_ext;
    }

    public Map<String, String> getExt() {
        return ext;
    }

    public String getGid() {
        return gid;
    }

    public Init_Notice getInit_notice() {
        return init_notice;
    }

    public String getSign() {
        return sign;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setCp_ext(String cp_ext) {
        this.cp_ext = cp_ext;
    }

    public void setExt(Map<String, String> ext) {
        this.ext = ext;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public void setInit_notice(Init_Notice init_notice) {
        this.init_notice = init_notice;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    @Override
    public String toString() {
        // gid is printed under the label "guid", which matters when searching logs.
        return "LoginResult: { " +
                "user_id = " + user_id +
                " ,guid= " + gid +
                " ,ext = " + ext +
                " ,cp_ext= " + cp_ext +
                " ,timestamp = " + timestamp +
                " ,sign= " + sign +
                " ,init_notice: " + init_notice +
                " }";
    }

    /**
     * A non-static inner class, separate from InitResult.InitNotice, with more fields; creating
     * one outside needs outer.new Init_Notice().
     */
    public class Init_Notice {
        private String content;
        private String title;
        private String wx_url;
        private String wx_ewm;
        private String wx_gzh;
        private String wx_content;
        private String data;

        public String getContent() {
            return content;
        }

        public String getData() {
            return data;
        }

        public String getTitle() {
            return title;
        }

        public String getWx_content() {
            return wx_content;
        }

        public String getWx_ewm() {
            return wx_ewm;
        }

        public String getWx_gzh() {
            return wx_gzh;
        }

        public String getWx_url() {
            return wx_url;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setData(String data) {
            this.data = data;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setWx_content(String wx_content) {
            this.wx_content = wx_content;
        }

        public void setWx_ewm(String wx_ewm) {
            this.wx_ewm = wx_ewm;
        }

        public void setWx_gzh(String wx_gzh) {
            this.wx_gzh = wx_gzh;
        }

        public void setWx_url(String wx_url) {
            this.wx_url = wx_url;
        }

        @Override
        public String toString() {
            // Unlike InitNotice, values are printed without quotes, so a null and the text "null"
            // look the same.
            return "Init_Notice: { " +
                    "content = " + content +
                    ", title = " + title +
                    ", wx_url = " + wx_url +
                    ", wx_ewm = " + wx_ewm +
                    ", wx_gzh = " + wx_gzh +
                    ", wx_content = " + wx_content +
                    ", data = " + data + '}';
        }
    }
}
