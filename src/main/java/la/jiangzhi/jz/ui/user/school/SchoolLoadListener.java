/*
 * Adapts the shared handler-based result callback to school pages. Results go to the handler as
 * the messages described here.
 */
package la.jiangzhi.jz.ui.user.school;

import android.os.Handler;

import la.jiangzhi.jz.protocol.model.school.SchoolItem;
import la.jiangzhi.jz.ui.official.HandlerResultCallback;

/**
 * A loaded page goes to the handler as message 3 (obj the schools, arg1 1 when there are more
 * pages), a failure as message 4 with the error code in arg1.
 */
class SchoolLoadListener extends HandlerResultCallback<SchoolItem> {

    SchoolLoadListener(Handler handler) {
        // The numbers 3 and 4 must match the message codes that the school screen's handler
        // switches on.
        super(handler, false, 3, 4);
    }
}
