/*
 * Pages through a list of image URLs and shows each one in a zoomable PhotoView created on demand.
 * The page currently in front is remembered, and it is tagged with a name that
 * Utils.getNameByPosition derives from the starting item position and the page index. getPhotoView
 * exposes that page to callers.
 */
package jh.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bm.library.PhotoView;
import com.squareup.picasso.Picasso;

import java.util.List;

import jh.utils.Utils;

public class ImagePreviewAdapter extends PagerAdapter {
    private List<String> imageList;
    private Context context;
    private int itemPosition;
    private PhotoView photoView;

    public ImagePreviewAdapter(Context context, List<String> imageList, int itemPosition) {
        this.context = context;
        this.imageList = imageList;
        this.itemPosition = itemPosition;
    }


    @Override
    public int getCount() {
        // A null list yields zero pages.
        return imageList == null ? 0 : imageList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page key, so identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        final PhotoView image = new PhotoView(context);
        image.enable();
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);

        // Only URLs ending in jpg or png are loaded; any other entry leaves the PhotoView empty.
        if (imageList.get(position).endsWith("jpg")||imageList.get(position).endsWith("png")){
            Picasso.with(context).load(imageList.get(position)).into(image);
        }

        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap disables the view and leaves through the host's back handling; context
                // must be an Activity, or the cast throws.
                image.setEnabled(false);
                ((Activity) context).onBackPressed();
            }
        });

        container.addView(image);
        return image;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        photoView = (PhotoView) object;
        // The same name is used as both tag and transition name so that a shared-element
        // transition can match this page; setTransitionName needs API 21.
        photoView.setTag(Utils.getNameByPosition(itemPosition, position));
        photoView.setTransitionName(Utils.getNameByPosition(itemPosition, position));
    }


    /**
     * 从当前container中删除指定位置的View;
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Returns the last page passed to setPrimaryItem, or null before the pager has set one.
     */
    public PhotoView getPhotoView() {
        return photoView;
    }
}
