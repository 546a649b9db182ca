/*
 * Holds fixed integer resource identifiers for launcher mipmaps and an app name string, grouped in
 * non-instantiable nested classes.
 */
package com.example.resources;

public final class ResourceIds {
  /**
   * Private constructors here and in the nested classes block instantiation, so the classes serve
   * only as constant holders.
   */
  private ResourceIds() {}

  public static final class MipmapIds {
    public static final int graphic_ic_launcher = 2131427328;
    public static final int graphic_ic_launcher_round = 2131427329;

    private MipmapIds() {}
  }

  public static final class StringIds {
    public static final int graphic_name = 2131624038;

    private StringIds() {}
  }
}
