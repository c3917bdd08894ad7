/*
 * Stand-in for the xrecyclerview LineScale loading indicator; it draws the base class's plain
 * pulse.
 */
package com.jcodecraeer.xrecyclerview.progressindicator.indicator;

public class LineScaleIndicator extends BaseIndicatorController {
}
