/*
 * Shares one TTAdManager through a volatile static field, so every thread sees the latest value
 * written.
 */
package unnamed;

import com.bytedance.sdk.openadsdk.TTAdManager;

public final class AdManagerHolder {
    public static volatile TTAdManager adManager;
}
