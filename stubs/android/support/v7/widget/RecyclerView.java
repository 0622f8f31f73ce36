// Stand-in for the support library's RecyclerView, written for this project: a framework GridView
// whose cells come from the RecyclerView.Adapter through a BaseAdapter bridge.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

public class RecyclerView extends GridView {

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The flag is ignored in this stub, unlike the support library's RecyclerView, which uses it
     * to skip some relayouts when the adapter's contents change.
     */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        setNumColumns(layoutManager.columns);
    }

    public void setAdapter(final Adapter adapter) {
        adapter.bridge = new BaseAdapter() {
            @Override
            public int getCount() {
                return adapter.getItemCount();
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public int getItemViewType(int position) {
                // The GridView recycles no cell of this type: each getView makes a new one.
                return IGNORE_ITEM_VIEW_TYPE;
            }

            @Override
            @SuppressWarnings("unchecked")
            public View getView(int position, View convertView, ViewGroup parent) {
                int type = adapter.getItemViewType(position);
                // This stub creates a new holder for every cell it shows, unlike the support
                // library, which reuses holders of the same view type.
                ViewHolder holder = adapter.onCreateViewHolder(parent, type);
                holder.type = type;
                holder.position = position;
                adapter.onBindViewHolder(holder, position);
                return holder.itemView;
            }
        };
        setAdapter(adapter.bridge);
    }

    public static abstract class LayoutManager {

        final int columns;

        LayoutManager(int columns) {
            this.columns = columns;
        }
    }

    public static abstract class Adapter<VH extends ViewHolder> {

        private BaseAdapter bridge;

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public void notifyDataSetChanged() {
            if (bridge != null) {
                bridge.notifyDataSetChanged();
            }
        }
    }

    public static abstract class ViewHolder {

        public final View itemView;
        private int type;
        private int position;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public final int h() {
            return type;
        }

        public final int e() {
            return position;
        }
    }
}
