/*
 * Declares an empty final class that implements Serializable.
 */
package com.neusoft.views.graphlayout.internalutil;

import java.io.Serializable;

public final class KeyDataInt implements Serializable
{
}
