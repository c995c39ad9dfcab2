/*
 * Holds the full detail of one game on top of ResponseBeanCenter: image addresses, the
 * fivePictures list, descriptive text and release facts. Every value except id and fivePictures is
 * a String, so sizes, counts, scores and dates arrive and stay as text. Unlike HotGameBean and
 * HotGameChosenBean, it holds no listener. It shares field names with those classes but no common
 * type, so copying between them is done field by field.
 */
package com.fensatia.center.beans;

import java.util.ArrayList;

public class HotGameDetailBean extends ResponseBeanCenter{
    private int id;                    //游戏id
    private String banner;             //通栏推荐
    private String recommendBanner;    //推荐图
    private String icon;               //icon
    /**
     * The bean keeps the list object it is given rather than a copy, and getFivePictures hands
     * back that same object, so changes made through either reference show up in the other.
     * Nothing here limits the list's size or rejects null.
     */
    private ArrayList<String> fivePictures;
    private String gamename;           //游戏名称
    private String gameurl;            //游戏apk地址
    private String subtitle;           //副标题
    private String briefIntroduction;  //简介
    private String score;              //评分
    private String downloadCount;      //下载次数
    private String fileSize;           //文件大小
    private String gameType;           //游戏类别
    /**
     * Free text; no ordering or comparison of versions is done here.
     */
    private String version;            //当前版本
    /**
     * Kept as a String, so comparing two update dates requires parsing them first.
     */
    private String uptime;             //更新日期
    private String platform;           //平台

    public String getBanner() {
        return banner;
    }
    public String getBriefIntroduction() {
        return briefIntroduction;
    }
    public String getDownloadCount() {
        return downloadCount;
    }
    public String getFileSize() {
        return fileSize;
    }
    public ArrayList<String> getFivePictures() {
        return fivePictures;
    }
    public String getGameType() {
        return gameType;
    }
    public String getGamename() {
        return gamename;
    }
    public String getGameurl() {
        return gameurl;
    }
    public String getIcon() {
        return icon;
    }
    public int getId() {
        return id;
    }
    public String getPlatform() {
        return platform;
    }
    public String getRecommendBanner() {
        return recommendBanner;
    }
    public String getScore() {
        return score;
    }
    public String getSubtitle() {
        return subtitle;
    }
    public String getUptime() {
        return uptime;
    }
    public String getVersion() {
        return version;
    }
    public void setBanner(String banner) {
        this.banner = banner;
    }
    public void setBriefIntroduction(String briefIntroduction) {
        this.briefIntroduction = briefIntroduction;
    }
    public void setDownloadCount(String downloadCount) {
        this.downloadCount = downloadCount;
    }
    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }
    public void setFivePictures(ArrayList<String> fivePictures) {
        this.fivePictures = fivePictures;
    }
    public void setGameType(String gameType) {
        this.gameType = gameType;
    }
    public void setGamename(String gamename) {
        this.gamename = gamename;
    }
    public void setGameurl(String gameurl) {
        this.gameurl = gameurl;
    }
    public void setIcon(String icon) {
        this.icon = icon;
    }
    public void setId(int id) {
        this.id = id;
    }
    public void setPlatform(String platform) {
        this.platform = platform;
    }
    public void setRecommendBanner(String recommendBanner) {
        this.recommendBanner = recommendBanner;
    }
    public void setScore(String score) {
        this.score = score;
    }
    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
    public void setUptime(String uptime) {
        this.uptime = uptime;
    }
    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        // fivePictures is printed through ArrayList's own toString, which lists its items in
        // square brackets, or as the text null when unset.
        return "HotGameDetailBean: { id = " + id + " ,banner = " + banner + " ,recommendBanner = " + recommendBanner
                + " ,icon = " + icon + " ,fivePictures = " + fivePictures + " ,gamename = " + gamename
                + " ,gameurl = " + gameurl + " ,subtitle = " + subtitle + " ,briefIntroduction = " + briefIntroduction
                + " ,score = " + score + " ,downloadCount = " + downloadCount + " ,fileSize = " + fileSize
                + " ,gameType = " + gameType + " ,version = " + version + " ,uptime = " + uptime
                + " ,platform = " + platform + " }";
    }
}
