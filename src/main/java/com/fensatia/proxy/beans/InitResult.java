/*
 * Holds the reply to an initialization call, on top of what ResponseBean carries. It includes a
 * notice with a title and content in the inner InitNotice, an H5 address, a ban flag, an update
 * flag with its version and content, a debug flag and a red packet switch. The update flag and the
 * red packet switch stay Strings, and is_debug stays an int. Nothing here turns them into
 * booleans, so callers must read the raw values. The class only stores and prints data and has no
 * logic of its own.
 */
package com.fensatia.proxy.beans;

public class InitResult extends ResponseBean {

    private InitNotice init_notice;         //公告
    private String h5_url;                  //H5的地址
    private String init_game_update_version;
    /**
     * Read through isBan() and written through setBan(); the accessors drop the "is" prefix from
     * the field name.
     */
    private boolean isBan;                  //该账号是否被封
    private String init_game_update;        //是否需要更新
    private String init_game_update_content;//更新内容
    /**
     * Kept as an int; callers decide which values count as debug on.
     */
    private int is_debug;                   //是否debug
    private String is_red_packet;           //红包开关

    public String getH5_url() {
        return h5_url;
    }

    public String getInit_game_update() {
        return init_game_update;
    }

    public String getInit_game_update_content() {
        return init_game_update_content;
    }

    public String getInit_game_update_version() {
        return init_game_update_version;
    }

    public InitNotice getInit_notice() {
        return init_notice;
    }

    public int getIs_debug() {
        return is_debug;
    }

    public String getIs_red_packet() {
        return is_red_packet;
    }

    public boolean isBan() {
        return isBan;
    }

    public void setBan(boolean ban) {
        isBan = ban;
    }

    public void setH5_url(String h5_url) {
        this.h5_url = h5_url;
    }

    public void setInit_game_update(String init_game_update) {
        this.init_game_update = init_game_update;
    }

    public void setInit_game_update_content(String init_game_update_content) {
        this.init_game_update_content = init_game_update_content;
    }

    public void setInit_game_update_version(String init_game_update_version) {
        this.init_game_update_version = init_game_update_version;
    }

    public void setInit_notice(InitNotice init_notice) {
        this.init_notice = init_notice;
    }

    public void setIs_debug(int is_debug) {
        this.is_debug = is_debug;
    }

    public void setIs_red_packet(String is_red_packet) {
        this.is_red_packet = is_red_packet;
    }

    @Override
    public String toString() {
        // The notice is printed through InitNotice.toString, or as null when it is absent.
        return "InitResult: { " +
                "init_notice = " + init_notice +
                " ,isBan = " + isBan +
                " ,is_debug = " + is_debug +
                " ,init_game_update = " + init_game_update +
                " ,init_game_update_version = " + init_game_update_version +
                " ,init_game_update_content = " + init_game_update_content +
                " ,h5_url = " + h5_url +
                " ,is_red_packet = " + is_red_packet +
                " }";
    }

    /**
     * A non-static inner class, so each instance is bound to an enclosing InitResult; code outside
     * must create it with outer.new InitNotice().
     */
    public class InitNotice {
        private String content;             //公告内容
        private String title;               //公告标题

        public String getContent() {
            return content;
        }

        public String getTitle() {
            return title;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        @Override
        public String toString() {
            // Values are wrapped in single quotes, so a null shows as 'null' and an empty string
            // as ''.
            return "InitNotice{" +
                    "content='" + content + '\'' +
                    ", title='" + title + '\'' +
                    '}';
        }
    }
}
