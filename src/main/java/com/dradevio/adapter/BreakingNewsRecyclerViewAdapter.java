/*
 * Shows breaking-news rows, each with an image in a card and a text view below it. The row count
 * follows the size of the held list, which may be null. addNewItem appends items and refreshes
 * every row, while clearList empties the list without notifying the adapter.
 */
package com.dradevio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dradevio.R;

import java.util.ArrayList;

public class BreakingNewsRecyclerViewAdapter extends RecyclerView.Adapter<BreakingNewsRecyclerViewAdapter.BreakingNewsViewHolder> {

    /**
     * A raw list held by reference; its elements are only counted, never read.
     */
    private ArrayList mBreakingNewsItemList;
    private Context mcontext;

    public BreakingNewsRecyclerViewAdapter(Context context, ArrayList list){
        mBreakingNewsItemList = list;
        mcontext = context;
    }

    @Override
    public BreakingNewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context, while Glide uses the context passed to the
        // constructor.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.breaking_news_recyclerview_item, parent, false);
        return new BreakingNewsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BreakingNewsViewHolder holder, int position) {
        // The image address is a constant, so every row shows the same image whatever its
        // position, and textBelowImage keeps its layout text.
        Glide.with(mcontext).load("http://www.culturalindia.net/iliimages/Taj-Mahal-ili-53-img-1.jpg").into(holder.imageInCard);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mBreakingNewsItemList == null ? 0 : mBreakingNewsItemList.size();
    }

    public void addNewItem(final ArrayList list){
        // Appends to the shared list and rebinds all rows; addAll throws NullPointerException if
        // either list is null.
        mBreakingNewsItemList.addAll(list);
        notifyDataSetChanged();
    }

    public void clearList(){
        // No notify call follows, so the rows on screen change only after a later notify call.
        mBreakingNewsItemList.clear();
    }

    /**
     * Looks up the text and image views once for each inflated row.
     */
    public class BreakingNewsViewHolder extends RecyclerView.ViewHolder{
        TextView textBelowImage;
        ImageView imageInCard;

        BreakingNewsViewHolder(View itemView){
            super(itemView);

            textBelowImage = (TextView)itemView.findViewById(R.id.breaking_news_textbelowimage);

            imageInCard = (ImageView)itemView.findViewById(R.id.breaking_news_imageincardview);
        }
    }
}
