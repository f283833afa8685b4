/*
 * Four directions plus NO, from which CFinger picks its drawing path.
 */
package com.ixrenix.words;

enum Action {
    NO,
    UP,
    RIGHT,
    DOWN,
    LEFT
}
