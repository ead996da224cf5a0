/*
 * Contract for showing, updating and dismissing a progress indicator with a title.
 */
package la.jiangzhi.jz.ui;

public interface ProgressTip {
    void show(String title);

    void show(String title, boolean canCancel);

    void show(String title, long delayMill);

    void dismiss();

    void hide();

    void update(String title);
}
