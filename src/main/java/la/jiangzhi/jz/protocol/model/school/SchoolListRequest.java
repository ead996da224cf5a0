package la.jiangzhi.jz.protocol.model.school;

import com.google.gson.annotations.SerializedName;

import la.jiangzhi.jz.protocol.EmptyPacket;

/**
 * Asks for one page of the schools in a province and city; an area id of 0 means the whole city.
 */
public class SchoolListRequest extends EmptyPacket {
    @SerializedName("iProvinceId")
    public int provinceId;
    @SerializedName("iCityId")
    public int cityId;
    @SerializedName("iAreaId")
    public int areaId;
    @SerializedName("iPage")
    public int page;
    @SerializedName("iPageSize")
    public int pageSize;
}
