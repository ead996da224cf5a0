/*
 * Runnable that, when run, makes the owning RegionImageView decode its visible region.
 */
package la.jiangzhi.jz.ui.widget;

class RegionImageRunnable implements Runnable {
	
	final RegionImageView owner;

	RegionImageRunnable(RegionImageView owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		owner.decodeVisibleRegion();
	}

}
