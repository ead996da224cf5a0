/*
 * Builds a time-only request for banners, sending the time OfficialBannerLoader saved under the
 * matching number. It reports the maxAge passed to the constructor as its sync time.
 */
package la.jiangzhi.jz.loader;

import la.jiangzhi.jz.data.PullTimespanPrefs;
import la.jiangzhi.jz.net.Command;
import la.jiangzhi.jz.net.activity.TimeRequest;

final class OfficialBannerRequest extends BaseRequest<Object> {

    final long maxAge;

    OfficialBannerRequest(long maxAge){
        this.maxAge = maxAge;
    }

    @Override
    public long getSyncTime() {
        return maxAge;
    }

    @Override
    public long getSortValue(Object feed) {
        return 0;
    }

    @Override
    public Object query(int page, int pageIndex, long lastId) {
        TimeRequest request = new TimeRequest();
        // The page argument picks the prefs key, so page 1 reads "officialbanner1"; pageIndex and
        // lastId are unused.
        request.time = PullTimespanPrefs.getLong("officialbanner" + page);
        return request;
    }

    @Override
    public Command getCache() {
        return Command.CMD_GET_OFFICIAL_BANNER;
    }

    @Override
    public String getTableName() {
        // Returns an empty name instead of the null inherited from BaseRequest.
        return "";
    }

    @Override
    public boolean isEnabled2() {
        return true;
    }
}
