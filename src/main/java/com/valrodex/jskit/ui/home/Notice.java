/*
 * Plain data holder for a notice: a range of two integer codes, a type, a channel, a time, a
 * title, a message and an argument string, with public fields and a readable toString.
 */
package com.valrodex.jskit.ui.home;

import androidx.annotation.Keep;

@Keep
public class Notice {
    public int minCode;
    public int maxCode;
    public int type;
    public String channel;
    public long time;
    public String title;
    public String message;
    public String args;

    @Override
    public String toString() {
        return "Notice{" +
                "minCode=" + minCode +
                ", maxCode=" + maxCode +
                ", type=" + type +
                ", channel='" + channel + '\'' +
                ", time=" + time +
                ", title='" + title + '\'' +
                ", message='" + message + '\'' +
                ", args='" + args + '\'' +
                '}';
    }
}
