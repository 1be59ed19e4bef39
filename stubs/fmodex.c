/* Stand-in for FMOD's native library fmodex: empty, so that System.loadLibrary("fmodex") finds it. */
