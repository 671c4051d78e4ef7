/*
 * Process-wide static list of StateListener objects that other code adds to, removes from and
 * walks with iterator().
 */
package com.mivobex.powertrain.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ListenerRegistry {
	private static List<StateListener> listeners = new ArrayList<StateListener>();
	
	public static void addListener(StateListener listener){
		// Duplicates are kept; each remove call drops one occurrence.
		listeners.add(listener);
	}
	public static void removeListener(StateListener listener){
		listeners.remove(listener);
	}
	
	/**
	 * Returns a live iterator over the list, so adding or removing during iteration fails with
	 * ConcurrentModificationException.
	 */
	public static Iterator<StateListener> iterator(){
		return listeners.iterator();
	}
}
