package tasks

/** The app's background work queue under the name some callers give it. */
typealias TaskCenter = dispatch.DispatchServer
