package com.ixrenix.words;

/**
 * The swipe that GameDraw reads from a touch and hands to CGameField.Update for one frame.
 */
enum Motion {
    NO_MOTION,
    SWIPE_LEFT,
    SWIPE_RIGHT,
    SWIPE_UP,
    SWIPE_DOWN
}
