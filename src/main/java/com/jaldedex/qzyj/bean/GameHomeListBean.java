/*
 * Holds a game home listing: data has one featured top entry and a list of sections, each section
 * carrying a selected marker and its own list of games. Callers walk data to top for the single
 * highlighted game and data to home to each section's list for the rows. Every getter returns the
 * stored reference and every setter replaces it, with no copying or checks. All values, including
 * flags and probabilities, are kept as strings, so any numeric or boolean reading is left to the
 * caller.
 */
package com.jaldedex.qzyj.bean;

import java.util.List;

/**
 * 说明：游戏 上展示的游戏信息
 **/
public class GameHomeListBean extends BaseBean {
    /**
     * Stays null until setData is called; getData then returns null, so callers must check it
     * before reading top or home.
     */
    private GameHomeData data;

    public GameHomeData getData() {
        return data;
    }

    public void setData(GameHomeData data) {
        this.data = data;
    }

    /**
     * Wraps the two halves of the page; being a static nested class, it can be built without a
     * GameHomeListBean instance.
     */
    public static class GameHomeData {
        private GameHomeTopBean top;
        /**
         * Ordered list of sections; the getter hands out this same list, so edits made through it
         * change this bean.
         */
        private List<GameListBean> home;

        public GameHomeTopBean getTop() {
            return top;
        }

        public List<GameListBean> getHome() {
            return home;
        }

        public void setTop(GameHomeTopBean top) {
            this.top = top;
        }

        public void setHome(List<GameListBean> home) {
            this.home = home;
        }
    }

    //顶部展示游戏信息数据
    public static class GameHomeTopBean {
        /**
         * Same fields as GameBean minus name, plus gameImg; the two are separate types, so a top
         * entry cannot go into a section list without copying its values field by field.
         */
        private String id;
        private String gameName;
        private String gameUrl;
        private String gameIcon;
        private String gameImg;
        /**
         * chaProbability and showBool are strings, not numbers or booleans; a caller must parse
         * them, and a null or non-numeric text throws in Integer.parseInt or reads as false in
         * Boolean.parseBoolean.
         */
        private String chaProbability;
        private String showBool;
        private String gameType;
        private String gameScreen;
        private String className;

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

        public String getClassName() {
            return className;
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

        public void setClassName(String className) {
            this.className = className;
        }
    }

    //底部展示游戏信息数据
    public static class GameListBean {
        /**
         * selected is a string, so testing it needs equals rather than ==; it stays null until
         * setSelected runs.
         */
        private String selected;
        /**
         * Games shown in this section, in the order given; null when never set, which is a
         * different state from an empty list.
         */
        private List<GameBean> list;

        public String getSelected() {
            return selected;
        }

        public List<GameBean> getList() {
            return list;
        }

        public void setSelected(String selected) {
            this.selected = selected;
        }

        public void setList(List<GameBean> list) {
            this.list = list;
        }
    }

    /**
     * One game in a section list; unlike the top entry it carries name besides gameName and has no
     * gameImg field.
     */
    public static class GameBean {
        private String id;
        private String gameName;
        private String gameUrl;
        private String gameIcon;
        private String chaProbability;
        private String showBool;
        private String gameType;
        private String gameScreen;
        private String className;
        /**
         * name is separate from gameName; both are plain strings and nothing keeps them in step.
         */
        private String name;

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

        public String getClassName() {
            return className;
        }

        public String getName() {
            return name;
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

        public void setClassName(String className) {
            this.className = className;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
