/*
 * Sets the flag column to 1 on the tb_topics rows whose topic_id matches, and reports how many
 * rows were updated to the callback, if any.
 */
package la.jiangzhi.jz.data;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import la.jiangzhi.jz.task.Task;
import la.jiangzhi.jz.task.TaskContext;

final class MarkTopicReadTask implements Task<Void> {

    final long topicId;
    final SQLiteDatabase database;
    final ResultCallback callback;

    MarkTopicReadTask(long topic, SQLiteDatabase database,
            ResultCallback callback) {
        this.topicId = topic;
        this.database = database;
        this.callback = callback;
    }

    @Override
    public Void execute(TaskContext context) {
        ContentValues values = new ContentValues();
        values.put("flag", 1);
        String[] args = new String[] { String.valueOf(topicId) };
        // update returns the number of changed rows, so the callback gets 0 when the topic id has
        // no row.
        long pos = database.update("tb_topics",
                values, "topic_id=?", args);
        if (callback != null) {
            callback.onResult(pos);
        }
        return null;
    }

}
