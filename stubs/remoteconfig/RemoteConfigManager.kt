// Label the app imports for the Firebase Remote Config stand-in (app.config.RemoteConfigManager).
package remoteconfig

typealias RemoteConfigManager = app.config.RemoteConfigManager
