/*
 * Callback interface reporting a position and whether it is now checked.
 */
package la.jiangzhi.jz.ui.widget;

/**
 * 选择监听器
 * */
public interface OnItemSelectedListener {
	
	abstract void onSelected(int position, boolean checked);

}
