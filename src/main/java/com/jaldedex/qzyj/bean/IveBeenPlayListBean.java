/*
 * Carries a list of played-game entries, each a flat set of string fields whose getters and
 * setters store and return references unchanged. The list keeps whatever order it was given and
 * may be null when data was never set.
 */
package com.jaldedex.qzyj.bean;

import java.util.List;

public class IveBeenPlayListBean extends BaseBean{

    /**
     * Null until setData is called; an empty list and a null list are distinct states for readers.
     */
    private List<IveBeenPlayBean> data;

    public List<IveBeenPlayBean> getData() {
        return data;
    }

    public void setData(List<IveBeenPlayBean> data) {
        this.data = data;
    }

    /**
     * Has the same fields as GameHomeTopBean except className, yet is a separate type, so values
     * must be copied field by field to move between them.
     */
    public static class IveBeenPlayBean {
        private String id;
        private String gameName;
        private String gameUrl;
        private String gameIcon;
        private String gameImg;
        /**
         * As elsewhere, probability, show flag, type and screen are strings; parsing them and
         * handling null are left to the reader.
         */
        private String chaProbability;
        private String showBool;
        private String gameType;
        private String gameScreen;

        public String getId() {
            return id;
        }

        public String getGameName() {
            return gameName;
        }

        public String getGameUrl() {
            return gameUrl;
        }

        public String getGameIcon() {
            return gameIcon;
        }

        public String getGameImg() {
            return gameImg;
        }

        public String getChaProbability() {
            return chaProbability;
        }

        public String getShowBool() {
            return showBool;
        }

        public String getGameType() {
            return gameType;
        }

        public String getGameScreen() {
            return gameScreen;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setGameName(String gameName) {
            this.gameName = gameName;
        }

        public void setGameUrl(String gameUrl) {
            this.gameUrl = gameUrl;
        }

        public void setGameIcon(String gameIcon) {
            this.gameIcon = gameIcon;
        }

        public void setGameImg(String gameImg) {
            this.gameImg = gameImg;
        }

        public void setChaProbability(String chaProbability) {
            this.chaProbability = chaProbability;
        }

        public void setShowBool(String showBool) {
            this.showBool = showBool;
        }

        public void setGameType(String gameType) {
            this.gameType = gameType;
        }

        public void setGameScreen(String gameScreen) {
            this.gameScreen = gameScreen;
        }
    }

}
