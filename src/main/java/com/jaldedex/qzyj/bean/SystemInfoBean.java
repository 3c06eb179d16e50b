/*
 * Carries app settings under data: a SystemData block of display texts and links and an AD block
 * of ad identifiers, counters and switches. DataBean, SystemData and AD are non-static inner
 * classes, so each instance needs an enclosing SystemInfoBean and serializing any of them also
 * writes that outer object. Accessors store and return values unchanged; primitive fields fall
 * back to 0 or false when never set, while string and object fields stay null.
 */
package com.jaldedex.qzyj.bean;

import java.io.Serializable;

public class SystemInfoBean extends BaseBean implements Serializable {
    /**
     * Null until setData is called, so getData().getSystem() throws NullPointerException on an
     * unset bean.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

   /**
    * Non-static inner class, so code outside must create it as outer.new DataBean(); new
    * SystemInfoBean.DataBean() without an enclosing instance does not compile.
    */
   public  class DataBean implements Serializable {
        private SystemData system;
        /**
         * The field is adInfo but its accessors are getAd and setAd, so anything working through
         * accessors sees this property as ad rather than adInfo.
         */
        private AD adInfo;

        public AD getAd() {
            return adInfo;
        }

        public SystemData getSystem() {
            return system;
        }

        public void setAd(AD adInfo) {
            this.adInfo = adInfo;
        }

        public void setSystem(SystemData system) {
            this.system = system;
        }
    }

    /**
     * Holds display strings and links; every field is a String, so an unset one is null and must
     * be checked before showing it.
     */
    public class SystemData implements Serializable {
        private String artificialUrl;//人工客服链接
        private String notice;//公告
        private String specialNote;//特别说明
        private String qq;//QQ群
        private String official;//官方网站
        private String youliaoImgNan;//优聊男封面
        private String youliaoImgNv;//优聊女封面
        private String recordNumber;//备案号
        /**
         * pressClick and pressDeepClick hold the first and second top scrolling texts and
         * pressBrush the bottom one; choosing which to show is left to callers.
         */
        private String pressClick;//顶部滚动文案 文案1
        private String pressDeepClick;//顶部滚动文案 文案2
        private String pressBrush;//底部滚动文案
        public String getPressClick() {
            return pressClick;
        }

        public String getPressDeepClick() {
            return pressDeepClick;
        }

        public void setPressClick(String pressClick) {
            this.pressClick = pressClick;
        }

        public void setPressDeepClick(String pressDeepClick) {
            this.pressDeepClick = pressDeepClick;
        }

        public String getPressBrush() {
            return pressBrush;
        }

        public void setPressBrush(String pressBrush) {
            this.pressBrush = pressBrush;
        }

        public String getYouliaoImgNan() {
            return youliaoImgNan;
        }

        public String getYouliaoImgNv() {
            return youliaoImgNv;
        }

        public void setYouliaoImgNan(String youliaoImgNan) {
            this.youliaoImgNan = youliaoImgNan;
        }

        public void setYouliaoImgNv(String youliaoImgNv) {
            this.youliaoImgNv = youliaoImgNv;
        }

        public String getQq() {
            return qq;
        }

        public String getRecordNumber() {
            return recordNumber;
        }

        public String getArtificialUrl() {
            return artificialUrl;
        }

        public String getNotice() {
            return notice;
        }

        public String getSpecialNote() {
            return specialNote;
        }

        public String getOfficial() {
            return official;
        }

        public void setQq(String qq) {
            this.qq = qq;
        }

        public void setRecordNumber(String recordNumber) {
            this.recordNumber = recordNumber;
        }

        public void setArtificialUrl(String artificialUrl) {
            this.artificialUrl = artificialUrl;
        }

        public void setNotice(String notice) {
            this.notice = notice;
        }

        public void setSpecialNote(String specialNote) {
            this.specialNote = specialNote;
        }

        public void setOfficial(String official) {
            this.official = official;
        }
    }

    /**
     * Ad settings; ID strings stay null when absent while the numeric and boolean fields default
     * to 0 or false, so an unset block reads as ads off with no remaining views.
     */
    public class AD implements Serializable {
        private String id;//ID
        private String appId;//广告平台appId
        private String appName;//App全名
        private String packageName;//App全拼
        private String rewardedVideoAd;//激励视频广告id
        private String interstitialAd;//插页广告id
        private String splashAd;//开屏广告id
        private String bannerAd;//横幅广告id
        private String feedAd;//信息流广告id
        private String kuaiAppId;//快手广告id
        /**
         * kuaiVideoId is a long while kuaiAppId is a string; a missing video id reads as 0, not
         * null, so 0 cannot be told apart from absent.
         */
        private long kuaiVideoId;//快手广告ID

        /**
         * motivateSum and motivateNum are independent ints; nothing here keeps motivateNum within
         * 0 and motivateSum.
         */
        private int motivateSum;//总激励视频次数 彩票
        private int motivateNum;//剩余激励视频次数 彩票
        private String drawAd;//抽屉广告广告id
        /**
         * grouping is typed Object, so its shape is not fixed here; readers must check its runtime
         * type with instanceof before casting.
         */
        private Object grouping;//广告分组


        private boolean adBool;//广告是否开启
        /**
         * adType and randomProportion work as a pair: the notes mark adType as the split switch
         * and randomProportion as a percentage, but the int is not bounded here, so a value of 150
         * or -5 is stored as is.
         */
        private boolean adType;//分流 true 开
        private int randomProportion;//分流 gdt 比例 %


        public String getKuaiAppId() {
            return kuaiAppId;
        }

        public long getKuaiVideoId() {
            return kuaiVideoId;
        }

        public void setKuaiAppId(String kuaiAppId) {
            this.kuaiAppId = kuaiAppId;
        }

        public void setKuaiVideoId(long kuaiVideoId) {
            this.kuaiVideoId = kuaiVideoId;
        }

        public Object getGrouping() {
            return grouping;
        }

        public void setGrouping(Object grouping) {
            this.grouping = grouping;
        }

        public int getRandomProportion() {
            return randomProportion;
        }

        public void setRandomProportion(int randomProportion) {
            this.randomProportion = randomProportion;
        }

        public boolean isAdType() {
            return adType;
        }

        public void setAdType(boolean adType) {
            this.adType = adType;
        }

        public boolean isAdBool() {
            return adBool;
        }

        public void setAdBool(boolean adBool) {
            this.adBool = adBool;
        }

        public int getMotivateSum() {
            return motivateSum;
        }

        public int getMotivateNum() {
            return motivateNum;
        }

        public void setMotivateSum(int motivateSum) {
            this.motivateSum = motivateSum;
        }

        public void setMotivateNum(int motivateNum) {
            this.motivateNum = motivateNum;
        }

        public String getDrawAd() {
            return drawAd;
        }

        public void setDrawAd(String drawAd) {
            this.drawAd = drawAd;
        }

        public String getId() {
            return id;
        }

        public String getAppId() {
            return appId;
        }

        public String getFeedAd() {
            return feedAd;
        }

        public String getAppName() {
            return appName;
        }

        public String getBannerAd() {
            return bannerAd;
        }

        public String getSplashAd() {
            return splashAd;
        }

        public String getPackageName() {
            return packageName;
        }

        public String getInterstitialAd() {
            return interstitialAd;
        }

        public String getRewardedVideoAd() {
            return rewardedVideoAd;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setFeedAd(String feedAd) {
            this.feedAd = feedAd;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public void setBannerAd(String bannerAd) {
            this.bannerAd = bannerAd;
        }

        public void setSplashAd(String splashAd) {
            this.splashAd = splashAd;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public void setInterstitialAd(String interstitialAd) {
            this.interstitialAd = interstitialAd;
        }

        public void setRewardedVideoAd(String rewardedVideoAd) {
            this.rewardedVideoAd = rewardedVideoAd;
        }
    }
 }
