/*
 * Builds the guest view. It inflates the layout and wires the login prompt to a
 * LoginTipClickListener that holds this fragment. It then adds a RecommendUserView, which is asked
 * to show and then to load its recommendations. onDestroyView releases that view's handler before
 * the base class tears the view down.
 */
package la.jiangzhi.jz.ui.piazza;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import la.jiangzhi.jz.R;
import la.jiangzhi.jz.ui.BaseFragment;

/**
 * Follow tab of the piazza pager for a guest, at position 2: a prompt to log in and the
 * recommended users.
 */
public class PiazzaUnloginFragment extends BaseFragment {

	/**
	 * Set only in onCreateView, so onDestroyView checks it for null before releasing the handler.
	 */
	private RecommendUserView recommendView;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View contentView = inflater.inflate(R.layout.fragment_piazza_unlogin, null);
		contentView.findViewById(R.id.tv_login_tip).setOnClickListener(new LoginTipClickListener(this));

		recommendView = new RecommendUserView(getActivity());
		((ViewGroup) contentView.findViewById(R.id.container_recommend)).addView(recommendView);
		// The users appear once the first non-empty page arrives.
		recommendView.requestShow();
		recommendView.showRecommendations();
		return contentView;
	}

	@Override
	public void onDestroyView() {
		if (recommendView != null) {
			recommendView.releaseHandler();
		}
		super.onDestroyView();
	}
}
