package jh.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * One picture cell of a NineGridLayout; the grid gives it a square size.
 */
public class RatioImageView extends ImageView {

    public RatioImageView(Context context) {
        super(context);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
