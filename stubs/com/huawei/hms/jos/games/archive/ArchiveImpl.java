// Stand-in for HMS games' archive (HMS cannot run here): made by the archive service, or by the
// app's adapter through its non-public constructor.
package com.huawei.hms.jos.games.archive;

public class ArchiveImpl implements Archive {
    private final ArchiveSummary summary;
    private final ArchiveDetails details;

    ArchiveImpl(ArchiveSummary summary, ArchiveDetails details) {
        this.summary = summary;
        this.details = details;
    }

    @Override
    public ArchiveSummary getSummary() {
        return summary;
    }

    @Override
    public ArchiveDetails getDetails() {
        return details;
    }
}
