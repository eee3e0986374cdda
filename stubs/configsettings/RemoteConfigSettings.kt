// Stand-in for Firebase Remote Config's settings, under the label the app imports: the same class
// serves as its own builder, RemoteConfigSettings(builder) taking the builder's values.
package configsettings

class RemoteConfigSettings() {
    /** Seconds a fetched set of values is reused before a new fetch; 12 hours unless set. */
    var minimumFetchIntervalInSeconds: Long = 12 * 60 * 60L
        private set

    constructor(builder: RemoteConfigSettings) : this() {
        minimumFetchIntervalInSeconds = builder.minimumFetchIntervalInSeconds
    }

    fun setMinimumFetchInterval(seconds: Long): RemoteConfigSettings {
        require(seconds >= 0) { "Minimum interval between fetches has to be a non-negative number. $seconds is an invalid argument" }
        minimumFetchIntervalInSeconds = seconds
        return this
    }
}
