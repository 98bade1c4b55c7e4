package jh.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays out the pictures of setUrlList as square cells, three to a row, with the spacing between
 * cells and rows. At most nine are shown unless setIsShowAll(true). Subclasses load each picture in
 * displayImage and handle taps in onClickImage.
 */
public abstract class NineGridLayout extends ViewGroup {
    private static final int MAX_COUNT = 9;
    private static final int COLUMNS = 3;

    private List<String> urlList = new ArrayList<>();
    private boolean isShowAll;
    private int spacing;
    private int cellSize;

    public NineGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsShowAll(boolean isShowAll) {
        this.isShowAll = isShowAll;
    }

    /**
     * @param spacing gap between cells in dp
     */
    public void setSpacing(float spacing) {
        this.spacing = (int) (spacing * getResources().getDisplayMetrics().density);
        requestLayout();
    }

    /**
     * Replaces the cells with one per url (up to nine unless showing all) and asks the subclass to
     * load each. The tap callback gets the whole list, as an ArrayList.
     */
    public void setUrlList(List<String> urlList) {
        this.urlList = urlList == null ? new ArrayList<String>() : new ArrayList<>(urlList);
        removeAllViews();
        int count = isShowAll ? this.urlList.size() : Math.min(this.urlList.size(), MAX_COUNT);
        for (int i = 0; i < count; i++) {
            final int position = i;
            final RatioImageView imageView = new RatioImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickImage(position, NineGridLayout.this.urlList.get(position), NineGridLayout.this.urlList, imageView);
                }
            });
            addView(imageView);
            displayImage(i, imageView, this.urlList.get(i));
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = getResources().getDisplayMetrics().widthPixels;
        }
        int available = width - getPaddingLeft() - getPaddingRight();
        cellSize = Math.max(0, (available - (COLUMNS - 1) * spacing) / COLUMNS);
        int count = getChildCount();
        int rows = (count + COLUMNS - 1) / COLUMNS;
        int cellSpec = MeasureSpec.makeMeasureSpec(cellSize, MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(cellSpec, cellSpec);
        }
        int height = rows == 0 ? 0 : rows * cellSize + (rows - 1) * spacing;
        setMeasuredDimension(width, height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            int left = getPaddingLeft() + (i % COLUMNS) * (cellSize + spacing);
            int top = getPaddingTop() + (i / COLUMNS) * (cellSize + spacing);
            getChildAt(i).layout(left, top, left + cellSize, top + cellSize);
        }
    }

    protected abstract void displayImage(int position, RatioImageView imageView, String url);

    protected abstract void onClickImage(int position, String url, List<String> urlList, ImageView imageView);
}
