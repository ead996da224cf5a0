/*
 * Implemented by a tabbed screen so other code can reach its bar; one overload of showNavBar also
 * takes a tab index.
 */
package la.jiangzhi.jz.ui;

import android.view.View;

/**
 * A screen with a bar of tabs: it exposes the bar, tells which tab shows and can show the bar.
 */
public interface NavBarHost {
    View getNavigateBarView();

    int getShowingTab();

    void showNavBar();

    void showNavBar(int tab);
}
