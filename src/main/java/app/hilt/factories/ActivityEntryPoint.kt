package app.hilt.factories

/** Entry point of an activity's component that gives the parts of its view model factory. */
interface ActivityEntryPoint
