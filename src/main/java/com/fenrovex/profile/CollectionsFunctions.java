/*
 * Helpers to compare lists position by position or as multisets, copy and intersect collections,
 * and pick random set members. The equals overloads all end in the four-argument one; those
 * without a Logger log a stack frame through the class logger and pass it on, and sort defaults to
 * true. Results are logged only when the Logger is non-null.
 */
package com.fenrovex.profile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class CollectionsFunctions {
	
	
	private static Logger localLog = Logger.getLogger(CollectionsFunctions.class);
	
	public static <E extends Comparable<? super E>> boolean equals(List<E> list1, List<E> list2) {
		
		// Logs the class and line of the last stack trace entry, which is the thread's outermost
		// frame.
		StackTraceElement[] els = Thread.currentThread().getStackTrace();
		StackTraceElement el = els[els.length-1];
		
		CollectionsFunctions.localLog.info("CollectionFunctions called from " + el.getClassName() + ":" + el.getLineNumber());
		return equals(list1,list2,CollectionsFunctions.localLog);
	}
	
	public static <E extends Comparable<? super E>> boolean equals(List<E> list1, List<E> list2, Logger log) {
	  
	  return equals(list1,list2,true,log);
	}
	
	
	public static <E extends Comparable<? super E>> boolean equals(List<E> list1, List<E> list2,boolean sort) {
		
		StackTraceElement[] els = Thread.currentThread().getStackTrace();
		StackTraceElement el = els[els.length-1];
		
		CollectionsFunctions.localLog.info("CollectionFunctions called from " + el.getClassName() + ":" + el.getLineNumber());
		return equals(list1,list2,sort,CollectionsFunctions.localLog);
	}
	 
	/**
	 * Sorting works on copies, leaving the callers' lists in their order; it uses natural order
	 * before the case-insensitive String check, so [b,A] and [a,B] sort to A,b and B,a and do not
	 * match.
	 */
	public static <E extends Comparable<? super E>> boolean equals(List<E> list1, List<E> list2,boolean sort,Logger log) {
		boolean match = true;
		
		List <E> l1 = null;
		if (sort) {
		   l1 = new ArrayList<E>(list1);
		   Collections.sort(l1);
		} else {
			l1 = list1;
			
		}
		List <E> l2 = null;
		if (sort) {
		  l2 = new ArrayList<E>(list2);
		  Collections.sort(l2);
		} else {
		    l2 = list2;
		}
	    
	    
	    	
    	if (l1.size() != l2.size()) {
    		match = false;
    		if (log != null) {
				log.info("List are different size len1=" + l1.size() + " len2=" + l2.size());
			}
    	} else {
    		
		    
			for (int i = 0;i<l1.size();i++) {
			    E e1 = l1.get(i);
			    E e2 = l2.get(i);
			    
			    boolean lMatch = false;
			    // Strings are trimmed, a right single quotation mark becomes an apostrophe, and
			    // case is ignored, so " Don’t" matches "don't"; other types use equals.
			    if (e1 instanceof String) {
			    	String s1 = ((String)e1).trim().replaceAll("\u2019", "'");
			    	String s2 = ((String)e2).trim().replaceAll("\u2019", "'");
			    	lMatch = s1.equalsIgnoreCase(s2);
			    } else {
			    	lMatch = e1.equals(e2);
			    }
				// Keeps looping after a mismatch so each differing pair is logged; match never
				// goes back to true.
				if (match) {
					match = lMatch;
					
				} 
				if (!lMatch) {
					if (log != null) {
						log.info("values do not match e1=" + e1 + " e2=" + e2);
					}
				}
			
				
			}
    	}
		
		if (log != null) {
			if (match) {
				log.info("lists match list=");
				for (E element : list1) {
					log.info("element=" + element);
				}
				
			} else {
				log.info("lists do not match list1=");
				for (E element : list1) {
					log.info("element=" + element);
				}
				log.info("lists do not match list2=");
				for (E element : list2) {
					log.info("element=" + element);
				}
				
			}
		}
		
		
		if (log != null) {
  	      log.info("equals returning " + match);
		}	
		return match;
	}
	
	public static <E extends Comparable<? super E>> boolean isSubList(List<E> list1, List<E> list2) {
		
		return isSubList(list1,list2,null);
	}
	
	  /**
	   * True when each list2 element can be matched to a distinct list1 element by equals, because
	   * hits are removed from a copy of list1. With list1 [a] and list2 [a,a] the second remove
	   * fails, giving false; an empty list2 gives true. Stops at the first miss.
	   */
	  public static <E extends Comparable<? super E>> boolean isSubList(List<E> list1, List<E> list2, Logger log) {
			boolean match = true;
			
			List <E> l1 = new ArrayList<E>(list1);
			List <E> l2 = new ArrayList<E>(list2);
			
			for (E val2: l2) {
				
				if (!l1.remove(val2)) {
					match = false;
					if (log != null) {
						log.info("Did not find element " + val2);
					}
					break;
				}
			}
			
			
			
			
			if (log != null) {
				if (match) {
					log.info("was a sublist list=");
					for (E element : list1) {
						log.info("element=" + element);
					}
					
				} else {
					log.info("was not a sublist list1=");
					for (E element : list1) {
						log.info("element=" + element);
					}
					log.info("lists do not match list2=");
					for (E element : list2) {
						log.info("element=" + element);
					}
					
				}
			}
			
			
			return match;
		}
	
	

	
	/**
	 * Copies entries into a new HashMap holding the same key and value references, so value
	 * objects are shared between the maps.
	 */
	public static <E,F> Map<E,F> deepCopy(Map<E,F> m1) {
		Map<E,F> m2 = new HashMap<E,F>();
		for (Map.Entry<E,F> entry : m1.entrySet()) {
	  	    m2.put(entry.getKey(), entry.getValue());
		}
	    return m2;
    }
	
	public static void main (String [] args) {
		
		List<String> l1 = new ArrayList<String>();
		l1.add("hello");
		l1.add("world");
		l1.add("goodbye");
	
		
		List<String> l2 = new ArrayList<String>();
		l2.add("hello");
		l2.add("goodbye");
		l2.add("world");
	
		
		System.out.println("expect true " + equals(l1,l2));
		System.out.println("expect true " + isSubList(l1,l2));
		
		l2.add("bobo");
		System.out.println("expect false " + isSubList(l1,l2));
		l2.remove("bobo");
		System.out.println("expect true " + isSubList(l1,l2));
		l1.add("bobo");
		System.out.println("expect true " + isSubList(l1,l2));
		l1.remove("world");
		System.out.println("expect false " + isSubList(l1,l2));
	}

	/**
	 * Copies s1 and keeps only members also found in s2, leaving both inputs unchanged.
	 */
	public static <E>Set<E> intersect (Set<E> s1,Set<E> s2) {
	 Set<E> s3 = new HashSet<E>();
		
		System.out.println("adding " + s1.size() + " " + s2.size());
		s3.addAll(s1);
		
		s3.retainAll(s2);
		return s3;
	}
	
	/**
	 * Takes the first size items of a shuffled copy; a size above st.size() throws
	 * IndexOutOfBoundsException.
	 */
	public static <E> Set<E> getRandomSubset(Set<E> st, int size) {
		Set<E> rv = new HashSet<E>();
		ArrayList<E> al = new ArrayList<E>(st);
		Collections.shuffle(al);
		for (int i=0;i<size;i++) {
			rv.add(al.get(i));
		}
		return rv;
	}
	
	public static <E> E getRandomValue(Set<E> st) {
	   ArrayList<E> al = new ArrayList<E>(st);
	   
	   // The index comes from MiscFunctions.randomNumber given 0 and size-1.
	   return al.get(MiscFunctions.randomNumber(0,al.size()-1));
	}

}
