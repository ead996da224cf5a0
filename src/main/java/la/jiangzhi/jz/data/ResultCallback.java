package la.jiangzhi.jz.data;

/**
 * Only called when a task was given a non-null callback.
 */
public interface ResultCallback {

    /**
    *
    * @param result 包含的数据。在不同的方法中，数据含义不一样。
    */
    void onResult(long result);

}
