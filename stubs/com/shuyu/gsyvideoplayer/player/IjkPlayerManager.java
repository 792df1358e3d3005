// Stand-in for GSYVideoPlayer's IjkPlayerManager: keeps the ijk log level (no native player here).
package com.shuyu.gsyvideoplayer.player;

public class IjkPlayerManager {
    private static int logLevel = 8;

    public static int getLogLevel() { return logLevel; }
    public static void setLogLevel(int level) { logLevel = level; }
}
