// Stand-in for HMS games' archive (HMS cannot run here): a saved game's summary and details.
package com.huawei.hms.jos.games.archive;

public interface Archive {
    ArchiveSummary getSummary();

    ArchiveDetails getDetails();
}
