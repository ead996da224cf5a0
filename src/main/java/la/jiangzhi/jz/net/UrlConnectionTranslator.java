/*
 * Posts a request string over HttpURLConnection and hands the response bytes to the "cmd"
 * component of the app interface. send delegates to sendWithRetry, which checks connectivity and
 * calls sendRequest up to three times, pausing one second after each failure. If every attempt
 * fails, it reports the last failure code to the callback. sendRequest never throws; it turns
 * every outcome into an HttpResult, where 0 means success.
 */
package la.jiangzhi.jz.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.AppConfig;
import la.jiangzhi.jz.DefaultAppInterface;
import account.CommandService;
import la.jiangzhi.jz.util.NetworkUtils;
import la.jiangzhi.jz.log.Log;
import la.jiangzhi.jz.protocol.CmdJsonProtoParser;

public class UrlConnectionTranslator implements Translator {
    private HttpResult sendRequest(Command cmd, String requestMsg,ResultCallback<?> callback) {
        long startTime = System.currentTimeMillis();
        HttpResult result = new HttpResult();
        HttpURLConnection conn = null;
        try {
            // The endpoint comes from the jz.api.url system property and falls back to a built-in
            // default.
            URL url = new URL(null, System.getProperty("jz.api.url", "http://api-server.example"));
            conn = (HttpURLConnection) url.openConnection();
            setupConnection(conn);
            conn.connect();
            // getBytes() encodes the request text with the platform default charset.
            conn.getOutputStream().write(requestMsg.getBytes());
            int responseCode = conn.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                byte[] bufferArray = new byte[512];
                ByteArrayOutputStream byteArrayOutput = new ByteArrayOutputStream();
                int nRead = 0;
                // Reads the body in 512-byte chunks until end of stream, so a 1300-byte body
                // arrives as 512, 512 and 276 bytes.
                while ((nRead = conn.getInputStream().read(bufferArray)) != -1) {
                    byteArrayOutput.write(bufferArray, 0, nRead);
                }
                byte[] responseBody = byteArrayOutput.toByteArray();
                result.code = 0;
                result.body = responseBody;
                return result;
            } else {
                if (AppConfig.DEBUG) {
                    Log.e("UrlConnectionHttpTranslater", "http request["+url.toString()+"],return["+responseCode+"]");
                }
                // non-200 HTTP status
                result.code = -20003;
                return result;
            }
        } catch (MalformedURLException e) {
            Log.w("UrlConnectionHttpTranslater",e);
        } catch (IOException e) {
            Log.w("UrlConnectionHttpTranslater",e);
        } catch(java.lang.Exception e) {
            Log.w("UrlConnectionHttpTranslater",e);
        } catch(OutOfMemoryError oom) {
            Log.w("UrlConnectionHttpTranslater",oom);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            Log.v("UrlConnectionHttpTranslater", "send message cost:"
                    + (System.currentTimeMillis() - startTime));
        }
        // request failed with an exception
        result.code = -20001;
        return result;
    }

    private void setupConnection(HttpURLConnection conn) throws ProtocolException {
        conn.setRequestProperty("Proxy-Connection", "Keep-Alive");
        conn.setRequestProperty("Pragma", "no-cache");
        conn.setDoOutput(true);
        conn.setDoInput(true);
        // Connect and read timeouts are both 8000 ms, so a stalled read ends in an IOException and
        // code -20001.
        conn.setReadTimeout(8000);
        conn.setConnectTimeout(8000);
        conn.setRequestMethod("POST");
    }
    private void sendWithRetry(Command cmd, String requestMsg,ResultCallback<?> callback) {
        int tryTimes = 3;
        int lastError = 0;
        // For example, three non-200 replies each give -20003 and are each followed by a
        // one-second sleep, and then onErrorCode(-20003) is called.
        for(int i=0;i<tryTimes;i++) {
            try {
                // Connectivity is checked before each attempt, so losing the network mid-retry
                // stops the retries at once.
                if (!NetworkUtils.isConnected(App.getApp())) {
                    // no network available
                    callback.onErrorCode(-20002L);
                    return;
                }
                Log.v("UrlConnectionHttpTranslater","messageToServer try:"+i);
                HttpResult result = sendRequest(cmd, requestMsg, callback);
                if (result.code == 0) {
                    // On success, the body is passed with the callback to the cmd component, and
                    // nothing further is reported from here.
                    CommandService cmdService = (CommandService) ((DefaultAppInterface) App.getApp().getAppInterface()).getComponent("cmd");
                    cmdService.onReceive(result.body, callback);
                    return;
                }
                lastError = result.code;
                Thread.sleep(1000);
            } catch (Exception e) {
                callback.onErrorCode(CmdJsonProtoParser.getErrorCode(e));
                Log.w("UrlConnectionHttpTranslater", e);
                return;
            }
        }
        callback.onErrorCode(lastError);
    }
    @Override
    public void send(Command cmd, String requestMsg,ResultCallback<?> callback) {
        sendWithRetry(cmd,requestMsg,callback);
    }
}
