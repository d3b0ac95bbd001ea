// Stand-in for HMS games' archive summary change (HMS cannot run here): what an add or an update
// sets on an archive's summary; an unset cover image keeps the one stored.
package com.huawei.hms.jos.games.archive;

import android.graphics.Bitmap;

public class ArchiveSummaryUpdate {
    final String descInfo;
    final long activeTime;
    final long currentProgress;
    final Bitmap thumbnail;

    ArchiveSummaryUpdate(Builder builder) {
        descInfo = builder.descInfo;
        activeTime = builder.activeTime;
        currentProgress = builder.currentProgress;
        thumbnail = builder.thumbnail;
    }

    public static class Builder {
        String descInfo;
        long activeTime;
        long currentProgress;
        Bitmap thumbnail;

        public Builder setDescInfo(String descInfo) {
            this.descInfo = descInfo;
            return this;
        }

        public Builder setActiveTime(long activeTime) {
            this.activeTime = activeTime;
            return this;
        }

        public Builder setCurrentProgress(long currentProgress) {
            this.currentProgress = currentProgress;
            return this;
        }

        public Builder setThumbnail(Bitmap thumbnail) {
            this.thumbnail = thumbnail;
            return this;
        }

        /** The cover image is kept as the Bitmap given; its MIME type has no use here. */
        public Builder setThumbnailMimeType(String thumbnailMimeType) {
            return this;
        }

        public ArchiveSummaryUpdate build() {
            return new ArchiveSummaryUpdate(this);
        }
    }
}
