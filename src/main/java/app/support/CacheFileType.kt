package app.support

/** Lottie's network cache file kinds (JSON, ZIP, GZIP), each with its file extension. */
typealias CacheFileType = com.airbnb.lottie.network.FileExtension
