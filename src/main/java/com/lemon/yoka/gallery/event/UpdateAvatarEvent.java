/*
 * Event carrying an avatar update's status and local path, identified by the fixed ID string.
 */
package com.lemon.yoka.gallery.event;

import com.lemon.faceu.sdk.eventbus.Event;

/**
 * UpdateAvatarEvent 头像更新事件
 * - status 更新结果
 * - localPath 头像的本地路径
 */
public class UpdateAvatarEvent extends Event {
  public static final String ID = "UpdateAvatarEvent";
  public int status;
  public String localPath;

  public UpdateAvatarEvent() {
    id = ID;
  }
}
