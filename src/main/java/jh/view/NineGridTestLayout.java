/*
 * A NineGridLayout that loads each grid image with Picasso and forwards image clicks to a listener
 * along with the row position. setItemPosition stores the row index. displayImage combines that
 * index with each image index into a tag and a transition name, and onClickImage passes it on.
 * Both setters should be called before images are bound or clicked.
 */
package jh.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.List;

import jh.interfaces.OnItemPictureClickListener;
import jh.utils.Utils;

public class NineGridTestLayout extends NineGridLayout {
    private int itemPosition;
    private OnItemPictureClickListener listener;
    private Context context;

    public NineGridTestLayout(Context context) {
        this(context, null);
    }

    public NineGridTestLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }


    @Override
    protected void displayImage(final int itemPosition, RatioImageView imageView, String imgUri) {
        Log.e("NineGridTestLayout","url===="+imgUri);
        // Images are skipped unless the URI is non-empty and ends in jpg or png; skipped views
        // also get no tag or transition name.
        if (context == null || TextUtils.isEmpty(imgUri) || imgUri.equals("") || !(imgUri.endsWith("jpg") || imgUri.endsWith("png")))
            return;
        // RGB_565 and a 500 by 500 center crop keep each decoded bitmap small.
        Picasso.with(context).load(imgUri)
                .config(Bitmap.Config.RGB_565).resize(500, 500).centerCrop().into(imageView);
        // this.itemPosition is the row, while the parameter of the same name is the image index
        // within the grid.
        imageView.setTag(Utils.getNameByPosition(this.itemPosition, itemPosition));
        imageView.setTransitionName(Utils.getNameByPosition(this.itemPosition, itemPosition));
    }

    @Override
    protected void onClickImage(int position, String imgUri, List<String> imgUris,ImageView imageView) {
        // listener must have been set through setListener before any image is clicked.
        listener.onItemPictureClick(itemPosition, position, imgUri, imgUris,imageView);
    }

    public void setItemPosition(int itemPosition) {
        this.itemPosition = itemPosition;
    }

    public void setListener(OnItemPictureClickListener listener) {
        this.listener = listener;
    }
}
