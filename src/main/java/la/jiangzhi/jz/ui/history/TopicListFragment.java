/*
 * Web view fragment that loads a start URL and reads its query parameters to drive sharing through
 * app-wide events. The query is parsed into urlParams before the page loads. Whether shareUrl is
 * present is broadcast as event 18, so the host can show or hide its share control. Event 17 from
 * the host opens a share sheet built from shareUrl and topicName. The fragment listens for event
 * 17 from onCreateView to onDestroyView, so the registration must stay paired with its removal.
 */
package la.jiangzhi.jz.ui.history;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.R;
import la.jiangzhi.jz.ui.dailystar.ShareUrlDialog;
import la.jiangzhi.jz.ui.web.BaseWebViewFragment;
import la.jiangzhi.jz.ui.web.QueryParser;

/**
 * Shows the page named by the "start_url" argument. Event 18 tells the host whether the page can
 * be shared (its query has a shareUrl); event 17 opens the share sheet.
 */
public class TopicListFragment extends BaseWebViewFragment {

    private ViewGroup webContainer;
    private View progressBar;
    private View loadingText;
    /**
     * Query parameters of the start URL; stays empty when there is no start URL.
     */
    private Map<String, String> urlParams = new HashMap<>();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
    Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // event 17: show the share dialog
        App.getApp().getEventNotifyCenter().addListener(17, this);

        View root = inflater.inflate(R.layout.fragment_history, null);
        webContainer = (ViewGroup) root.findViewById(R.id.container_web);
        // The web view is placed inside this layout's container, the same view getContainer hands
        // back to the base class.
        webContainer.addView(webView);
        progressBar = root.findViewById(R.id.progressBar);
        loadingText = root.findViewById(R.id.tv_loadingtext);
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Settings and the page client are applied before loadUrl, so the first page already uses
        // them.
        configureWebView();
        webView.setWebViewClient(new TopicWebViewClient(this));

        String url = getArguments().getString("start_url");
        if (url != null) {
            // Parsing before the event below makes the shareUrl check reflect this URL. For
            // example, a start URL with shareUrl and topicName in its query yields a true flag.
            QueryParser.parseQuery(urlParams, url);
            webView.loadUrl(url);
        } else {
            // With no start URL nothing loads, so the loading views are hidden at once and the
            // flag sent below is false.
            hideLoading();
        }
        // event 18: share availability changed
        App.getApp().getEventNotifyCenter().notifyEvent(18, urlParams.get("shareUrl") != null);
    }

    final void hideLoading() {
        progressBar.setVisibility(View.GONE);
        loadingText.setVisibility(View.GONE);
    }

    private void showShareDialog() {
        String shareUrl = urlParams.get("shareUrl");
        // A missing or empty shareUrl makes the share request do nothing.
        if (shareUrl != null && shareUrl.length() != 0) {
            String topicName = urlParams.get("topicName");
            String title;
            if (topicName != null && topicName.length() > 0) {
                // The topic name is wrapped in corner brackets inside the window title; without
                // one, the title string gets an empty argument.
                title = getString(R.string.share_window_title, "「" + topicName + "」");
            } else {
                title = getString(R.string.share_window_title, "");
            }
            ShareUrlDialog dlg = new ShareUrlDialog(getActivity(), shareUrl, null, title, topicName);
            // Slides in from the bottom and out to the bottom, anchored at the bottom edge with no
            // offset.
            dlg.setEnterAnimation(R.anim.push_up_bottom);
            dlg.setExitAnimation(R.anim.push_down_bottom);
            dlg.showAtPosition(Gravity.BOTTOM, 0, 0);
        }
    }

    @Override
    protected ViewGroup getContainer() {
        return webContainer;
    }

    @Override
    protected void onActivityClosed() {
        super.onActivityClosed();
        if (webView != null) {
            // Returns to the top when the activity is closed, so the page starts at its beginning
            // when shown again.
            webView.scrollTo(0, 0);
        }
    }

    @Override
    public void onDestroyView() {
        // Removed before the base teardown so no event 17 reaches a fragment whose views are going
        // away.
        App.getApp().getEventNotifyCenter().removeListener(17, this);
        super.onDestroyView();
    }

    @Override
    public void onEvent(int eventId, Object obj) {
        // The base class handles its own events first; only event 17 is handled here.
        super.onEvent(eventId, obj);
        if (eventId == 17) {
            showShareDialog();
        }
    }
}
