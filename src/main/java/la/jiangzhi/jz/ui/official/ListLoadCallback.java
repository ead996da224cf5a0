/*
 * Turns loader results into messages for CatTopicListActivity's handler. The handler is held
 * weakly so a pending load does not keep it reachable, and a result arriving after it is collected
 * is dropped. onLoaded sends 2 for a refresh and 1 otherwise, with the list in obj and hasMore in
 * arg1. onLoadTime sends 4 for a refresh and 3 otherwise, with the time cast to int in arg1.
 */
package la.jiangzhi.jz.ui.official;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.List;

import la.jiangzhi.jz.loader.LoadCallback;
import la.jiangzhi.jz.data.entity.FeedTopicRef;

class ListLoadCallback implements LoadCallback<FeedTopicRef>
{
	private WeakReference<Handler> handlerRef;
	private boolean isRefresh;

	public ListLoadCallback( Handler handler, boolean isRefresh )
	{
		this.handlerRef = new WeakReference<Handler>( handler );
		this.isRefresh = isRefresh;
	}

	@Override
	public void onLoaded( List<FeedTopicRef> result, boolean hasMore )
	{
		Handler handler = this.handlerRef.get();
		if (handler != null)
		{
			Message msg;
			if (isRefresh)
			{
				msg = handler.obtainMessage( 2 );
			}
			else
			{
				msg = handler.obtainMessage( 1 );
			}
			msg.obj = result;
			msg.arg1 = hasMore ? 1 : 0;
			msg.sendToTarget();
		}
	}

	@Override
	public void onLoadTime( long time)
	{
		Handler handler = this.handlerRef.get();
		if (handler != null)
		{
			int what = 3;
			if (isRefresh)
			{
				what = 4;
			}
			handler.obtainMessage( what, (int)time, 0 ).sendToTarget();
		}
	}
}
