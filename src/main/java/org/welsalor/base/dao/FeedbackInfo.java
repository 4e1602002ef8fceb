/*
 * Plain holder for one feedback row or one grouped summary; in summaries, serverId stays 0 and
 * message holds the latest user message.
 */
package org.welsalor.base.dao;

public class FeedbackInfo {
    public long serverId;
    public long appId;
    public long uid;
    public String message;
    public String date;
    public String appName;
    public String deviceId;
    public String model;
    public int version;
    public int platform;
    public boolean hasRead;
    public boolean isReply;
}
