// Stand-in for Tencent MTA statistics (com.tencent.stat): no SDK is served by any registry. Thrown
// by StatService.startStatService when the service cannot start (here: no app key).
package com.tencent.stat;

public class MtaSDkException extends Exception {

    public MtaSDkException(String message) {
        super(message);
    }
}
