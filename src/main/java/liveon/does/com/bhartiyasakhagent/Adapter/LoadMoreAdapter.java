/*
 * Base for paged lists: subclasses supply the item row and its binding, and this class adds the
 * loading row and the scroll trigger. The items list is held by reference, so whoever adds a page
 * or the null loading entry must notify the adapter. The loading flag is the only shared state:
 * the scroll listener sets it, and setLoaded or dropLoadingRow must clear it before another page
 * is asked for.
 */
package liveon.does.com.bhartiyasakhagent.Adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;

import liveon.does.com.bhartiyasakhagent.Interface.OnLoadMoreListener;
import liveon.does.com.bhartiyasakhagent.R;

/**
 * A list that grows a page at a time. A null entry is the loading row. Scrolling near the end asks
 * the OnLoadMoreListener for the next page once, and again only after setLoaded().
 */
public abstract class LoadMoreAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * VISIBLE_THRESHOLD is how close to the end, in rows, the last visible row must come before a
     * next page is asked for.
     */
    private static final int VIEW_ITEM = 0, VIEW_LOADING = 1, VISIBLE_THRESHOLD = 2;
    ArrayList<T> items;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean loading;

    LoadMoreAdapter(RecyclerView recyclerView, ArrayList<T> items) {
        this.items = items;
        // The cast needs a LinearLayoutManager already set on the view: another manager type fails
        // here, and a missing one fails on the first scroll.
        final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Example with 10 items: a last visible index of 7 gives 10 <= 9, so no request; index
            // 8 gives 10 <= 10, so the next page is asked for once the last visible row is within
            // the final two.
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // An empty list has no first page yet, so there is no next one to ask for.
                if (!loading && onLoadMoreListener != null && layoutManager.getItemCount() > 0
                        && layoutManager.getItemCount() <= layoutManager.findLastVisibleItemPosition() + VISIBLE_THRESHOLD) {
                    // Set before the call, so scroll events that arrive while the page is on its
                    // way cannot ask for it a second time.
                    loading = true;
                    onLoadMoreListener.onLoadMore();
                }
            }
        });
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public void setLoaded() {
        // The owner must call this after each page arrives; until it does, no further page is ever
        // asked for.
        loading = false;
    }

    /**
     * A next page that did not come: the loading row at the end goes, if it is there, and the next
     * scroll to the end asks again.
     */
    public void dropLoadingRow() {
        // Only the last entry is checked, so a call with no loading row at the end changes nothing
        // and leaves the loading flag set.
        if (!items.isEmpty() && items.get(items.size() - 1) == null) {
            items.remove(items.size() - 1);
            // After the removal, the new size equals the index the row had.
            notifyItemRemoved(items.size());
            setLoaded();
        }
    }

    abstract RecyclerView.ViewHolder createItemHolder(ViewGroup parent);

    abstract void bindItem(RecyclerView.ViewHolder holder, T item);

    @Override
    public int getItemViewType(int position) {
        // Null entries get their own view type, so a loading holder is never handed to bindItem.
        return items.get(position) == null ? VIEW_LOADING : VIEW_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_LOADING) {
            // An anonymous subclass, because ViewHolder is abstract; the loading row needs no
            // fields.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.loading_row, parent, false)) {
            };
        }
        return createItemHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Null entries are skipped, so subclasses never get a null item.
        if (items.get(position) != null) {
            bindItem(holder, items.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
