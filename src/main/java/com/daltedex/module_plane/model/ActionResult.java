package com.daltedex.module_plane.model;

/**
 * Outcome of a change to a balance.
 */
public enum ActionResult {
    SUCCESS,
    /**
     * The balance was too low for the change.
     */
    NOT_ENOUGH
}
