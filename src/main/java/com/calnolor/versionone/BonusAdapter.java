/*
 * Binds a list of BonusItem entries into RecyclerView rows, showing each item's image resource and
 * title. onCreateViewHolder and onBindViewHolder delegate to typed helpers that inflate
 * single_row_bonus and cast the holder to BonusViewHolder. The list given to the constructor is
 * held by reference, and its size is the row count.
 */
package com.calnolor.versionone;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

public class BonusAdapter extends RecyclerView.Adapter {
    private LayoutInflater inflater;
    private List<BonusItem> items = Collections.emptyList();

    public BonusAdapter(Context context, List<BonusItem> items) {
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * viewType is ignored. attachToRoot is false so that the RecyclerView, not the inflater, adds
     * the row to parent.
     */
    public BonusViewHolder createBonusViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.single_row_bonus, parent, false);
        return new BonusViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only produces BonusViewHolder instances.
        bindViewHolder((BonusViewHolder) holder, position);
    }

    public void bindViewHolder(BonusViewHolder holder, int position) {
        BonusItem item = items.get(position);
        holder.icon.setImageResource(item.getImageResId());
        holder.title.setText(item.getTitle());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createBonusViewHolder(viewGroup, i);
    }

    /**
     * Looks up the icon and title views once per row, so binding does not repeat findViewById.
     */
    public class BonusViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView title;

        public BonusViewHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.bonusIcon);
            title = (TextView) view.findViewById(R.id.bonusTitle);
        }
    }
}
