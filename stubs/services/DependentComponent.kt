// Stands in for library internals (a Firebase component built over a registered one).
package services

import common.RegisteredComponent

class DependentComponent(val component: RegisteredComponent)
