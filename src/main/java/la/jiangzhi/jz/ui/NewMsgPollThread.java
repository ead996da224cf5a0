/*
 * Background thread that sends the new-message check once a minute until stopPolling clears its
 * flag. Each reply is handled by a NewMsgCallback.
 */
package la.jiangzhi.jz.ui;

import android.os.Handler;

import java.lang.ref.WeakReference;

import la.jiangzhi.jz.App;
import account.CommandService;
import la.jiangzhi.jz.net.Command;
import la.jiangzhi.jz.net.feed.EmptyRequest;

class NewMsgPollThread extends Thread {
    private boolean running = true;
    /**
     * Weak, so the thread does not keep the handler or its owner alive; NewMsgCallback reads it.
     */
    WeakReference<Handler> handlerRef;
    public NewMsgPollThread(Handler handler) {
        this.handlerRef = new WeakReference<>(handler);
    }

    public void checkNewMessage(){
        CommandService svc = (CommandService) App.getApp().getAppInterface().getComponent("cmd");
        // 是否有新消息查询
        svc.sendCmdSecure(Command.CMD_CHECK_NEW_MSG, new EmptyRequest(), true, false, new NewMsgCallback(this));
    }

    public void stopPolling(){
        this.running = false;
    }

    @Override
    public void run() {
        while(running){
            checkNewMessage();
            try {
                // 60000 ms is one minute between checks. An interrupt only ends the current sleep,
                // and the loop goes on while running is set.
                Thread.sleep(60000);
            } catch (InterruptedException ignore) {
            }
        }
    }
}
