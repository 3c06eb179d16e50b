/*
 * Holds a set of status values and switches for a download, read through the IExtraParams getters:
 * status and code numbers, ready, paused, active and count, JSON extras, an opaque data object and
 * several behaviour flags. ExtraParams.Builder fills a single instance it creates up front. A
 * subset of fields also have setters on the model. getMode and isFeatureEnabled return fixed
 * values regardless of any field.
 */
package com.ss.android.downloadlib.model;

import com.ss.android.download.api.config.ParamsConfig;
import com.ss.android.download.api.model.IExtraParams;

import org.json.JSONObject;

public class ExtraParams implements IExtraParams {

    protected int status;
    protected int code;
    protected boolean ready;
    protected boolean paused;
    protected boolean active;
    protected int count;
    protected JSONObject extras;
    protected Object payload;
    /**
     * visible, trackable, verified, resumable and notifiable start as true. An unbuilt or partly
     * built object allows these by default, and every other field starts false, 0 or null.
     */
    protected boolean visible = true;
    protected boolean retain;
    protected Object data;
    protected boolean trackable = true;
    protected boolean verified = true;
    protected boolean resumable = true;
    protected boolean notifiable = true;
    /**
     * config is not in Builder. It can only be supplied through setConfig after building, so built
     * objects start with null.
     */
    protected ParamsConfig config = null;

    @Override
    public int getStatus() {
        return status;
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public boolean isPaused() {
        return paused;
    }

    @Override
    public Object getPayload() {
        return payload;
    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public JSONObject getExtras() {
        return extras;
    }

    @Override
    public Object getData() {
        return data;
    }

    @Override
    public void setCode(int code) {
        this.code = code;
    }

    @Override
    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    /**
     * Always returns 1, whatever has been set. No field or builder call can change the mode.
     */
    @Override
    public int getMode() {
        return 1;
    }

    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public boolean isRetain() {
        return retain;
    }

    /**
     * Always returns false. This answer does not depend on state.
     */
    @Override
    public boolean isFeatureEnabled() {
        return false;
    }

    @Override
    public boolean isTrackable() {
        return trackable;
    }

    public void setRetain(boolean retain) {
        this.retain = retain;
    }

    @Override
    public void setTrackable(boolean trackable) {
        this.trackable = trackable;
    }

    /**
     * verified and resumable have no setters, so only the builder can clear them.
     */
    @Override
    public boolean isVerified() {
        return verified;
    }

    @Override
    public boolean isResumable() {
        return resumable;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setExtras(JSONObject extras) {
        this.extras = extras;
    }

    /**
     * getNotifiable, setRetain, setData, setExtras and the config accessors are not interface
     * overrides. Callers need the concrete type to reach them.
     */
    public boolean getNotifiable() {
        return notifiable;
    }

    public void setNotifiable(boolean notifiable) {
        this.notifiable = notifiable;
    }

    public ParamsConfig getConfig() {
        return config;
    }

    public void setConfig(ParamsConfig config) {
        this.config = config;
    }

    public static final class Builder {

        ExtraParams model = new ExtraParams();

        public ExtraParams.Builder status(int status) {
            model.status = status;
            return this;
        }

        public ExtraParams.Builder code(int code) {
            model.code = code;
            return this;
        }

        public ExtraParams.Builder ready(boolean ready) {
            model.ready = ready;
            return this;
        }

        public ExtraParams.Builder paused(boolean paused) {
            model.paused = paused;
            return this;
        }

        public ExtraParams.Builder active(boolean active) {
            model.active = active;
            return this;
        }

        public ExtraParams.Builder count(int count) {
            model.count = count;
            return this;
        }

        public ExtraParams.Builder extras(JSONObject extras) {
            model.extras = extras;
            return this;
        }

        public ExtraParams.Builder data(Object data) {
            model.data = data;
            return this;
        }

        public ExtraParams.Builder visible(boolean visible) {
            model.visible = visible;
            return this;
        }

        /**
         * Ignores its argument and returns the builder, leaving the model untouched.
         */
        @Deprecated
        public ExtraParams.Builder ignoredFlag(boolean ignored) {
            return this;
        }

        public ExtraParams.Builder retain(boolean retain) {
            model.retain = retain;
            return this;
        }

        public ExtraParams.Builder trackable(boolean trackable) {
            model.trackable = trackable;
            return this;
        }

        public ExtraParams.Builder verified(boolean verified) {
            model.verified = verified;
            return this;
        }

        public ExtraParams.Builder resumable(boolean resumable) {
            model.resumable = resumable;
            return this;
        }

        public ExtraParams.Builder notifiable(boolean notifiable) {
            model.notifiable = notifiable;
            return this;
        }

        /**
         * Returns the builder's one instance rather than a copy, so later builder calls still
         * change it.
         */
        public ExtraParams build() {
            return model;
        }
    }
}
