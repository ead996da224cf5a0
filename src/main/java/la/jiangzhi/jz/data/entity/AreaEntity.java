/*
 * Plain holder for one parsed area row, filled through setters as the CSV is read and then matched
 * on its two parent ids.
 */
package la.jiangzhi.jz.data.entity;

/**
 * One row of the bundled area list: a province, a city or an area (district). parentId is the
 * province the row belongs to and grandParentId the city, so a city has its own id as
 * grandParentId and a province has 0 for both.
 */
public class AreaEntity {
    private int id;
    /**
     * 0 marks a province; AreaDataSource.getProvinces selects rows on this value alone.
     */
    private int parentId;
    /**
     * Example: a district with id 120, parentId 3 and grandParentId 12 belongs to city 12 of
     * province 3.
     */
    private int grandParentId;
    private String initial;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public int getGrandParentId() {
        return grandParentId;
    }

    public void setGrandParentId(int grandParentId) {
        this.grandParentId = grandParentId;
    }

    /**
     * First letter of the name's pinyin, used as the list's section header.
     */
    public String getInitial() {
        return initial;
    }

    public void setInitial(String initial) {
        this.initial = initial;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
