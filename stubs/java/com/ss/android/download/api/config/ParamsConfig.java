// Stand-in for the ByteDance download SDK (com.ss.android.download.api): the config of download params.
package com.ss.android.download.api.config;

public class ParamsConfig {
}
