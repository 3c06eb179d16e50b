/*
 * Holds the user profile: id, nickname, gold coins, avatar URL, grade, a vip flag, the vip time,
 * phone, gender and birthday. Only grade and vip have typed values; every other field is a string,
 * so any numeric or date use needs a parse first.
 */
package com.jaldedex.qzyj.bean;

/**
 * @Description: 用户信息
 */
public class UserInfoBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String id;
        private String nickname;
        private String goldCoin;//金币
        private String avatarUrl;//头像
        /**
         * The default 0 is also the lowest grade in the 0 to 4 range, so an unset grade reads as
         * the lowest title. Code that indexes an array of five titles by grade fails on values
         * outside 0 to 4.
         */
        private int grade;//称号等级 0-4
        /**
         * The vip flag and vipTime are set separately, and nothing here ties a true vip to a
         * non-null vipTime.
         */
        private boolean vip;
        private String vipTime;//会员到期时间
        private String phone;
        private String gender;
        private String birthday;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getGoldCoin() {
            return goldCoin;
        }

        public void setGoldCoin(String goldCoin) {
            this.goldCoin = goldCoin;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public int getGrade() {
            return grade;
        }

        public void setGrade(int grade) {
            this.grade = grade;
        }

        public boolean isVip() {
            return vip;
        }

        public void setVip(boolean vip) {
            this.vip = vip;
        }

        public String getVipTime() {
            return vipTime;
        }

        public void setVipTime(String vipTime) {
            this.vipTime = vipTime;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }
    }
}
