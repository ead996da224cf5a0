package la.jiangzhi.jz.loader.query;

import java.util.ArrayList;
import java.util.List;

import la.jiangzhi.jz.loader.DataLoader;
import la.jiangzhi.jz.net.Command;
import la.jiangzhi.jz.protocol.ResponsePacket;
import la.jiangzhi.jz.protocol.model.school.SchoolItem;
import la.jiangzhi.jz.protocol.model.school.SchoolListRequest;
import la.jiangzhi.jz.protocol.model.school.SchoolListResponse;

/**
 * Schools of the location last given to setLocation, sent encrypted and uncompressed.
 */
public class SchoolQuery implements DataLoader.Query<SchoolItem> {
    private int provinceId;
    private int cityId;
    private int areaId;

    public void setLocation(int provinceId, int cityId, int areaId) {
        this.provinceId = provinceId;
        this.cityId = cityId;
        this.areaId = areaId;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public Command getCache() {
        return Command.CMD_GET_SCHOOL_LIST;
    }

    @Override
    public Object query(int page, int pageSize, long time) {
        SchoolListRequest request = new SchoolListRequest();
        request.provinceId = provinceId;
        request.cityId = cityId;
        request.areaId = areaId;
        request.page = page;
        request.pageSize = pageSize;
        return request;
    }

    /**
     * A missing body or school list gives an empty list.
     */
    @Override
    public List<SchoolItem> getItems(ResponsePacket response) {
        List<SchoolItem> list = new ArrayList<SchoolItem>();
        SchoolListResponse body = (SchoolListResponse) response.responseBody;
        if (body != null && body.schools != null) {
            list.addAll(body.schools);
        }
        return list;
    }

    @Override
    public boolean hasMore(ResponsePacket response) {
        SchoolListResponse body = (SchoolListResponse) response.responseBody;
        return body != null && body.hasMore == 1;
    }
}
