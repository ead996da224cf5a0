/*
 * Creates one WeChat API object for the app context when constructed and hands it out; getWxApi
 * and getApi return that same object.
 */
package la.jiangzhi.jz.auth.wechat;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import la.jiangzhi.jz.App;

/**
 * 创建并持有IWXAPI的封装类
 */

public class WXApiProvider {
    private IWXAPI wxApi;

    public WXApiProvider() {
        wxApi = WXAPIFactory.createWXAPI(App.getApp(), "YOUR_WECHAT_APP_ID", false);
    }

    public IWXAPI getWxApi() {
        return wxApi;
    }

    public IWXAPI getApi() {
        return wxApi;
    }

}
