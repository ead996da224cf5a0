// Stand-in for the Tencent location SDK (com.tencent.map.geolocation): no SDK is served by any
// registry. A request carries no options here: the stand-in answers every request the same way.
package com.tencent.map.geolocation;

public class TencentLocationRequest {

    private TencentLocationRequest() {
    }

    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }
}
