/*
 * Holds one rich media message (its parsed resource, content string, interactive flag, type and
 * delay), built only through the nested Builder because the constructor is private. The Builder
 * starts with no resource, empty content, not interactive, type IN_APP and zero delay.
 * parseRichMedia turns a string into a resource and sets the type to RICH_MEDIA, while a null
 * string or a failed parse leaves the builder unchanged.
 */
package com.pushwoosh.richmedia;

import com.pushwoosh.exception.ResourceParseException;
import com.pushwoosh.internal.utils.PWLog;
import com.pushwoosh.resource.RichMediaResource;

public class RichMedia {
        private final RichMediaResource richMedia;
        private final String content;
        private final boolean interactive;
        private final RichMediaType type;
        private long delay;

        private RichMedia(RichMediaResource richMedia, String content, boolean interactive, RichMediaType type, long delay) {
            this.richMedia = richMedia;
            this.content = content;
            this.interactive = interactive;
            this.type = type;
            this.delay = delay;
        }

        public long getDelay() {
            return delay;
        }

        public RichMediaResource getRichMedia() {
            return richMedia;
        }

        public RichMediaType getType() {
            return type;
        }

        public String getContent() {
            return content;
        }

        public boolean isInteractive() {
            return interactive;
        }

        public static class Builder {
            private RichMediaResource richMedia;
            private String content = "";
            private boolean interactive = false;
            private RichMediaType type = RichMediaType.IN_APP;
            private long delay = 0;

            /**
             * Each call creates a new instance from the builder's current values; the resource
             * stays null if it was never set or parsed.
             */
            public RichMedia build() {
                return new RichMedia(richMedia, content, interactive, type, delay);
            }

            public Builder setDelay(long delay) {
                this.delay = delay;
                return this;
            }

            public Builder setInteractive(boolean interactive) {
                this.interactive = interactive;
                return this;
            }

            public Builder setRichMedia(RichMediaResource richMedia) {
                this.richMedia = richMedia;
                return this;
            }

            /**
             * Package-private, so code outside this package changes the type only through
             * parseRichMedia.
             */
            Builder setType(RichMediaType type) {
                this.type = type;
                return this;
            }

            public Builder parseRichMedia(String richMedia) {
                if (richMedia == null) {
                    return this;
                }
                try {
                    // The resource is set before the type; a ResourceParseException is thrown by
                    // parse, so on failure neither field changes.
                    return setRichMedia(RichMediaResource.parse(richMedia)).setType(RichMediaType.RICH_MEDIA);
                } catch (ResourceParseException e) {
                    // The failure is logged with the raw input and the builder is returned as it
                    // was, keeping any resource and type set earlier.
                    PWLog.error("Can't parse richMedia: " + richMedia, e);
                    return this;
                }
            }

            /**
             * There is no null check, so passing null replaces the empty-string default.
             */
            public Builder setContent(String content) {
                this.content = content;
                return this;
            }
        }
    }
