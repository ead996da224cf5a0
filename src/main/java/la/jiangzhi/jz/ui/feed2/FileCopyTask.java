/*
 * Background task that copies source to target, passes the copy's path to
 * MediaUtils.scanMediaFiles, and returns the target's absolute path as the task result.
 */
package la.jiangzhi.jz.ui.feed2;

import java.io.File;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.task.Task;
import la.jiangzhi.jz.task.TaskContext;
import la.jiangzhi.jz.util.StreamUtil;
import la.jiangzhi.jz.ui.editfeed.MediaUtils;

final class FileCopyTask implements Task<String> {
    final File source ;
    final File target ;
    FileCopyTask(File source , File target){
        this.source = source ;
        this.target = target ;
    }
    @Override
    public String execute(TaskContext tc) {
        StreamUtil.copyFile(source,target);
        String path = target.getPath() ;
        String[] files = new String[]{path} ;
        MediaUtils.scanMediaFiles(App.getApp() , files);
        // The scan was given getPath(), which stays relative if target was built relative; the
        // result is always absolute.
        return target.getAbsolutePath() ;
    }
}
