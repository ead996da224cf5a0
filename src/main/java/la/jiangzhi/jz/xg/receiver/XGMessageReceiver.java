/*
 * Receives push SDK callbacks. Only the notification-click callback forwards data: it parses the
 * notification's custom JSON, builds a PushMessage from keys "t" (title) and "d" (content), and
 * passes it to the PushManager singleton when either is non-empty. Pass-through messages only have
 * a "key" value logged; the tag, register, unregister and shown callbacks just compose status text
 * that is logged and sent to showLog when DebugConfig.debug is set.
 */
package la.jiangzhi.jz.xg.receiver;

import android.content.Context;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import la.jiangzhi.jz.DebugConfig;
import la.jiangzhi.jz.util.StringUtils;
import la.jiangzhi.jz.log.Log;
import la.jiangzhi.jz.xg.PushMessage;
import la.jiangzhi.jz.xg.PushManager;

import org.json.JSONException;
import org.json.JSONObject;

public class XGMessageReceiver extends XGPushBaseReceiver {

    // 通知点击回调 actionType=0为该消息被点击，actionType=2为该消息被清除
    @Override
    public void onNotifactionClickedResult(Context context, XGPushClickedResult message) {
        if (context == null || message == null) {
            return;
        }
        String customContent = message.getCustomContent();
        // Null or empty custom content skips parsing, but the debug logging below still runs.
        if (customContent != null && customContent.length() != 0) {

            if (DebugConfig.debug) {
                Log.d("TPushReceiver", "get custom data:" + customContent);
            }

            try {
                JSONObject obj = new JSONObject(customContent);

                // isNull is true for a missing key as well as a JSON null, so an absent key leaves
                // that setter uncalled.
                PushMessage msg = new PushMessage();
                if (!obj.isNull("t")) {
                    msg.setTitle(obj.getString("t"));
                }

                if (!obj.isNull("d")) {
                    msg.setContent(obj.getString("d"));
                }

                // Either field alone is enough, and this step runs whatever the action type, so a
                // cleared notification carrying custom data is passed on too.
                if (!StringUtils.isEmpty(msg.getTitle()) || !StringUtils.isEmpty(msg.getContent())) {
                    PushManager.getInstance().handle(msg);
                }

            } catch (JSONException e) {
                // Malformed JSON is printed and nothing is forwarded; the method then continues to
                // the debug block.
                e.printStackTrace();
            }
        }

        if (DebugConfig.debug) {
            String console = "";
            // Action types other than 0 and 2 leave console empty, so an empty line is logged.
            if (message.getActionType() == 0L) {
                console = "通知被打开 :" + message;
            } else if (message.getActionType() == 2L) {
                console = "通知被清除 :" + message;
            }

            showLog(context, "广播接收到通知被点击:" + message.toString());

            Log.d("TPushReceiver", console);
            showLog(context, console);
        }
    }

    // 消息透传接收
    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        String text = "收到消息:" + message.toString();

        // 获取自定义key-value
        String customContent = message.getCustomContent();
        if (customContent != null && customContent.length() != 0) {
            try {
                JSONObject obj = new JSONObject(customContent);

                // This value is logged outside the DebugConfig check, unlike the text below.
                if (!obj.isNull("key")) {
                    String value = obj.getString("key");
                    Log.d("TPushReceiver", "get custom value:" + value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (DebugConfig.debug) {
            Log.d("TPushReceiver", text);
            showLog(context, text);
        }
    }

    @Override
    public void onNotifactionShowedResult(Context context, XGPushShowedResult message) {
        if (context == null ||message == null) {
            return;
        }

        if (DebugConfig.debug) {
            // The shown callback sends its text only to showLog, not to Log.
            String content = "您有1条新消息, "+"通知被展示 ， " + message.toString();
            showLog(context, content);
        }
    }

    @Override
    public void onUnregisterResult(Context context, int errorCode) {
        if (context == null) {
            return;
        }
        String text = "";
        // errorCode 0 means success here and in the tag and register callbacks; any other code is
        // appended to the text.
        if (errorCode == 0) {
            text = "反注册成功";
        } else {
            text = "反注册失败" + errorCode;
        }
        if (DebugConfig.debug) {
            Log.d("TPushReceiver", text);
            showLog(context, text);
        }
    }

    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {
        if (context == null) {
            return;
        }
        String text = "";
        if (errorCode == 0) {
            // tagName is quoted as given, so a null tag shows as "null".
            text = "\"" + tagName + "\"设置成功";
        } else {
            text = "\"" + tagName + "\"设置失败,错误码：" + errorCode;
        }
        if (DebugConfig.debug) {
            Log.d("TPushReceiver", text);
            showLog(context, text);
        }
    }

    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {
        if (context == null) {
            return;
        }

        String text = "";
        if (errorCode == 0) {
            text = "\"" + tagName + "\"删除成功";
        } else {
            text = "\"" + tagName + "\"删除失败,错误码：" + errorCode;
        }
        if (DebugConfig.debug) {
            Log.d("TPushReceiver", text);
            showLog(context, text);
        }


    }

    // 调试信息输出，目前不做任何处理
    private void showLog(Context context, final String text) {
    }

    // 注册回调 errorCode=0代表注册成功
    @Override
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message) {
        // Unlike the tag callbacks, a null result object also ends this callback before any text
        // is built.
        if (context == null || message == null) {
            return;
        }
        String text = "";

        if (errorCode == 0) {
            text = message + "注册成功";
            message.getToken();
        } else {
            text = message + "注册失败，错误码：" + errorCode;
        }

        if (DebugConfig.debug) {
            Log.d("TPushReceiver", text);
            showLog(context, text);
        }
    }
}
