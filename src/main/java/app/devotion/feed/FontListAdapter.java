/*
 * Lists the FONTS entries, each row a TextView drawn in the face that FontNameCodec returns for
 * its name. The row at selectedPosition is blue and the rest dark grey. A tap passes the name to
 * the listener but does not move the mark. Whoever sets selectedPosition, for example from
 * indexOf, must notify the adapter so the rows recolour.
 */
package app.devotion.feed;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import bible.index.FontNameCodec;

/**
 * The reader's font faces, each shown in its own face; a tap tells the listener the font's name
 * (as FontNameCodec reads it). The selected one is marked.
 */
public class FontListAdapter extends RecyclerView.Adapter<FontListAdapter.FontHolder> {

    public interface FontSelectListener {
        void onFontSelected(String fontName);
    }

    /**
     * Row order is this array's order, so positions and indexOf agree.
     */
    public static final String[] FONTS = {"sans-serif", "serif", "monospace", "sans-serif-condensed"};

    public final Context context;
    public final FontSelectListener listener;
    /**
     * -1 marks no row, since no position equals it.
     */
    public int selectedPosition = -1;

    public FontListAdapter(Context context, FontSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** The position of a font name, or -1 for none or an unknown one. */
    public int indexOf(String fontName) {
        for (int i = 0; i < FONTS.length; i++) {
            if (FONTS[i].equals(fontName)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public FontHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        // 12 dp converted to pixels for the display: at a density of 2 it is 24 px.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        view.setPadding(padding, padding, padding, padding);
        return new FontHolder(view);
    }

    @Override
    public void onBindViewHolder(FontHolder holder, int position) {
        final String font = FONTS[position];
        holder.text.setText(font);
        holder.text.setTypeface(FontNameCodec.getTypeface(font));
        holder.text.setTextColor(position == selectedPosition ? Color.BLUE : Color.DKGRAY);
        // A new listener is made on each bind and captures this row's font, so a recycled view
        // reports its current name.
        holder.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onFontSelected(font);
            }
        });
    }

    @Override
    public int getItemCount() {
        return FONTS.length;
    }

    public static class FontHolder extends RecyclerView.ViewHolder {
        public final TextView text;

        public FontHolder(TextView view) {
            super(view);
            text = view;
        }
    }
}
