/*
 * Describes one entry in a hot game listing and pairs it with the IHotGameListener that belongs to
 * it. HotGameResult collects these in its list field. Only id is numeric; score and downloadCount
 * are Strings, so any numeric sorting or formatting has to parse them first.
 */
package com.fensatia.center.beans;

import com.fensatia.center.callbacks.IHotGameListener;

public class HotGameBean {
    private int id;                  //游戏id
    private String icon;             //icon
    private String gamename;         //游戏名称
    private String subtitle;         //副标题
    private String score;            //用户评分
    private String downloadCount;    //下载次数
    private String gameType;         //游戏类别
    /**
     * Stored as received; this class neither downloads from this address nor checks it.
     */
    private String gameurl;             //游戏apk地址

    /**
     * Starts as null and is attached only through setIHotGameListener; toString skips it.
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
    public void setScore(String score) {
        this.score = score;
    }
    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
    @Override
    public String toString() {
        // Prints all eight data fields and omits the listener; unlike HotGameChosenBean, there is
        // no recommendBanner to print.
        return "HotGameBean: { id=" + id + " ,icon = " + icon + " ,gamename = " + gamename
                + " ,subtitle = " + subtitle + " ,score = " + score + " ,downloadCount = " + downloadCount
                + " ,gameType = " + gameType + " ,gameurl = " + gameurl + " }";
    }
}
