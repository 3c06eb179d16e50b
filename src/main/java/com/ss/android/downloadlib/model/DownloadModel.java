/*
 * Holds the settings for one download request: URLs, display text, tracking lists, flags,
 * callbacks and config, read through the IDownloadModel getters. A model is usually made by
 * DownloadModel.Builder, which creates one model up front and writes each setter straight into it;
 * the constructor is protected, so otherwise only subclasses and same-package code can create one.
 * After that, the plain setters and the fluent methods on the model change the same object in
 * place, so anyone holding a reference sees each later change. Lists, maps, JSON objects and
 * callbacks are stored by reference, not copied.
 */
package com.ss.android.downloadlib.model;

import com.ss.android.download.api.common.DownloadCallback;
import com.ss.android.download.api.common.DownloadExtraInfo;
import com.ss.android.download.api.model.IDownloadModel;
import com.ss.android.download.api.util.SettingsUtils;
import com.ss.android.socialbase.downloader.config.DownloadTaskConfig;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class DownloadModel implements IDownloadModel {

    protected String url;
    protected String backupUrl;
    protected String title;
    protected String subtitle;
    protected String description;
    protected String iconUrl;
    protected String appName;
    protected String label;
    protected long eventTime;
    protected long fileSize;
    protected String scene;
    protected String refer;
    protected List<String> eventUrls;
    protected List<String> trackUrls;
    protected long adId;
    /**
     * These five flags start as true: enableAuto, enabled, deletable, showNotify and enableShow.
     * reserved starts as false. A model whose builder never sets them keeps these values, not the
     * Java default of false.
     */
    protected boolean enableAuto = true;
    protected boolean enabled = true;
    protected boolean deletable = true;
    protected boolean reserved = false;
    /**
     * isPaused reads this field, but no setter or builder method in this class assigns it. It
     * stays false unless a subclass or same-package code writes it.
     */
    @Deprecated
    protected boolean pause;
    protected boolean needWifi;
    /**
     * retryStrategy starts at 2 and only Builder.retryStrategy can change it. priority starts at 1
     * and only the model's own priority method can change it, because Builder has no priority
     * setter.
     */
    protected int retryStrategy = 2;
    protected int retryCount;
    protected String tag;
    protected String category;
    protected int type;
    protected int priority = 1;
    protected DownloadCallback callback;
    protected DownloadExtraInfo extraInfo;
    /**
     * The caller's map is kept as it is, so later changes to it show up through getHeaders.
     */
    protected Map<String, String> headers;
    protected boolean isSupport;
    /**
     * extra and extraJson are separate objects. getExtra returns extra. getExtraJson, and so
     * isEnabledBySettings, read only extraJson.
     */
    protected JSONObject extra;
    protected JSONObject extraJson;
    protected String deepLink;
    protected String notifyTitle;
    protected boolean showNotify = true;
    protected boolean enableShow = true;
    protected boolean isTrusted;
    /**
     * Only Builder.downloadConfig assigns this field, so it stays null on models built without
     * that call.
     */
    protected DownloadTaskConfig downloadConfig;

    /**
     * Being protected, the constructor blocks direct creation outside the package and subclasses,
     * which steers callers to Builder.
     */
    protected DownloadModel() {
    }

    @Override
    public long getFileSize() {
        return fileSize;
    }

    @Override
    public String getAppName() {
        return appName;
    }

    @Override
    public long getEventTime() {
        return eventTime;
    }

    @Override
    public long getAdId() {
        return adId;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public List<String> getTrackUrls() {
        return trackUrls;
    }

    @Override
    public String getBackupUrl() {
        return backupUrl;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public boolean isDeletable() {
        return deletable;
    }

    @Override
    public boolean isReserved() {
        return reserved;
    }

    @Override
    public boolean isPaused() {
        return pause;
    }

    @Override
    public String getSubtitle() {
        return subtitle;
    }

    /**
     * Delegates to the fluent subtitle method, so it changes this instance and returns the same
     * object typed as IDownloadModel; no copy is made.
     */
    @Override
    public IDownloadModel updateSubtitle(String subtitle) {
        return subtitle(subtitle);
    }

    @Override
    public String getDescription() {
        return description;
    }

    /**
     * markReserved, disable and markUndeletable only move their flag one way. setReserved,
     * setEnabled and deletable(true) can move it back.
     */
    @Override
    public void markReserved() {
        this.reserved = true;
    }

    @Override
    public JSONObject getExtraJson() {
        return extraJson;
    }

    @Override
    public void disable() {
        this.enabled = false;
    }

    @Override
    public void markUndeletable() {
        this.deletable = false;
    }

    @Override
    public boolean isNeedWifi() {
        return this.needWifi;
    }

    @Override
    public int getRetryCount() {
        return retryCount;
    }

    @Override
    public String getCategory() {
        return category;
    }

    @Override
    public boolean isEnableAuto() {
        return enableAuto;
    }

    @Override
    public String getIconUrl() {
        return iconUrl;
    }

    @Override
    public String getDeepLink() {
        return deepLink;
    }

    @Override
    public String getNotifyTitle() {
        return notifyTitle;
    }

    @Override
    public DownloadExtraInfo getExtraInfo() {
        return extraInfo;
    }

    @Override
    public List<String> getEventUrls() {
        return eventUrls;
    }

    @Override
    public JSONObject getExtra() {
        return extra;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public DownloadCallback getCallback() {
        return callback;
    }

    @Override
    public boolean isSupported() {
        return isSupport;
    }

    @Override
    public DownloadTaskConfig getDownloadConfig() {
        return downloadConfig;
    }

    // Checks the tag against the settings parsed from the extra JSON.
    @Override
    public boolean isEnabledBySettings() {
        // DownloadSettings is rebuilt from extraJson on every call and nothing is cached. An edit
        // to that JSON object, or a new tag set through tag(), affects the next call.
        return SettingsUtils.isEnabledForTag(DownloadSettings.fromJson(getExtraJson()), getTag());
    }

    @Override
    public int getRetryStrategy() {
        return retryStrategy;
    }

    @Override
    public int getPriority() {
        return priority;
    }

    @Override
    public String getScene() {
        return scene;
    }

    @Override
    public String getRefer() {
        return refer;
    }

    @Override
    public boolean isShowNotify() {
        return showNotify;
    }

    @Override
    public boolean isTrusted() {
        return isTrusted;
    }

    @Override
    public boolean isEnableShow() {
        return enableShow;
    }

    /**
     * Plain setters return void, unlike the fluent methods below, so they cannot be chained.
     */
    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setEventTime(long eventTime) {
        this.eventTime = eventTime;
    }

    public void setReserved(boolean reserved) {
        this.reserved = reserved;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setAdId(long adId) {
        this.adId = adId;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setExtra(JSONObject extra) {
        this.extra = extra;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setRefer(String refer) {
        this.refer = refer;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * These methods change an existing model, much like the Builder setters. Each stores its
     * argument on this instance and returns it, so calls chain: model.url(u).tag(t) sets both
     * fields and yields the same model.
     */
    public DownloadModel fileSize(long fileSize) {
        this.fileSize = fileSize;
        return this;
    }

    public DownloadModel enableAuto(boolean enableAuto) {
        this.enableAuto = enableAuto;
        return this;
    }

    public DownloadModel type(int type) {
        this.type = type;
        return this;
    }

    public DownloadModel iconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
        return this;
    }

    public DownloadModel deepLink(String deepLink) {
        this.deepLink = deepLink;
        return this;
    }

    public DownloadModel notifyTitle(String notifyTitle) {
        this.notifyTitle = notifyTitle;
        return this;
    }

    public DownloadModel eventUrls(List<String> eventUrls) {
        this.eventUrls = eventUrls;
        return this;
    }

    public DownloadModel url(String url) {
        this.url = url;
        return this;
    }

    public DownloadModel trackUrls(List<String> trackUrls) {
        this.trackUrls = trackUrls;
        return this;
    }

    public DownloadModel backupUrl(String backupUrl) {
        this.backupUrl = backupUrl;
        return this;
    }

    public DownloadModel tag(String tag) {
        this.tag = tag;
        return this;
    }

    public DownloadModel headers(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }

    /**
     * Passing true here undoes an earlier markUndeletable, since both write the same field.
     */
    public DownloadModel deletable(boolean deletable) {
        this.deletable = deletable;
        return this;
    }

    public DownloadModel subtitle(String subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    public DownloadModel description(String description) {
        this.description = description;
        return this;
    }

    public DownloadModel needWifi(boolean needWifi) {
        this.needWifi = needWifi;
        return this;
    }

    public DownloadModel retryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public DownloadModel category(String category) {
        this.category = category;
        return this;
    }

    public DownloadModel callback(DownloadCallback callback) {
        this.callback = callback;
        return this;
    }

    public DownloadModel isSupport(boolean isSupport) {
        this.isSupport = isSupport;
        return this;
    }

    public DownloadModel priority(int priority) {
        this.priority = priority;
        return this;
    }

    /**
     * No field is checked, and a field never set keeps its default from DownloadModel. Builder has
     * no priority setter, and nothing in this class sets pause.
     */
    public static final class Builder {
        DownloadModel model = new DownloadModel();

        public DownloadModel.Builder eventTime(long eventTime) {
            model.eventTime = eventTime;
            return this;
        }

        public DownloadModel.Builder appName(String appName) {
            model.appName = appName;
            return this;
        }

        /**
         * Same as {@link #fileSize(long)}.
         */
        @Deprecated
        public DownloadModel.Builder fileSizeLegacy(long fileSize) {
            return fileSize(fileSize);
        }

        public DownloadModel.Builder fileSize(long fileSize) {
            model.fileSize = fileSize;
            return this;
        }

        public DownloadModel.Builder adId(long adId) {
            model.adId = adId;
            return this;
        }

        public DownloadModel.Builder enableAuto(boolean enableAuto) {
            model.enableAuto = enableAuto;
            return this;
        }

        public DownloadModel.Builder type(int type) {
            model.type = type;
            return this;
        }

        public DownloadModel.Builder iconUrl(String iconUrl) {
            model.iconUrl = iconUrl;
            return this;
        }

        public DownloadModel.Builder deepLink(String deepLink) {
            model.deepLink = deepLink;
            return this;
        }

        public DownloadModel.Builder notifyTitle(String notifyTitle) {
            model.notifyTitle = notifyTitle;
            return this;
        }

        public DownloadModel.Builder extraInfo(DownloadExtraInfo extraInfo) {
            model.extraInfo = extraInfo;
            return this;
        }

        public DownloadModel.Builder eventUrls(List<String> eventUrls) {
            model.eventUrls = eventUrls;
            return this;
        }

        public DownloadModel.Builder extra(JSONObject extra) {
            model.extra = extra;
            return this;
        }

        public DownloadModel.Builder url(String url) {
            model.url = url;
            return this;
        }

        public DownloadModel.Builder trackUrls(List<String> trackUrls) {
            model.trackUrls = trackUrls;
            return this;
        }

        public DownloadModel.Builder backupUrl(String backupUrl) {
            model.backupUrl = backupUrl;
            return this;
        }

        public DownloadModel.Builder label(String label) {
            model.label = label;
            return this;
        }

        public DownloadModel.Builder tag(String tag) {
            model.tag = tag;
            return this;
        }

        public DownloadModel.Builder headers(Map<String, String> headers) {
            model.headers = headers;
            return this;
        }

        public DownloadModel.Builder enabled(boolean enabled) {
            model.enabled = enabled;
            return this;
        }

        public DownloadModel.Builder deletable(boolean deletable) {
            model.deletable = deletable;
            return this;
        }

        public DownloadModel.Builder reserved(boolean reserved) {
            model.reserved = reserved;
            return this;
        }

        /**
         * This is the JSON that isEnabledBySettings parses, together with the tag, to decide
         * enablement.
         */
        public DownloadModel.Builder extraJson(JSONObject extraJson) {
            model.extraJson = extraJson;
            return this;
        }

        public DownloadModel.Builder subtitle(String subtitle) {
            model.subtitle = subtitle;
            return this;
        }

        public DownloadModel.Builder description(String description) {
            model.description = description;
            return this;
        }

        public DownloadModel.Builder needWifi(boolean needWifi) {
            model.needWifi = needWifi;
            return this;
        }

        public DownloadModel.Builder retryCount(int retryCount) {
            model.retryCount = retryCount;
            return this;
        }

        public DownloadModel.Builder category(String category) {
            model.category = category;
            return this;
        }

        public DownloadModel.Builder callback(DownloadCallback callback) {
            model.callback = callback;
            return this;
        }

        public DownloadModel.Builder isSupport(boolean isSupport) {
            model.isSupport = isSupport;
            return this;
        }

        public DownloadModel.Builder downloadConfig(DownloadTaskConfig downloadConfig) {
            model.downloadConfig = downloadConfig;
            return this;
        }

        public DownloadModel.Builder retryStrategy(int retryStrategy) {
            model.retryStrategy = retryStrategy;
            return this;
        }

        public DownloadModel.Builder scene(String scene) {
            model.scene = scene;
            return this;
        }

        public DownloadModel.Builder refer(String refer) {
            model.refer = refer;
            return this;
        }

        public DownloadModel.Builder showNotify(boolean show) {
            model.showNotify = show;
            return this;
        }

        public DownloadModel.Builder isTrusted(boolean isTrusted) {
            model.isTrusted = isTrusted;
            return this;
        }

        public DownloadModel.Builder enableShow(boolean enable) {
            model.enableShow = enable;
            return this;
        }

        public DownloadModel.Builder title(String title) {
            model.title = title;
            return this;
        }

        /**
         * Returns the builder's single instance, not a copy. Setters called on the builder after
         * build still change the returned model, and two build calls return one shared object.
         */
        public DownloadModel build() {
            return model;
        }
    }
}
