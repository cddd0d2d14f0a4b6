/*
 * Shows two parallel string arrays as list rows, one row per index. onCreateViewHolder inflates
 * the row layout and the holder keeps its two text views; onBindViewHolder then fills them for a
 * position, underlining the whole entry from the first array and showing the second array's entry
 * as plain text.
 */
package com.meldavio.artificialintelligence;

import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ChapterAdapter extends RecyclerView.Adapter<ChapterAdapter.ChapterViewHolder> {

    public class ChapterViewHolder extends RecyclerView.ViewHolder {

        public TextView title, subtitle;

        public ChapterViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.text);
            subtitle = view.findViewById(R.id.text1);
        }

    }

    private String[] subtitles;
    private String[] titles;

    public ChapterAdapter(String[] subtitles, String[] titles) {

        this.subtitles = subtitles;
        this.titles = titles;

    }

    @Override
    public int getItemCount() {
        // The row count comes from the first array alone, so the second array must be at least as
        // long, or binding the last rows throws ArrayIndexOutOfBoundsException.
        return subtitles.length;
    }

    @Override
    public ChapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.text, parent, false);

        return new ChapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ChapterViewHolder holder, int position) {

        SpannableString underlined = new SpannableString(subtitles[position]);
        underlined.setSpan(new UnderlineSpan(), 0, underlined.length(), 0);
        holder.title.setText(underlined);

        holder.subtitle.setText(titles[position]);

    }
}
