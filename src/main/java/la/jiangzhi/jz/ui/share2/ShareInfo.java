/*
 * Contract for the state of one share: the activity, text and image it uses, plus hooks to attach
 * or detach the activity and to run the next queued share step.
 */
package la.jiangzhi.jz.ui.share2;

import android.app.Activity;
import android.graphics.Bitmap;

public interface ShareInfo {
    Activity getActivity();
    Bitmap getBitmap();
    String getTitle();

    void clearActivity();
    void setActivity(Activity activity);
    void setTitle(String title);
    String getDescription();
    void runNextAction();
    void setDescription(String description);
    String getImagePath();
    void setImagePath(String imagePath);
    void startListening(Activity activity);
    void stopListening();
    void refresh();
}
