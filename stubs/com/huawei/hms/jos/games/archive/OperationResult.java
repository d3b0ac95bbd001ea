// Stand-in for HMS games' archive operation result (HMS cannot run here): the archive, or the
// difference between the one the app wrote and the one the service holds.
package com.huawei.hms.jos.games.archive;

public class OperationResult {
    private final Archive archive;
    private final Difference difference;

    OperationResult(Archive archive, Difference difference) {
        this.archive = archive;
        this.difference = difference;
    }

    public boolean isDifference() {
        return difference != null;
    }

    public Archive getArchive() {
        return archive;
    }

    public Difference getDifference() {
        return difference;
    }

    public static class Difference {
        private final Archive recentArchive;
        private final Archive serverArchive;

        Difference(Archive recentArchive, Archive serverArchive) {
            this.recentArchive = recentArchive;
            this.serverArchive = serverArchive;
        }

        public Archive getRecentArchive() {
            return recentArchive;
        }

        public Archive getServerArchive() {
            return serverArchive;
        }
    }
}
