package ads

/** The screen side of a banner: hears how its banner load ended. */
interface AdBanner {
    fun onLoaded()

    /**
     * The message is the text of the load error.
     */
    fun onLoadFailed(message: String)

    fun onImpression()
}
