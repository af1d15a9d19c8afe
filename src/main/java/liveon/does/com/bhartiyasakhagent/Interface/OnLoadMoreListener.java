/*
 * Declares a single no-argument callback, onLoadMore, that implementing classes supply.
 */
package liveon.does.com.bhartiyasakhagent.Interface;

public interface OnLoadMoreListener {
    void onLoadMore();
}
