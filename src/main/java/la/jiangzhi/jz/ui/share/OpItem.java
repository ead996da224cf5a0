package la.jiangzhi.jz.ui.share;

/**
 * Describes one share operation. It holds the op id given to listeners and dispatchOp, the icon
 * and text resource ids for the cell, and a sort order.
 */
public class OpItem{
	private int key ;
	private int iconRes;
	private int textRes;
	private int opId;
	private int order = 0;
	public OpItem(int key, int opId, int iconRes,int textRes,int order) {
		super();
		this.key = key;
		this.opId = opId;
		this.iconRes = iconRes;
		this.textRes = textRes;
		this.order = order;
	}
	public int getIconRes() {
		return iconRes;
	}
	public int getTextRes() {
		return textRes;
	}
	public int getOpId() {
		return opId;
	}
	public int getOrder() {
		return order;
	}
}
