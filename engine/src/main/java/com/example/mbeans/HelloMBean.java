/*
 * Declares a greeting, addition, a read-only name and a read-write cache size.
 */
package com.example.mbeans;

public interface HelloMBean {
	public void sayHello();
	public int add(int x, int y);
	public String getName();
	public int getCacheSize();
	public void setCacheSize(int size);
}
