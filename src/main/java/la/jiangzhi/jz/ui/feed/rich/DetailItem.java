/*
 * Immutable row descriptor: type selects how the row is drawn, data holds its content, and index
 * is read only by image rows.
 */
package la.jiangzhi.jz.ui.feed.rich;

/**
 * One row above the comments. Type 0 holds a QuestionDetail, 1 and 4 the feed, 2 a text segment,
 * 3 the feed with the index of one of its images.
 */
class DetailItem {
    final int type;
    final Object data;
    final int index;

    DetailItem(int type, Object data, int index) {
        this.type = type;
        this.data = data;
        this.index = index;
    }
}
