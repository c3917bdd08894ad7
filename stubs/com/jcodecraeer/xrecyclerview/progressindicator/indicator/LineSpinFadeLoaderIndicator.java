/*
 * Stand-in for the xrecyclerview LineSpinFadeLoader loading indicator; it draws the base class's plain
 * pulse.
 */
package com.jcodecraeer.xrecyclerview.progressindicator.indicator;

public class LineSpinFadeLoaderIndicator extends BaseIndicatorController {
}
