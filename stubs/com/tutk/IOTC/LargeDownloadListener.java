package com.tutk.IOTC;

/**
 * Stands in for the TUTK camera SDK: told about the downloads of a {@link LargeDownloadManager}.
 * Nothing in the app listens, so it declares nothing.
 */
public interface LargeDownloadListener {
}
