/*
 * Lets the user report a feed or a topic with free text plus reasons picked from a grid. onCreate
 * reads the report type and the target's details from intent extras, binds the shared views, then
 * shows either the feed section or the topic section. Each section's submit button calls the
 * matching submit method. Both submit paths build their text with getContent, send a report
 * command through the "cmd" component and close the screen with a success toast.
 */
package la.jiangzhi.jz.ui.utils;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.DefaultAppInterface;
import la.jiangzhi.jz.ImageUrls;
import la.jiangzhi.jz.R;
import account.CommandService;
import la.jiangzhi.jz.data.AssetTexts;
import la.jiangzhi.jz.net.Command;
import la.jiangzhi.jz.protocol.feed.FeedEditRequest;
import la.jiangzhi.jz.f.a.follow.TopicTextRequest;
import la.jiangzhi.jz.util.NetworkUtils;

public class ReportActivity extends la.jiangzhi.jz.ui.BaseActivity {

    /**
     * Intent extra key for the report type; REPORT_FEED and REPORT_TOPIC are the values onCreate
     * acts on.
     */
    public static final String REPORT_TYPE = "TYPE";
    public static final int REPORT_FEED = 1;
    public static final int REPORT_TOPIC = 2;
    private GridView reasonGrid;
    private EditText reportInput;
    private FeedAdapter adapet;
    private Button submit;
    private int type;
    long feedId;
    long topicId;
    private View feed_report;
    private View topic_report;
    private TextView text;
    private TextView detal;
    ImageView imgPic;
    private String feed_text;
    private String feed_image;
    private String feed_user;
    private String topic_title;
    private TextView topic;

    /**
     * Appends each selected reason after a semicolon. Input "spam" with reasons a and b gives
     * "spam;a;b", and empty input with reason a gives ";a". With no input and no reasons the
     * result is empty, and submission is refused.
     */
    private String getContent() {
        String content = reportInput.getText().toString();
        List<String> selected = adapet.getSelectedReasons();
        for (int i = 0; i < selected.size(); i++) {
            content += ";" + selected.get(i);
        }
        return content;
    }

    /**
     * Binds the views both report types share and fills the reason grid from
     * AssetTexts.readReportWords. It must run before either show method, since both use the fields
     * it sets.
     */
    private void relayoutTitleBar() {
        reportInput = (EditText) findViewById(R.id.report_input_view);
        reasonGrid = (GridView) findViewById(R.id.report_reason_radio);
        List<String> reason = AssetTexts.readReportWords();
        adapet = new ReasonAdapter(this, this, reason);
        reasonGrid.setAdapter(adapet);
        feed_report = findViewById(R.id.report_feed);
        topic_report = findViewById(R.id.report_topic);
        submit = (Button) findViewById(R.id.report_submit);
    }

    private void showTopicReport() {
        setTitleText(R.string.report);
        hideRightBtn();
        feed_report.setVisibility(View.GONE);
        topic_report.setVisibility(View.VISIBLE);
        topic = (TextView) findViewById(R.id.report_topic_name);
        // The topic title is wrapped in 「」 corner brackets.
        topic.setText("「" + topic_title + "」");
        submit.setVisibility(View.VISIBLE);
        submit.setOnClickListener(new TopicSubmitListener(this));
    }

    private void showFeedReport() {
        setTitleText(R.string.report);
        hideRightBtn();
        topic_report.setVisibility(View.GONE);
        feed_report.setVisibility(View.VISIBLE);
        text = (TextView) findViewById(R.id.report_feed_text);
        String name = this.getResources().getString(R.string.report_feed);
        ReportLinkSpan span = new ReportLinkSpan(this);
        SpannableString sp = new SpannableString(String.format(name, feed_user));
        // The link span starts at index 4 and runs for the length of the user name, so it lines up
        // only when the report_feed format puts the name at offset 4. For user "Tom" it spans 4 to
        // 7. feed_user must be non-null here.
        sp.setSpan(span, 4, feed_user.length() + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setText(sp);
        text.setLinkTextColor(getResources().getColor(R.color.report_user_name_color));
        detal = (TextView) findViewById(R.id.report_feed_detail);
        String content = "「" + topic_title + "」" + feed_text;
        SpannableString tChar = new SpannableString(content);
        // The same span object covers the bracketed title: its length plus the two brackets. For
        // example, title "cats" spans 0 to 6.
        tChar.setSpan(span, 0, topic_title.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        detal.setText(tChar);
        detal.setLinkTextColor(getResources().getColor(R.color.report_topic_color));
        imgPic = (ImageView) findViewById(R.id.report_feed_picture);
        // Without an image extra the picture view is hidden; otherwise the ImageUrls crop
        // parameter is appended to the URL before loading.
        if (feed_image == null) {
            imgPic.setVisibility(View.GONE);
        } else {
            ImageLoader.getInstance().displayImage(feed_image + ImageUrls.CROP_200_PARAM, imgPic,
                    ImageOptions.feedImageOptions(), new FeedImageLoadingListener(this));
        }
        submit.setVisibility(View.VISIBLE);
        submit.setOnClickListener(new FeedSubmitListener(this));
    }

    final void submitTopicReport() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            getToastTip().showTip(R.string.network_invalid);
            return;
        }
        String content = getContent();
        if (content == null || content.isEmpty()) {
            getToastTip().showTip(R.string.error_report_empty);
            return;
        }
        TopicTextRequest req = new TopicTextRequest();
        req.text = content;
        // The id was read from an int extra, so casting back to int loses nothing.
        req.topicId = (int) topicId;
        ((CommandService) ((DefaultAppInterface) App.getApp().getAppInterface()).getComponent("cmd"))
                .sendCmdSecure(Command.CMD_REPORT_TOPIC, req, true, false, new TopicReportCallback(this));
        // The screen closes and reports success right after sending, before TopicReportCallback
        // hears back.
        finish();
        getToastTip().showTip(R.string.suc_report);
    }

    final void submitFeedReport() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            getToastTip().showTip(R.string.network_invalid);
            return;
        }
        String content = getContent();
        if (content == null || content.isEmpty()) {
            getToastTip().showTip(R.string.error_report_empty);
            return;
        }
        FeedEditRequest req = new FeedEditRequest();
        req.text = content;
        req.feedId = (int) feedId;
        ((CommandService) ((DefaultAppInterface) App.getApp().getAppInterface()).getComponent("cmd"))
                .sendCmdSecure(Command.CMD_REPORT_FEED, req, true, false, new FeedReportCallback(this));
        finish();
        getToastTip().showTip(R.string.suc_report);
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.activity_report);
        setLeftBtnBg(R.drawable.ic_back);
        Intent i = getIntent();
        type = i.getIntExtra(REPORT_TYPE, 0);
        // The ids come from int extras with 0 as the default, so a missing extra yields id 0 in
        // the request.
        topicId = i.getIntExtra("TOPICID", 0);
        topic_title = i.getStringExtra("TOPICNAME");
        feedId = i.getIntExtra("FEEDID", 0);
        feed_text = i.getStringExtra("FEEDCONTENT");
        feed_image = i.getStringExtra("FEEDIMG");
        feed_user = i.getStringExtra("FEEDOWNNER");
        relayoutTitleBar();
        // A type other than REPORT_FEED or REPORT_TOPIC leaves both sections as the layout defines
        // them, with no submit listener set.
        switch (type) {
            case REPORT_FEED:
                showFeedReport();
                break;
            case REPORT_TOPIC:
                showTopicReport();
                break;
        }
    }
}
