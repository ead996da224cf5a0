/*
 * Base for loaders that fetch pages by network command rather than from the database. loadPage
 * sends getCache() with the request built by query() through the "cmd" component. CmdCallback
 * routes the response to dispatch, which converts it with parseResult and passes the list plus the
 * isSuccess flag to the caller's callback.
 */
package la.jiangzhi.jz.cache.command;

import java.util.List;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.DefaultAppInterface;
import account.CommandService;
import la.jiangzhi.jz.loader.DataSource;
import la.jiangzhi.jz.loader.LoadCallback;
import la.jiangzhi.jz.loader.LoaderConfig;
import la.jiangzhi.jz.net.Command;
import la.jiangzhi.jz.protocol.ResponsePacket;
import la.jiangzhi.jz.f.a.topic.TopicListResponse;

public abstract class BaseCmdLoader<T> implements LoaderConfig,
		DataSource<T> {
	protected String query;

	public BaseCmdLoader(String id) {
		query = id;
	}

	@Override
	public boolean isAvailable() {
		return true;
	}

	/**
	 * Reads the hasMore field rather than a status code: true only for a non-null body whose
	 * hasMore equals 1.
	 */
	protected boolean isSuccess(ResponsePacket response) {
		TopicListResponse body = (TopicListResponse) response.responseBody;
		return body != null ? body.hasMore == 1 : false;
	}

	void dispatch(ResponsePacket response, LoadCallback<T> callback) {
		List<T> list = parseResult(response);
		if (callback != null) {
			callback.onLoaded(list, isSuccess(response));
		}
	}

	protected abstract List<T> parseResult(ResponsePacket response);

	@Override
	public List<T> fetchPage(int _offset, int _limit) {
		return null;
	}

	@Override
	public boolean isEnabled() {
		return false;
	}

	@Override
	public Command getCache() {
		return Command.CMD_SEARCH;
	}

	public void setQuery(String query) {
		this.query = query;
	}

	@Override
	public void loadPage(int _offset, int _limit, LoadCallback<T> callback) {
		CommandService service = (CommandService) ((DefaultAppInterface) App
				.getApp().getAppInterface()).getComponent("cmd");
		// The third query argument is always 0 here, and each subclass decides what goes into
		// topicId.
		service.sendCmdSecure(getCache(), query(_offset, _limit, 0),
				isAvailable(), isEnabled(), new CmdCallback(this, callback));
	}
}
