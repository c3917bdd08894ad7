/*
 * Stand-in for the xrecyclerview BallSpinFadeLoader loading indicator; it draws the base class's plain
 * pulse.
 */
package com.jcodecraeer.xrecyclerview.progressindicator.indicator;

public class BallSpinFadeLoaderIndicator extends BaseIndicatorController {
}
