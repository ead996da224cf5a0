/*
 * Shows the daily star page in a web view and tracks whether it has loaded. The URL comes from
 * saved preferences at start, and from a server request whenever the fragment is shown unloaded or
 * stale; the reply arrives on the handler as message 1. Each load queues an eight-second timeout
 * and starts a background HEAD check, and the check's result message either reveals the page or
 * shows the error text. Errors from the web view client also arrive here. Parameters parsed per
 * URL decide whether sharing is available and feed the share dialog opened by event 14.
 */
package la.jiangzhi.jz.ui.dailystar;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.DefaultAppInterface;
import la.jiangzhi.jz.R;
import account.CommandService;
import la.jiangzhi.jz.data.DataKeeperPrefs;
import la.jiangzhi.jz.util.NetworkUtils;
import la.jiangzhi.jz.log.Log;
import la.jiangzhi.jz.net.Command;
import la.jiangzhi.jz.protocol.share.ShareRequest;
import la.jiangzhi.jz.ui.web.BaseWebViewFragment;
import la.jiangzhi.jz.ui.web.QueryParser;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.impl.client.DefaultHttpClient;

public class DailyStarFragment extends BaseWebViewFragment implements View.OnLongClickListener {

    // 15 minutes in milliseconds
    private static final long FIFTEEN_MINUTES = 900000L;
    private static final long EIGHT_SECONDS = 8000;

    /**
     * Page URL from the server or restored from preferences; null or empty means there is nothing
     * to load, which shows the error state.
     */
    String dailyStarUrl = "";
    /**
     * URL the web view last navigated to, set here and by the web view client; share lookups key
     * on it.
     */
    String currentUrl = "";
    /**
     * Set true by a successful URL check or a finished page, and false by any error or timeout
     * message; while false, showing the fragment fetches the URL again.
     */
    boolean pageLoaded = false;
    /**
     * Set by onPageFinished and 0 until then, so the first reveal always counts as older than
     * fifteen minutes.
     */
    long lastLoadTime;
    private ViewGroup webContainer;
    private ProgressBar progressBar;
    private TextView loadingText;
    /**
     * Parameter maps keyed by URL, read for shareUrl and topicName; entries are never removed.
     */
    private Map<String, Map<String, String>> urlParams = new HashMap<>();

    public DailyStarFragment() {
        super();

        Log.d("MainActivity", "new HistoryFragment()");
    }

    /**
     * Blocking network call, so it must run off the main thread, as CheckUrlRunnable does.
     */
    int fetchStatusCode(String url){
        int statusCode = -1;
        try {
            HttpClient client = new DefaultHttpClient();
            HttpHead head = new HttpHead(url);
            HttpResponse response = client.execute(head);
            statusCode = response.getStatusLine().getStatusCode();
        } catch (IOException e) {}
        return statusCode;
    }

    /**
     * Asks the command service for the current URL; DailyStarUrlCallback posts it to the given
     * handler as message 1, or posts message 5 on an error code.
     */
    public static void requestDailyStarUrl(Handler handler) {
        ShareRequest shareRequest = new ShareRequest();
        shareRequest.time = 0L;

        // request url
        DefaultAppInterface appInterface = (DefaultAppInterface) App.getApp().getAppInterface();
        CommandService cmdService = (CommandService) appInterface.getComponent("cmd");
        cmdService.sendCmdSecure(Command.CMD_GET_DAILY_STAR_URL, shareRequest, true, false, new
                DailyStarUrlCallback(handler));
    }

    /**
     * A URL seen before reuses its existing map instead of getting a new one, so the parse writes
     * into that map.
     */
    final void prepareUrlParams(String url) {
        Map<String, String> params = urlParams.get(url);
        if (params == null) {
            params = new HashMap<>();
            urlParams.put(url, params);
        }
        QueryParser.parseQuery(params, url);
    }

    /**
     * Sharing counts as available only when the URL has a parameter map holding a non-null
     * shareUrl; for example, a URL never passed to prepareUrlParams reports false.
     */
    final void notifyShareAvailable(String url) {
        boolean available = url != null && urlParams.get(url) != null && urlParams.get(url).get
                ("shareUrl") != null;
        // event 15: share availability changed
        App.getApp().getEventNotifyCenter().sendEvent(15, available);
    }

    private void startUrlCheck() {
        Thread thread = new Thread(new CheckUrlRunnable(this));
        thread.start();
    }

    private void loadDailyStarPage() {
        if (NetworkUtils.isNetworkConnected(App.getApp())) {
            // Online, normal cache rules apply; offline, cached copies are used even when stale,
            // so a page loaded before can still appear.
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        if (dailyStarUrl != null && dailyStarUrl.length() > 0) {
            // message 2: page load timeout
            getHandler().sendEmptyMessageDelayed(2, EIGHT_SECONDS);
            // The timeout is queued before this check starts, so the check's result can cancel it
            // through showLoadState or the error case; if neither arrives within eight seconds,
            // the timeout path runs.
            startUrlCheck();
            webView.loadUrl(dailyStarUrl);
            prepareUrlParams(dailyStarUrl);
            currentUrl = dailyStarUrl;
            notifyShareAvailable(dailyStarUrl);
        } else {
            // With no URL, cancel any pending timeout and show the error text right away.
            getHandler().removeMessages(2);
            showLoadState(-20002);
        }
    }

    private void showShareDialog() {
        // Nothing is shown when the current page has no parsed parameters or an empty shareUrl.
        Map<String, String> params = urlParams.get(currentUrl);
        if (params != null) {
            String shareUrl = params.get("shareUrl");
            if (shareUrl != null && 0 != shareUrl.length()) {

                String topicName = params.get("topicName");
                String title;
                if (topicName != null && topicName.length() > 0) {
                    // A topic name is wrapped in corner brackets before it goes into the title;
                    // without one, an empty string is passed.
                    title = getString(R.string.share_window_title, "「" + topicName + "」");
                } else {
                    title = getString(R.string.share_window_title, "");
                }

                ShareUrlDialog dlg = new ShareUrlDialog(getActivity(), shareUrl, null, title,
                        topicName);
                dlg.setEnterAnimation(R.anim.push_up_bottom);
                dlg.setExitAnimation(R.anim.push_down_bottom);

                dlg.showAtPosition(Gravity.BOTTOM, 0, 0);
            }
        }
    }

    @Override
    protected ViewGroup getContainer() {
        // The view group the web view was added to in onCreateView.
        return webContainer;
    }

    @Override
    protected void onActivityClosed() {
        super.onActivityClosed();
        if (webView != null) {
            webView.scrollTo(0, 0);
        }
    }

    /**
     * Zero reveals the web view and cancels the pending timeout; any other value, such as -20002,
     * hides it and shows the no-network text. The progress bar is hidden either way.
     */
    public void showLoadState(int loadStatus) {
        progressBar.setVisibility(View.INVISIBLE);
        if (loadStatus == 0) {
            getHandler().removeMessages(2);
            loadingText.setVisibility(View.INVISIBLE);
            webView.setVisibility(View.VISIBLE);
        } else {
            loadingText.setVisibility(View.VISIBLE);
            loadingText.setText(R.string.error_no_network);
            webView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onHandleMessage(Message msg) {
        switch (msg.what) {
            // a new daily star url arrived
            case 1:
                String url = "";
                if (msg.obj != null) {
                    url = msg.obj.toString();
                }
                // Reload when the URL changed or the page has not loaded yet; a repeat of the
                // loaded URL only reveals the page. A null obj gives an empty url, which differs
                // from a non-empty dailyStarUrl and so leads to the error state in
                // loadDailyStarPage.
                if (dailyStarUrl == null || (url != null && !dailyStarUrl.equals(url)) || !pageLoaded) {
                    dailyStarUrl = url;
                    loadDailyStarPage();
                } else {
                    showLoadState(0);
                }
                break;
            // url check succeeded
            case 4:
                pageLoaded = true;
                showLoadState(0);
                break;
            // page error, url check failed or page load timeout
            case 5:
            case 3:
            case 2:
                pageLoaded = false;
                // Offline, the web view is shown anyway so cached content stays visible; online,
                // the error text appears instead.
                if (!NetworkUtils.isNetworkConnected(App.getApp())) {
                    showLoadState(0);
                } else {
                    showLoadState(-20002);
                }
                // Clears any timeout still pending, so it does not run this case again later.
                getHandler().removeMessages(2);
                break;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        configureWebView();

        webView.setWebViewClient(new DailyStarWebViewClient(this));
        webView.setOnKeyListener(new BackKeyListener(this));

        // 开机时，若首页尚未获取新内容，使用旧的缓存
        String oldUrl = new DataKeeperPrefs(App.getApp()).getString("daily_star_url");
        // The key is written by DailyStarUrlCallback whenever the server returns a non-empty URL.
        if (oldUrl != null) {
            dailyStarUrl = oldUrl;
        }
        // With no saved URL, dailyStarUrl stays empty and the error state shows until a server URL
        // arrives.
        loadDailyStarPage();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
    Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // event 14: show the share dialog
        App.getApp().getEventNotifyCenter().addListener(14, this);

        View root = inflater.inflate(R.layout.fragment_history, null);

        webContainer = (ViewGroup) root.findViewById(R.id.container_web);
        webContainer.addView(webView);
        // Stays hidden until showLoadState(0) reveals it.
        webView.setVisibility(View.INVISIBLE);
        webView.setBackgroundColor(Color.WHITE);
        webView.setOnLongClickListener(this);

        progressBar = (ProgressBar) root.findViewById(R.id.progressBar);
        loadingText = (TextView) root.findViewById(R.id.tv_loadingtext);

        return root;
    }

    @Override
    public void onDestroyView() {
        // Undoes the event 14 registration made in onCreateView.
        App.getApp().getEventNotifyCenter().removeListener(14, this);
        super.onDestroyView();
    }

    @Override
    public void onEvent(int eventId, Object obj) {
        super.onEvent(eventId, obj);
        switch (eventId) {
            case 14:
                showShareDialog();
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        long timeDiff = System.currentTimeMillis() - lastLoadTime;
        if (!hidden) {
            // Fetch again when the page never loaded or the last finished load is over fifteen
            // minutes old; for example, a page loaded at t and shown again at t plus sixteen
            // minutes triggers a request while the old page stays visible.
            if (!pageLoaded || timeDiff > FIFTEEN_MINUTES) {
                // The spinner, loading text and timeout appear only for an unloaded page with a
                // network; a stale loaded page refreshes without them.
                if (!pageLoaded && NetworkUtils.isNetworkConnected(App.getApp())) {
                    loadingText.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    loadingText.setText(R.string.progress_main_loading);
                    getHandler().sendEmptyMessageDelayed(2, EIGHT_SECONDS);
                }
                // reload url
                requestDailyStarUrl(getHandler());
            }
        }
        if (!hidden) {
            // Runs on every reveal, so listeners of event 15 get the current page's share state.
            notifyShareAvailable(currentUrl);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Consuming every long press stops the web view's own long-press handling.
        return true;
    }
}
