package event

/** Posted on the EventBus to close the authentication screens. */
class ExitEvent
