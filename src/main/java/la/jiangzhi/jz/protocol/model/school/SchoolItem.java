/*
 * Holds only a school's name; no ids are kept per school.
 */
package la.jiangzhi.jz.protocol.model.school;

/**
 * One school of the asset "school.csv".
 */
public class SchoolItem {
    public String name;
}
