/*
 * Callback through which the tab header reports the clicked tab position.
 */
package la.jiangzhi.jz.ui.official.word;

public interface TabClickListener {

    void onTabClick(int position);

}
