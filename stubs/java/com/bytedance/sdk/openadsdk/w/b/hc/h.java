// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): the dislike dialog of an ad.
package com.bytedance.sdk.openadsdk.w.b.hc;

public class h {
}
