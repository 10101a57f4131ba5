package concurrency

/** The pipe-wide parent job that scopes hang under. */
class JobHandle
