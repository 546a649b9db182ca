/*
 * Holds one mutable static directory name, "medianote".
 */
package com.lemon.yoka.gallery.cache;

public class MediaNoteConfig {
  public static String DIR_NAME = "medianote";
}
