/*
 * Stand-in for the xrecyclerview BallClipRotate loading indicator; it draws the base class's plain
 * pulse.
 */
package com.jcodecraeer.xrecyclerview.progressindicator.indicator;

public class BallClipRotateIndicator extends BaseIndicatorController {
}
