/*
 * Binds a list of HackList entries to card views in a RecyclerView. Each card shows the entry's
 * category text and the icon at the same position in categoryIcons. A tap on a card is passed,
 * with its adapter position, to one static MyClickListener that every instance shares. Because
 * icons are chosen by position, the list may hold at most as many entries as there are icons
 * (ten).
 */
package com.quarilix.lolifehackslovely.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.thefinestartist.Base;
import com.quarilix.lolifehackslovely.R;
import com.quarilix.lolifehackslovely.pojo.HackList;

import java.util.ArrayList;
import java.util.List;

public class DataAdpater extends RecyclerView.Adapter<DataAdpater.ViewHolder> {
    List<HackList> hackLists = new ArrayList<>();
    /**
     * Used only to load the card font from assets when each ViewHolder is created.
     */
    private Context context = Base.getContext();
    /**
     * Static: calling setOnItemClickListener on any adapter replaces the listener for all of them.
     * It must be set before a card is tapped, or onClick dereferences null.
     */
    private static MyClickListener myClickListener;
    int[] categoryIcons = new int[]{
            R.drawable.ic_smartphone,
            R.drawable.ic_mug,
            R.drawable.ic_apple,
            R.drawable.ic_hospital,
            R.drawable.ic_money_bag,
            R.drawable.ic_mother_with_baby_in_arms,
            R.drawable.ic_campfire,
            R.drawable.ic_wine_bottle,
            R.drawable.ic_head,
            R.drawable.ic_clipboard};

    public DataAdpater(List<HackList> hackLists) {
        this.hackLists = hackLists;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_layout, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {

        viewHolder.range_text.setText(hackLists.get(i).getCategory());
        // Position i indexes the icon array directly; an index of 10 or more throws
        // ArrayIndexOutOfBoundsException.
        viewHolder.icon.setImageResource(categoryIcons[i]);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView range_text;
        private ImageView icon;
        private String bold = "fonts/comicbd.ttf";
        /**
         * The typeface is created once per ViewHolder, not on every bind.
         */
        private Typeface simple_type = Typeface.createFromAsset(context.getAssets(), bold);

        public ViewHolder(View itemView) {
            super(itemView);
            range_text = (TextView) itemView.findViewById(R.id.range_text);
            icon = (ImageView) itemView.findViewById(R.id.icon_grid);
            range_text.setTypeface(simple_type);
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the card's current position, which can be
            // RecyclerView.NO_POSITION (-1) while the data is changing.
            myClickListener.onItemClick(getAdapterPosition(), v);
        }
    }

    @Override
    public int getItemCount() {
        return hackLists.size();
    }

    public void setOnItemClickListener(MyClickListener myClickListener) {
        DataAdpater.myClickListener = myClickListener;
    }

    public interface MyClickListener {
        public void onItemClick(int position, View v);
    }
}
