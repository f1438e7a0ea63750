/*
 * Declares an empty class with no fields or methods.
 */
package com.fenrorex.asmack.requestBean;

public class SetUserInfo {
}
