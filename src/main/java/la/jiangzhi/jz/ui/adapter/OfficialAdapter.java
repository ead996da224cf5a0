/*
 * Builds one ListView out of up to three sections: hot topics, hot users and categories. Each
 * section is a list of Event entries; code picks the row type, arg names the section and payload
 * carries the data. setSection rebuilds one section, then joins the non-empty sections into items
 * in that fixed order, and getView, getCount and getItemViewType all read this joined list. The
 * hot users section renders one shared row holding a horizontal RecyclerView driven by
 * HorizontalUserAdapter, whose card taps come back through onItemClick. Topic tags in category
 * rows report taps to onClick, which loads the tagged topic.
 */
package la.jiangzhi.jz.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import la.jiangzhi.jz.R;
import la.jiangzhi.jz.data.entity.FeedTopicRef;
import la.jiangzhi.jz.data.entity.TopicEntity;
import la.jiangzhi.jz.data.entity.TopicGroup;
import la.jiangzhi.jz.data.entity.UserEntity;
import la.jiangzhi.jz.ui.TipProvider;
import la.jiangzhi.jz.ui.official.word.TopicLoader;
import la.jiangzhi.jz.ui.user.UserNavigator;
import la.jiangzhi.jz.ui.utils.ImageOptions;
import la.jiangzhi.jz.ui.widget.LineBreakAdapterView;

public class OfficialAdapter extends BaseAdapter implements View.OnClickListener,
        OnItemClickListener {

    private Activity activity;
    /**
     * The joined list the ListView reads. Only setSection rebuilds it, and clearAll empties it.
     */
    private List<Event> items;
    private List<Event> hotUsers;
    private List<Event> hotTopics;
    private List<Event> categories;
    private TipProvider host;
    /**
     * Users of the hot users section, in carousel order. onItemClick indexes it with card
     * positions, which match because usersAdapter copies this list in the same order.
     */
    private List<Object> usersData;
    private HorizontalUserAdapter usersAdapter;
    private RecyclerView recyclerView;
    /**
     * The single hot users row. It is created on first use and returned for every later request.
     */
    private View widgetView;
    private DisplayImageOptions imageOptions;

    ActionCallback sectionListener;
    /**
     * Medal backgrounds for ranks 0, 1 and 2, indexed by a topic's getType value.
     */
    private int rankDrawables[];

    public OfficialAdapter(Activity activity, TipProvider host,
                           ActionCallback cb) {
        this.activity = activity;
        this.host = host;
        items = new ArrayList<Event>();
        hotTopics = new ArrayList<Event>();
        hotUsers = new ArrayList<Event>();
        categories = new ArrayList<Event>();

        usersData = new ArrayList<Object>();

        usersAdapter = new HorizontalUserAdapter(this.activity, usersData);

        sectionListener = cb;

        rankDrawables = new int[3];
        rankDrawables[0] = R.drawable.ic_1;
        rankDrawables[1] = R.drawable.ic_2;
        rankDrawables[2] = R.drawable.ic_3;

        imageOptions = ImageOptions.avatarLoadOptions();

    }

    /**
     * Builds a section header row. The "more" view is shown only for the hot topics section, and
     * every header gets a click handler carrying its section id.
     */
    private View getHeaderView(int pos, View convertView, ViewGroup parent) {

        SimpleHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.listview_item_official_group_head, null);
            holder = new SimpleHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.rootView = convertView.findViewById(R.id.tv_more);
            convertView.setTag(holder);
        } else {
            holder = (SimpleHolder) convertView.getTag();
        }

        Event event = getEntry(pos);

        holder.rootView.setOnClickListener(new ActionClickListener(this,
                event.arg));

        String title = "";

        // section types: 11 hot topics, 12 hot users, 13 categories
        switch (event.arg) {
            case 11:
                title = activity.getString(R.string.hot_topic_name);
                holder.rootView.setVisibility(View.VISIBLE);
                break;
            case 12:
                title = activity.getString(R.string.official_hot_users);
                holder.rootView.setVisibility(View.GONE);
                break;
            case 13:
                title = activity.getString(R.string.category);
                holder.rootView.setVisibility(View.GONE);
                break;
        }

        holder.textView.setText(title);

        return convertView;
    }

    /**
     * A null or empty input drops the whole section, header included. Otherwise it becomes a
     * header plus at most three topic entries; for example, five topics yield a header and the
     * first three.
     */
    private void buildHotTopicSection(List<Object> topics) {
        hotTopics.clear();

        if (topics == null || topics.isEmpty()) {
            return;
        }

        Event header = new Event();
        header.code = 1;
        header.arg = 11;
        hotTopics.add(header);

        final int VISIBLE = 3;

        for (int i = 0; i < topics.size() && i < VISIBLE; i++) {
            hotTopics.add(new Event(2, 11, topics.get(i)));
        }

    }

    /**
     * Fills a hot topic row from its FeedTopicRef payload: the topic name, the feed content and a
     * rank badge.
     */
    private View getTopicView(int pos, View convertView, ViewGroup parent) {

        CommentHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.listview_item_topic_hot, null);
            holder = new CommentHolder(this);
            holder.titleView = (TextView) convertView
                    .findViewById(R.id.topic_rank);
            holder.contentView = (TextView) convertView
                    .findViewById(R.id.topic_name);
            holder.actionView = (TextView) convertView
                    .findViewById(R.id.topic_question);
            holder.rootView = convertView.findViewById(R.id.topic_divider);
            convertView.setTag(holder);
        } else {
            holder = (CommentHolder) convertView.getTag();
        }

        // Hot topics come first in items, so this position is the last topic row, and its divider
        // is hidden.
        if (pos == hotTopics.size() - 1) {
            holder.rootView.setVisibility(View.GONE);
        } else {
            holder.rootView.setVisibility(View.VISIBLE);
        }

        Event event = getEntry(pos);

        FeedTopicRef ref = (FeedTopicRef) event.payload;

        if (ref.getTopic() != null) {
            holder.contentView.setText(ref.getTopic().getName());
        }

        if (ref.getFeed() != null) {
            holder.actionView.setText(ref.getFeed().getContent());
        }

        // the first three ranks use medal icons, the rest a numbered badge
        if (ref.getType() >= 0) {
            holder.titleView.setVisibility(View.VISIBLE);
            // getType values 0 to 2 index rankDrawables directly. Larger values use the plain
            // badge, with the list position plus one as its text. Negative values skip the badge
            // update.
            if (ref.getType() < 3) {
                holder.titleView.setBackgroundResource(rankDrawables[ref
                        .getType()]);
                holder.titleView.setText("");
            } else {
                holder.titleView.setBackgroundResource(R.drawable.bg_topic_rank);
                holder.titleView.setText(String.valueOf(pos + 1));
            }
        }

        return convertView;
    }

    /**
     * A null or empty input drops the section. Otherwise it adds a header and one entry with no
     * payload that stands for the whole carousel. It also copies the users into usersData and
     * passes them on to usersAdapter.
     */
    private void buildHotUsersSection(List<Object> users) {
        hotUsers.clear();

        if (users == null || users.isEmpty()) {
            return;
        }

        Event header = new Event();
        header.code = 1;
        header.arg = 12;
        hotUsers.add(header);

        hotUsers.add(new Event(3, 12, null));

        usersData.clear();
        usersData.addAll(users);
        usersAdapter.setItems(usersData);
    }

    /**
     * Ignores convertView and always returns widgetView, inflating it and wiring the horizontal
     * RecyclerView only on the first call. The item listener is set before the adapter, so every
     * card bound afterwards gets a click handler.
     */
    private View getUsersView(int pos, View convertView, ViewGroup parent) {
        if (widgetView == null) {
            widgetView = LayoutInflater.from(activity).inflate(
                    R.layout.widget_official_users, null);

            recyclerView = (RecyclerView) widgetView
                    .findViewById(R.id.listview_users);

            LinearLayoutManager manager = new LinearLayoutManager(activity);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(manager);

            usersAdapter.setItemClickListener(this);
            recyclerView.setAdapter(usersAdapter);
        }

        return widgetView;
    }

    /**
     * A null or empty input drops the section. Otherwise a header is followed by one entry per
     * TopicGroup, with no cap.
     */
    private void buildCategorySection(List<Object> data) {
        categories.clear();

        if (data == null || data.isEmpty()) {
            return;
        }

        Event header = new Event();
        header.code = 1;
        header.arg = 13;
        categories.add(header);


        for (int i = 0; i < data.size(); i++) {
            categories.add(new Event(4, 13, data.get(i)));
        }
    }

    private View getCategoryView(int pos, View convertView, ViewGroup parent) {

        ItemHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.listview_item_category, null);
            holder = new ItemHolder(this);
            holder.imageView = (ImageView) convertView
                    .findViewById(R.id.category_icon);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.category_summery);
            holder.timeView = (TextView) convertView
                    .findViewById(R.id.category_name);
            holder.tagsView = (LineBreakAdapterView) convertView
                    .findViewById(R.id.category_topics);
            holder.rootView = convertView.findViewById(R.id.category_divider);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }

        // Categories are joined last, so the last list position is the last category row, and it
        // shows no divider.
        if (pos == getCount() - 1) {
            holder.rootView.setVisibility(View.GONE);
        } else {
            holder.rootView.setVisibility(View.VISIBLE);
        }

        Event event = getEntry(pos);

        TopicGroup topicGroup = (TopicGroup) event.payload;

        ImageLoader.getInstance()
                .displayImage(topicGroup.getCategory().getIcon(), holder.imageView,
                        imageOptions);

        holder.nameView.setText(topicGroup.getCategory().getSummary());
        holder.timeView.setText(" | " + topicGroup.getCategory().getName());

        // A new tag adapter is made on every bind. It receives 「 and 」 as name prefix and suffix,
        // and this adapter as its click listener.
        final OfficialCatTopicAdapter cAdapter = new OfficialCatTopicAdapter(
                activity, "「", "」", this);
        holder.tagsView.setAdapter(cAdapter);
        cAdapter.clear();
        cAdapter.addItems(topicGroup.getTopics());
        return convertView;
    }

    public Event getEntry(int position) {
        return items.get(position);
    }

    /**
     * Empties the joined list and all three section lists, then redraws.
     */
    public void clearAll() {
        items.clear();
        hotTopics.clear();
        hotUsers.clear();
        categories.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onItemClick(View view, int pos) {
        // Positions whose entry is not a UserEntity are ignored; otherwise that user's profile
        // opens.
        if (usersData.get(pos) instanceof UserEntity) {
            UserEntity entity = (UserEntity) usersData.get(pos);
            UserNavigator.openUserInfo(activity, entity);
        }
    }

    /**
     * Rebuilds only the section named by type (11, 12 or 13; any other value rebuilds nothing),
     * then rejoins all three in fixed order. For example, 5 topics, 4 users and 2 categories give
     * 4 + 2 + 3 = 9 entries.
     */
    public void setSection(List<Object> items, int type) {
        switch (type) {
            case 11:
                buildHotTopicSection(items);
                break;
            case 12:
                buildHotUsersSection(items);
                break;
            case 13:
                buildCategorySection(items);
                break;
        }

        this.items.clear();

        if (hotTopics != null && hotTopics.size() > 0) {
            this.items.addAll(hotTopics);
        }

        if (hotUsers != null && hotUsers.size() > 0) {
            this.items.addAll(hotUsers);
        }

        if (categories != null && categories.size() > 0) {
            this.items.addAll(categories);
        }

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getEntry(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int pos) {
        // The entry's code is the view type, so a recycled row only comes back to the builder that
        // created it.
        return getEntry(pos).code;
    }

    @Override
    public int getViewTypeCount() {
        // Codes 1 to 4 must stay below this count, since the platform requires view types from 0
        // to count minus 1.
        return 5;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {

        View view = null;

        // view types: 1 section header, 2 hot topic, 3 hot users row, 4 category
        switch (getItemViewType(pos)) {
            case 1:
                view = getHeaderView(pos, convertView, parent);
                break;
            case 2:
                view = getTopicView(pos, convertView, parent);
                break;
            case 3:
                view = getUsersView(pos, convertView, parent);
                break;
            case 4:
                view = getCategoryView(pos, convertView, parent);
                break;
        }

        return view;
    }

    @Override
    public boolean isEnabled(int position) {
        // Only hot topic and category rows can be selected; headers and the carousel row cannot.
        int code = getItemViewType(position);
        return code == 2
                || code == 4;
    }

    @Override
    public void onClick(View view) {

        // Reacts only to views tagged with a TopicEntity, and loads that topic with the host's
        // progress tip.
        if (view.getTag() != null && view.getTag() instanceof TopicEntity) {
            TopicEntity topic = (TopicEntity) view.getTag();
            new TopicLoader(activity, host.getProgressTip())
                    .loadTopic(topic.getId());
        }

    }

}
