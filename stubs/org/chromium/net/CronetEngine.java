// Stand-in for the modified Cronet network engine (native library, not available here). The engine's native library is not installed, so Builder.build() fails
// and no CronetEngine is ever made; callers then keep to the OkHttp engine.
package org.chromium.net;

import android.content.Context;

public abstract class CronetEngine {
    public enum AppState {
        APP_STATE_FOREGROUND, APP_STATE_BACKGROUND
    }

    private CronetEngine() {
    }

    public abstract void notifyBdAppStatusChange(AppState state);

    public static class Builder {
        private final Context context;
        private LibraryLoader libraryLoader;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Loads the engine's native library.
         */
        public abstract static class LibraryLoader {
            public abstract void loadLibrary(String libName);
        }

        public Builder setLibraryLoader(LibraryLoader loader) {
            this.libraryLoader = loader;
            return this;
        }

        public Builder enableHTTP2(boolean value) {
            return this;
        }

        public Builder setStoragePath(String value) {
            return this;
        }

        public Builder enableHttpCache(int cacheMode, long maxSize) {
            return this;
        }

        public Builder setBdnsConfig(boolean enable, boolean preresolve, String appId, String cuid, String... extras) {
            return this;
        }

        public Builder enableCertVerifyCache(boolean value) {
            return this;
        }

        public Builder enableZeroRtt(boolean value) {
            return this;
        }

        public Builder enableSuperPipe(boolean value) {
            return this;
        }

        public Builder boostNetThreadPriority(boolean value) {
            return this;
        }

        public Builder setApplicationName(String name) {
            return this;
        }

        /**
         * @throws UnsatisfiedLinkError always: the engine is not installed
         */
        public CronetEngine build() {
            if (libraryLoader != null) {
                libraryLoader.loadLibrary("cronet");
            }
            throw new UnsatisfiedLinkError("cronet engine not installed");
        }
    }
}
