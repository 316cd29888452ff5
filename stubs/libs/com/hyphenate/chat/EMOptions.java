/* Part of the plain stand-in for the Hyphenate (Easemob) chat and call service (see EMClient). */
package com.hyphenate.chat;

public class EMOptions {
}
