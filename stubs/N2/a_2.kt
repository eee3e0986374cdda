// Stands in for library internals: the Google ID option under its label.
package N2

typealias a_2 = credentials.GoogleIdOption
