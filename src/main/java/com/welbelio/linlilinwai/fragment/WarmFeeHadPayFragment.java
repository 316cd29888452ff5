/*
 * Runs the unpaid heating-bill list with type 1, set after the parent's default 0.
 */
package com.welbelio.linlilinwai.fragment;

/**
 * 已缴费的采暖费账单（同未缴费页，只取已缴费的，行内不可缴费）
 */
public class WarmFeeHadPayFragment extends WarmFeeNoPayFragment {
    {
        type = 1;
    }
}
