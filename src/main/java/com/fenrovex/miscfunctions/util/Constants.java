/*
 * Holds the Language enum as a type nested in a constants class.
 */
package com.fenrovex.miscfunctions.util;

public class Constants {
	public enum Language {English,
		French,
		Onboarding}
}
