/*
 * Subclasses the platform alert dialog builder and adds no behaviour of its own, so every builder
 * method is inherited.
 */
package la.jiangzhi.jz.ui.common;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The platform AlertDialog.Builder, under the name the confirm dialogs use.
 */
public class AlertDialogBuilder extends AlertDialog.Builder {
    public AlertDialogBuilder(Context context) {
        super(context);
    }
}
