/*
 * Copies an image file into ImageFileUtils.getDir() by running FileCopyTask on the app thread
 * pool, with callback receiving the copy's path.
 */
package la.jiangzhi.jz.ui.feed2;

import android.app.Activity;

import java.io.File;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.task.TaskCallback;
import la.jiangzhi.jz.util.ImageFileUtils;

public class ImageFileSaver {

    public static void copyToAlbum(Activity activity , File file , TaskCallback<String> callback){
        // The new name is the source name plus getSuffix(), so a file named abc becomes abc.jpg if
        // the suffix is .jpg.
        File dest = new File(ImageFileUtils.getDir() , file.getName()+ImageFileUtils.getSuffix()) ;
        App.getApp().getThreadPool().submit(new FileCopyTask(file , dest) , callback);
    }
}
