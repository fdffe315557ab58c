/*
 * Callback pair reporting whether an image was loaded or its file was missing.
 */
package com.alvavik.websocket.listener;

/**
 * 图像加载回调函数
 */
public interface DisplayImageListener {
    void setImage();

    void fileNotFount();
}
