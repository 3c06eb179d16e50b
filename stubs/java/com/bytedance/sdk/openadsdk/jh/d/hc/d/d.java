// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): the interaction listener of an ad.
package com.bytedance.sdk.openadsdk.jh.d.hc.d;

public interface d {
}
