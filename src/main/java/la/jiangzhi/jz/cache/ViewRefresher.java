/*
 * Keeps weakly held refresh targets keyed by their hashCode. refreshAll posts a RefreshTask to
 * each live target's Handler and skips targets that are collected or have no Handler.
 */
package la.jiangzhi.jz.cache;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public abstract class ViewRefresher<T> {
    private Map<Integer, WeakReference<RefreshTarget<T>>> refs = new HashMap<Integer, WeakReference<RefreshTarget<T>>>();
    public void refreshAll() {
        for(WeakReference<RefreshTarget<T>> refTarget:refs.values()){
            RefreshTarget<T> target = null;
            if(refTarget!=null) {
                target = refTarget.get();
            }
            if(target!=null && target.getHandler2()!=null) {
                target.getHandler2().post(new RefreshTask(this, target));
            }
        }
    }
    public void register(RefreshTarget<T> target) {
        // A second target with an equal hashCode is ignored, and the first stays registered.
        if(!refs.containsKey(target.hashCode())) {
            refs.put(target.hashCode(), new WeakReference<RefreshTarget<T>>(target));
        }
    }

    public void unregister(RefreshTarget<T> target) {
        refs.remove(target.hashCode());
    }
}
