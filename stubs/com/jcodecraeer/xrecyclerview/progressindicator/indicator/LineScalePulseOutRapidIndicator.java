/*
 * Stand-in for the xrecyclerview LineScalePulseOutRapid loading indicator; it draws the base class's plain
 * pulse.
 */
package com.jcodecraeer.xrecyclerview.progressindicator.indicator;

public class LineScalePulseOutRapidIndicator extends BaseIndicatorController {
}
