package jh.interfaces;

import android.widget.ImageView;

import java.util.List;

/**
 * Reports a tapped picture with its path, every url, and the tapped view.
 */
public interface OnItemPictureClickListener {

  /**
   * @param groupPosition
   * @param childPosition
   * @param path          图片地址
   * @param pictures      所有url
   * @param imageView     点击图片控件
   */
  void onItemPictureClick(int groupPosition, int childPosition, String path, List<String> pictures, ImageView imageView);

}
