/*
 * Runnable posted to a target's Handler; when run, it calls the target's findView with the owning
 * refresher as the argument.
 */
package la.jiangzhi.jz.cache;

class RefreshTask implements Runnable {
    final ViewRefresher owner;
    final RefreshTarget target;
    RefreshTask(ViewRefresher owner, RefreshTarget target) {
        this.owner = owner;
        this.target = target;
    }
    @Override
    public void run() {
        target.findView(owner);
    }
}
