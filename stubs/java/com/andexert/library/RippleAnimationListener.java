/*
 * Stand-in for the ripple library that LolliPin's PIN keyboard uses (com.github.traex.rippleeffect,
 * not served): the listener that hears the end of a tap's ripple.
 */
package com.andexert.library;

public interface RippleAnimationListener {
    void onRippleAnimationEnd();
}
