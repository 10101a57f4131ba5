package concurrency

/** A coroutine scope that the camera parts run their work in. */
interface TaskScope
