/*
 * Stand-in for the xrecyclerview LineScaleParty loading indicator; it draws the base class's plain
 * pulse.
 */
package com.jcodecraeer.xrecyclerview.progressindicator.indicator;

public class LineScalePartyIndicator extends BaseIndicatorController {
}
