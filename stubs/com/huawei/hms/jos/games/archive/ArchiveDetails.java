// Stand-in for HMS games' archive details (HMS cannot run here): the saved game's bytes.
package com.huawei.hms.jos.games.archive;

import java.io.IOException;

public class ArchiveDetails {
    private byte[] content;

    ArchiveDetails() {
    }

    public void set(byte[] content) {
        this.content = content;
    }

    /** The bytes set, or none (IOException) when nothing was set. */
    public byte[] get() throws IOException {
        if (content == null) {
            throw new IOException("archive details hold no content");
        }
        return content;
    }

    public static class Builder {
        public ArchiveDetails build() {
            return new ArchiveDetails();
        }
    }
}
