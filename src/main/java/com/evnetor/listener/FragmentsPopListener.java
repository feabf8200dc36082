/*
 * Single callback through which an implementer is asked to pop its fragments.
 */
package com.evnetor.listener;

public interface FragmentsPopListener {
	
	public void popfragments();
}
