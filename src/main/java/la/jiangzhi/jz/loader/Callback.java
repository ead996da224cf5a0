package la.jiangzhi.jz.loader;

/**
 * A LoadCallback for the list screens.
 */
public interface Callback<T> extends LoadCallback<T> {
}
