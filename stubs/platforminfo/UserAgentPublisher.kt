// Stands in for library internals (Firebase's platform-info user agent).
package platforminfo

class LibraryVersion(val libraryName: String, val version: String)

class UserAgentPublisher(val versions: Set<LibraryVersion>)
