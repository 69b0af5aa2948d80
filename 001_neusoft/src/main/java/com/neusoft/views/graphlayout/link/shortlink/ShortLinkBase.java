/*
 * RouteSlot base whose isFixed is final and always returns true for every subclass.
 */
package com.neusoft.views.graphlayout.link.shortlink;

abstract class ShortLinkBase extends RouteSlot {

  @Override
  final boolean isFixed() {
    return true;
  }
}
