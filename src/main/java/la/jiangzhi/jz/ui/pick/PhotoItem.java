/*
 * Created by LoadPhotosTask from the MediaStore DATA column.
 */
package la.jiangzhi.jz.ui.pick;

/**
 * One picture on the device, by its file path.
 */
class PhotoItem {
    String path;

    PhotoItem(String path) {
        this.path = path;
    }
}
