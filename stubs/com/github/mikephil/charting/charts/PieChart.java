/*
 * Stand-in for MPAndroidChart's PieChart, written from the app's callers: MPAndroidChart is not
 * served by any registry here. A plain View (so a layout can inflate it) that draws one slice per
 * entry, sized by its share of the total, in the data set's colours taken in turn, with each
 * entry's label at the middle of its slice. Nothing is drawn without data or when the total is 0.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;

import java.util.List;

public class PieChart extends View {

    private final Description description = new Description();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private PieData data;
    private int entryLabelColor = Color.WHITE;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEntryLabelColor(int color) {
        entryLabelColor = color;
        invalidate();
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public Description getDescription() {
        return description;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null)
            return;
        List<PieEntry> entries = data.getDataSet().getEntries();
        int[] colors = data.getDataSet().getColors();
        float total = 0;
        for (PieEntry entry : entries)
            total += entry.getValue();
        if (total <= 0)
            return;

        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float cx = getPaddingLeft() + width / 2;
        float cy = getPaddingTop() + height / 2;
        float radius = Math.min(width, height) / 2;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);

        // Slices run clockwise from the top.
        paint.setStyle(Paint.Style.FILL);
        float start = -90;
        for (int i = 0; i < entries.size(); i++) {
            float sweep = 360 * entries.get(i).getValue() / total;
            paint.setColor(colors[i % colors.length]);
            canvas.drawArc(oval, start, sweep, true, paint);
            start += sweep;
        }

        // Labels come after all slices so that no slice covers one.
        paint.setColor(entryLabelColor);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
        float textOffset = (paint.descent() + paint.ascent()) / 2;
        start = -90;
        for (PieEntry entry : entries) {
            float sweep = 360 * entry.getValue() / total;
            double middle = Math.toRadians(start + sweep / 2);
            float x = cx + (float) (0.6 * radius * Math.cos(middle));
            float y = cy + (float) (0.6 * radius * Math.sin(middle));
            canvas.drawText(entry.getLabel(), x, y - textOffset, paint);
            start += sweep;
        }
    }
}
