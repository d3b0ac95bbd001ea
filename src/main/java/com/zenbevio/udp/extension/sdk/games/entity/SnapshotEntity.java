/*
 * Pairs a snapshot's byte content with its metadata in one holder. Both start null and are set and
 * read independently, with no check that they belong together.
 */
package com.zenbevio.udp.extension.sdk.games.entity;

public class SnapshotEntity {
    private SnapshotContentEntity snapshotContent;
    private SnapshotDataEntity snapshotData;

    public SnapshotContentEntity getSnapshotContent() {
        return snapshotContent;
    }

    public SnapshotDataEntity getSnapshotData() {
        return snapshotData;
    }

    public void setSnapshotContent(SnapshotContentEntity snapshotContent) {
        this.snapshotContent = snapshotContent;
    }

    public void setSnapshotData(SnapshotDataEntity snapshotData) {
        this.snapshotData = snapshotData;
    }
}
