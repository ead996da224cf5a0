/*
 * Callback interface that receives the four edges of a changed region.
 */
package la.jiangzhi.jz.ui.widget;

public interface OnRegionChangedListener {
	
	public abstract void onRegionChanged(int left, int top, int right, int bottom);

}
