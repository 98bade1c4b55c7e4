/*
 * String keys for Intent extras that carry a list item's position and an image's position.
 */
package constans;

public interface ItemPositionKeys {
    String START_ITEM_POSITION = "start_item_position";
    String CURRENT_ITEM_POSITION = "current_item_position";

    String START_IMAGE_POSITION = "start_item_image_position";
    String CURRENT_IMAGE_POSITION = "current_item_image_position";
}
