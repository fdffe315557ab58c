package com.alvavik.websocket.tool;

/**
 * 相册编辑状态
 *
 */
public enum AlbumEditStatus {
    NORMAL, //普通
    SELECT_ALL, //全选
    NULL_SELECT //全不选
}
