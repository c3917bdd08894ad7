/*
 * Stand-in for the xrecyclerview LineScalePulseOut loading indicator; it draws the base class's plain
 * pulse.
 */
package com.jcodecraeer.xrecyclerview.progressindicator.indicator;

public class LineScalePulseOutIndicator extends BaseIndicatorController {
}
