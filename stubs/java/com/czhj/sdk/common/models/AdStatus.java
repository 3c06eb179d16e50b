// Stand-in for the Sigmob common library (com.czhj) that the WindMill ad SDK ships: an ad's state.
package com.czhj.sdk.common.models;

public enum AdStatus {
    AdStatusNone, AdStatusLoading, AdStatusReady, AdStatusPlaying, AdStatusClose
}
