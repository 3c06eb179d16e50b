// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): what an ad's hc(Activity)/d(Activity) return (named only as a type).
package com.bytedance.sdk.openadsdk.w.b.hc;

public class h {
}
