package com.tutk.IOTC;

/**
 * Stands in for the TUTK camera SDK: told about the download of a {@link SingleDownloadManager}.
 * Nothing in the app listens, so it declares nothing.
 */
public interface SingelDownloadListener {
}
