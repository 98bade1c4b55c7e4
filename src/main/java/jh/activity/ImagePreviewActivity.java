/*
 * Shows the pictures from the "imageList" extra in a swipeable pager, opened at a given picture.
 * BaseActivity runs initData before initView, so the list and both positions are read from the
 * intent before the pager and its adapter are built.
 */
package jh.activity;

import android.os.Bundle;

import com.ssjhvip.com.R;

import java.util.ArrayList;

import constans.ItemPositionKeys;
import jh.adapter.ImagePreviewAdapter;
import jh.view.CustomViewForImgPager;

/**
 * Full-screen pager over the "imageList" extra, opened at the tapped picture. Tapping a picture
 * goes back (ImagePreviewAdapter calls onBackPressed).
 */
public class ImagePreviewActivity extends BaseActivity {
    private ArrayList<String> imageList;
    private int itemPosition;
    private int imagePosition;

    @Override
    public void initData(Bundle savedInstanceState) {
        imageList = getIntent().getStringArrayListExtra("imageList");
        // A missing extra becomes an empty list, so the adapter is never given null.
        if (imageList == null) {
            imageList = new ArrayList<>();
        }
        itemPosition = getIntent().getIntExtra(ItemPositionKeys.START_ITEM_POSITION, 0);
        imagePosition = getIntent().getIntExtra(ItemPositionKeys.START_IMAGE_POSITION, 0);
    }

    @Override
    public void initView() {
        CustomViewForImgPager viewPager = find(R.id.view_pager);
        viewPager.setAdapter(new ImagePreviewAdapter(this, imageList, itemPosition));
        // Passing false jumps straight to the start picture without a scroll animation.
        viewPager.setCurrentItem(imagePosition, false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_image_preview;
    }
}
