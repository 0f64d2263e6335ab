/*
 * Abstract base whose empty open handlers let subclasses override only the clicks they need.
 */
package com.ixlador.interfaces

abstract class ClickListenerPlayList {
    open fun onItemSelected(position: Int) {}
    open fun onItemLongClicked(position: Int) {}
    open fun onPlayAllClicked() {}
}
