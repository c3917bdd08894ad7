/*
 * Stand-in for the xrecyclerview BallClipRotateMultiple loading indicator; it draws the base class's plain
 * pulse.
 */
package com.jcodecraeer.xrecyclerview.progressindicator.indicator;

public class BallClipRotateMultipleIndicator extends BaseIndicatorController {
}
