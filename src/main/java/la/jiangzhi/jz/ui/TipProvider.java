/*
 * Supplies the progress and toast tips that a screen uses.
 */
package la.jiangzhi.jz.ui;

public interface TipProvider {
    ProgressTip getProgressTip();
    ToastTip getToastTip();
}
