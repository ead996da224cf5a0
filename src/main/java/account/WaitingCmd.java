/*
 * Command parked for a key: head-only JSON, unencrypted body, callback.
 */
package account;

import com.google.gson.JsonObject;

import la.jiangzhi.jz.net.Command;
import la.jiangzhi.jz.net.ResultCallback;

class WaitingCmd{
    Command cmdType;
    JsonObject reqJson;
    String plainBody;
    ResultCallback<?> callback;
}
