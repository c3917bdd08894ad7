/*
 * Stand-in for the xrecyclerview CubeTransition loading indicator; it draws the base class's plain
 * pulse.
 */
package com.jcodecraeer.xrecyclerview.progressindicator.indicator;

public class CubeTransitionIndicator extends BaseIndicatorController {
}
