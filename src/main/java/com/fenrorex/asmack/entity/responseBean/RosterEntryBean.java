/*
 * Empty class with no fields or methods, so mapping JSON onto it keeps nothing.
 */
package com.fenrorex.asmack.entity.responseBean;

public class RosterEntryBean {
}
