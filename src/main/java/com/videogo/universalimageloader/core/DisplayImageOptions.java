package com.videogo.universalimageloader.core;

/**
 * How one image is shown: the library's {@link com.nostra13.universalimageloader.core.DisplayImageOptions}
 * plus whether the picture is encrypted and what to show when it cannot be decrypted.
 */
public final class DisplayImageOptions {

    final com.nostra13.universalimageloader.core.DisplayImageOptions options;
    final boolean needDecrypt;
    final int imageResOnDecryptFail;

    private DisplayImageOptions(Builder builder) {
        // The downloader gets the decrypt information only for encrypted pictures.
        builder.builder.extraForDownloader(builder.needDecrypt ? builder.extraForDownloader : null);
        this.options = builder.builder.build();
        this.needDecrypt = builder.needDecrypt;
        this.imageResOnDecryptFail = builder.imageResOnDecryptFail;
    }

    public static class Builder {
        private final com.nostra13.universalimageloader.core.DisplayImageOptions.Builder builder =
                new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();
        private boolean needDecrypt;
        private int imageResOnDecryptFail;
        private Object extraForDownloader;

        public Builder cacheInMemory(boolean cacheInMemory) {
            builder.cacheInMemory(cacheInMemory);
            return this;
        }

        public Builder cacheOnDisk(boolean cacheOnDisk) {
            builder.cacheOnDisk(cacheOnDisk);
            return this;
        }

        /** The picture is encrypted; the downloader decrypts it with the extra given below. */
        public Builder needDecrypt(boolean needDecrypt) {
            this.needDecrypt = needDecrypt;
            return this;
        }

        public Builder showImageForEmptyUri(int imageRes) {
            builder.showImageForEmptyUri(imageRes);
            return this;
        }

        public Builder showImageOnFail(int imageRes) {
            builder.showImageOnFail(imageRes);
            return this;
        }

        /** Shown instead of the fail image when an encrypted picture cannot be decoded. */
        public Builder showImageOnDecryptFail(int imageRes) {
            this.imageResOnDecryptFail = imageRes;
            return this;
        }

        /** Handed to the image downloader, e.g. the {@code DecryptFileInfo} of the picture. */
        public Builder extraForDownloader(Object extra) {
            this.extraForDownloader = extra;
            return this;
        }

        public DisplayImageOptions build() {
            return new DisplayImageOptions(this);
        }
    }
}
