/*
 * Process-wide slot for one WeChat API object, null until a caller assigns it.
 */
package unnamed;

import com.tencent.mm.opensdk.openapi.IWXAPI;

public final class WxApiHolder {
    private static final WxApiHolder INSTANCE = new WxApiHolder();
    public IWXAPI api;

    public static WxApiHolder getInstance() {
        return INSTANCE;
    }
}
