package com.zenriza.runtime.json.internal;

import java.util.Stack;
import java.util.regex.Pattern;

/**
 * Path of element names from the root, written "/a/b". In equals, "*" in the argument matches
 * any one segment.
 */
public class Path {
	public Path() {}
	public Path(String path, String sep){
		String[] split = path.split(Pattern.quote(sep));
		for(String key: split){
			addSegment(key);
		}
	}
	Stack<String> stack = new Stack<String>();
	public void addSegment(String name){
		stack.add(name);
	}
	public void removeSegment(){
		if(stack.size()>0) stack.pop();
	}
	public boolean equals(Path p){
		if(p.stack.size()!=stack.size()) return false;
		for(int i=0;i<stack.size();i++){
			String pp = p.stack.get(i);
			if(pp.equals("*")) continue;
			if(!stack.get(i).equals(pp)) return false;
		}
		return true;
	}
	public String toString() {
		String ret="";
		for(int i=0;i<stack.size();i++){
			ret += "/"+stack.get(i);
		}
		return ret;
	}
}
