// Stand-in for the douyin_login plugin's DouyinLoginHandler: no Douyin login is pending here, so a callback intent signs no one in.
package com.postliu.douyin_login;

import android.content.Intent;

public class DouyinLoginHandler {
    public static boolean handleCallback(Intent intent) {
        return false;
    }
}
