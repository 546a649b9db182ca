/*
 * Collects string keys for intent data together with a few integer values; as interface fields
 * they are all implicitly public, static and final.
 */
package com.lemon.yoka.gallery;

/**
 * 定义使用Intent传递数据时使用到的的Keys
 */
public interface GalleryKeys {
    /**
     * 裁切保存的路径
     */
     String cropSaveFolder = "crop_save_folder";
    /**
     * 裁切的图片路径
     */
     String cropImagePath = "crop_image_path";
     /**
      * Keys without a doc comment follow the same pattern as those with one: each value is the
      * snake_case form of its constant's name, so no two keys share a value.
      */
     String filePath = "file_path";
    String mediaItemPosition = "media_item_position";
    String mediaItemParcel = "media_item_parcel";
    String mediaItemListParcel = "media_item_list_parcel";
    String maxSelectCount = "max_select_count";
    String keyMediaItemViewPosition = "key_media_item_view_position";
    String mediaAlbumName = "media_album_name";
    String querySourceType = "query_source_type";
    String queryMediaType = "query_media_type";
    String queryBizType = "query_biz_type";
    /**
     * 裁切的模式
     */
     String cropMode = "crop_mode";

    /**
     * 请求路径的出参
     */
     String getPathMode = "get_path_mode";

    int sourceOne = 1;
    int sourceTwo = 2;
    int sourceThree = 3;

      String sendToSnsDecorate = "send_to_sns_decorate";
      String albumItemSize = "album_item_size";

      String sendBinString = "send_bin_string";
      String sendRawImage = "send_raw_image";

    int valueZero = 0;
    int valueOne = 1;
    int valueTwo = 2;
    int valueMaxSelectLimit = 100000;
}
