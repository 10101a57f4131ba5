package graph

import pipe.FrameListener

/** Follows the 3A state through the frames. */
class Listener3A : FrameListener
