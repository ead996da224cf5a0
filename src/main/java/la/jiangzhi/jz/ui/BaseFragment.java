/*
 * Base fragment that ties a SafeHandlerHolder, lazily created tips and the app event center to the
 * fragment lifecycle. The holder's callback is set again on create, activity-created,
 * activity-result and resume, and the holder is released on destroy, so messages reach
 * onHandleMessage only between those points. The fragment listens for event 13 while its view
 * exists and it is not hidden. It calls onActivityClosed when the event names this fragment's own
 * running activity.
 */
package la.jiangzhi.jz.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.DefaultAppInterface;
import account.AccountManager;
import event.EventListener;

public class BaseFragment extends Fragment implements Handler.Callback, EventListener, TipProvider {
    private SafeHandlerHolder handlerHolder = new SafeHandlerHolder(this);
    public Handler getHandler(){
        return handlerHolder.getHandler();
    }

    public AccountManager getAccountService(){
        // Looks up the "account" component and casts it, which assumes the app interface is a
        // DefaultAppInterface.
        return (AccountManager) ((DefaultAppInterface)App.getApp().getAppInterface()).getComponent("account");
    }

    protected void onActivityClosed(){

    }

    @Override
    public void onEvent(int id, Object obj) {
        // event 13: an activity is being closed
        if(isAdded() && !isRemoving() && id == 13){
            // Reacts only when the event object is the activity hosting this fragment and that
            // activity is not already finishing; events about other activities are ignored.
            if(null != obj){
                Activity activity = getActivity();
                if(activity != null && !activity.isFinishing()){
                    if(obj == activity)
                        onActivityClosed();
                }
            }
        }
    }

    protected void onHandleMessage(Message msg){

    }

    private ToastTip toastTip;
    private ProgressTip progressTip;
    @Override
    public ProgressTip getProgressTip() {
        // Uses the fragment manager this fragment belongs to and the handler current at the first
        // call; the tip is cached afterwards.
        if(progressTip == null)
            progressTip = new FragmentProgressTip(getFragmentManager(), getHandler());
        return progressTip;
    }

    @Override
    public ToastTip getToastTip() {
        // The toast is built on whatever getActivity returns at the first call and is reused
        // afterwards.
        if(toastTip == null)
            toastTip = new ToastTipImpl(getActivity());
        return toastTip;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Calling setCallback at each of these steps marks the holder active and re-enables any
        // handler it already holds; repeated calls only set the same state again.
        handlerHolder.setCallback(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        handlerHolder.setCallback(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        handlerHolder.setCallback(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handlerHolder.setCallback(this);
    }

    @Override
    public void onDestroy() {
        // Disables the handler and drops its queued messages, so nothing queued earlier reaches
        // the fragment after destruction.
        handlerHolder.release();
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registration follows the view: it is added here, removed in onDestroyView and toggled by
        // onHiddenChanged, so onEvent runs only while the view exists and is shown.
        App.getApp().getEventNotifyCenter().register(13, this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        App.getApp().getEventNotifyCenter().unregister(13, this);
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if(hidden){
            App.getApp().getEventNotifyCenter().unregister(13, this);
        }else{
            App.getApp().getEventNotifyCenter().register(13, this);
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public final boolean handleMessage(Message msg) {
        onHandleMessage(msg);
        return true;
    }
}
