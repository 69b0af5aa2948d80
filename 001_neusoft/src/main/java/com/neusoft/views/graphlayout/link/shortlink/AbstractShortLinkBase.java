/*
 * Abstract ShortLinkBase subtype that adds nothing and inherits its always-true isFixed.
 */
package com.neusoft.views.graphlayout.link.shortlink;

abstract class AbstractShortLinkBase extends ShortLinkBase {}
