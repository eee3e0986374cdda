// Stands in for library internals: Crashlytics' settings provider.
package crashsettings

interface SettingsProvider
