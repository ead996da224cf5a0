/*
 * Receives the nickname text the head widget displays after each user load.
 */
package la.jiangzhi.jz.ui.user.info;

public interface NickNameListener {
    void onNickChanged(String nick);
}
