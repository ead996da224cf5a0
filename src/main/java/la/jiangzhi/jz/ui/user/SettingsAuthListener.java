/*
 * Authentication listener for SettingsActivity. When authentication starts, it clears every entity
 * cache and then posts message 1; finishing or cancelling does nothing.
 */
package la.jiangzhi.jz.ui.user;

import la.jiangzhi.jz.auth.AuthListener;
import la.jiangzhi.jz.cache.EntityCaches;

class SettingsAuthListener implements AuthListener
{
    final SettingsActivity activity;

    SettingsAuthListener(SettingsActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onStart()
    {
        EntityCaches.clearAll();
        activity.sendMessage(1, null);
    }

    @Override
    public void onFinish()
    {
    }

    @Override
    public void onCancel()
    {
    }

}
