// Stands in for library internals (a component registered with the Firebase component runtime).
package common

class RegisteredComponent
