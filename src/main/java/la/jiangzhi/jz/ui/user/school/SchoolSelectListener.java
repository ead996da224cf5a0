/*
 * Callback contract between the school header's location lookup and the school screen. Each
 * request produces one of the two location calls.
 */
package la.jiangzhi.jz.ui.user.school;

/**
 * What SchoolHeaderView reports to its screen: the located place, or that locating failed.
 */
interface SchoolSelectListener {
    /**
     * @param location the place as shown to the user
     * @param ids province, city and area names of the place, in that order
     */
    void onGetLocation(String location, String[] ids);

    void onGetLocationFail();

    void setEmptyType(int type);
}
