/*
 * Sends a command's request text and reports the outcome to the callback.
 */
package la.jiangzhi.jz.net;

public interface Translator {
    void send(Command cmd, String requestMsg,ResultCallback<?> callback);
}
