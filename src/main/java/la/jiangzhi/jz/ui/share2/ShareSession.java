/*
 * Holds the data for one share and a queue of pending share steps. runNextAction takes the head of
 * the queue: 1 runs the Weibo image share and 2 runs the Qzone share, each built on this session.
 * refresh runs the same step. When the queue is empty, every share field is cleared.
 * startListening and stopListening only set and clear the activity.
 */
package la.jiangzhi.jz.ui.share2;

import android.app.Activity;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class ShareSession implements ShareInfo {
    private Activity activity;
    private Bitmap bitmap;
    private String title;
    private String description;
    private String imagePath;
    /**
     * Steps run in the order they were added, and each is removed before it runs, so one call runs
     * at most one step.
     */
    private List<Integer> nextActions = new ArrayList<Integer>();

    /**
     * Clears every field except the queue.
     */
    private void reset() {
        activity = null;
        bitmap = null;
        imagePath = null;
        description = null;
        title = null;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void clearActivity() {
        activity = null;
    }

    @Override
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public void runNextAction() {
        int next = 0;
        if (nextActions.size() > 0) {
            // Unboxes the head of the queue, so a value of 3, for example, is removed and then
            // matches no case.
            next = nextActions.remove(0);
            switch(next) {
                case 1:
                    new ShareImageTask(this).shareWithImage();
                    break;
                case 2:
                    new ShareTask(this).share();
                    break;
            }
        } else {
            reset();
        }
    }

    @Override
    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String getImagePath() {
        return imagePath;
    }

    @Override
    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    @Override
    public void startListening(Activity activity) {
        setActivity(activity);
    }

    @Override
    public void stopListening() {
        clearActivity();
    }

    @Override
    public void refresh() {
        runNextAction();
    }
}
