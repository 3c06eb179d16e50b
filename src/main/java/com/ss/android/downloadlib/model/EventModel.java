/*
 * Holds one event's descriptive data: name, label, text, icon and download URLs, package and
 * version names, a signature, JSON extras and metadata, a status, and visible and forced flags.
 * The data is read through the IEventModel getters. Values are set through EventModel.Builder,
 * which writes into a single model it creates at construction. A few fields can also be changed on
 * the model itself. The class declares no constructor, so code outside the builder can also create
 * an empty model with new EventModel().
 */
package com.ss.android.downloadlib.model;

import com.ss.android.download.api.model.IEventModel;

import org.json.JSONObject;

public class EventModel implements IEventModel {

    protected String name;
    protected String label;
    protected String iconUrl;
    protected String subtitle;
    protected String summary;
    protected String downloadUrl;
    protected String packageName;
    protected String signature;
    protected String versionName;
    protected JSONObject metadata;
    protected JSONObject extras;
    protected int status;
    /**
     * Marked transient, so any serialization that honors the modifier leaves the payload out and
     * it comes back as null.
     */
    protected transient Object payload;
    /**
     * visible starts as true and forced as false. Every other field starts null or 0 until the
     * builder or a setter assigns it.
     */
    protected boolean visible = true;
    protected boolean forced = false;

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public String getSubtitle() {
        return subtitle;
    }

    @Override
    public String getSummary() {
        return summary;
    }

    @Override
    public String getIconUrl() {
        return iconUrl;
    }

    @Override
    public String getPackageName() {
        return packageName;
    }

    @Override
    public String getVersionName() {
        return versionName;
    }

    @Override
    public String getDownloadUrl() {
        return downloadUrl;
    }

    @Override
    public String getSignature() {
        return signature;
    }

    @Override
    public Object getPayload() {
        return payload;
    }

    @Override
    public int getStatus() {
        return status;
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public boolean isForced() {
        return forced;
    }

    @Override
    public JSONObject getExtras() {
        return extras;
    }

    @Override
    public JSONObject getMetadata() {
        return metadata;
    }

    /**
     * Only payload, label, extras, metadata, subtitle, status and name can change after building.
     * All other fields can be set only through Builder.
     */
    public void setPayload(Object payload) {
        this.payload = payload;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setExtras(JSONObject extras) {
        this.extras = extras;
    }

    public void setMetadata(JSONObject metadata) {
        this.metadata = metadata;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    /**
     * setStatus and setName are part of IEventModel, so callers holding only the interface can
     * change these two fields.
     */
    @Override
    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    public static final class Builder {
        EventModel model = new EventModel();

        public EventModel.Builder label(String label) {
            model.label = label;
            return this;
        }

        public EventModel.Builder subtitle(String subtitle) {
            model.subtitle = subtitle;
            return this;
        }

        public EventModel.Builder summary(String summary) {
            model.summary = summary;
            return this;
        }

        public EventModel.Builder iconUrl(String iconUrl) {
            model.iconUrl = iconUrl;
            return this;
        }

        public EventModel.Builder packageName(String packageName) {
            model.packageName = packageName;
            return this;
        }

        public EventModel.Builder versionName(String versionName) {
            model.versionName = versionName;
            return this;
        }

        public EventModel.Builder downloadUrl(String downloadUrl) {
            model.downloadUrl = downloadUrl;
            return this;
        }

        public EventModel.Builder signature(String signature) {
            model.signature = signature;
            return this;
        }

        public EventModel.Builder payload(Object payload) {
            model.payload = payload;
            return this;
        }

        public EventModel.Builder status(int status) {
            model.status = status;
            return this;
        }

        public EventModel.Builder visible(boolean visible) {
            model.visible = visible;
            return this;
        }

        /**
         * Both deprecated methods ignore their argument and return the builder unchanged, so
         * existing call chains still compile but set nothing.
         */
        @Deprecated
        public EventModel.Builder ignoredText(String ignored) {
            return this;
        }

        @Deprecated
        public EventModel.Builder ignoredFlag(boolean ignored) {
            return this;
        }

        public EventModel.Builder forced(boolean forced) {
            model.forced = forced;
            return this;
        }

        public EventModel.Builder name(String name) {
            model.name = name;
            return this;
        }

        public EventModel.Builder extras(JSONObject extras) {
            model.extras = extras;
            return this;
        }

        public EventModel.Builder metadata(JSONObject metadata) {
            model.metadata = metadata;
            return this;
        }

        /**
         * Returns the same instance each time. A builder call made after build still changes the
         * model already handed out.
         */
        public EventModel build() {
            return model;
        }
    }
}
