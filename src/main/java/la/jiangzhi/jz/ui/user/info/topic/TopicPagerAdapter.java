/*
 * Builds the two pages of a user's topic tabs. Both are TopicPageFragment instances that differ
 * only in their arguments: each carries the user id under "user_id", and the "created" flag tells
 * the fragment which list to show.
 */
package la.jiangzhi.jz.ui.user.info.topic;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Page 0 lists the topics the user follows, page 1 the topics the user created.
 */
public class TopicPagerAdapter extends FragmentPagerAdapter {
    private final long userId;

    public TopicPagerAdapter(UserTopicTabActivity activity, FragmentManager fm, long userId) {
        super(fm);
        this.userId = userId;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when its FragmentManager holds no fragment for the
        // position yet. The arguments are therefore set once, before the fragment is attached.
        TopicPageFragment fragment = new TopicPageFragment();
        Bundle args = new Bundle();
        args.putLong("user_id", userId);
        // Only position 1 gets true; position 0, and any other position, gets false.
        args.putBoolean("created", position == 1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }
}
