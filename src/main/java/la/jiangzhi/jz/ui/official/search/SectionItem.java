/*
 * Plain holder for a list section, with a type, a count and arbitrary data.
 */
package la.jiangzhi.jz.ui.official.search;

class SectionItem {

    public int type;
    public int count;
    public Object data;

    public SectionItem() {

    }

    public SectionItem(int type, int count, Object data) {
        this.type = type;
        this.count = count;
        this.data = data;
    }
}
