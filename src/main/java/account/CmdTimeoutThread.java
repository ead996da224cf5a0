/*
 * Once a second, fails queued commands that waited too long and wakes the send thread if work
 * remains.
 */
package account;

import java.util.Iterator;

import la.jiangzhi.jz.AppConfig;
import la.jiangzhi.jz.log.Log;
import la.jiangzhi.jz.net.Command;

class CmdTimeoutThread extends Thread {
    final CommandService owner;

    CmdTimeoutThread(CommandService owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        while(true){
            checkTimeouts();
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
        }
    }

    private void checkTimeouts() {
        //check for timeout packets
        synchronized(owner.sendQueue){
            if(owner.sendQueue.size() == 0)
                return;
            Iterator<PendingCmd> it = owner.sendQueue.iterator();
            while(it.hasNext()){
                PendingCmd tt = it.next();
                long elps = System.currentTimeMillis() - tt.enqueueTime;
                // Version checks expire after 3000 ms and everything else after 20000 ms. A
                // version check queued 3500 ms ago gets -20001, while a login of the same age
                // stays queued.
                if(tt.cmdType == Command.CMD_CHECK_VERSION && elps > 3000){
					it.remove();
					if(AppConfig.DEBUG)Log.i("CmdService", "cmd timeout:"+tt.cmdBody);
					tt.callback.onErrorCode(-20001);
                }else if(elps > 20000){
                    it.remove();
                    if(AppConfig.DEBUG)Log.i("CmdService", "cmd timeout:"+tt.cmdBody);
                    tt.callback.onErrorCode(-20001);
                }
            }
        }

        // A command enqueued between the send thread's empty-queue check and its wait loses
        // enqueueCmd's notify; this check wakes the thread within about a second.
        if(owner.sendQueue.size() > 0 && owner.sendThread.getState() == Thread.State.WAITING){
            synchronized(owner.sendLock){
                Log.d("CmdService", "CmdThread wakeup by " + this.getName());
                owner.sendLock.notify();
            }
        }
    }
}
