/*
 * Describes a recommended game: the same eight fields as HotGameBean plus recommendBanner,
 * together with an IHotGameListener. HotGameResult keeps these in recommendList, apart from its
 * plain list. The two classes share no base type, so a change to the common fields has to be made
 * in both.
 */
package com.fensatia.center.beans;

import com.fensatia.center.callbacks.IHotGameListener;

public class HotGameChosenBean {
    private int id;                  //游戏id
    private String icon;             //icon
    private String gamename;         //游戏名称
    private String subtitle;         //副标题
    /**
     * A String rather than a number, so ordering by score or doing arithmetic on it requires the
     * caller to parse it.
     */
    private String score;            //用户评分
    private String downloadCount;    //下载次数
    private String gameType;         //游戏类别
    private String gameurl;          //游戏apk地址
    /**
     * The only data field that HotGameBean lacks; it is stored and printed but not used by
     * anything else in this class.
     */
    private String recommendBanner;  //推荐图

    /**
     * Starts as null, is set from outside through setIHotGameListener, and is not printed by
     * toString.
     */
    private IHotGameListener iHotGameListener; //热门游戏监听器

    public String getDownloadCount() {
        return downloadCount;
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
    public IHotGameListener getIHotGameListener() {
        return iHotGameListener;
    }
    public String getIcon() {
        return icon;
    }
    public int getId() {
        return id;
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
    public void setDownloadCount(String downloadCount) {
        this.downloadCount = downloadCount;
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
    public void setIHotGameListener(IHotGameListener iHotGameListener) {
        this.iHotGameListener = iHotGameListener;
    }
    public void setIcon(String icon) {
        this.icon = icon;
    }
    public void setId(int id) {
        this.id = id;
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
    @Override
    public String toString() {
        // Prints all nine data fields in declaration order, leaving out the listener.
        return "HotGameChosenBean: { id = " + id + " ,icon = " + icon + " ,gamename = " + gamename
                + " ,subtitle = " + subtitle + " ,score = " + score + " ,downloadCount = " + downloadCount
                + " ,gameType = " + gameType + " ,gameurl = " + gameurl + " ,recommendBanner = " + recommendBanner
                + " }";
    }
}
