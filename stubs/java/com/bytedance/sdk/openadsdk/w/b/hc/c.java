// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): the download info of an ad.
package com.bytedance.sdk.openadsdk.w.b.hc;

public class c {
}
