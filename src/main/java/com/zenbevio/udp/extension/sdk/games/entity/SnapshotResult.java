/*
 * Carries the outcome of a snapshot operation: a snapshot, plus an optional conflict that pairs
 * two snapshots. A conflict is signalled only by whether the conflict object has been set. The
 * setters do no checks, so readers should test isConflict() before choosing which snapshot to use.
 */
package com.zenbevio.udp.extension.sdk.games.entity;

public class SnapshotResult {

    private SnapshotEntity snapshot;
    private SnapshotConflict snapshotConflict;

    public SnapshotEntity getSnapshot() {
        return snapshot;
    }

    public SnapshotConflict getSnapshotConflict() {
        return snapshotConflict;
    }

    /**
     * True exactly when a conflict object was set; the snapshot field is not consulted, so both
     * may be present at once.
     */
    public boolean isConflict() {
        return snapshotConflict != null;
    }

    public void setSnapshot(SnapshotEntity snapshot) {
        this.snapshot = snapshot;
    }

    public void setSnapshotConflict(SnapshotConflict snapshotConflict) {
        this.snapshotConflict = snapshotConflict;
    }

    public static class SnapshotConflict {

        private SnapshotEntity conflictSnapshot;
        private SnapshotEntity serverSnapshot;

        public SnapshotEntity getConflictSnapshot() {
            return conflictSnapshot;
        }

        public SnapshotEntity getServerSnapshot() {
            return serverSnapshot;
        }

        public void setConflictSnapshot(SnapshotEntity conflictSnapshot) {
            this.conflictSnapshot = conflictSnapshot;
        }

        public void setServerSnapshot(SnapshotEntity serverSnapshot) {
            this.serverSnapshot = serverSnapshot;
        }
    }
}
