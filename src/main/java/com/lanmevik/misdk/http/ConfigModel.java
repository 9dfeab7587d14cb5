/*
 * Plain settings holder whose public fields start at fixed defaults and can each be overwritten by
 * whatever fills it. The instance initializer runs for every new object, so interstitialDelyTime
 * always starts as twelve entries of 700.
 */
package com.lanmevik.misdk.http;

public class ConfigModel {
    public int insertRat = 0;
    public int bannerRate = 0;
    public int rewardRate = 100;
    public int fullRate = 100;
    public String moreUrl;
    public int bannerRestartTime = 120;
    public boolean isHomeSplash = true;
    public String contact = "邮箱:support@mail.example";
    public int[] interstitialDelyTime = new int[12];
    public int[] customizeText = {100, 20, 100, 50, 50, 100, 100, 100, 100, 100, 30, 100, 100, 100, 5, 20, 2, 2};
    public boolean autoClick;
    public int floatRestartTime;
    public int fullVideoAdInterval = 30 * 1000;
    public int rewardDialogMode = 2;
    public int floatRate;
    public boolean floatAd;

    {
        for (int i = 0; i < interstitialDelyTime.length; i++)
            interstitialDelyTime[i] = 700;
    }
}
