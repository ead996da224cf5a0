/*
 * Callback for forwarding an activity's new intents, saved state and activity results to another
 * object.
 */
package la.jiangzhi.jz;

import android.content.Intent;
import android.os.Bundle;

public interface ActivityCallback {

    void onNewIntent(Intent intent);

    void onSaveInstanceState(Bundle outState);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
