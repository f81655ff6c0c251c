/*
 * Declares an empty abstract type with no fields or methods.
 */
package com.ue.projects.framework.uecmsparser.datatypes;

public abstract class CMSCell
{

	
}
