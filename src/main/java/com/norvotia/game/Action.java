/*
 * Callback contract for one no-argument operation; ImageButton runs it when clicked.
 */
package com.norvotia.game;

public interface Action {
    void execute();
}
