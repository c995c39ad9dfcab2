package com.fensatia.center.utils.channel;

/** The channel a packer wrote into an APK. */
public class ChannelInfo {
    /**
     * Null when the channel info has no "channel" key.
     */
    private final String channel;

    public ChannelInfo(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }
}
