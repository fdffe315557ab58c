package com.tutk.IOTC;

/**
 * Stands in for the TUTK camera SDK: told when a snapshot asked for with
 * {@link Camera#setSnapshot} has been written.
 */
public interface CameraListener {

    void OnSnapshotComplete();
}
