/*
 * Mutable holder for a schedule's status code, its start and end times and an update time. Nothing
 * checks one value against another, so an end time before the start time is accepted.
 */
package la.jiangzhi.jz.data.entity;

public class ScheduleEntity {
    private int status;
    private long startTime;
    private long endTime;
    private long updateTime;

    public int getStatus() {
        return status;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Reads the updateTime field, so setUpdateTime also changes what this returns.
     */
    public long getFeedId() {
        return updateTime;
    }
}
