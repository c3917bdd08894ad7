/*
 * Stand-in for Tencent stat LBS's StatLbsRegisterOption: the options of a register request. LocationHandler only passes it through.
 */
package com.tencent.stat.lbs;

public class StatLbsRegisterOption {
}
