/*
 * Builds JSON request packets, optionally compressing and encrypting the body. Packets either go
 * straight to the transport or into a queue drained by CmdSendThread, while CmdTimeoutThread
 * expires stale entries; both threads start in the constructor and share sendQueue and sendLock.
 * getKeyForCmd supplies the static default key for the handshake and a first login, and the
 * session token otherwise. Encrypted commands without a key are parked in waitQueue until
 * flushWaitQueue encrypts and queues them in order. Responses pass through onReceive and
 * handleResponse, which start an automatic login on not-logged-in codes.
 */
package account;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.AppConfig;
import la.jiangzhi.jz.DefaultAppInterface;
import la.jiangzhi.jz.crypto.CryptoUtils;
import la.jiangzhi.jz.util.Compression;
import la.jiangzhi.jz.util.NetworkUtils;
import la.jiangzhi.jz.log.Log;
import la.jiangzhi.jz.net.Command;
import la.jiangzhi.jz.net.ResultCallback;
import la.jiangzhi.jz.net.Translator;
import la.jiangzhi.jz.net.UrlConnectionTranslator;
import la.jiangzhi.jz.protocol.CmdJsonProtoParser;
import la.jiangzhi.jz.protocol.RequestHead;
import la.jiangzhi.jz.protocol.RequestPacket;
import la.jiangzhi.jz.protocol.ResponsePacket;

public class CommandService
{
    /**
     * Static, so nextId hands out distinct ids starting at 1 across all instances.
     */
    private static AtomicInteger cmdIdCounter = new AtomicInteger();
    /**
     * Compound steps such as peek-then-poll and iterate-and-remove are done under
     * synchronized(sendQueue) by both worker threads.
     */
    Queue<PendingCmd> sendQueue = new ConcurrentLinkedQueue<PendingCmd>();
    private Queue<WaitingCmd> waitQueue = new ConcurrentLinkedQueue<WaitingCmd>();
    /**
     * Monitor the send thread waits on when idle; enqueueCmd and the timeout thread notify it.
     */
    final Object sendLock = new Object();
    /**
     * Written only by the send thread, to space automatic login attempts 2000 ms apart.
     */
    long lastLoginTryTime = 0;

    Translator transport = new UrlConnectionTranslator();
    /**
     * Looked up once when the service is built, so the "account" component must exist by then.
     */
    private AccountManager accountManager = (AccountManager)App.getApp().getAppInterface().getComponent("account");
    Thread sendThread = new CmdSendThread(this);
    private Thread timeoutThread;

    public static int nextId(){
        return cmdIdCounter.incrementAndGet();
    }

    public CommandService(){
        super();

        //启动发送线程
        sendThread.setName("CmdService");
        sendThread.start();

        //启动超时检查线程
        timeoutThread = new CmdTimeoutThread(this);
        timeoutThread.setName("CheckCmdTimeoutJob");
        timeoutThread.start();
    }

    private String getKeyForCmd(Command cmd){
        String key = accountManager.getSessionToken();
        // A login with user id 0 uses the default key even if a token is set. A login for id 42
        // uses the token, or gets null with no token, so sendCmdSecure parks it.
        switch(cmd){
        case CMD_HANDSHAKE:
            key = accountManager.getKey();
            break;
        case CMD_LOGIN:
            if(this.accountManager.getUserId() == 0){
                //check for login;first login must use default key
                key = accountManager.getKey();   
            }else if(key == null || key.isEmpty()){
                key = null;
            }
            break;
            default:
                // Null means no key yet: sendCmdSecure parks the command, while
                // sendCmdEncryptedBody drops it.
                if(key == null || key.isEmpty()){
                    Log.i("CmdService","get key error " + cmd.toString());
                    key = null;
                }break;
        }
        return key;
    }

    /**
     * Broadcasts only inside the app, with the code under "notify_error", to receivers of
     * "action_notify_error".
     */
    public static void notifyError(int errorCode){
        Intent intent = new Intent("action_notify_error");
        intent.putExtra("notify_error", errorCode);
        LocalBroadcastManager.getInstance(App.getApp()).sendBroadcast(intent);
    }

    /**
     * The stored body is already compressed but not yet encrypted, and reqJson holds only the head
     * until flushWaitQueue adds the body.
     */
    private void waitForKey(Command cmd, JsonObject jobj, String strBody,
            ResultCallback<?> callback) {
        WaitingCmd wc = new WaitingCmd();
        wc.cmdType = cmd;
        wc.reqJson = jobj;
        wc.plainBody = strBody;
        wc.callback = callback;

        if(AppConfig.DEBUG)Log.i("CmdService", "cmdWaitForKey : " + cmd.toString());
        synchronized(waitQueue){
            try{
                waitQueue.add(wc);
            }catch(IllegalStateException e){
                Log.e("CmdService", e.getMessage(), e);
            }
        }
        // A login that brought the key while this command was being built has already flushed.
        if(getKeyForCmd(cmd) != null){
            flushWaitQueue();
        }
    }

    private void enqueueCmd(Command cmd, String strBody,
            ResultCallback<?> callback) {
        PendingCmd pc = new PendingCmd();
        pc.callback = callback;
        pc.cmdType = cmd;
        pc.cmdBody = strBody;
        // CmdTimeoutThread measures its 3000 ms and 20000 ms limits from this stamp.
        pc.enqueueTime = System.currentTimeMillis();

        synchronized(sendQueue){
            try{
                sendQueue.add(pc);
            }catch(IllegalStateException e){
                Log.e("CmdService", e.getMessage(), e);
            }
        }

        // Wakes the send thread in case it is waiting on an empty queue.
        synchronized(sendLock){
            Log.d("CmdService", "CmdThread wakeup by enqueue cmd.");
            sendLock.notify();
        }

        if(AppConfig.DEBUG)Log.v("CmdService", "put cmd to queue" + pc.cmdBody);
    }

    private void handleResponse(ResponsePacket response) {
        // Codes 10001 and 10003 start an automatic login before the callback sees the error. Codes
        // 10002 and 10004 are both broadcast as 10002.
        if(response.errorCode == 10001 || response.errorCode == 10003){
            //未登录
            registAuto();
            response.onError();
        }else if(response.errorCode == 0){
            response.onSuccess();
        }else{
            response.onError();
            if(response.errorCode == 10002 || response.errorCode == 10004){
                notifyError(10002);
            }
        }
    }

    /**
     * Fetches the account component on every call and is true only at login state 0.
     */
    final boolean canSendCmd(){
        return ((AccountManager)((DefaultAppInterface)App.getApp().getAppInterface()).getComponent("account")).isLoggedOut();
    }

    /**
     * Handshake, login, logout, version check and CMD_REGISTE_OTHERS pass in any state, so a login
     * can go out while ordinary commands wait for state 0.
     */
    final boolean isCmdAllowed(Command cmd) {
        return cmd == Command.CMD_LOGIN
                || cmd == Command.CMD_LOGOUT
                || cmd == Command.CMD_HANDSHAKE
                || cmd == Command.CMD_CHECK_VERSION
                || cmd == Command.CMD_REGISTE_OTHERS
                || this.canSendCmd();
    }

    /**
     * Calls the "login" component's autoLogin. It runs from the send thread when the head is
     * blocked and from handleResponse on not-logged-in codes.
     */
    final void registAuto() {
        Log.i("CmdService","client not regist,regist auto.");
        LoginService ls = (LoginService)((DefaultAppInterface)App.getApp().getAppInterface()).getComponent("login");
        ls.autoLogin();
    }

    // 唤醒等待EncryptKey的通讯
    public void flushWaitQueue() {

        // Commands leave in arrival order. The loop stops at the first one still lacking a key,
        // leaving it and everything behind it parked.
        synchronized(waitQueue){
            WaitingCmd wc = waitQueue.peek();
            while(wc != null){
                String key = getKeyForCmd(wc.cmdType);
                if(key != null){
                    waitQueue.poll();
                    // Same encrypt-then-toJson wrap as sendCmdSecure, so a flushed body matches
                    // one encrypted immediately.
                    String encryptedBody = CryptoUtils.encrypt(wc.plainBody, key);
                    encryptedBody = CmdJsonProtoParser.toJson(encryptedBody);

                    wc.reqJson.add("reqBody", CmdJsonProtoParser.parseJson(encryptedBody));
                    // The head was built before the login that brought the key: send the id it belongs to.
                    wc.reqJson.getAsJsonObject("reqHead").addProperty("uiUserId", accountManager.getUserId());
                    if(AppConfig.DEBUG)Log.i("CmdService", "EncryptWaittingCmd : " + wc.cmdType.toString());
                    // enqueueCmd stamps a fresh time, so time spent parked does not count toward
                    // the timeouts.
                    this.enqueueCmd(wc.cmdType, wc.reqJson.toString(), wc.callback);
                }else{
                    if(AppConfig.DEBUG)Log.i("CmdService", "no key for encrypt cmd: " + wc.cmdType.toString());
                    break;
                }
                wc = waitQueue.peek();
            }
        }
    }

    public void sendCmdImmediately(Command cmd, Object body,
           ResultCallback<?> callback) {

        // do/while(false) serves as a block that break can leave; each failed check reports its
        // code and skips sending.
        do{
            if(!NetworkUtils.isNetworkAvailable(App.getApp())){
                // -20002 means no network is available. A failed isAuthValid reports 10002 to the
                // callback and also broadcasts it.
                callback.onErrorCode(-20002);
                break;
            }
            if(!this.accountManager.isAuthValid()){
                callback.onErrorCode(10002);
                notifyError(10002);
                break;
            }

            RequestPacket request = new RequestPacket();
            // The head says neither encrypted nor compressed. The body goes unchanged to the
            // transport, bypassing the queue, its allowlist and its timeouts.
            request.requestHead = CmdJsonProtoParser.buildRequestHead(cmd, false, false);
            request.requestBody = body;

            String strPack = CmdJsonProtoParser.toJson(request);

            if(AppConfig.DEBUG)Log.v("CmdService", "send cmd immediately:"+strPack);
            transport.send(cmd, strPack, callback);
        }while(false);
    }

    public void sendCmdSecure(Command cmd, Object body, boolean encrypt,
            boolean compress, ResultCallback<?> callback) {
        do{
            if(!NetworkUtils.isNetworkAvailable(App.getApp())){
                callback.onErrorCode(-20002);
                break;
            }
            if(!this.accountManager.isAuthValid()){
                callback.onErrorCode(10002);
                notifyError(10002);
                break;
            }

            //get packet
            RequestHead head = CmdJsonProtoParser.buildRequestHead(cmd, encrypt,compress);
            JsonObject jroot = new JsonObject();
            // The head is round-tripped through JSON text into a JsonElement so the body can later
            // be added to the same object.
            jroot.add("reqHead", CmdJsonProtoParser.parseJson(CmdJsonProtoParser.toJson(head)));

            String strBody = CmdJsonProtoParser.toJson(body);
            if(AppConfig.DEBUG)Log.i("CmdService", "cmd: " + cmd.toString() + "; body: " + strBody);

            // Compression comes before encryption, and the parked path keeps that order because
            // flushWaitQueue encrypts the already compressed body.
            if(compress){
                strBody = Compression.compress(strBody);
            }

            if(encrypt){
                String key = getKeyForCmd(cmd);
                if(key == null) {
                    this.waitForKey(cmd, jroot, strBody, callback);
                    break;
                }

                long cryptoStartAt = System.currentTimeMillis();
                if(AppConfig.DEBUG)Log.v("CmdService","encrypt star: " + cryptoStartAt);
                // The cipher text is wrapped with toJson so that parseJson can turn it into a JSON
                // element for reqBody.
                strBody = CmdJsonProtoParser.toJson(CryptoUtils.encrypt(strBody, key));

                if(AppConfig.DEBUG){
                    long cryptoEndAt = System.currentTimeMillis();
                    Log.v("CmdService","encrypt end: " + cryptoEndAt);
                    Log.v("CmdService","cmd: " + cmd.toString() + "; encrypt cost: " + (cryptoEndAt - cryptoStartAt));
                }
            }

            jroot.add("reqBody", CmdJsonProtoParser.parseJson(strBody));
            this.enqueueCmd(cmd, jroot.toString(),callback);
        }while(false);
    }

    public void onReceive(byte[] bytes, ResultCallback<?> callback) {
        try{
            // new String(bytes) decodes with the platform default charset. A null parse result
            // reports -10003, and parse exceptions report the code the parser maps them to.
            JsonObject jobj = CmdJsonProtoParser.parseJsonObject(new String(bytes));
            if(jobj == null){
                callback.onErrorCode(-10003);
            }else{
                ResponsePacket response = CmdJsonProtoParser.parseResponse(callback, null, jobj);
                this.handleResponse(response);
            }
        }catch (JsonSyntaxException e) {
            callback.onErrorCode(CmdJsonProtoParser.getErrorCode(e));
            Log.w("CmdService", e);
        }catch(JsonParseException e){
            callback.onErrorCode(CmdJsonProtoParser.getErrorCode(e));
            Log.w("CmdService", e);
        }
    }

    public void sendCmdEncryptedBody(Command cmd, Object body, boolean encrypt,
            boolean compress, ResultCallback<?> callback) {
        do{
            if(!NetworkUtils.isNetworkAvailable(App.getApp())){
                callback.onErrorCode(-20002);
                break;
            }
            if(!this.accountManager.isAuthValid()){
                callback.onErrorCode(10002);
                notifyError(10002);
                break;
            }

            RequestPacket request = new RequestPacket();
            request.requestHead = CmdJsonProtoParser.buildRequestHead(cmd, encrypt,compress);
            String strBody = CmdJsonProtoParser.toJson(body);
            if(AppConfig.DEBUG)Log.i("CmdService", "cmd: " + cmd.toString() + "; body: " + strBody);

            if(compress){
                strBody = Compression.compress(strBody);
            }

            // Unlike sendCmdSecure, the body becomes a string field of a RequestPacket and is sent
            // directly. With no key the command ends after a log line without reaching the
            // callback.
            if(encrypt){
                String key = getKeyForCmd(cmd);
                if(key == null) {
                    Log.i("CmdService", "send cmd error: " + cmd.toString());
                    break;
                }

                strBody = CryptoUtils.encrypt(strBody, key);
            }

            request.requestBody = strBody;

            String strPack = CmdJsonProtoParser.toJson(request);

            if(AppConfig.DEBUG)Log.v("CmdService", "send cmd immediately:"+strPack);
            transport.send(cmd, strPack, callback);
        }while(false);
    }
}
