/*
 * Drains CommandService's send queue on one thread. It sends the head command when allowed;
 * otherwise it leaves the command in place and requests a login at most every 2000 ms. It waits on
 * sendLock once the queue is empty.
 */
package account;

import la.jiangzhi.jz.AppConfig;
import la.jiangzhi.jz.log.Log;
import la.jiangzhi.jz.net.Command;

class CmdSendThread extends Thread {
    final CommandService owner;

    CmdSendThread(CommandService owner) {
        this.owner = owner;
    }

    public void run() {

        while(true){
            sendNext();

            // While anything is queued the loop repeats without waiting, so a blocked head keeps
            // it polling until login opens the gate or the command times out.
            synchronized(owner.sendQueue){
                if(owner.sendQueue.size() > 0)
                    continue;
            }

            synchronized(owner.sendLock){
                try {
                    Log.d("CmdService", "CmdThread wait.");
                    owner.sendLock.wait();
                } catch (InterruptedException e) {}
            }
        }
    }

    private void sendNext() {
        PendingCmd pc = null;

        synchronized(owner.sendQueue){
            if(owner.sendQueue.size() == 0)
                return;
            pc = owner.sendQueue.peek();
            //过滤队列消息积压
            if(pc != null && (pc.cmdType == Command.CMD_CHECK_NEW_MSG && !owner.canSendCmd())) {
                owner.sendQueue.poll();
                return;
            }

            // Only the head is inspected, so a blocked command holds back everything behind it,
            // including allowed ones such as CMD_LOGIN.
            if(pc == null || !owner.isCmdAllowed(pc.cmdType)){
                pc = null;
            } else {
                owner.sendQueue.poll();
            }
        }

        if(pc != null){
            if(AppConfig.DEBUG)Log.d("CmdService", "send cmd:"+pc.cmdBody);
            owner.transport.send(pc.cmdType, pc.cmdBody, pc.callback);
        }else if(System.currentTimeMillis() - owner.lastLoginTryTime > 2000){
            owner.lastLoginTryTime = System.currentTimeMillis();
            if(AppConfig.DEBUG)Log.d("CmdService", "try login.");
            owner.registAuto();
        }
    }
}
