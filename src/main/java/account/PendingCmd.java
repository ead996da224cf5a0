/*
 * Queued packet, stamped with its enqueue time for the timeout checks.
 */
package account;

import la.jiangzhi.jz.net.Command;
import la.jiangzhi.jz.net.ResultCallback;

class PendingCmd {
    Command cmdType;
    String cmdBody;
    ResultCallback<?> callback;
    long enqueueTime = 0;
}
